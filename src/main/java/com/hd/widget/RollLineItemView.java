/*
 * Shows one comment, text or voice, as an item that can fade in, slide by a fixed offset and fade
 * out, and reports each stage by view id to listeners set by the caller. add fades the item from
 * half to full opacity and then calls visableLister. start slides it and then calls
 * resumePosition. end cancels the slide, fades the item out and calls recyleItem. Tapping a voice
 * item downloads and plays its audio, animates the speaker icon while it plays and notifies
 * clickItem. If other audio is already playing, it notifies clearAnimation instead, and the shared
 * hasAnathorPaly flag then suppresses the next click notification.
 */
package com.hd.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.bean.SignalComment;
import com.hd.utils.AudioLoader;
import com.hd.utils.ImageHelper;
import com.hd.utils.MediaUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import milayihe.utils.ToastUtils;

public class RollLineItemView extends LinearLayout {

	/**
	 * Durations in milliseconds, each read only when its animation is first built.
	 */
	private int startAnimationTime=1500;//动画开始
	private int endAnimatinTime=800;
	private int addAnimationTime=2000;
	private int start_x;
	private int start_y;
	private final int childHeight=90;
	/**
	 * Frame animation of the speaker icon during playback. It is kept in a field so the stop
	 * callback can halt it and reset it to the first frame.
	 */
	private AnimationDrawable mLabaDrawable;

	private int nextPosition_x=0;
	private int nextPosition_y=0;
	private int nextPositon_left;
	private int nextPositon_top;
	private int mwidth;
	private int mheight;
	private int screenHeight;
	private SignalComment datas;//单条评论数据
	private int startAnimationCount=0;//动画执行的数量
	private int left_of;
	private int top_of;
	private int right_of;
	private int down_of;
	private int viewId;
	private Animation mAnimation;
	private Animation endAnimation;
	private Animation addAnimation;
	private recyleItem recyle;
	private resumePosition resumeP;
	private int parentWidth;//父布局的大小
	private int parentHeight;//父布局的大小
	private TextView content;
	private ImageView user_icon;
	private visableLister visable;
	private LinearLayout full_lay;
	private ImageView laba;
	private RelativeLayout content_lay;
	private TextView time;
	private LinearLayout voice_lay;
	private clickItem click;
	/**
	 * Set when another clip is already playing. The next start or stop callback clears it instead
	 * of notifying clickItem, so each conflict swallows exactly one notification.
	 */
	private boolean hasAnathorPaly=false;
	private clearAnimation stopAllAnimation;
	public clearAnimation getStopAllAnimation() {
		return stopAllAnimation;
	}

	public void setStopAllAnimation(clearAnimation stopAllAnimation) {
		this.stopAllAnimation = stopAllAnimation;
	}

	public clickItem getClick() {
		return click;
	}

	public void setClick(clickItem click) {
		this.click = click;
	}

	public int getStart_x() {
		return start_x;
	}

	public void setStart_x(int start_x) {
		this.start_x = start_x;
	}

	public int getStart_y() {
		return start_y;
	}

	public void setStart_y(int start_y) {
		this.start_y = start_y;
	}

	public SignalComment getDatas() {
		return datas;
	}

	public void setDatas(SignalComment datas) {
		this.datas = datas;
	}
	
	public visableLister getVisable() {
		return visable;
	}

