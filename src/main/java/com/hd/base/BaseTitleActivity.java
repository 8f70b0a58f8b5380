/*
 * Abstract activity that sets the window title style during onCreate and provides setters for a
 * custom title bar with left, center and right areas. TITLE_TYPE picks the style (0 no title, 1
 * custom title, 3 no title and full screen), and most setters act only in style 1, because only
 * that style installs common_title_view, which getTitleBarView looks up. Left and right areas take
 * clicks on their surrounding RelativeLayout, so the setters make the inner text or image
 * non-clickable to let taps reach it. A lazily fetched InputMethodManager is shared by hideInput,
 * showInput and onStop, and onStop hides the keyboard whenever the activity stops.
 */
package com.hd.base;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.utils.UIHelper;

public abstract class BaseTitleActivity extends BaseActivity {

	/**
	 * handleTitle reads this during onCreate, so a subclass must set it, for example in a field
	 * initializer, before super.onCreate runs; any value other than 0, 1 or 3 leaves the window
	 * untouched.
	 */
	protected int TITLE_TYPE = 1;
	private InputMethodManager mInputMethodManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Runs straight after super.onCreate because window features can only be requested before
		// any content view is added.
		handleTitle();
	}

	public void hideInput(View v) {
		if (mInputMethodManager == null) {
			mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Nothing is hidden unless the input method is active; v only supplies the window token.
		if (mInputMethodManager.isActive()) {
			mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		// peekDecorView returns null when the decor view was never created, hence the null check
		// before its token is taken.
		View view = this.getWindow().peekDecorView();// 获取当前窗口的DecorView
		// 以下为隐藏键盘的代码
		if (mInputMethodManager == null) {
			mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		if (mInputMethodManager.isActive() && view != null) { // 若控件不为空
			mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public void showInput(View v) {
		if (mInputMethodManager == null) {
			mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		mInputMethodManager.showSoftInput(v, 0);

	}

	private void handleTitle() {

		switch (TITLE_TYPE) {
		case 0: {
			// 无title
			requestWindowFeature(Window.FEATURE_NO_TITLE);

		}
			break;

		case 1: {
			// The feature request must come before setContentView, and the custom title layout is
			// installed only after the content view exists.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			setContentView(R.layout.bg);
			// Title layout
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.common_title_view);
			// Needs the title layout in place, so it runs after setFeatureInt.
			initialLeftIconListener();

		}
			break;

		case 3: {
			// 无title,全屏
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}
			break;
		default:
			break;

		}

	}

	/**
	 *
	 * @param titleType
	 *            0：无title；1：自定义title；3：无title,全屏
	 */
	public void changeTitleStyle(int titleType) {
		// handleTitle runs again, so the same rule holds: requesting a window feature after
		// content has been added fails, which limits this to calls made before any content view
		// exists.
		this.TITLE_TYPE = titleType;
		handleTitle();
	}

	public void resetSpeail(boolean isLeft) {
		// There is no TITLE_TYPE check, so style 1 is required for getTitleBarView to find these
		// views. With isLeft true the left half gets the white background and theme_red text, and
		// the right half the red background and white text; false swaps them.
		TextView btn_left = (TextView) getTitleBarView().findViewById(R.id.titlebar_center_left);
		TextView btn_right = (TextView) getTitleBarView().findViewById(R.id.titlebar_center_right);

		if (isLeft) {
			btn_left.setBackgroundResource(R.drawable.corners_left_15_white_stroke_white);
			btn_left.setTextColor(getResources().getColor(R.color.theme_red));
			btn_right.setBackgroundResource(R.drawable.corners_right_15_red_stroke_white);
			btn_right.setTextColor(getResources().getColor(R.color.white));
		} else {
			btn_left.setBackgroundResource(R.drawable.corners_left_15_red_stroke_white);
			btn_left.setTextColor(getResources().getColor(R.color.white));
			btn_right.setBackgroundResource(R.drawable.corners_right_15_white_stroke_white);
			btn_right.setTextColor(getResources().getColor(R.color.theme_red));
		}

	}

	/**
	 * Each half's click listener first applies the same styling as resetSpeail and then forwards
	 * the clicked TextView to l, so callers tell the halves apart by the view passed in. With flag
	 * true the two-part center control shows and the plain title text is hidden; false does the
	 * reverse.
	 */
	public void setSpeailMode(boolean flag, String leftText, String rightText, final View.OnClickListener l) {
		TextView titlebar_center_text = (TextView) getTitleBarView().findViewById(R.id.titlebar_center_text);
		LinearLayout centerLay = (LinearLayout) getTitleBarView().findViewById(R.id.center_lay);
		final TextView btn_left = (TextView) getTitleBarView().findViewById(R.id.titlebar_center_left);
		btn_left.setText(leftText);
		final TextView btn_right = (TextView) getTitleBarView().findViewById(R.id.titlebar_center_right);
		btn_right.setText(rightText);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_left.setBackgroundResource(R.drawable.corners_left_15_white_stroke_white);
				btn_left.setTextColor(getResources().getColor(R.color.theme_red));
				btn_right.setBackgroundResource(R.drawable.corners_right_15_red_stroke_white);
				btn_right.setTextColor(getResources().getColor(R.color.white));
				l.onClick(btn_left);
			}
		});
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_left.setBackgroundResource(R.drawable.corners_left_15_red_stroke_white);
				btn_left.setTextColor(getResources().getColor(R.color.white));
				btn_right.setBackgroundResource(R.drawable.corners_right_15_white_stroke_white);
				btn_right.setTextColor(getResources().getColor(R.color.theme_red));
				l.onClick(btn_right);

			}
		});
		if (flag) {
			centerLay.setVisibility(View.VISIBLE);
			titlebar_center_text.setVisibility(View.GONE);

		} else {
			centerLay.setVisibility(View.GONE);
			titlebar_center_text.setVisibility(View.VISIBLE);
		}
	}

	public void changetTitleVisable(int state) {
		// View.findViewById returns the view itself when its id matches, so this is the title bar
		// view. Only its background changes: View.GONE gives a transparent color and any other
		// state gives actionbar_bg, while visibility stays as it is.
		RelativeLayout common_title_view = (RelativeLayout) getTitleBarView().findViewById(R.id.common_title_view);
		if (state == View.GONE) {
			common_title_view.setBackgroundColor(getResources().getColor(R.color.transparent));
		} else {
			common_title_view.setBackgroundResource(R.drawable.actionbar_bg);
		}

	}

	/**
	 * 设置标题右边的文本及监听器
	 * 
	 * @param tvid
	 * @param isbottomLineStyle
	 * @param listener
	 */
	protected void setTitleBarRightTextAndListener(int tvid, boolean isbottomLineStyle, View.OnClickListener listener) {
		if (TITLE_TYPE == 1) {
			showAndHideRightTitleBar(true);
			TextView tv = (TextView) getTitleBarView().findViewById(R.id.titlebar_right_text);

			if (isbottomLineStyle) {
				// Paint.setFlags replaces the whole flag set, so after this the text paint carries
				// only the underline flag.
				tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			}

			if (listener != null) {
				// The text is made non-clickable so taps pass to rightTitleLayout, which holds the
				// listener; with a null listener, any listener set earlier on the layout stays.
				tv.setClickable(false);
				RelativeLayout rightTitleLayout = (RelativeLayout) getTitleBarView().findViewById(R.id.rightTitleLayout);
				rightTitleLayout.setOnClickListener(listener);
			}

			// tvid is a string resource id; unlike this one, the String overload below also hides
			// the right image.
			tv.setText(tvid);
			tv.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleBarRightTextAndListener(String tvid, boolean isbottomLineStyle, View.OnClickListener listener) {
		if (TITLE_TYPE == 1) {
			showAndHideRightTitleBar(true);
			TextView tv = (TextView) getTitleBarView().findViewById(R.id.titlebar_right_text);

			ImageView iv = (ImageView) getTitleBarView().findViewById(R.id.titlebar_right_image);
			iv.setVisibility(View.GONE);

			if (isbottomLineStyle) {
				tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			}

			if (listener != null) {
				tv.setClickable(false);
				RelativeLayout rightTitleLayout = (RelativeLayout) getTitleBarView().findViewById(R.id.rightTitleLayout);
				rightTitleLayout.setOnClickListener(listener);
			}

			tv.setText(tvid);
			tv.setVisibility(View.VISIBLE);
		}
	}

	protected void setRightEnable() {
		// Hides only the right text view; rightTitleLayout and its listener stay, and
		// resumeRightEnable shows the text again.
		TextView tv = (TextView) getTitleBarView().findViewById(R.id.titlebar_right_text);
		tv.setVisibility(View.GONE);
	}

	protected void resumeRightEnable() {
		TextView tv = (TextView) getTitleBarView().findViewById(R.id.titlebar_right_text);
		tv.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置右边文本，无下划线和监听
	 * 
	 * @param text
	 */
	public void setTitleBarRightText(String text) {
		// Only the text and its visibility change; the right image, the underline and the listener
		// stay as earlier calls left them.
		if (TITLE_TYPE == 1) {
			TextView tv = (TextView) getTitleBarView().findViewById(R.id.titlebar_right_text);
			tv.setText(text);
			tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置左边文本及监听器
	 * 
	 * @param tvid
	 * @param isbottomLineStyle
	 * @param listener
	 */
	protected void setTitleBarLeftTextAndListener(int tvid, boolean isbottomLineStyle, View.OnClickListener listener) {
		if (TITLE_TYPE == 1) {
			// The left image is hidden so the text takes its place, and the listener goes on
			// leftTitleLayout; the text's clickability is not changed on this side.
			ImageView leftImage = (ImageView) getTitleBarView().findViewById(R.id.titlebar_left_image);
			leftImage.setVisibility(View.GONE);

			TextView tv = (TextView) getTitleBarView().findViewById(R.id.titlebar_left_text);

			if (isbottomLineStyle) {
				tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			}

			if (listener != null) {
				RelativeLayout leftTitleLayout = (RelativeLayout) getTitleBarView().findViewById(R.id.leftTitleLayout);
				leftTitleLayout.setOnClickListener(listener);
			}

			tv.setText(tvid);
			tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 
	 * @param str
	 * @param isbottomLineStyle
	 * @param listener
	 */
	public void setTitleBarLeftTextAndListener(String str, boolean isbottomLineStyle, View.OnClickListener listener) {
		if (TITLE_TYPE == 1) {
			ImageView leftImage = (ImageView) getTitleBarView().findViewById(R.id.titlebar_left_image);
			leftImage.setVisibility(View.GONE);

			TextView tv = (TextView) getTitleBarView().findViewById(R.id.titlebar_left_text);

			if (isbottomLineStyle) {
				tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			}

			if (listener != null) {
				RelativeLayout leftTitleLayout = (RelativeLayout) getTitleBarView().findViewById(R.id.leftTitleLayout);
				leftTitleLayout.setOnClickListener(listener);
			}

			tv.setText(str);
			tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置左边文本，无监听器
	 * 
	 * @param str
	 * @param isbottomLineStyle
	 */
	protected void setTitleBarLeftText(String str, boolean isbottomLineStyle) {
		if (TITLE_TYPE == 1) {
			ImageView leftImage = (ImageView) getTitleBarView().findViewById(R.id.titlebar_left_image);
			leftImage.setVisibility(View.GONE);

			TextView tv = (TextView) getTitleBarView().findViewById(R.id.titlebar_left_text);

			if (isbottomLineStyle) {
				tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			}

			tv.setText(str);
			tv.setVisibility(View.VISIBLE);
		}
	}

	public void showAndHideRightTitleBar(boolean f) {
		// No TITLE_TYPE check, so style 1 is required. Visibility is written only when it differs
		// from the target, and false uses GONE so the area takes no space.
		RelativeLayout rightTitleLayout = (RelativeLayout) getTitleBarView().findViewById(R.id.rightTitleLayout);
		if (f) {
			if (rightTitleLayout.getVisibility() != View.VISIBLE) {
				rightTitleLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if (rightTitleLayout.getVisibility() != View.GONE) {
				rightTitleLayout.setVisibility(View.GONE);
			}
		}
	}

	protected void setTitleBarNullRightImage() {
		if (TITLE_TYPE == 1) {
			ImageView rightImage = (ImageView) getTitleBarView().findViewById(R.id.titlebar_right_image);
			// Clears the background drawable, which is where the image setters put their picture;
			// visibility and listener stay.
			rightImage.setBackgroundDrawable(null);
		}
	}

	/**
	 * 设置标题右边的图片及监听器
	 * 
	 * @param bckgImage
	 * @param listener
	 */
	protected void setTitleBarRightImageAndListener(int bckgImage, View.OnClickListener listener) {
		if (TITLE_TYPE == 1) {
			showAndHideRightTitleBar(true);
			// The text is hidden in favour of the image, and the listener is set even when null,
			// which removes any listener the layout had.
			ImageView rightImage = (ImageView) getTitleBarView().findViewById(R.id.titlebar_right_image);
			TextView tv = (TextView) getTitleBarView().findViewById(R.id.titlebar_right_text);
			tv.setVisibility(View.GONE);

			rightImage.setVisibility(View.VISIBLE);
			rightImage.setBackgroundResource(bckgImage);
			rightImage.setClickable(false);

			RelativeLayout rightTitleLayout = (RelativeLayout) getTitleBarView().findViewById(R.id.rightTitleLayout);
			rightTitleLayout.setOnClickListener(listener);
		}
	}

	/**
	 * 设置标题右边的图片,无监听
	 * 
	 * @param backgImage
	 */
	protected void setTitleBarRightImage(int backgImage) {
		if (TITLE_TYPE == 1) {

			ImageView rightImage = (ImageView) getTitleBarView().findViewById(R.id.titlebar_right_image);
			rightImage.setVisibility(View.VISIBLE);
			TextView tv = (TextView) getTitleBarView().findViewById(R.id.titlebar_right_text);
			tv.setVisibility(View.GONE);
			rightImage.setClickable(false);
			// No listener is touched, so a click listener set earlier on rightTitleLayout still
			// fires.
			rightImage.setBackgroundResource(backgImage);

		}
	}

	protected void setTitleBarleftImage(int backgImage) {
		if (TITLE_TYPE == 1) {
			ImageView lefttImage = (ImageView) getTitleBarView().findViewById(R.id.titlebar_left_image);
			lefttImage.setVisibility(View.VISIBLE);
			TextView tv = (TextView) getTitleBarView().findViewById(R.id.titlebar_left_text);
			tv.setVisibility(View.GONE);
			lefttImage.setClickable(false);
			lefttImage.setBackgroundResource(backgImage);

		}
	}

	protected void setTitleBarRightImageEnable() {
		if (TITLE_TYPE == 1) {
			// Shows the whole right area (text, image and listener together); the method below
			// hides it the same way.
			RelativeLayout rightTitleLayout = (RelativeLayout) getTitleBarView().findViewById(R.id.rightTitleLayout);
			rightTitleLayout.setVisibility(View.VISIBLE);
		}
	}

	protected void setTitleBarRightImageDisable() {
		if (TITLE_TYPE == 1) {
			RelativeLayout rightTitleLayout = (RelativeLayout) getTitleBarView().findViewById(R.id.rightTitleLayout);
			rightTitleLayout.setVisibility(View.GONE);

		}
	}

	private void initialLeftIconListener() {
		// The default left-icon listener from UIHelper is bound to the image itself. The left
		// setters later make the image non-clickable and put their listener on leftTitleLayout, so
		// after such a call taps reach the layout's listener instead.
		ImageView leftImage = (ImageView) getTitleBarView().findViewById(R.id.titlebar_left_image);
		leftImage.setOnClickListener(UIHelper.titleBarLeftImageListener(this));
	}

	/**
	 * 设置标题左边的图片及监听器
	 * 
	 * @param bckgImage
	 * @param listener
	 */
	public void setTitleBarLeftImageAndListener(int bckgImage, View.OnClickListener listener) {
		if (TITLE_TYPE == 1) {
			TextView tv = (TextView) getTitleBarView().findViewById(R.id.titlebar_left_text);
			tv.setVisibility(View.GONE);

			ImageView rightImage = (ImageView) getTitleBarView().findViewById(R.id.titlebar_left_image);
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setBackgroundResource(bckgImage);
			rightImage.setClickable(false);

			RelativeLayout leftTitleLayout = (RelativeLayout) getTitleBarView().findViewById(R.id.leftTitleLayout);
			leftTitleLayout.setOnClickListener(listener);
		}
	}

	/**
	 * 隐藏标题左边的图片
	 */
	protected void setTitleBarLeftImageListener() {
		// Hides only the left image; leftTitleLayout and its listener remain.
		if (TITLE_TYPE == 1) {
			ImageView rightImage = (ImageView) getTitleBarView().findViewById(R.id.titlebar_left_image);
			rightImage.setVisibility(View.GONE);
		}
	}

	protected void setTitleBarLeftImageListener(View.OnClickListener listener) {
		if (TITLE_TYPE == 1) {
			ImageView rightImage = (ImageView) getTitleBarView().findViewById(R.id.titlebar_left_image);
			// Leaves the left image's picture as it is and only moves click handling to
			// leftTitleLayout; a null listener clears the layout's listener.
			rightImage.setClickable(false);

			RelativeLayout leftTitleLayout = (RelativeLayout) getTitleBarView().findViewById(R.id.leftTitleLayout);
			leftTitleLayout.setOnClickListener(listener);
		}
	}

	/**
	 * 设置标题栏的标题
	 * 
	 * @param titleStr
	 */
	public void setTitleBarTitle(String titleStr) {
		if (TITLE_TYPE == 1) {
			TextView tv = (TextView) getTitleBarView().findViewById(R.id.titlebar_center_text);
			tv.setText(titleStr);
		}
	}

	/**
	 * The listener goes on the center text itself, not on a surrounding layout as on the sides.
	 */
	public void setTitleBarTitleAndLister(String titleStr, View.OnClickListener listener) {
		if (TITLE_TYPE == 1) {
			TextView view = (TextView) getTitleBarView().findViewById(R.id.titlebar_center_text);
			view.setText(titleStr);
			view.setOnClickListener(listener);
		}
	}

	/**
	 * 设置标题栏的标题
	 * 
	 * @param title
	 */
	public void setTitleBarTitle(int title) {
		// title is a string resource id, unlike in the String overload above.
		if (TITLE_TYPE == 1) {
			TextView tv = (TextView) getTitleBarView().findViewById(R.id.titlebar_center_text);
			tv.setText(title);
		}
	}

}
