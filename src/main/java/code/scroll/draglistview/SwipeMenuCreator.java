package code.scroll.draglistview;
import com.baoyz.swipemenulistview.SwipeMenu;

/**
 * An interface as a callback method when SwipeMenu create.
 */
public interface SwipeMenuCreator {

    /**
     * Callback method.
     *
     * @param menu
     *            SwipeMenu menu object.
     */
    public void create(SwipeMenu menu);
}
