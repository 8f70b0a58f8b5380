// Stand-in for the app's own pull-to-refresh list over a swipe-menu list: only what this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

public class MyPullToRefresh_Swipe_ListView extends PullToRefreshAdapterViewBase<ListView> {

    public MyPullToRefresh_Swipe_ListView(Context context) {
        this(context, null);
    }

    public MyPullToRefresh_Swipe_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View header = new View(context);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        getRefreshableView().addHeaderView(header, null, false);
        // A row after the last too: a caller scrolls to the position just past its last row (counting the
        // header) before its adapter is told of the new row, and a row appended where this one shows is laid out.
        View footer = new View(context);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
        getRefreshableView().addFooterView(footer, null, false);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new InnerSwipeListView(context, attrs);
    }

    public int verticalScrollOffset() {
        return ((InnerSwipeListView) getRefreshableView()).computeVerticalScrollOffset();
    }

    public int verticalScrollExtent() {
        return ((InnerSwipeListView) getRefreshableView()).computeVerticalScrollExtent();
    }

    public int verticalScrollRange() {
        return ((InnerSwipeListView) getRefreshableView()).computeVerticalScrollRange();
    }

    static class InnerSwipeListView extends SwipeMenuListView {
        InnerSwipeListView(Context context, AttributeSet attrs) {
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
