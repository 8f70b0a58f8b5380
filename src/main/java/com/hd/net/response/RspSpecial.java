/*
 * A list-type data bean for one theme. It holds the id, name and image as text, plus an int post
 * count and an int state, each exposed through a plain getter and setter with no checks.
 */
package com.hd.net.response;

import milayihe.beantype.ListBeanAnnotation;

/**
 * A topic with its post count.
 */
@ListBeanAnnotation(Type = ListBeanAnnotation.BEAN_TYPE.LIST)
public class RspSpecial extends BaseSerializable {
    private String themeId;
    private String themeName;
    private String themeImage;
    /**
     * Ints default to 0, so a missing count or state reads as 0 rather than null.
     */
    private int themePostCount;
    /**
     * The value is stored as received; this class enforces no set of allowed states.
     */
    private int themeState;

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getThemeName() {
        return themeName;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getThemeImage() {
        return themeImage;
    }

    public void setThemeImage(String themeImage) {
        this.themeImage = themeImage;
    }

    public int getThemePostCount() {
        return themePostCount;
    }

    public void setThemePostCount(int themePostCount) {
        this.themePostCount = themePostCount;
    }

    public int getThemeState() {
        return themeState;
    }

    public void setThemeState(int themeState) {
        this.themeState = themeState;
    }
}
