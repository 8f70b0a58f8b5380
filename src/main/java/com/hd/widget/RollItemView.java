/*
 * Shows one comment as a floating item: the avatar goes into a circular image and, for non-voice
 * comments, the text goes into the text view. Callers place it with setParentSize or
 * updatePositon, slide it with start, and fade it out with end. Each animation is built once on
 * first use and then reused. Results come back by view id: when the slide ends it adds to
 * startAnimationCount and calls the resumePosition listener, and when the fade ends it calls the
 * recyleItem listener. Once end has created the fade, start no longer plays the slide.
 */
package com.hd.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.bean.SignalComment;
import com.hd.utils.ImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RollItemView extends LinearLayout {

	/**
	 * Durations in milliseconds. Each one is read only when its animation is first built, so
	 * changing it after the first start or end call has no effect on this view.
	 */
	private int startAnimationTime=1500;//动画开始
	private int endAnimatinTime=1500;
	/**
	 * Target coordinates kept for the caller. This class only stores them, through updatePositon,
	 * the setters and setParentSize, and reads them back through the getters.
	 */
	private int nextPosition_x=0;
	private int nextPosition_y=0;

	public void updatePositon(int x,int y,int left,int top){
		nextPosition_x=x;
		nextPosition_y=y;
		nextPositon_left=left;
		nextPositon_top=top;
	}
	private int parentWidth;//父布局的大小
	private int parentHeight;//父布局的大小
	private int nextPositon_left;
	private int nextPositon_top;
	private int mwidth;
	private int mheight;
	private int screenHeight;
	private SignalComment datas;//单条评论数据
	/**
	 * Number of slide animations that have finished. The slide's end callback adds one to it each
	 * time.
	 */
	private int startAnimationCount=0;//动画执行的数量
	private int left_of;
	private int top_of;
	private int right_of;
	private int down_of;
	private TextView content;
	private ImageView user_icon;
	private int viewId;
	private Animation mAnimation;
	private Animation endAnimation;
	/**
	 * Callbacks keyed by viewId, so one listener can serve many items. Both are optional and are
	 * skipped when null.
	 */
	private recyleItem recyle;
	private resumePosition resumeP;
	private LinearLayout full_lay;
	
	public SignalComment getDatas() {
		return datas;
	}

	public void setDatas(SignalComment datas) {
		this.datas = datas;
	}

	public void setStartAnimationTime(int startAnimationTime) {
		this.startAnimationTime = startAnimationTime;
	}

	public void setEndAnimatinTime(int endAnimatinTime) {
		this.endAnimatinTime = endAnimatinTime;
	}

	public int getLeft_of() {
		return left_of;
	}

	public void setLeft_of(int left_of) {
		this.left_of = left_of;
	}

	public int getTop_of() {
		return top_of;
	}

	public void setTop_of(int top_of) {
		this.top_of = top_of;
	}

	public int getRight_of() {
		return right_of;
	}

	public void setRight_of(int right_of) {
		this.right_of = right_of;
	}

	public int getDown_of() {
		return down_of;
	}

	public void setDown_of(int down_of) {
		this.down_of = down_of;
	}

	public Animation getEndAnimation() {
		return endAnimation;
	}

	public void setEndAnimation(Animation endAnimation) {
		this.endAnimation = endAnimation;
	}

	public recyleItem getRecyle() {
		return recyle;
	}

	public void setRecyle(recyleItem recyle) {
		this.recyle = recyle;
	}

	public int getViewId() {
		return viewId;
	}

	public void setViewId(int viewId) {
		this.viewId = viewId;
	}

	public int getMwidth() {
		return mwidth;
	}

	public int getNextPosition_x() {
		return nextPosition_x;
	}

	public void setNextPosition_x(int nextPosition_x) {
		this.nextPosition_x = nextPosition_x;
	}

	public int getNextPosition_y() {
		return nextPosition_y;
	}

	public void setNextPosition_y(int nextPosition_y) {
		this.nextPosition_y = nextPosition_y;
	}

	public int getNextPositon_left() {
		return nextPositon_left;
	}

	public void setNextPositon_left(int nextPositon_left) {
		this.nextPositon_left = nextPositon_left;
	}

	public int getNextPositon_top() {
		return nextPositon_top;
	}

	public void setNextPositon_top(int nextPositon_top) {
		this.nextPositon_top = nextPositon_top;
	}

	public void setMwidth(int mwidth) {
		this.mwidth = mwidth;
	}

	public int getMheight() {
		return mheight;
	}

	public void setMheight(int mheight) {
		this.mheight = mheight;
	}

	
	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public int getStartAnimationCount() {
		return startAnimationCount;
	}

	public void setStartAnimationCount(int startAnimationCount) {
		this.startAnimationCount = startAnimationCount;
	}

	public Animation getmAnimation() {
		return mAnimation;
	}

	public void setmAnimation(Animation mAnimation) {
		this.mAnimation = mAnimation;
	}

	/**
	 * Builds a fade from fully opaque to transparent the first time it is called. It then cancels
	 * any running slide and plays the fade. Fill-after keeps the view transparent once the fade
	 * has finished, and the fade's end passes the view id to the recycle listener, if one is set.
	 */
	public void end(){
		
		if(endAnimation==null){
			endAnimation=new AlphaAnimation(1.0f, 0f);
			endAnimation.setDuration(endAnimatinTime);
			endAnimation.setFillEnabled(true);
			endAnimation.setFillAfter(true);
			endAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					if(recyle!=null){
						recyle.recyle(getViewId());
					}
				}
			});
		}
		
		if(endAnimation!=null){
			if(mAnimation!=null){
				mAnimation.cancel();
			}
			startAnimation(endAnimation);
		}
	}
	/**
	 * Slides the view by the given pixel offsets at constant speed. The offsets are fixed when the
	 * animation is first built, so later calls replay the same translation and ignore new
	 * arguments. Fill-after keeps the drawn view at the end point, but its layout position does
	 * not change. Example: start(-300, 0) moves it 300 px left over 1500 ms.
	 */
	public void start(int rightoffset,int downoffset){
		if(mAnimation==null){
			mAnimation=new TranslateAnimation(0, rightoffset, 0, downoffset);
			mAnimation.setInterpolator(new LinearInterpolator());
			mAnimation.setDuration(startAnimationTime);
			mAnimation.setFillEnabled(true);
			mAnimation.setFillAfter(true);
			mAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
					// Cancels a fade that may still be pending, so it does not run over the slide.
					if(endAnimation!=null){
						endAnimation.cancel();
					}
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					startAnimationCount=startAnimationCount+1;
					if(resumeP!=null){
						resumeP.resume(getViewId());
					}
				}
			});
			
				
		}
		// Plays the slide only while no fade has been created. After end has run once, the item
		// stays faded and further start calls do nothing.
		if(mAnimation!=null&&endAnimation==null){
			startAnimation(mAnimation);
			int id=getViewId();
		}
	}
	public int getParentHeight() {
		return parentHeight;
	}

	public void setParentHeight(int parentHeight) {
		this.parentHeight = parentHeight;
	}

	public TextView getContent() {
		return content;
	}

	public void setContent(TextView content) {
		this.content = content;
	}

	public int getStartAnimationTime() {
		return startAnimationTime;
	}

	public int getEndAnimatinTime() {
		return endAnimatinTime;
	}

	public void setParentWidth(int parentWidth) {
		this.parentWidth = parentWidth;
	}

	public RollItemView(Context context) {
		super(context);
		initView();
	}
	
	public void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.roll_item, this);
		content=(TextView) findViewById(R.id.content);
		user_icon=(ImageView) findViewById(R.id.user_icon);
		full_lay=(LinearLayout) findViewById(R.id.full_lay);
		full_lay.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
	}

	public int getParentWidth() {
		return parentWidth;
	}
	/**
	 * Works out the next position from the parent size, so setMwidth and setMheight must be called
	 * first. Example: a 720x1200 parent and a 200x80 item give x=520, y=400, left=720 and top=680,
	 * and cap the text at 360 px wide.
	 */
	public void setParentSize(int width,int height){
		parentWidth=width;
		parentHeight=height;
		setNextPosition_x(parentWidth-getMwidth());
		setNextPosition_y(parentHeight/3);
		setNextPositon_left(parentWidth);
		setNextPositon_top(parentHeight/2+getMheight());
		content.setMaxWidth(width/2);
	}
	public resumePosition getResumeP() {
		return resumeP;
	}

	public void setResumeP(resumePosition resumeP) {
		this.resumeP = resumeP;
	}
	
	/**
	 * Stores the comment and fills the views. Voice comments do not touch the text view. The
	 * avatar request goes through the shared ImageLoader with the circular icon options.
	 */
	public void loadData(SignalComment s){
		this.datas=s;
		if(!s.isVoice()){
			content.setText(s.getContent_path());
		}
		ImageLoader.getInstance().displayImage(s.getPic(), user_icon,ImageHelper.options_icon_circle);
	}
	/**
	 * Package-private callbacks, so only classes in com.hd.widget can implement them.
	 */
	interface  recyleItem{
		void recyle(int viewId);
	}
	interface  resumePosition{
		void resume(int viewId);
	}


}
