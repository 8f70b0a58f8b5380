// Stand-in for the swipe-menu list library: only what this app calls.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private OnSwipeListener swipeListener;
    private SwipeMenuAdapter swipeAdapter;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private int touchPosition = INVALID_POSITION;
    private SwipeMenuLayout touchLayout;
    private SwipeMenuLayout openLayout;
    private boolean swiping;
    private boolean closing;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        swipeAdapter = adapter == null ? null : new SwipeMenuAdapter(adapter, this);
        super.setAdapter(swipeAdapter);
    }

    public SwipeMenuAdapter getSwipeAdapter() {
        return swipeAdapter;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeListener = listener;
    }

    void onMenuItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
        if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(layout.position, menu, index)) {
            layout.smoothCloseMenu();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            swiping = false;
            downX = ev.getX();
            downY = ev.getY();
            touchPosition = pointToPosition((int) downX, (int) downY);
            View v = touchPosition == INVALID_POSITION ? null : getChildAt(touchPosition - getFirstVisiblePosition());
            touchLayout = v instanceof SwipeMenuLayout ? (SwipeMenuLayout) v : null;
            if (openLayout != null && openLayout != touchLayout && openLayout.isOpen()) {
                openLayout.smoothCloseMenu();
                openLayout = null;
                closing = true;
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (closing) {
            closing = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
            return true;
        }
        if (!swiping && !(action == MotionEvent.ACTION_MOVE && startSwipe(ev))) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_MOVE) {
            touchLayout.swipeTo(startOffset - (ev.getX() - downX));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swiping = false;
            touchLayout.settle();
            openLayout = touchLayout;
            if (swipeListener != null) {
                swipeListener.onSwipeEnd(touchPosition);
            }
        }
        return true;
    }

    private boolean startSwipe(MotionEvent ev) {
        if (swiping || touchLayout == null || !touchLayout.hasMenu()) {
            return swiping;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dy > touchSlop && dy >= dx) {
            touchLayout = null;
            return false;
        }
        if (dx <= touchSlop) {
            return false;
        }
        swiping = true;
        startOffset = touchLayout.getOffset();
        getParent().requestDisallowInterceptTouchEvent(true);
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        if (swipeListener != null) {
            swipeListener.onSwipeStart(touchPosition);
        }
        return true;
    }
}