	public void setVisable(visableLister visable) {
		this.visable = visable;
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

	public void updatePositon(int x,int y,int left,int top){
		nextPosition_x=x;
		nextPosition_y=y;
		nextPositon_left=left;
		nextPositon_top=top;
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
	 * Fades the item from half to full opacity over addAnimationTime, building the animation only
	 * once. The end callback calls visableLister without a null check, so setVisable must be
	 * called before add.
	 */
	public void add(){
		if(addAnimation==null){
			addAnimation=new AlphaAnimation(0.5f, 1f);
			addAnimation.setDuration(addAnimationTime);
			addAnimation.setFillEnabled(true);
			addAnimation.setFillAfter(true);
			addAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					visable.visable(getViewId());
				}
			});
		}
		startAnimation(addAnimation);
	}
	/**
	 * Builds a fade from 1 to 0 once, cancels any running slide, then plays the fade. Fill-after
	 * keeps the item transparent afterwards, and the end callback passes the view id to the
	 * recycle listener if one is set.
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
	 * Slides the view by pixel offsets at constant speed. The offsets are fixed on the first call,
	 * and later calls replay that same translation. Example: start(0, -90) lifts the item 90 px
	 * over 1500 ms. Fill-after holds the drawn position, but the layout position does not move.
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
					// Cancels a fade that may still be pending, so the slide is not hidden by it.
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
		// No slide plays once a fade exists, so after end the item stays faded.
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

	/**
	 * Inflates the item layout right away, so every child view is found before loadData runs.
	 */
	public RollLineItemView(Context context,int height) {
		super(context);
		initView();
	}
	
	public void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.roll_item, this);
		content=(TextView) findViewById(R.id.content);
		time=(TextView) findViewById(R.id.time);
		user_icon=(ImageView) findViewById(R.id.user_icon);
		laba=(ImageView) findViewById(R.id.laba);
		voice_lay=(LinearLayout) findViewById(R.id.voice_lay);
		content_lay =(RelativeLayout) findViewById(R.id.content_lay);
		full_lay=(LinearLayout) findViewById(R.id.full_lay);
		// Taps only act on voice comments. The handler reads datas, so loadData must run before
		// the item can be tapped.
		full_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(datas.isVoice()){
					// The loader reports playback through three callbacks. Both start and stop
					// check hasAnathorPaly to decide whether to notify clickItem.
					AudioLoader.downloadAudio(datas.getContent_path(), new MediaUtil.AudioListener() {
						
						@Override
						public void stop(int error_code, String msg) {
							// Halts the speaker frames and resets them to the first frame, then
							// shows the static icon. A non-zero error code is also shown as a
							// toast.
							if(mLabaDrawable != null){
								mLabaDrawable.stop();
								mLabaDrawable.selectDrawable(0);
							}
							laba.setBackgroundResource(R.drawable.laba3);
							if(error_code != 0){
								ToastUtils.showInUiThread(msg);
							}
							if(!hasAnathorPaly){
								if(click!=null){
									click.click(getViewId());
								}
							}else{
								hasAnathorPaly=false;
							}
						}
						
						@Override
						public void start() {
							if(!hasAnathorPaly){
								if(click!=null){
									click.click(getViewId());
								}
							}else{
								hasAnathorPaly=false;
							}
							// Sets the background back to the frame animation and casts it from
							// getBackground. Stopping it and selecting frame 0 before start makes
							// it restart from the beginning, even if it was already running.
							laba.setBackgroundResource(R.anim.right_audio_anim);
							mLabaDrawable = (AnimationDrawable)laba.getBackground();
							mLabaDrawable.stop();
							mLabaDrawable.selectDrawable(0);
							mLabaDrawable.start();
						}
						
						@Override
						public void otherAudioPlay(String path) {
							//当前有声音在播放
							hasAnathorPaly=true;
							// Calls stopAllAnimation without a null check, so it must be set on
							// any item that can play voice.
							stopAllAnimation.stopAnimation(getViewId());
						}
					});
				}
			}
		});
	}

	public AnimationDrawable getmLabaDrawable() {
		return mLabaDrawable;
	}

	public void setmLabaDrawable(AnimationDrawable mLabaDrawable) {
		this.mLabaDrawable = mLabaDrawable;
	}

	public ImageView getLaba() {
		return laba;
	}

	public void setLaba(ImageView laba) {
		this.laba = laba;
	}

	public int getParentWidth() {
		return parentWidth;
	}
	/**
	 * 定位初始化位置
	 */
	public void setParentSize(int width,int height){
		// The start point is the parent's bottom edge, with the item's right edge on the parent's
		// right edge, so mwidth and mheight must be set first. Example: a 720x1200 parent and a
		// 200x90 item give start 520,1200, next left 720 and next top 690.
		parentWidth=width;
		parentHeight=height;
		//设置item初始化的位置
		start_x=width-getMwidth();
		start_y=height;
		setNextPosition_x(start_x);
		setNextPosition_y(start_y);
		setNextPositon_left(start_x+getMwidth());
		setNextPositon_top(height/2+getMheight());
	}
	public resumePosition getResumeP() {
		return resumeP;
	}

	public void setResumeP(resumePosition resumeP) {
		this.resumeP = resumeP;
	}
	
	public void loadData(SignalComment s){
		this.datas=s;
		// Voice comments show the speaker row with the duration followed by a double-quote mark,
		// so 12 becomes 12". Text comments hide that row and show the text instead.
		if(s.isVoice()){
			voice_lay.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
			time.setText(s.getVoiceTime()+"\"");
		}else{
			voice_lay.setVisibility(View.GONE);
			content.setVisibility(View.VISIBLE);
			// The content path is escaped and parsed as HTML before the expression conversion.
			content.setText(FaceConversionUtil.getInstace().getExpressionString(getContext(), Html.fromHtml(TextUtils.htmlEncode(s.getContent_path()))));
		}
		// The avatar is requested for both kinds through the shared ImageLoader with the circular
		// icon options.
		ImageLoader.getInstance().displayImage(s.getPic(), user_icon,ImageHelper.options_icon_circle);
	}
	/**
	 * Listener interfaces keyed by view id. All except clearAnimation are package-private, so only
	 * classes in com.hd.widget can implement them.
	 */
	interface  recyleItem{
		void recyle(int viewId);
	}
	interface  resumePosition{
		void resume(int viewId);
	}

	interface  clickItem{
		void click(int viewId);
	}
	public interface  clearAnimation{
		void stopAnimation(int viewId);
	}
	interface  visableLister{
		void visable(int viewId);
	}

}
