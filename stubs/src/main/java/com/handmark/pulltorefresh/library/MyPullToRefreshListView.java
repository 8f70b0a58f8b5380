// Stand-in for the app's own variant of the pull-to-refresh list: only what this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyPullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public MyPullToRefreshListView(Context context) {
        super(context);
    }

    public MyPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new InnerListView(context, attrs);
    }

    public int verticalScrollOffset() {
        return ((InnerListView) getRefreshableView()).computeVerticalScrollOffset();
    }

    public int verticalScrollExtent() {
        return ((InnerListView) getRefreshableView()).computeVerticalScrollExtent();
    }

    public int verticalScrollRange() {
        return ((InnerListView) getRefreshableView()).computeVerticalScrollRange();
    }

    static class InnerListView extends ListView {
        InnerListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public int computeVerticalScrollOffset() {
            return super.computeVerticalScrollOffset();
        }

        @Override
        public int computeVerticalScrollExtent() {
            return super.computeVerticalScrollExtent();
        }

        @Override
        public int computeVerticalScrollRange() {
            return super.computeVerticalScrollRange();
        }
    }
}
