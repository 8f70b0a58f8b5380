/*
 * Only forwards both constructors to ReMesureGridView and adds no behaviour of its own.
 */
package com.hd.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same full-height grid as ReMesureGridView.
 */
public class MyGridView extends ReMesureGridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
