/*
 * Reuses all of ClipImageView's cropping and only sets frameRatio to 1 after the parent
 * constructor, so every frame computed afterwards is square.
 */
package com.hd.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ClipImageView with a square frame, for avatars.
 */
public class ClipImageView2 extends ClipImageView {

    public ClipImageView2(Context context) {
        this(context, null);
    }

    public ClipImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        frameRatio = 1f;
    }
}
