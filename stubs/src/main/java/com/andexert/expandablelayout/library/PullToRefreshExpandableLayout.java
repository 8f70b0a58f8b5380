// Stand-in for the expandable-layout library's pull-to-refresh list: only what this app calls.
package com.andexert.expandablelayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

public class PullToRefreshExpandableLayout extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshExpandableLayout(Context context) {
        super(context);
    }

    public PullToRefreshExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }
}
