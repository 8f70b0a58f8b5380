/*
 * One notice or activity message as the server sends it: message id and text, a type and a
 * score-claim state, the category it points to, and the user it concerns. Activity messages also
 * carry a title, description, image, and start and end dates kept as strings. It holds only
 * accessors, is marked as a LIST bean, and runs no checks between fields.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

/**
 * A notice or activity message; noticeType 0 carries no score, getScoreState 1 means claimed.
 */
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspNotice extends BaseSerializable {
    private String messageId;
    private String messageText;
    /**
     * Nothing here ties score to noticeType, so a type 0 notice keeps whatever score it was given.
     */
    private int noticeType;
    /**
     * The field name starts with get, so its accessors read getGetScoreState and setGetScoreState.
     */
    private int getScoreState;
    /**
     * Separate from the claim state; marking the score claimed leaves this number unchanged.
     */
    private int score;
    private String categoryId;
    private String categoryRelationId;
    /**
     * userId, nickName and headPortrait form one user block, like the matching fields of RspFans.
     */
    private String userId;
    private String nickName;
    private String headPortrait;
    private int postType;
    private String activityTitle;
    private String activityDescription;
    private String activityImage;
    /**
     * Start and end dates stay as the server's strings and are never parsed or compared here, so
     * any date check belongs to the caller.
     */
    private String activityStartDate;
    private String activityEndDate;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public int getGetScoreState() {
        return getScoreState;
    }

    public void setGetScoreState(int getScoreState) {
        this.getScoreState = getScoreState;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryRelationId() {
        return categoryRelationId;
    }

    public void setCategoryRelationId(String categoryRelationId) {
        this.categoryRelationId = categoryRelationId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivityDescription() {
        return activityDescription;
    }

    public void setActivityDescription(String activityDescription) {
        this.activityDescription = activityDescription;
    }

    public String getActivityImage() {
        return activityImage;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public String getActivityStartDate() {
        return activityStartDate;
    }

    public void setActivityStartDate(String activityStartDate) {
        this.activityStartDate = activityStartDate;
    }

    public String getActivityEndDate() {
        return activityEndDate;
    }

    public void setActivityEndDate(String activityEndDate) {
        this.activityEndDate = activityEndDate;
    }
}
