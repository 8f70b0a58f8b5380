/*
 * A list-type data bean that holds a category name and two int counters for it, read and written
 * only through plain accessors with no validation.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

/**
 * The user's prestige in one fan group.
 */
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspPrestige extends BaseSerializable {
    private String categoryName;
    /**
     * Int fields default to 0, so a reply without these values reads as value 0 and rank 0, the
     * same as real zeros.
     */
    private int prestigeValue;
    private int prestigeRank;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getPrestigeValue() {
        return prestigeValue;
    }

    public void setPrestigeValue(int prestigeValue) {
        this.prestigeValue = prestigeValue;
    }

    public int getPrestigeRank() {
        return prestigeRank;
    }

    public void setPrestigeRank(int prestigeRank) {
        this.prestigeRank = prestigeRank;
    }
}
