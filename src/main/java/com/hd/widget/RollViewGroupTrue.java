/*
 * Rolls SignalComment items upward as RollItemView children. A background thread paces new items
 * every 2000 ms through hand, and updateHandler steps each item up 50 dp per finished animation.
 * The group drops the oldest item after an item has started more than three times. Items are shown
 * only while softWareKeyBoardState is false, and every layout pass that reports a change flips
 * that state. When the state flips back to false, animations are only reset, not restarted.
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

public class RollViewGroupTrue extends ViewGroup {

	private Context mContext;
	/**
	 * Group size stored in onMeasure and given to the newest child in onLayout.
	 */
	private int currentHeight;
	private int currentWidth ;
	private final int right_offset = 0;
	private final int down_offset = -50;
	private String currentContent;
	private final int MAX_COUNT = 3;
	/**
	 * Milliseconds the thread waits after each post.
	 */
	private final int TIME_DELAY = 2000;
	/**
	 * Index in datas of the next item to add; adds and removals keep it equal to the child count.
	 */
	private int count = 0;
	/**
	 * Items added since the last reset. The thread stops once this reaches total_count, and
	 * removing the oldest item does not lower it.
	 */
	private volatile int add_count = 0;
	/**
	 * Size of datas when last set; at zero the thread exits at once.
	 */
	private volatile int total_count = 0;
	/**
	 * Makes the next unchanged layout pass skip placement and just clear this flag.
	 */
	private boolean nowDel = false;
	private boolean needRemoveFirst = false;
	/**
	 * True at start, so nothing is shown before a changed layout pass sets it false. It is
	 * volatile because the background thread reads it while the UI thread writes it.
	 */
	private volatile boolean softWareKeyBoardState = true;
	
	/**
	 * Holds items that were ended; it is emptied by every recycle callback.
	 */
	private List<RollItemView> delView;
	private List<SignalComment> datas;
	

	public RollViewGroupTrue(Context context) {
		super(context);
		this.mContext = context;
		this.delView = new ArrayList<RollItemView>();
		this.datas = new ArrayList<SignalComment>();
	}
	public RollViewGroupTrue(Context context, AttributeSet attrs){
		super(context, attrs);
		this.mContext = context;
		this.delView = new ArrayList<RollItemView>();
		this.datas = new ArrayList<SignalComment>();
		
	}
	
	/**
	 * A refresh copies the list, interrupts the thread and drops every child, then restarts from
	 * the first item. Without refresh, items are appended while some are still shown. When no item
	 * is shown, the passed list replaces datas and the counters return to zero. A new thread
	 * starts only when none is alive, and it begins from add_count = count, the number already
	 * shown.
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
			// Stores the caller's list itself, so removals made by needRemoveFirst also change
			// that list.
			this.datas = data;
			this.count = 0;
			this.add_count = 0;
		 }
		 this.total_count = this.datas.size();
		 if(myThread==null||!myThread.isAlive()){
			// Example: with 3 items shown and 2 more appended to 3, total_count is 5 and the
			// thread posts indexes 3 and 4.
			this.add_count = this.count;
			this.create_start_Thread();
		 }
	}
	
	/** * 判断是否全部滚动完毕 */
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
	 * Builds an item for datas[count], so count must index datas, and sends both of its callbacks
	 * to updateHandler. Only while the flag is false is the item added, the counters raised and
	 * its -50 dp slide started. Otherwise the view is discarded and the next post retries the same
	 * index.
	 */
	public void addEmptyView() {
		RollItemView view = new RollItemView(mContext);
		view.setViewId(count);
		view.loadData(datas.get(count));
		
		// Sends the item's id when its animation ends; updateHandler treats the id as a child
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
	 * Removes the child at index 0 and the first data item, while v is only ended and kept in
	 * delView. Lowering count keeps it on the next unshown item, and shifting ids keeps each id
	 * equal to its index. Example: [a,b,c,d] with ids 0,1,2 and count 3 becomes [b,c,d] with ids
	 * 0,1 and count 2, so d is added next.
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
	 * Bound to the constructing thread's looper, so addEmptyView runs there for every post from
	 * the background thread.
	 */
	Handler hand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			addEmptyView();
		};
	};
	/**
	 * For what 0, this handler takes the child at index id, stores a position 50 dp higher and
	 * lays it out there. After more than three starts, the item gets a 500 ms end animation and
	 * the oldest item is removed. Otherwise the item slides again while the flag is false.
	 */
	Handler updateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int id = (Integer) msg.obj;
			if(msg.what==0){
				RollItemView v = (RollItemView) getChildAt(id);
				// Removals or a refresh can leave an id past the last child; getChildAt then
				// returns null.
				if(v==null) return;
				v.clearAnimation();
				v.updatePositon(v.getNextPosition_x() + 0,
				v.getNextPosition_y() + WidgetController.dip2px(RollViewGroupTrue.this.getContext(), -50), v.getNextPosition_x() + 0 + v.getMwidth(),
				v.getNextPosition_y()+ WidgetController.dip2px(RollViewGroupTrue.this.getContext(), -50) + v.getMheight());
				v.layout(v.getNextPosition_x(), v.getNextPosition_y(), v.getNextPositon_left(),
						v.getNextPositon_top());
				
				if(v.getStartAnimationCount()>3){
					v.setEndAnimatinTime(500);
					needRemoveFirst(v);
					return;
				}
				if(!softWareKeyBoardState){
					v.start(0,WidgetController.dip2px(RollViewGroupTrue.this.getContext(), -50));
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
			// Only the newest child is placed, sized from its measurement and this group's size,
			// unless a removal just happened.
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
	 * Width comes from the parent spec with no padding. A positive layout height such as 120 gives
	 * EXACTLY 120, while WRAP_CONTENT and MATCH_PARENT, both negative, give UNSPECIFIED, the
	 * natural height.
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
		// Sets the group's size from the specs alone, independent of its children.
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
	 * Ends and removes every child, zeroes both counters and starts a new thread. The old thread
	 * is not interrupted here; setRollData calls stop first.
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
	 * Every call replaces myThread with a new thread that only reads the counters and the flag.
	 */
	public void create_start_Thread() {
		myThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (!Thread.currentThread().isInterrupted()) {
						// With total_count 4, the loop ends at the first check after the fourth
						// item is added.
						if (total_count == 0||add_count>=total_count) {
							break;
						}
						// While the flag is true, nothing is posted and the loop repeats its
						// checks without waiting.
						if(!softWareKeyBoardState){
						hand.sendEmptyMessage(1);
						// An interrupt from stop() ends the thread here. One arriving between
						// sleeps ends it at the next loop check.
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
		// Starts every child's -50 dp slide again, only while the flag is false.
		if(!softWareKeyBoardState)
		for (int i = 0; i < this.getChildCount(); i++) {
			RollItemView v = (RollItemView) getChildAt(i);
			v.start(0,WidgetController.dip2px(getContext(), -50));
		}
	}
	/**
	 * Cancels each child's start and end animations and interrupts the thread; showing continues
	 * only after a new thread starts.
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

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Starts a new thread only if one existed before and has ended, for example after
		// onDetachedFromWindow interrupted it.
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
 * Cancels the same animations as stop but leaves the thread alive; the thread posts nothing while
 * the flag is true.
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
 * Resets the animation each child currently holds; it restarts no slide and starts no thread.
 */
public void resumeAnimationAndThread(){
	for (int i = 0; i < this.getChildCount(); i++) {
		RollItemView v = (RollItemView) getChildAt(i);
		 Animation maion = v.getAnimation();
		 if(maion!=null){
			 maion.reset();
		 }
	}
}
	
}
