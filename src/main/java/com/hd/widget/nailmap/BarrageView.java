/*
 * Shows pinned markers over an image in one of two modes chosen from a layout attribute. In show
 * mode a fixed pool of NailMapView children is created once. A Handler tick every 2000 ms gives
 * the next entity to the next pool view and fades it in; once all pool views are used, it fades a
 * view out and refills it, so the pool cycles through the list. In edit mode child 0 is a
 * background ImageView, and a single marker is placed by tapping and then dragged; checkPosition
 * clamps its centre and reports it through BarrageListener as fractions of the width and height.
 * onMeasure must run before positioning, since checkPosition and measureChild use the size and
 * width spec it stores.
 */
package com.hd.widget.nailmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import cn.raltetia.kidol.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the touch listener of its own markers in edit mode, so drags on a marker go to onTouch
 * while touches on empty space reach onTouchEvent.
 */
public class BarrageView extends ViewGroup implements View.OnTouchListener{
	private Mode mMode=Mode.showMode;
	private ImageView mBgImg;
	private BarrageListener mBarrageListener;
	/**
	 * Size of the show-mode view pool, read from the attributes before the pool is built; entities
	 * beyond it reuse pool views in turn.
	 */
	private int animNailMapSize = 5;// 弹幕动画展示量
	private List<NailMapEntity> mNailMapEntitys;// 需要显示数据的集合
	private List<NailMapView> mAnimList;// 显示动画的钉图view
	private Animation enterAnim, exitAnim;// 进入和退出的动画
	/**
	 * Copy of the list size; 0 stops the animation tick and makes detach skip resuming.
	 */
	private int allNailMapSize;// 所有钉图信息的数量

	/**
	 * Starts null, becomes one_step when a marker is created, two_step when its content is filled,
	 * and done once show data is set; only one_step skips the orientation check in checkPosition.
	 */
	private State mState;
	//开关图标
	private ImageView mSwitchImg;

	public enum Mode{
		editMode,
		showMode}

	public enum State{
		one_step,
		two_step,
		done}
	
	public BarrageView(Context context) {
		super(context);
		initializeView(null);
	}

