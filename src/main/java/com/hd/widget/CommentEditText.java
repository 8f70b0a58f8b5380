package com.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field of the comment bars; emoji are inserted into it as image spans by FaceRelativeLayout.
 */
public class CommentEditText extends EditText {

    public CommentEditText(Context context) {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
