/*
 * Turns touch moves into direction signals for the given handler: after five moves one way it
 * sends message 1 (y falling) or 0 (y rising or unchanged). It returns false, so the view still
 * handles the touch itself.
 */
package com.hd.widget;

import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class OnListViewTouchListener implements View.OnTouchListener{
	
	private Handler _handler;
	/** 用于记录开始滑动时的坐标 */
	private int mMotionY;

	 // 下滑次数
    private int downTimes = 0;
    //上滑次数
    private int upTimes = 0;
	
	public OnListViewTouchListener(Handler _handler) {
		super();
		this._handler = _handler;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			int moveY = y - mMotionY;
			if (moveY < 0) {
				downTimes++;
				if(downTimes == 5){
					_handler.sendEmptyMessage(1);
					// Both counters reset, so a change of direction needs five fresh moves.
					downTimes = 0;
					upTimes = 0;
				}
				Log.e("*********","下滑4114");
			} else {
				upTimes++;
				if(upTimes == 5){
					_handler.sendEmptyMessage(0);
					upTimes = 0;
					downTimes =0;
				}
				Log.e("*********","上滑7788");
			}
			// Each move is measured from the previous event, not from the press.
			mMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		return false;
	}

}