	public BarrageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView(attrs);
	}

	public BarrageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView(attrs);
	}
	
	private void initializeView(AttributeSet attrs){
		if(attrs!=null){
		    TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
		    		R.styleable.BarrageMode);
		    // Attribute index 1 is the pool size and index 0 the mode; any mode value other than 0
		    // gives show mode, and missing attributes give a pool of 5 in show mode.
		    animNailMapSize = typedArray.getInteger(1, 5);
			   
		    int mode=typedArray.getInteger(0, 1);
		    setMode(mode==0?Mode.editMode:Mode.showMode);
		    typedArray.recycle();
		}
		
		if(getMode()==Mode.showMode){			
			initShowMode();
		}else{
			mBgImg=new ImageView(getContext());
			addView(mBgImg);
			// Marker children start after the background, so lookups use this count as their child
			// index; the field initializer has already run, because field initializers execute
			// before the rest of the constructor body.
			defaultViewCount++;
		}
	}
	
	private void initShowMode(){
		// 初始化动画
		enterAnim = new AlphaAnimation(0.0f, 1.0f);
		// Fades last 1000 ms, half the 2000 ms tick, so a fade has finished before the same
		// animation object is started again on the next tick.
		enterAnim.setDuration(1000);
		enterAnim.setFillAfter(false);
		exitAnim = new AlphaAnimation(1.0f, 0.0f);
		exitAnim.setDuration(1000);
		exitAnim.setFillAfter(false);
		
		// 创建数据存放集合
		mNailMapEntitys = new ArrayList<NailMapEntity>();
		mAnimList = new ArrayList<NailMapView>();
		
		mSwitchImg=new ImageView(getContext());
		mSwitchImg.setBackgroundResource(R.drawable.guandingtu);
		mSwitchImg.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		// Pool views are added once, hidden and untagged; each stores its pool index as the
		// position that cleanAudioAnimation compares.
		for (int i = 0; i < animNailMapSize; i++) {			
			View v=createItemView();
			v.setTag(null);
			v.setVisibility(GONE);
			((NailMapView)v).setPosition(i);
			addView(v);
			
			mAnimList.add((NailMapView) v);
		}
	}
	
	/**
	 * Hides every pool view and rewinds both indexes and the round flag, so the next tick starts
	 * again with entity 0 in pool view 0.
	 */
	public void reSet(){
		// 重置动画view和索引，停止动画
		for (View v : mAnimList) {
			v.setTag(null);
			v.clearAnimation();
			v.setVisibility(GONE);
		}
		isRound=false;
		animIndex = 0;
		entiyIndex = 0;
		nailMapListAnimHandler.removeCallbacks(nailMapListAnimRunnable);
	}
	
	public void setImgBg(Bitmap bitmap){
		mBgImg.setImageBitmap(bitmap);
	}
	
	public void setImgBg(int resId){
		mBgImg.setBackgroundResource(resId);
	}
	
	public ImageView getImg(){
		return mBgImg;
	}
	
	public Mode getMode() {
		return mMode;
	}

	private void setMode(Mode mode) {
		this.mMode = mode;
	}
	
	public State getState() {
		return mState;
	}

	private void setState(State state) {
		this.mState = state;
	}
	
	public View createItemView(){
		NailMapView v=new NailMapView(getContext());
		LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(params);
		v.setBarrage(this);
		if(getMode()==Mode.editMode){			
			// Edit-mode markers send their touches to onTouch for dragging and tapping.
			v.setOnTouchListener(this);
		}else{
			v.hideDelete();
		}
		return v;
	}
	
	// -----------------------------------弹幕展示--------------------------------

	private boolean isShow = true;
	/**
	 * 1 in edit mode for the background, 0 in show mode.
	 */
	private int defaultViewCount=0;
	/**
	 * Only stores the flag; a running tick sees false on its next message and stops without
	 * reposting.
	 */
	public void setOpen(boolean isOpen){
		this.isShow=isOpen;
	}
	
	public boolean isOpen(){
		return this.isShow;
	}
	
	/**
	 * 启动或停止弹幕动画
	 * @param s true启动，false停止并重置
	 */
	public void isStartAnimation(boolean s){
		if(s){
			if(isShow) {
				setVisibility(VISIBLE);
				// Pending callbacks and messages are removed first so that only one tick chain
				// runs after the post.
				nailMapListAnimHandler.removeCallbacks(nailMapListAnimRunnable);
				nailMapListAnimHandler.removeMessages(0);
				nailMapListAnimHandler.post(nailMapListAnimRunnable);
			}
		}else{
			setVisibility(GONE);
			reSet();
		}
	}
	
	/**
	 * 编辑模式，添加钉图到指定坐标并打点标记
	 * @param x,y
	 */
	public void addNailMapToPosition(float x,float y){
		// one_step makes checkPosition leave the orientation unchanged while the new marker is
		// first laid out.
		setState(State.one_step);
		
		View v=createItemView();
		v.setTag(new ViewPosition(x, y, v));
		// The new marker is positioned when onLayout finds its ViewPosition tag.
		addView(v);
	}
	
	/**
	 * 展示模式 构建所有钉图信息并开始动画
	 * 
	 * @param nlist 钉图信息集合
	 * */
	public void buildShowNailMapView(List<NailMapEntity> nlist){
		reSet();
		mNailMapEntitys.clear();
		allNailMapSize=0;
		// A null or empty list leaves the pool hidden and the size at 0, so no tick is posted.
		if(nlist==null||nlist.size()<=0){
			return;
		}
		
		setState(State.done);
		allNailMapSize = nlist.size();
		mNailMapEntitys.addAll(nlist);

		if(isShow){
			nailMapListAnimHandler.post(nailMapListAnimRunnable);
		}
		
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	private int animIndex = 0;// 动画view集合标记；
	private int entiyIndex = 0;// 动画数据集合标记；
	private boolean isRound=false;//是否已经进入循环状态
	private boolean isPause= false;//是否开始暂停动画

	private Runnable nailMapListAnimRunnable = new Runnable() {

		@Override
		public void run() {
			
			// Each run sends message 0; all cycle work happens in handleMessage.
			nailMapListAnimHandler.obtainMessage(0).sendToTarget();
		}
	};
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the view.
	 */
	private Handler nailMapListAnimHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 0:
				// Returning here without reposting ends the chain until isStartAnimation or
				// buildShowNailMapView posts again.
				if(!isShow){
					return;
				}
				// While paused the body is skipped but the tick is still reposted, so the cycle
				// continues from the same indexes after unpausing.
				if(!isPause){
					if (allNailMapSize <= 0) {
						nailMapListAnimHandler.removeCallbacks(nailMapListAnimRunnable);
						return;
					}
					// With no more entities than pool views, each entity is shown once in its own
					// view and the chain stops after the last: for 3 entities and a pool of 5,
					// ticks 0 to 2 fill views 0 to 2 and tick 3 stops.
					if(allNailMapSize<=animNailMapSize){
						if(entiyIndex>=allNailMapSize){
							nailMapListAnimHandler.removeCallbacks(nailMapListAnimRunnable);
							return;
						}
					}
					
					// With more entities than pool views, round mode starts once the pool is full:
					// for 8 entities and a pool of 5, tick 5 resets animIndex and entity 5
					// replaces view 0, entities 6 and 7 go to views 1 and 2, then the entity index
					// wraps and entity 0 goes to view 3.
					if(!isRound&&entiyIndex>=animNailMapSize){// 当所有弹幕同事显示在屏幕上时，标注已进入循环状态
						isRound=true;
						animIndex=0;
					}
					
					final NailMapView v;
					
					if(!isRound){//尚未进入循环，依次展示
						final NailMapEntity n = mNailMapEntitys.get(entiyIndex);
						v=mAnimList.get(animIndex);
						v.setTag(new ViewPosition(n.getxScale(), n.getyScale(), v));
						v.buildItem(n);
						updatePosition(v);
						
						v.cleanAnimation();
						v.clearAnimation();
						v.startAnimation(enterAnim);
						v.startAnimation();
					}else{
						
						// Both indexes wrap independently, each against its own size.
						if(entiyIndex>=allNailMapSize){
							entiyIndex=0;
						}
						if(animIndex>=animNailMapSize){
							animIndex=0;
						}
						
						final NailMapEntity n = mNailMapEntitys.get(entiyIndex);
						v=mAnimList.get(animIndex);
						v.setTag(new ViewPosition(n.getxScale(), n.getyScale(), v));
							
						//先消失
						v.cleanAnimation();
						v.clearAnimation();
						// The new entity is applied only when the fade-out ends, so the old
						// content stays until it has disappeared.
						v.startAnimation(exitAnim);
						Animation.AnimationListener exitAnimListener=new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
								// While it fades out the view is marked untouchable, so a tap in
								// onTouch does not play its audio.
								v.setCanTouch(false);
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								v.buildItem(n);
								updatePosition(v);
								
								//再显示
								v.startAnimation(enterAnim);
								v.startAnimation();
							}
						};
						// The listener is set on the single exitAnim shared by all pool views, so
						// each round tick replaces the previous listener.
						exitAnim.setAnimationListener(exitAnimListener);
					}
					animIndex++;
					entiyIndex++;
				}
				// Reposted on every tick that reaches here, including paused ones.
				nailMapListAnimHandler.postDelayed(nailMapListAnimRunnable, 2000);
				break;
			default:
				break;
			}
		}
	};

	private boolean resumeAnimOnAttach = false;

	@Override
	protected void onDetachedFromWindow() {
		// Remembers whether the cycle was live so attaching again can restart it; the indexes are
		// kept, so it continues where it stopped.
		resumeAnimOnAttach = getMode()==Mode.showMode && getVisibility()==VISIBLE && allNailMapSize>0;
		nailMapListAnimHandler.removeCallbacks(nailMapListAnimRunnable);
		nailMapListAnimHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(resumeAnimOnAttach){
			resumeAnimOnAttach = false;
			nailMapListAnimHandler.removeCallbacks(nailMapListAnimRunnable);
			nailMapListAnimHandler.removeMessages(0);
			nailMapListAnimHandler.post(nailMapListAnimRunnable);
		}
	}

	/**
	 * 遍历所有钉图停止音频动画,showMode
	 * @param position 选中钉图position
	 */
	public void cleanAudioAnimation(int position){
		// Stops the audio animation on every pool view except the one whose stored position
		// matches.
		for(NailMapView n:mAnimList){
			if(n.getPosition()!=position)
				n.cleanAudioAnimation();
		}
	}
	
	//设置view的位置
	private void updatePosition(View v){
		// Measures the child first because this runs from the tick rather than a layout pass; the
		// measured box is centred on the tag point, then clamped and laid out by checkPosition.
		measureChild(v);
		ViewPosition nm = (ViewPosition) v.getTag();
		if (nm != null) {
			int vw = v.getMeasuredWidth();
			int vh = v.getMeasuredHeight();

			int x = (int) nm.getX();
			int y = (int) nm.getY();

			int ll = x - vw / 2;
			int tt = y - vh / 2;
			int rr = x + vw / 2;
			int bb = y + vh / 2;

			checkPosition(ll, tt, rr, bb, v);

			v.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 编辑模式第二步，填充钉图内容并重新定位
	 * @param n 钉图参数
	 */
	public void buildEditNailMapView(NailMapEntity n){
		setState(State.two_step);
		// The first child after the background is the marker created by a tap or by
		// addNailMapToPosition.
		View v=getChildAt(defaultViewCount);
		if(v instanceof NailMapView){
			((NailMapView) v).buildItem(n);
			int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			v.measure(w, h);
			 
			// The box uses the marker's current laid-out size around its stored centre; with state
			// two_step, checkPosition now applies the orientation and reports the position.
			int vw = v.getWidth();
			int vh = v.getHeight();
			
			ViewPosition vp = (ViewPosition) v.getTag();
			int x = (int) vp.getX();
			int y = (int) vp.getY();
			
			int l = x - vw / 2;
			int t = y - vh / 2;
			int r = x + vw / 2;
			int b = y + vh / 2;

			checkPosition(l, t, r, b, v);
		}
		
	}
	
	// --------------------------------//编辑模式----------------------------------

	//----------------------------------------
	// 以下只针对点击取出坐标点打点视图
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(getMode()==Mode.editMode){
			final float x = event.getX();
			final float y = event.getY();
			
			// Every touch event in edit mode, not only a down, either creates the single marker at
			// the touch point or moves the existing marker's centre there.
			if(getChildCount()==defaultViewCount){
				setState(State.one_step);
				
				View v=createItemView();
				v.setTag(new ViewPosition(x, y, v));
				addView(v);
			}else if(getChildCount()>defaultViewCount){//已有钉图时，移动里面的钉图视图
				View v=getChildAt(defaultViewCount);//因为子节点中背景图会在0的位置，钉图从1开始；
				
				int vw = v.getWidth();
				int vh = v.getHeight();
				int l = (int) (x - vw / 2);
				int t = (int) (y - vh / 2);
				int r = (int) (vw / 2 + x);
				int b = (int) (vh / 2 + y);
				
				checkPosition(l, t, r, b, v);
			}
		}
		
		return super.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int count = getChildCount();
		// Show mode lays nothing out here; pool views are laid out by updatePosition from the
		// tick.
		if(getMode() == Mode.showMode){
			
		}else{
			// The background fills the whole view; markers are then centred on their tags and
			// clamped.
			getChildAt(0).layout(0, 0, viewWidth, viewHeight);
			for (int i = defaultViewCount; i < count; i++) {
				View v=getChildAt(i);
				ViewPosition nm = (ViewPosition) v.getTag();
				if (nm != null) {
					int vw = v.getMeasuredWidth();
					int vh = v.getMeasuredHeight();
	
					int x = (int) nm.getX();
					int y = (int) nm.getY();
	
					int ll = x - vw / 2;
					int tt = y - vh / 2;
					int rr = x + vw / 2;
					int bb = y + vh / 2;
	
					checkPosition(ll, tt, rr, bb, v);
	
					v.setVisibility(View.VISIBLE);
				}
			}
		}
		
		
	}

	private int viewWidth, viewHeight;
	private int parentWidthMeasureSpec;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewWidth = getMeasuredWidth();
		viewHeight = getMeasuredHeight();

		// The width spec is kept so measureChild can measure pool views later, outside onMeasure.
		parentWidthMeasureSpec = widthMeasureSpec;

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View nmv = getChildAt(i);

			measureChild(nmv);
		}
	}

	private void measureChild(View childView) {

		LayoutParams lp = childView.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = getChildMeasureSpec(parentWidthMeasureSpec, 0,
				lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		// Only a positive height is measured exactly; WRAP_CONTENT and MATCH_PARENT are negative
		// and get an unspecified height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		childView.measure(childWidthSpec, childHeightSpec);
	}

	private int lastX;
	private int lastY;
	private boolean isMove=false;
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Drags move the marker by the raw screen delta since the last event, which stays valid
		// while the view moves under the finger.
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			System.out.println("action_down");
			isMove=false;
			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			isMove=true;
			System.out.println("action_move");
			int dx = (int) event.getRawX() - lastX;
			int dy = (int) event.getRawY() - lastY;

			int left = v.getLeft() + dx;
			int top = v.getTop() + dy;
			int right = v.getRight() + dx;
			int bottom = v.getBottom() + dy;

			checkPosition(left, top, right, bottom, v);

			lastX = (int) event.getRawX();
			lastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// A tap with no move plays the marker's audio, unless the marker is marked
			// untouchable.
			if(!isMove)
			if(((NailMapView)v).isCanTouch())
			((NailMapView)v).playAudio();
			
			break;

		default:
			break;
		}

		// Consuming every event keeps the gesture on the marker instead of passing it to this
		// view's onTouchEvent.
		return true;
	}

	private void checkPosition(int left, int top, int right, int bottom, View v) {
		// Orientation 2 is chosen when the unclamped right edge passes the view width, otherwise
		// 1.
		if(getState()!=State.one_step){//视图创建，拖动不需要验证
			if (right > viewWidth) {
				((NailMapView) v).changeItemViewOrientation(2);
			} else {
				((NailMapView) v).changeItemViewOrientation(1);
			}
		}
		
		// Horizontally the box may overhang by half its width, which keeps its centre within 0 to
		// viewWidth: for width 100 and left -80 the centre is -30, so left becomes -50 and right
		// 50. Vertically it stays fully inside: for height 80 and bottom 620 in a 600 view, the
		// top becomes 520.
		int w_offset = v.getMeasuredWidth() / 2;
		if (left + w_offset < 0) {
			left = -w_offset;
			right = left + v.getMeasuredWidth();
		} else if (right - w_offset > viewWidth) {
			right = viewWidth + w_offset;
			left = right - v.getMeasuredWidth();
		}

		if (top < 0) {
			top = 0;
			bottom = top + v.getMeasuredHeight();
		} else if (bottom > viewHeight) {
			bottom = viewHeight;
			top = bottom - v.getMeasuredHeight();
		}

		v.layout(left, top, right, bottom);

		// The tag centre is refreshed from the laid-out bounds and reported as fractions of the
		// view size, so a centre of 250 in a 500-wide view gives 0.5; only edit mode in two_step
		// reports, and a listener must be set by then.
		if (v.getTag() instanceof ViewPosition) {
			((ViewPosition) v.getTag()).setX(v.getWidth()/2+left);
			((ViewPosition) v.getTag()).setY(v.getHeight()/2+top);

			float x = (float)(v.getWidth()/2+left)/viewWidth;
			float y = (float)(v.getHeight()/2+top)/viewHeight;
			if(getMode() == Mode.editMode&&getState() == State.two_step)
				mBarrageListener.updatePosition(x, y);
		}
	}
	
	//------------------------------------------//回调监听
	private SwitchListener mSwitchListener;
	
	public interface BarrageListener{
		public void updatePosition(float x,float y);//只在编辑模式下触发
		public void delete();//子View回调
	}
	
	public interface SwitchListener{
		public void change(boolean isOpen);
	}
	
	public void setBarrageListener(BarrageListener l) {
		// A null listener is ignored, leaving any previous one in place.
		if(l==null)
			return;
		else{
			this.mBarrageListener = l;
			if(getMode()==Mode.editMode){
				// In edit mode the marker at defaultViewCount must already exist, since the
				// listener is handed to it directly.
				NailMapView v=(NailMapView) getChildAt(defaultViewCount);
				v.setBarrageListener(l);
			}
				
		}
	}
	
	public void setSwitchListener(SwitchListener s){
		this.mSwitchListener=s;
	}
}
