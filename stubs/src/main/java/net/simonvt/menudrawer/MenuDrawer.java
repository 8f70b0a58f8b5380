// Stand-in for the menu-drawer library: only enough to compile its one caller, which nothing calls.
package net.simonvt.menudrawer;

import android.app.Activity;

public abstract class MenuDrawer {

    public static MenuDrawer attach(Activity activity, int dragMode) {
        return new DraggableDrawer();
    }

    public void setContentView(int layoutResId) {
    }

    public void setMenuView(int layoutResId) {
    }

    public void setMenuSize(int size) {
    }

    public void setTouchMode(int mode) {
    }

    public void setDropShadow(int resId) {
    }

    public void setDropShadowSize(int size) {
    }
}
