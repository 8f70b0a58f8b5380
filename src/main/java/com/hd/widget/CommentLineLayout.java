/*
 * Extends ScrollView so that getRange exposes the protected computeVerticalScrollRange, which
 * gives the full scrollable content height.
 */
package com.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CommentLineLayout extends ScrollView {
	
	public CommentLineLayout(Context context) {
		super(context);
		
	}
	
	public CommentLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public int getRange() {
		
		return computeVerticalScrollRange();
		
	}

	
}
