/*
 * Empty RelativeLayout subclass that adds nothing beyond the plain context constructor.
 */
package com.hd.widget;

import android.content.Context;
import android.widget.RelativeLayout;

public class HistoryQuestionItem extends RelativeLayout {
	
	public HistoryQuestionItem(Context context) {
		super(context);
	}

}
