// Stand-in for the pull-to-refresh library: only what this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The listener is set straight on the list in this stub; the library keeps itself as the
        // list's scroll listener and forwards events to the one given.
        getRefreshableView().setOnScrollListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        T v = getRefreshableView();
        if (v.getAdapter() == null || v.getAdapter().isEmpty() || v.getChildCount() == 0) {
            return true;
        }
        return v.getFirstVisiblePosition() == 0 && v.getChildAt(0).getTop() >= v.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T v = getRefreshableView();
        if (v.getAdapter() == null || v.getAdapter().isEmpty() || v.getChildCount() == 0) {
            return true;
        }
        View last = v.getChildAt(v.getChildCount() - 1);
        return v.getLastVisiblePosition() == v.getCount() - 1
                && last.getBottom() <= v.getHeight() - v.getPaddingBottom();
    }
}
