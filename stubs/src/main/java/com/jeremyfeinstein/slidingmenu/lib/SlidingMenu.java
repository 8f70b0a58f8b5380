// Stand-in for the sliding-menu library: only what this app calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout menuFrame;
    private final FrameLayout secondaryFrame;
    private final FrameLayout contentFrame;
    private int mode = LEFT;
    private int behindOffset;
    private boolean secondaryShowing;
    private Drawable secondaryShadow;
    private int shadowWidth;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuFrame = addFrame(context);
        secondaryFrame = addFrame(context);
        contentFrame = addFrame(context);
        menuFrame.setVisibility(INVISIBLE);
        secondaryFrame.setVisibility(INVISIBLE);
    }

    private FrameLayout addFrame(Context context) {
        FrameLayout frame = new FrameLayout(context);
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return frame;
    }

    /**
     * slideStyle is ignored and the content is always moved as with SLIDING_CONTENT, where the
     * library can also slide the whole window.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            parent.removeViewAt(0);
            contentFrame.addView(child);
        }
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * This stub never shows this menu and opens only the secondary one, while the library can open
     * either.
     */
    public void setMenu(View view) {
        menuFrame.removeAllViews();
        menuFrame.addView(view);
    }

    public void setSecondaryMenu(View view) {
        secondaryFrame.removeAllViews();
        secondaryFrame.addView(view);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
        ((LayoutParams) secondaryFrame.getLayoutParams()).leftMargin = offset;
        secondaryFrame.requestLayout();
    }

    /**
     * Ignored here, as are setFadeDegree and setTouchModeAbove, which the library uses for the
     * shadow, fade and touch handling.
     */
    public void setShadowDrawable(int resId) {
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadow = getResources().getDrawable(resId);
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float degree) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        openedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        closedListener = listener;
    }

    public boolean isSecondaryMenuShowing() {
        return secondaryShowing;
    }

    public void showSecondaryMenu() {
        if (mode == LEFT || secondaryShowing) {
            return;
        }
        // Opens at once with no slide animation and calls the opened listener right away.
        secondaryShowing = true;
        place();
        if (openedListener != null) {
            openedListener.onOpened();
        }
    }

    public void showContent() {
        if (!secondaryShowing) {
            return;
        }
        secondaryShowing = false;
        place();
        if (closedListener != null) {
            closedListener.onClosed();
        }
    }

    private void place() {
        contentFrame.setTranslationX(secondaryShowing ? behindOffset - getWidth() : 0);
        secondaryFrame.setVisibility(secondaryShowing ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (secondaryShowing && secondaryShadow != null) {
            secondaryShadow.setBounds(behindOffset, 0, behindOffset + shadowWidth, getHeight());
            secondaryShadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // There is no dragging here: while the menu is open, only touches left of the offset are
        // taken.
        return secondaryShowing && ev.getX() < behindOffset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!secondaryShowing) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            showContent();
        }
        return true;
    }
}
