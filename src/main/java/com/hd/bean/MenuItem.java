package com.hd.bean;

/**
 * A row of the left menu; the no-argument row is an empty spacer.
 */
public class MenuItem {
    private int menuIconId;
    private String menuName;
    private boolean isNull;

    public MenuItem() {
        isNull = true;
    }

    public MenuItem(int menuIconId, String menuName) {
        this.menuIconId = menuIconId;
        this.menuName = menuName;
    }

    public int getMenuIconId() {
        return menuIconId;
    }

    public String getMenuName() {
        return menuName;
    }

    public boolean isNull() {
        return isNull;
    }
}
