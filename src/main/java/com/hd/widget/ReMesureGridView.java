package com.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView measured to the full height of its rows, so it does not scroll by itself inside a
 * scrolling parent.
 */
public class ReMesureGridView extends GridView {

    public ReMesureGridView(Context context) {
        super(context);
    }

    public ReMesureGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
