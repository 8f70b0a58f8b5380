/*
 * Lays out and measures exactly as a FrameLayout, and after each pass logs its values at error
 * level through LogUtil under the tag "11".
 */
package com.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.avos.avoscloud.LogUtil;

public class ShitView extends FrameLayout {

	public ShitView(Context context) {
		super(context);
	}

	public ShitView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		LogUtil.log.e("11", changed+"=="+top+"=="+bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The height spec is logged as its raw packed int, with mode and size combined.
		LogUtil.log.e("11", heightMeasureSpec+"");
	}

}
