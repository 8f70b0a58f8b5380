/*
 * A data bean for one item of a list reply. It holds five text fields, each with a plain getter
 * and setter and no checks, so any field the reply leaves out stays null. The annotation tags the
 * class with the LIST bean type, and like its sibling response classes it extends
 * BaseSerializable.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

/**
 * A drama of a fan group.
 */
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspPlot extends BaseSerializable {
    /**
     * Ids are kept as text, so no number parsing happens in this class.
     */
    private String categoryId;
    private String categoryName;
    private String playActors;
    private String playType;
    private String pictureFanGroup;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPlayActors() {
        return playActors;
    }

    public void setPlayActors(String playActors) {
        this.playActors = playActors;
    }

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getPictureFanGroup() {
        return pictureFanGroup;
    }

    public void setPictureFanGroup(String pictureFanGroup) {
        this.pictureFanGroup = pictureFanGroup;
    }
}
