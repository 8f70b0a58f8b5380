/*
 * One schedule row with its date, text, category id and recommendation flag, marked as a LIST bean
 * with plain accessors.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

/**
 * One schedule entry of a fan group; recommendation is 1 for highlighted entries.
 */
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspFollowStroke extends BaseSerializable {
    /**
     * Kept as the server's string and never parsed here, so any sorting or formatting by date is
     * up to the caller.
     */
    private String travelDate;
    private String travelContent;
    private String categoryId;
    private int recommendation;

    public String getTravelDate() {
        return travelDate;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    public String getTravelContent() {
        return travelContent;
    }

    public void setTravelContent(String travelContent) {
        this.travelContent = travelContent;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getRecommendation() {
        return recommendation;
    }

    public void setRecommendation(int recommendation) {
        this.recommendation = recommendation;
    }
}
