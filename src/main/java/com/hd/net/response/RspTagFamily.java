/*
 * Describes one tag, marked LIST for ListBeanAnnotation: string fields such as its id, name and
 * logo, int fields for state, trigger count and sort order, and a categoryId string. Every
 * accessor passes its value through unchanged.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspTagFamily extends BaseSerializable {
    private String tagId;
    private String tagName;
    private int tagState;
    private String tagLogo;
    /**
     * tagBirthday is held as a raw string, with no date parsing or format check here.
     */
    private String tagBirthday;
    private String tagPosition;

    /**
     * tagTriggerCount and categorySort are ints that read 0 when unset. Their setters accept any
     * value, including negatives.
     */
    private int tagTriggerCount;
    private int categorySort;
    /**
     * categoryId is the only field tying a tag to a category. It is a plain string, with no check
     * against any category list.
     */
    private String categoryId;

    public String getTagId() {
        return this.tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return this.tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getTagState() {
        return this.tagState;
    }

    public void setTagState(int tagState) {
        this.tagState = tagState;
    }

    public String getTagLogo() {
        return this.tagLogo;
    }

    public void setTagLogo(String tagLogo) {
        this.tagLogo = tagLogo;
    }

    public String getTagBirthday() {
        return this.tagBirthday;
    }

    public void setTagBirthday(String tagBirthday) {
        this.tagBirthday = tagBirthday;
    }

    public String getTagPosition() {
        return this.tagPosition;
    }

    public void setTagPosition(String tagPosition) {
        this.tagPosition = tagPosition;
    }

    public int getTagTriggerCount() {
        return this.tagTriggerCount;
    }

    public void setTagTriggerCount(int tagTriggerCount) {
        this.tagTriggerCount = tagTriggerCount;
    }

    public int getCategorySort() {
        return this.categorySort;
    }

    public void setCategorySort(int categorySort) {
        this.categorySort = categorySort;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
