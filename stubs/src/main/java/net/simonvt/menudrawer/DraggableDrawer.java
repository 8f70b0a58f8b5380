// Stand-in for the menu-drawer library: only enough to compile its one caller, which nothing calls.
package net.simonvt.menudrawer;

public class DraggableDrawer extends MenuDrawer {

    public interface MenuAnimationEndListener {
        void complete(int openState);
    }

    public interface MenuAnimationStartListener {
        void start(int openState);
    }

    public void setMenuAnimationEndListener(MenuAnimationEndListener listener) {
    }

    public void setMenuAnimationStartListener(MenuAnimationStartListener listener) {
    }
}
