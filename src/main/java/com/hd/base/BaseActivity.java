/*
 * Base activity that registers each instance with AppActivityManager in onCreate and removes it in
 * onDestroy, records the window size, and pairs MobclickAgent page tracking between onResume and
 * onPause. One lazily built CustomProgressDialog is shared by the show, hide, close and destroy
 * paths. dispatchTouchEvent feeds a double-tap GestureDetector only after
 * setAllowFullScreen(true), and each double tap flips the window between full screen and normal.
 * The back key goes to AppActivityManager instead of the default handling.
 */
package com.hd.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.caltevan.dialog.CustomProgressDialog;
import cn.raltetia.kidol.R;

import com.hd.common.AppActivityManager;
import com.hd.utils.MediaUtil;
import com.hd.utils.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

	private long mExitTime;

	private GestureDetector gd = null; // 手势
	private boolean isFullScreen = false;

	public int screenWidth = 0;
	public int screenHeigth = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		regOnDoubleEvent(); // 注册双击事件
		AppActivityManager.getAppManager().addActivity(this);
		// ScreenUtil's array holds the width at index 0 and the height at index 1; both fields
		// stay 0 until onCreate runs.
		int[] mWinSize = ScreenUtil.getWinSize(this);
		screenWidth = mWinSize[0];
		screenHeigth = mWinSize[1];
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getLocalClassName());
	}

	@Override
	public void onPause() {
		super.onPause();
		// On every pause the image loader's memory cache is dropped and media playback stops, so
		// images load again on return; the page end here matches the page start in onResume by the
		// same local class name.
		System.gc();
		ImageLoader.getInstance().clearMemoryCache();
		MediaUtil.stopPlaying();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getLocalClassName());
	}

	protected View getTitleBarView() {
		return findViewById(R.id.common_title_view);
	}

	private CustomProgressDialog progressDialog;

	/**
	 * 显示对话框
	 */
	public void showLoadingProgressDialog() {
		showLoadingProgressDialog(getResources().getString(R.string.loading));
	}

	public void showProgressDialogCanceledOnTouchOutside(String msg, boolean Outside) {
		// The dialog is built once and reused. Each call applies the given message.
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this, msg, R.anim.frame_handou);
		}
		progressDialog.setMessage(msg);

		progressDialog.setCanceledOnTouchOutside(Outside);
		progressDialog.show();

	}

	/**
	 * 显示对话框
	 * 
	 * @param msg
	 */
	public void showLoadingProgressDialog(String msg) {

		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this, msg, R.anim.frame_handou);
		}
		progressDialog.setMessage(msg);

		progressDialog.show();

	}

	/**
	 * 隐藏对话框
	 */
	public void hideLoadingProgressDialog() {

		if (progressDialog != null) {
			// hide keeps the dialog object, so the next show call reuses it with a new message;
			// closeLoadingProgressDialog cancels it instead, and onDestroy dismisses it.
			progressDialog.hide();

		}
	}

	/**
	 * 获取状态栏高度
	 */
	protected int getStatusBarHeight() {
		// The top edge of the window's visible frame is the height taken by the status bar above
		// it.
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	/**
	 * 关闭对话框
	 */
	public void closeLoadingProgressDialog() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * 注册窗口的双击事件
	 */
	private void regOnDoubleEvent() {

		gd = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				setFullScreenOrNot(); // 全屏与半屏的切换

				// 返回true表示事件已经处理了，不需要再处理，false表示事件继续传递
				return true;
			}
		});
	}

	/**
	 * 切换全屏或者半屏显示
	 */
	private void setFullScreenOrNot() {
		// The flag flips first, so the first double tap (false to true) enters full screen and the
		// next one leaves it; FLAG_LAYOUT_NO_LIMITS follows the same state.
		isFullScreen = !isFullScreen;

		if (isFullScreen == false) {
			// 去掉全屏显示
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else {
			// 设置全屏显示
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	/**
	 * 窗口触摸事件的处理
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (isAllowFullScreen()) {
			// The detector only watches: its result is ignored and the event still goes to super,
			// so child views get every touch.
			gd.onTouchEvent(event); // 交给手势检测处理
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * False by default, so double-tap switching stays off until setAllowFullScreen(true) is
	 * called.
	 */
	private boolean allowFullScreen;

	public boolean isAllowFullScreen() {
		return allowFullScreen;
	}

	public void setAllowFullScreen(boolean allowFullScreen) {
		this.allowFullScreen = allowFullScreen;
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy so the dialog window does not outlive the activity.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
		AppActivityManager.getAppManager().finishActivity(this);
	}

	public void doNegativeClick() {

	}

	public void doPositiveClick() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the key, so the framework's own back handling does not run;
			// AppActivityManager's no-argument finishActivity decides what closes.
			AppActivityManager.getAppManager().finishActivity();
			ret = true;

		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;

	}

}
