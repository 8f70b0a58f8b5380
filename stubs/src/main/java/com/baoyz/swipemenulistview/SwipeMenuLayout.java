// Stand-in for the swipe-menu list library: only what this app calls.
package com.baoyz.swipemenulistview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuLayout extends FrameLayout {

    private final LinearLayout menuView;
    private View contentView;
    private int menuWidth;
    private ObjectAnimator animator;
    int position;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        menuView = new LinearLayout(context);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    void setMenu(final SwipeMenu menu, final SwipeMenuListView list) {
        menuView.removeAllViews();
        menuWidth = 0;
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            // Each item becomes one TextView with its icon drawn above the title in this stub,
            // where the library builds a separate icon view and title view for each item.
            TextView v = new TextView(getContext());
            v.setGravity(Gravity.CENTER);
            v.setText(item.title);
            if (item.titleSize > 0) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            }
            v.setTextColor(item.titleColor);
            v.setBackground(item.background);
            v.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
            final int index = i;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    list.onMenuItemClick(SwipeMenuLayout.this, menu, index);
                }
            });
            menuView.addView(v, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
            menuWidth += item.width;
        }
    }

    void setContentView(View view) {
        if (view == contentView) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        contentView = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return contentView;
    }

    public View getMenuView() {
        return menuView;
    }

    boolean hasMenu() {
        return menuWidth > 0 && contentView != null;
    }

    float getOffset() {
        return contentView == null ? 0 : -contentView.getTranslationX();
    }

    boolean isOpen() {
        return getOffset() > 0;
    }

    void swipeTo(float offset) {
        cancelAnimation();
        contentView.setTranslationX(-Math.max(0, Math.min(menuWidth, offset)));
    }

    void settle() {
        if (getOffset() > menuWidth / 2f) {
            animateTo(-menuWidth);
        } else {
            smoothCloseMenu();
        }
    }

    public void smoothCloseMenu() {
        if (contentView != null) {
            animateTo(0);
        }
    }

    void closeMenu() {
        cancelAnimation();
        contentView.setTranslationX(0);
    }

    private void animateTo(float translationX) {
        cancelAnimation();
        animator = ObjectAnimator.ofFloat(contentView, "translationX", translationX).setDuration(200);
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
        }
    }
}
