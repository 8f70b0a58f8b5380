/*
 * A custom View that draws one line of centered text with a highlight band sweeping across it, and
 * turns the text a solid color while it is pressed. The attribute constructor reads the text, size
 * and colors, then starts a repeating ValueAnimator. On each update, its listener rebuilds the
 * shared mShader from the animated x position and asks for a redraw, while onDraw only applies
 * whatever mShader holds. A touch down cancels the animator and swaps in a one-color shader. A
 * release or cancel restarts the animator and moves the view back to x 0, and a release also calls
 * the registered GradientOnClickListener.
 */
package com.hd.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.raltetia.kidol.R;

public class GradientView extends View {
	/**
	 * Current animated x position in pixels; both the sweeping gradient and the pressed-state
	 * gradient end at this x.
	 */
	private float mIndex = 0;
	private int mWidth;
	private  int mHeight;
	private int mTextSize;
	private String text;
	private Paint mTextPaint;
	/**
	 * Holds Paint.ascent(), which is negative rather than a positive height; onDraw subtracts half
	 * of it to push the baseline down.
	 */
	private float mTextHeight;
	/**
	 * Shared by the animator callback, the touch handlers and onDraw; null until the first
	 * animation update.
	 */
	private Shader mShader ;
	private  static final int mMinWidth = 90;
	private  static final int mMaxWidth = 750;
	private static final int mSlideIconOffSetTop = 2;
	private static final int animalDuration = 2000;// 动画时间
	private static final int mUpdateStep = 15;
	private ValueAnimator animator;
	private Drawable mSlideIcon;
	private int mSlideIconHeight;
	private ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
		
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			
			// The animated value runs from mMinWidth to mMaxWidth, and parsing its string form
			// gives that float back.
			mIndex = Float.parseFloat(animation.getAnimatedValue().toString());
			// The gradient spans 300 px ending at mIndex, and with null positions the eight colors
			// are spaced evenly, so mSlideColor sits at 3/7 and 4/7 of the span. Example: at
			// mIndex 400 the span is 100..400 and the highlight lies near x 229..271, while CLAMP
			// paints mDefaultColor outside the span.
			mShader = new LinearGradient(mIndex-300,100,mIndex,100, new int[] {
					mDefaultColor,mDefaultColor,mDefaultColor,mSlideColor ,mSlideColor,mDefaultColor,mDefaultColor,mDefaultColor}, null, Shader.TileMode.CLAMP);
			postInvalidate();
		}
	};
	int mSlideColor;
	int clickedColor =Color.BLACK;
	int mDefaultColor;
	public GradientView(Context context) {
		super(context);
	}
	public GradientView(Context context,AttributeSet attributeSet){
		super(context, attributeSet);
		// Every attribute is read before the TypedArray is recycled; missing ones fall back to 40
		// px, gray and white, and a missing TextContent leaves text null.
		TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.GradientView);
		text = typedArray.getString(R.styleable.GradientView_TextContent);
		mTextSize = (int) typedArray.getDimension(R.styleable.GradientView_TextSize, 40);
		mDefaultColor = typedArray.getColor(R.styleable.GradientView_TextColor, Color.GRAY);
		mSlideColor = typedArray.getColor(R.styleable.GradientView_SlideColor, Color.WHITE);
		mSlideIcon = context.getResources().getDrawable(R.drawable.slide_icon);
		mSlideIconHeight = mSlideIcon.getMinimumHeight();
		typedArray.recycle();
 		// Animates from 90 to 750 over 2000 ms, and repeat count -1 (ValueAnimator.INFINITE) makes
 		// it loop until cancelled; it starts here, before the view is attached.
 		animator = ValueAnimator.ofFloat(mMinWidth,mMaxWidth);
		animator.setDuration(animalDuration);
		animator.addUpdateListener(mAnimatorUpdateListener);
		animator.setRepeatCount(-1);
		animator.start();
		
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(mDefaultColor);
		mTextPaint.setTextSize(mTextSize);

		// With centered alignment, the x given to drawText is the middle of the text, which is why
		// onDraw passes half the width.
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextHeight = mTextPaint.ascent();
		this.setFocusable(true);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		mTextPaint.setShader(mShader);
		// Example: with mHeight 100 and an ascent of -40, the baseline is 50 + 20 - 2 = 68, which
		// places the glyphs roughly in the vertical middle.
		canvas.drawText(text, mWidth/2, mHeight/2-mTextHeight/2-2, mTextPaint);
	}
	
	
	/**
	 * Freezes the sweep and paints the whole text in clickedColor, because both stops share that
	 * color and CLAMP extends it past the 0..mIndex span.
	 */
	public void stopAnimatorAndChangeColor(){
		animator.cancel();
		mShader = new LinearGradient(0,100,mIndex,100, new int[] {
				clickedColor,clickedColor}, null, Shader.TileMode.CLAMP);
		
			this.invalidate();
	}
	
	public void startAnimator(){
		animator.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The isStarted check keeps an animator already running from the constructor from being
		// restarted; the one-argument constructor leaves animator null, so nothing starts then.
		if (animator != null && !animator.isStarted()) {
			animator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// onDraw uses these sizes from the parent's measure specs to center the text.
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		mHeight = MeasureSpec.getSize(heightMeasureSpec);
	}
	
	
	
	/**
	 * start() replays the sweep from its first value, and setX(0) puts the view back at the left
	 * of its parent.
	 */
	public void resetControl(){
		animator.start();
		setX(0);
		invalidate();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		// Returning true for ACTION_DOWN is what lets the view receive the later UP or CANCEL of
		// the same gesture; other actions go to View's default handling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handled = true;
			handleDown();
			break;

		case MotionEvent.ACTION_UP:
			handled = true;
			handleUp();
			// setListener must have been called before a release arrives, since listener is
			// invoked here without a check.
			listener.onClick();
			break;

		// A cancelled gesture restores the animation but does not fire onClick.
		case MotionEvent.ACTION_CANCEL:
			handled = true;
			handleUp();
			break;
		}
		return handled ? handled : super.onTouchEvent(event);
	}
	
    
	private void handleDown(){

		stopAnimatorAndChangeColor();
		
	}

	private void handleUp(){
		resetControl();
	}
	

	GradientOnClickListener listener = null;
	public void setListener(GradientOnClickListener listener) {
		this.listener = listener;
	}

	public interface GradientOnClickListener{
		public void onClick();
	}
	
	/**
	 * Only the text changes; size and paint settings stay as read from the attributes.
	 */
	public void setText(String text){
		this.text = text;
		invalidate();
	}
}
