/*
 * Shows a stream of SignalComment items as RollItemView children that each slide up in 50 dp steps
 * and leave after a few steps. setRollData fills the shared datas list and starts a background
 * thread. While softWareKeyBoardState is false, the thread posts to hand every 2000 ms, and hand
 * runs addEmptyView to append the item at index count. When an item's animation ends it reports
 * its id to updateHandler, which moves it up and restarts it, or removes the oldest item once it
 * has started more than three times. Layout passes that report a change flip
 * softWareKeyBoardState, which pauses or resumes the animations.
 */
package com.hd.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.hd.bean.SignalComment;
import com.hd.utils.WidgetController;

import java.util.ArrayList;
import java.util.List;

public class RollViewGroup extends ViewGroup {

	private Context mContext;
	/**
	 * Measured size of this group, saved in onMeasure and handed to the newest child in onLayout.
	 */
	private int currentHeight;
	private int currentWidth ;
	private final int right_offset = 0;
	private final int down_offset = -50;
	private String currentContent;
	private final int MAX_COUNT = 3;
	/**
	 * Pause in milliseconds after each post by the background thread.
	 */
	private final int TIME_DELAY = 2000;
	/**
	 * Index in datas of the next item to show. It stays equal to the number of children, because
	 * adding raises it and removing the first child lowers it.
	 */
	private int count = 0;
	/**
	 * Items added since the last reset, read by the background thread to know when to stop. Unlike
	 * count, it is not lowered when the oldest item is removed.
	 */
	private volatile int add_count = 0;
	/**
	 * Size of datas when it was last set; zero makes the thread exit at once.
	 */
	private volatile int total_count = 0;
	/**
	 * Set by needRemoveFirst so that the next unchanged layout pass places no child and only
	 * clears the flag.
	 */
	private boolean nowDel = false;
	private boolean needRemoveFirst = false;
	/**
	 * Starts true, so no item is added until a layout pass with changed true flips it to false. It
	 * is volatile because the background thread reads it while the UI thread writes it.
	 */
	private volatile boolean softWareKeyBoardState = true;
	
	/**
	 * Items that were ended; the list is emptied whenever any item's recycle callback fires.
	 */
	private List<RollItemView> delView;
	private List<SignalComment> datas;
	

	/**
	 * This constructor leaves delView null, so getdelView creates it on first use.
	 */
	public RollViewGroup(Context context) {
		super(context);
		this.mContext = context;
		this.datas = new ArrayList<SignalComment>();
	}
	public RollViewGroup(Context context, AttributeSet attrs){
		super(context, attrs);
		this.mContext = context;
		this.delView = new ArrayList<RollItemView>();
		this.datas = new ArrayList<SignalComment>();
		
	}
	
