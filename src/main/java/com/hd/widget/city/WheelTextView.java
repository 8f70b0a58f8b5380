/*
 * A plain TextView type with the two standard constructors and no behaviour of its own.
 */
package com.hd.widget.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text of one wheel row.
 */
public class WheelTextView extends TextView {

    public WheelTextView(Context context) {
        super(context);
    }

    public WheelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
