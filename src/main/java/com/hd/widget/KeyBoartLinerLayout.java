/*
 * Guesses whether the soft keyboard opened by watching this layout's own height. When a resize
 * shrinks it by more than 50 pixels, it reports KEYBOART_SHOW (1) to the registered listener, and
 * any other resize reports KEYBOART_HIDE (0). The report is posted to a Handler created with the
 * view, so the listener runs in a later message rather than inside the layout pass.
 */
package com.hd.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyBoartLinerLayout extends RelativeLayout {
	private static int KEYBOART_HIDE = 0;
	private static int KEYBOART_SHOW = 1;
	private static int KEYBOART_MIN_HEIGHT = 50;//高度减少超过此值视为输入法弹出

	private KeyBoardStateLister keyBoardStateLister;
	private Handler uiHandler = new Handler();

	public KeyBoartLinerLayout(Context ctx) {
		super(ctx);
	}

	public KeyBoartLinerLayout(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
	        final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// Shrinking from 1920 to 1100 gives 820 > 50, which reports show. Growing back
				// gives -820, which reports hide, as does the first layout, where oldh is 0.
				if (oldh - h > KEYBOART_MIN_HEIGHT) {
					if (keyBoardStateLister != null) {
						keyBoardStateLister.stateChange(KEYBOART_SHOW);
					}
				}
				else {
					if (keyBoardStateLister != null) {
						keyBoardStateLister.stateChange(KEYBOART_HIDE);
					}
				}
			}
		});

	}

	public KeyBoardStateLister getKeyBoardStateLister() {
		return keyBoardStateLister;
	}

	public void setKeyBoardStateLister(KeyBoardStateLister keyBoardStateLister) {
		this.keyBoardStateLister = keyBoardStateLister;
	}

	/**
	 * 输入法状态变化的监听
	 */
	public interface KeyBoardStateLister {
		/**
		 * Receives 0 for hidden or 1 for shown.
		 */
		public void stateChange(int state);
	}
}