	/**
	 * With isRefresh, the list is copied, the thread interrupted and every child dropped, so
	 * showing restarts from the first item. Otherwise new items are appended while some are still
	 * shown. When none are shown, the passed list replaces datas and the counters restart at zero.
	 * A thread is started only if none is alive, and it continues from add_count = count, the
	 * number already shown.
	 */
	public void setRollData(List<SignalComment> data,boolean isRefresh){
		if(isRefresh){
			try {
				datas = new ArrayList<SignalComment>(data);
				this.total_count = this.datas.size();
				this.stop();
				this.resume();
				return;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		 if(!this.isAllCommentRollFinish())
		 this.datas.addAll(data);
		 else{
			// Keeps the caller's list itself, so the datas.remove(0) in needRemoveFirst also
			// shortens that list.
			this.datas = data;
			this.count = 0;
			this.add_count = 0;
		 }
		 this.total_count = this.datas.size();
		 if(myThread == null || !myThread.isAlive()){
			// Example: with 2 items shown and 3 appended to 2, total_count is 5 and the new thread
			// posts the items at indexes 2, 3 and 4.
			this.add_count = this.count;
			this.create_start_Thread();
		 }
	}
	private boolean isAllCommentRollFinish() {
		return this.getChildCount() == 0;
	}
	private List<RollItemView> getdelView() {
		if(delView==null){
			this.delView = new ArrayList<RollItemView>();
		}
		return this.delView;
	}
	/**
	 * Builds an item for datas[count], so count must be a valid index into datas, and routes both
	 * of its callbacks to updateHandler. The item is added, both counters are raised and its -50
	 * dp slide is started only while the flag is false. Otherwise the view is discarded and the
	 * same index is tried on the next post.
	 */
	public void addEmptyView() {
		RollItemView view = new RollItemView(mContext);
		view.setViewId(count);
		view.loadData(datas.get(count));
		
		// Reports the item's id when its animation ends; updateHandler uses that id as a child
		// index.
		view.setResumeP(new RollItemView.resumePosition() {
			@Override
			public void resume(int id) {
				 Message msg =  new Message();
				 msg.what = 0;
				 msg.obj = id;
				 updateHandler.sendMessage(msg);
			}
		});
		view.setRecyle(new RollItemView.recyleItem() {
			@Override
			public void recyle(int viewId) {
				 Message msg =  new Message();
				 msg.what = 1;
				 msg.obj = viewId;
				 updateHandler.sendMessage(msg);
				 
				getdelView().clear();
			}
		});
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		if(!softWareKeyBoardState){
			addView(view);
			count++;
			add_count++;
			((RollItemView)getChildAt(getChildCount()-1)).start(0,WidgetController.dip2px(getContext(), -50));
		}
	}
	/**
	 * Removes the child at index 0 and datas[0]; v itself is only ended and kept in delView.
	 * Lowering count keeps it pointing at the next unshown item, and shifting every id down keeps
	 * each id equal to its child index. Example: datas [a,b,c,d] with ids 0,1,2 and count 3
	 * becomes [b,c,d] with ids 0,1 and count 2, so the next add loads d.
	 */
	private void needRemoveFirst(RollItemView v) {
		getdelView().add(v);
		v.end();
		this.nowDel = true;
		removeViewAt(0);
		datas.remove(0);
		count--;
		this.postInvalidate();
		for(int i = 0;i<this.getChildCount();i++){
			((RollItemView)getChildAt(i)).setViewId(((RollItemView)getChildAt(i)).getViewId() - 1);
		}
	}
	/**
	 * Created with the constructing thread's looper, so addEmptyView runs on that thread even
	 * though the posts come from the background thread.
	 */
	Handler hand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			addEmptyView();
		};
	};
	/**
	 * For what 0, this handler takes the child whose index equals the id, stores a position 50 dp
	 * higher and lays the child out there. An item started more than three times gets a 500 ms end
	 * animation and the oldest item is removed. Otherwise the item slides again if the flag
	 * allows.
	 */
	Handler updateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int id = (Integer) msg.obj;
			if(msg.what==0){
				RollItemView v = (RollItemView) getChildAt(id);
				// After removals or a refresh, the id can point past the last child, and
				// getChildAt then returns null.
				if(v==null) return;
				v.clearAnimation();
				v.updatePositon(v.getNextPosition_x() + 0,
				v.getNextPosition_y() + WidgetController.dip2px(RollViewGroup.this.getContext(), -50), v.getNextPosition_x() + 0 + v.getMwidth(),
				v.getNextPosition_y()+ WidgetController.dip2px(RollViewGroup.this.getContext(), -50) + v.getMheight());
				v.layout(v.getNextPosition_x(), v.getNextPosition_y(), v.getNextPositon_left(),
						v.getNextPositon_top());
				
				if(v.getStartAnimationCount()>3){
					v.setEndAnimatinTime(500);
					needRemoveFirst(v);
					return;
				}
				if(!softWareKeyBoardState){
					v.start(0,WidgetController.dip2px(RollViewGroup.this.getContext(), -50));
				}
			}
		};
	};

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// a changed layout toggles the soft keyboard state and pauses or resumes the animations
		if(changed){
			if(softWareKeyBoardState){
				softWareKeyBoardState = false;
				resumeAnimationAndThread();
			}else{
				softWareKeyBoardState = true;
				try {
					stopButNotInteruptThread();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		  }
		}else{
			// Outside the pass that follows a removal, only the newest child is placed, using its
			// measured size and this group's size.
			if(!this.nowDel){
				RollItemView v = (RollItemView) getChildAt(getChildCount()-1);
				if(v==null) return;
					v.setMheight(v.getMeasuredHeight());
					v.setMwidth(v.getMeasuredWidth());
					v.setParentSize(this.currentWidth, this.currentHeight);
					v.layout(v.getNextPosition_x(), v.getNextPosition_y(), v.getNextPositon_left(),
							v.getNextPositon_top());
					System.out.println(v.getLeft() + "===" + v.getTop() + "===" + v.getRight() + "===" + v.getBottom());
			}else{
			nowDel = false;
			}
		}
	}

	/**
	 * Width follows the parent's spec with no padding. Height is exact only for a positive layout
	 * height: 120 gives EXACTLY 120, while WRAP_CONTENT or MATCH_PARENT, both negative, give
	 * UNSPECIFIED so the child takes its natural height.
	 */
	private void measureChild(View childView, int parentWidthMeasureSpec) {
		ViewGroup.LayoutParams lp = childView.getLayoutParams();
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(
				parentWidthMeasureSpec, 0 , lp.width);
		int lpHeight = lp.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		childView.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The group's own size comes from the specs alone; children do not change it.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View nmv = this.getChildAt(i);
			measureChild(nmv, widthMeasureSpec);
		}
		currentHeight = this.getMeasuredHeight();
		currentWidth = this.getMeasuredWidth();
	}

	private Thread myThread;

	/**
	 * Ends and drops every child, resets both counters and starts a fresh thread. It does not
	 * interrupt the old thread, which is why setRollData calls stop before it.
	 */
	public void resume() throws InterruptedException {
		count = 0;
		add_count = 0;
		for (int i = 0; i < this.getChildCount(); i++) {
			RollItemView v = (RollItemView) getChildAt(i);
			v.clearAnimation();
			getdelView().add(v);
			v.end();
		}
		this.removeAllViews();
		myThread = null;
		create_start_Thread();
	}
	/**
	 * Each call creates a new thread and stores it in myThread. The thread only reads the counters
	 * and the flag, and the UI thread advances add_count.
	 */
	public void create_start_Thread() {
		myThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (!Thread.currentThread().isInterrupted()) {
						// With total_count 5, the loop ends at the first check after the fifth
						// item has been added.
						if (total_count == 0||add_count>=total_count) {
							break;
						}
						// While the flag is true, nothing is posted and the loop checks again at
						// once.
						if(!softWareKeyBoardState){
						hand.sendEmptyMessage(1);
						// stop() interrupts this sleep and ends the thread. An interrupt outside
						// the sleep ends it at the next loop check.
						Thread.sleep(TIME_DELAY);
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	}
		});
		myThread.start();
	}
	 //停止动画
	private void stopAllAnimation(){
		for (int i = 0; i < this.getChildCount(); i++) {
			RollItemView v = (RollItemView) getChildAt(i);
			v.clearAnimation();
		}
	}
	//恢复动画
	private void resumeAllAnimation(){
		// Starts every child's -50 dp slide again, but only while the flag is false.
		if(!softWareKeyBoardState)
		for (int i = 0; i < this.getChildCount(); i++) {
			RollItemView v = (RollItemView) getChildAt(i);
			v.start(0,WidgetController.dip2px(getContext(), -50));
		}
	}
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only a thread that was created before and has ended, for example one
		// interrupted in onDetachedFromWindow.
		if (myThread != null && !myThread.isAlive()) {
			create_start_Thread();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (myThread != null) {
			myThread.interrupt();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Cancels each child's start and end animations and interrupts the thread, so showing
	 * continues only after a new thread is started.
	 */
	public void stop() throws InterruptedException {
		for (int i = 0; i < this.getChildCount(); i++) {
			RollItemView v = (RollItemView) getChildAt(i);
			 Animation startAnimation = v.getmAnimation();
			 Animation endAnimation = v.getEndAnimation();
			 if(startAnimation!=null)
			 startAnimation.cancel();
			 if(endAnimation!=null)
			 endAnimation.cancel();
		}
		if (myThread != null) {
			myThread.interrupt();
		}
	}
/**
 * Cancels the same animations as stop but leaves the thread alive. With the flag true, the thread
 * posts nothing until the flag flips back.
 */
public void stopButNotInteruptThread() throws InterruptedException {
	for (int i = 0; i < this.getChildCount(); i++) {
		RollItemView v = (RollItemView) getChildAt(i);
		 Animation startAnimation = v.getmAnimation();
		 Animation endAnimation = v.getEndAnimation();
		 if(startAnimation!=null)
		 startAnimation.cancel();
		 if(endAnimation!=null)
		 endAnimation.cancel();
	}
}

/**
 * Resets the animation each child currently holds, then restarts every slide through
 * resumeAllAnimation. No thread is started here.
 */
public void resumeAnimationAndThread(){
	for (int i = 0; i < this.getChildCount(); i++) {
		RollItemView v = (RollItemView) getChildAt(i);
		 Animation maion = v.getAnimation();
		 if(maion!=null){
			 maion.reset();
		 }
	}
	resumeAllAnimation();
}
	
}
