/*
 * Describes one category entry with ids, names, pinyin forms, picture strings, counts and fan
 * state, marked LIST for ListBeanAnnotation. Every getter and setter stores or returns its field
 * unchanged, and isListTagItem is the only field given a default. RspJoinCategory holds a list of
 * these, and RspUserTitle carries many of the same names but as strings.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspSubscribeCategory extends BaseSerializable {
    private String categoryId;
    private String categoryName;

    private String groupName;



    /**
     * postCount, fanCount, isFan and commentsCount are ints, so an unset value and a real zero
     * both read as 0.
     */
    private int postCount;
    private String categoryPid;
    private String categoryPinyin;
    private String categoryPinyinInitial;
    private String userId;
    private String categoryRelationId;

    private String columnTypeId;

    private int fanCount;
    /**
     * isFan is an int here, not a boolean. The code attaches no meaning to particular values, so
     * callers decide how to read it.
     */
    private int isFan;

    private String pictureSubscribe;
    private String pictureFanGroup;

    private int commentsCount;

    private String categoryTitle;
    /**
     * Starts false and is never derived from the other fields; only setListTagItem changes it. Its
     * accessors follow the boolean pattern isListTagItem/setListTagItem rather than get/set.
     */
    private boolean isListTagItem = false;


    public int getPostCount() {
        return postCount;
    }


    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }


    public String getCategoryTitle() {
        return categoryTitle;
    }


    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }


    public int getCommentsCount() {
        return commentsCount;
    }


    public void setCommentsCount(int commentsCount) {
        this.commentsCount = commentsCount;
    }

    /**
     * categoryId and categoryPid are separate strings. Nothing here links an entry to its parent
     * or checks that the two differ.
     */
    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryPid() {
        return this.categoryPid;
    }

    public void setCategoryPid(String categoryPid) {
        this.categoryPid = categoryPid;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryPinyin() {
        return this.categoryPinyin;
    }

    public void setCategoryPinyin(String categoryPinyin) {
        this.categoryPinyin = categoryPinyin;
    }

    public String getCategoryPinyinInitial() {
        return this.categoryPinyinInitial;
    }

    public void setCategoryPinyinInitial(String categoryPinyinInitial) {
        this.categoryPinyinInitial = categoryPinyinInitial;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCategoryRelationId() {
        return this.categoryRelationId;
    }

    public void setCategoryRelationId(String categoryRelationId) {
        this.categoryRelationId = categoryRelationId;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsFan() {
        return this.isFan;
    }

    public void setIsFan(int isFan) {
        this.isFan = isFan;
    }

    public String getColumnTypeId() {
        return this.columnTypeId;
    }

    public void setColumnTypeId(String columnTypeId) {
        this.columnTypeId = columnTypeId;
    }


    /**
     * Stores the int directly in fanCount with no range check, so a negative value is kept as
     * given.
     */
    public void setFanCount(int fanCount_str) {
        this.fanCount = fanCount_str;
    }

    public String getPictureSubscribe() {
        return this.pictureSubscribe;
    }

    public void setPictureSubscribe(String pictureSubscribe) {
        this.pictureSubscribe = pictureSubscribe;
    }

    public String getPictureFanGroup() {
        return this.pictureFanGroup;
    }

    public void setPictureFanGroup(String pictureFanGroup) {
        this.pictureFanGroup = pictureFanGroup;
    }

    public int getFanCount() {
        return fanCount;
    }


    public boolean isListTagItem() {
        return isListTagItem;
    }


    public void setListTagItem(boolean isListTagItem) {
        this.isListTagItem = isListTagItem;
    }
}
