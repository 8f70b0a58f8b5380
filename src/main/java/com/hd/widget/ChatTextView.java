package com.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text of one chat bubble; the bubble background comes from the row layout.
 */
public class ChatTextView extends TextView {

    public ChatTextView(Context context) {
        super(context);
    }

    public ChatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
