// Stand-in for the pull-to-refresh library: only what this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float releaseDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private OnRefreshListener2<T> listener2;
    private boolean refreshing;
    private boolean disableScrollingWhileRefreshing;
    private CharSequence lastUpdatedLabel;
    private float downY;
    private Mode pullEnd;

    private final Runnable startRefresh = new Runnable() {
        @Override
        public void run() {
            startRefresh();
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        // The attrs reach only the child views here, while the library also reads its own XML
        // attributes such as the mode, so every instance starts as PULL_FROM_START.
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A pull is released at a fixed 60 dp here, where the library uses the size of its loading
        // layout.
        releaseDistance = 60 * getResources().getDisplayMetrics().density;
        header = createIndicator(context);
        footer = createIndicator(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(NO_ID);
        refreshableView.setVisibility(VISIBLE);
        setPadding(0, 0, 0, 0);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    private TextView createIndicator(Context context) {
        TextView v = new TextView(context);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        v.setGravity(Gravity.CENTER);
        v.setVisibility(GONE);
        return v;
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, index, params);
        } else {
            // Falls back to adding the child beside the views, where the library throws
            // UnsupportedOperationException when the refreshable view is not a ViewGroup.
            super.addView(child, index, params);
        }
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        currentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    public Mode getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(Mode mode) {
        currentMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
        listener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        listener2 = listener;
        this.listener = null;
    }

    public void setDisableScrollingWhileRefreshing(boolean disable) {
        disableScrollingWhileRefreshing = disable;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                lastUpdatedLabel = label;
                if (refreshing && currentMode != Mode.PULL_FROM_END) {
                    showIndicator(header, "正在刷新...");
                }
            }
        };
    }

    public void firstRefresh(int delayMs) {
        handler.removeCallbacks(startRefresh);
        handler.postDelayed(startRefresh, delayMs);
    }

    /**
     * Hides the indicators at once with no scroll-back animation, unlike the library.
     */
    public void onRefreshComplete() {
        handler.removeCallbacks(startRefresh);
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    private void startRefresh() {
        refreshing = true;
        boolean end = currentMode == Mode.PULL_FROM_END;
        footer.setVisibility(GONE);
        header.setVisibility(GONE);
        showIndicator(end ? footer : header, end ? "正在加载..." : "正在刷新...");
        if (listener != null) {
            listener.onRefresh(this);
        } else if (listener2 != null) {
            if (end) {
                listener2.onPullUpToRefresh(this);
            } else {
                listener2.onPullDownToRefresh(this);
            }
        }
    }

    private void showIndicator(TextView v, String text) {
        if (v == header && lastUpdatedLabel != null) {
            text = text + "\n" + lastUpdatedLabel;
        }
        v.setText(text);
        v.setVisibility(VISIBLE);
    }

    private boolean canPull(Mode end) {
        return mode == end || mode == Mode.BOTH;
    }

    private boolean tryStartPull(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (dy > touchSlop && canPull(Mode.PULL_FROM_START) && isReadyForPullStart()) {
            pullEnd = Mode.PULL_FROM_START;
        } else if (dy < -touchSlop && canPull(Mode.PULL_FROM_END) && isReadyForPullEnd()) {
            pullEnd = Mode.PULL_FROM_END;
        }
        return pullEnd != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return disableScrollingWhileRefreshing;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pullEnd = null;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullEnd == null && tryStartPull(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return disableScrollingWhileRefreshing;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullEnd = null;
                return canPull(Mode.PULL_FROM_START) || canPull(Mode.PULL_FROM_END);
            case MotionEvent.ACTION_MOVE:
                if (pullEnd == null && !tryStartPull(ev)) {
                    return true;
                }
                // Nothing scrolls while pulling here, and only the text indicator changes, where
                // the library moves the view to reveal an animated loading layout.
                boolean ready = pulledDistance(ev) >= releaseDistance;
                if (pullEnd == Mode.PULL_FROM_START) {
                    showIndicator(header, ready ? "松开刷新" : "下拉刷新");
                } else {
                    showIndicator(footer, ready ? "松开加载" : "上拉加载");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pullEnd != null) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulledDistance(ev) >= releaseDistance) {
                        currentMode = pullEnd;
                        startRefresh();
                    } else {
                        onRefreshComplete();
                    }
                    pullEnd = null;
                }
                return true;
        }
        return true;
    }

    private float pulledDistance(MotionEvent ev) {
        float dy = ev.getY() - downY;
        return (pullEnd == Mode.PULL_FROM_START ? dy : -dy) / 2;
    }
}
