/*
 * Scrolls a stack of RollLineItemView comment items upward, fed from a queue of SignalComment
 * data. setRollData, openDanMu or resume fill the layout through addChild, which shows the queue
 * head and starts a single background thread that posts to moveHandler every moveSapceTime
 * milliseconds. On the main thread, moveHandler drops the top item once it reaches y 0 and appends
 * the next item once the last one has risen far enough. It then lays every child out at its stored
 * next position and shifts that position by down_offset. stopFlag pauses the ticks, addFlag holds
 * them until onLayout has placed a new child, and finish() interrupts the thread.
 */
package com.hd.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.raltetia.kidol.R;

import com.hd.AppConstants;
import com.hd.bean.SignalComment;
import com.hd.ui.MainIndexActivity;
import com.hd.utils.MediaUtil;
import com.hd.utils.WidgetController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RollLineLayout extends LinearLayout {
	private final int right_offset = 0;
	// 每一级布局上下间隔2个像素
	private final int down_offset = -2;
	/**
	 * Cached in onMeasure and handed to each newly added child in onLayout as its parent size.
	 */
	private int currentHeight, currentWidth;
	private ExecutorService pool = Executors.newFixedThreadPool(3);
	/**
	 * While true, moveHandler returns at once so every item freezes in place; clicking any item
	 * toggles it.
	 */
	private boolean stopFlag = false;
	private boolean keyboartState = true;
	private final int MAX_COUNT = 4;
	private List<RollLineItemView> delView = new ArrayList<RollLineItemView>();
	private final int addSpeed = 1500;
	/**
	 * Milliseconds between ticks of the move thread; 25 gives about 40 ticks per second.
	 */
	private final int moveSapceTime = 25;
	private boolean delNow = false;
	/**
	 * Count of items added since the last reset; it becomes the next item's id, and in circle mode
	 * reaching circleLastCount sets sleepFlag.
	 */
	private int addCount = 0;
	/**
	 * Minimum vertical gap between items, converted by WidgetController against the screen height
	 * (10 from the XML constructor, 20 from the code constructor).
	 */
	private int space = 0;
	private boolean resumeFlag = false;
	private int missPosition = 0;

	/**
	 * Set just before addView; moveHandler skips its ticks until onLayout has positioned the new
	 * child and cleared it.
	 */
	private boolean addFlag = false;

	private final int childHeight = 85;

	// 移动线程
	private Thread moveThead;

	// 是否循环显示
	private boolean circleMode = true;

	/**
	 * In circle mode, blocks further adds once a whole cycle has been shown, until the item with
	 * id circleLastCount - 1 leaves the top.
	 */
	private boolean sleepFlag = false;

	/**
	 * Queue of comments; index 0 is the next one to show.
	 */
	private List<SignalComment> datas = new ArrayList<SignalComment>();

	/**
	 * Queue size recorded when data was last set or removed, i.e. the number of items in one
	 * cycle.
	 */
	private int circleLastCount = 0;

	public RollLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		space = WidgetController.convertHeight_int(10,
				MainIndexActivity.getInstance().screenHeigth);
	}

	public RollLineLayout(Context context) {
		super(context);
		space = WidgetController.convertHeight_int(20,
				MainIndexActivity.getInstance().screenHeigth);
	}

	/**
	 * Resumes a paused roll and resets every item's speaker icon.
	 */
	public void updateStopFlag() {
		if (stopFlag) {
			clearAllAnimation(0);
			stopFlag = false;
		}
	}

	public void finish() {
		if (moveThead != null) {
			moveThead.interrupt();
			moveThead = null;
		}
	}

	/**
	 * Items above the removed one shift down one slot first: with i = 2, child 0 takes child 1's
	 * position and child 1 takes child 2's, so the gap appears at the top. stopFlag is raised
	 * meanwhile and restored only if it was not already set.
	 */
	public void updateRollData(SignalComment delData) {
		boolean changeFlag = false;
		if (!stopFlag) {
			stopFlag = true;
			changeFlag = true;
		}
		// Circle mode keeps the comment in the queue so it returns next cycle.
		if (datas.contains(delData) && !circleMode)
			datas.remove(delData);
		for (int i = 0; i < getChildCount(); i++) {
			RollLineItemView v = (RollLineItemView) getChildAt(i);
			if (v.getDatas().getContent_path()
					.equals(delData.getContent_path())) {
				// 先在LAYOUT中移动其他位置的控件，在进行删除，保证控件的连贯性
				if (i != 0) {
					for (int j = 0; j < i; j++) {
						RollLineItemView v1 = (RollLineItemView) getChildAt(j);
						RollLineItemView v2 = (RollLineItemView) getChildAt(j + 1);
						if (v2 != null) {
							v1.updatePositon(v2.getNextPosition_x(), v2.getNextPosition_y(), v2.getNextPositon_left(), v2.getNextPositon_top());
							v1.layout(v1.getNextPosition_x(),
									v1.getNextPosition_y(), v1.getNextPositon_left(),
									v1.getNextPositon_top());
						}
					}
				}
				removeView(v);
			}
		}
		if (changeFlag)
			stopFlag = false;
		circleLastCount = datas.size();
	}

	/**
	 * In circle mode with a non-empty queue, the new data goes before the entry with the newest
	 * create date. With the newest at index 1 of [A,B,C], the new items are shown after A and
	 * before B.
	 */
	public void setRollData(List<SignalComment> data, boolean isRefresh) {
		addCount = 0;
		if (isRefresh)
			datas.clear();
		removeAllChild();
		if (!circleMode)
			datas.addAll(data);
		else {
			if (datas.size() == 0)
				datas.addAll(data);
			else {
				datas.addAll(getLastIndex(), data);
			}
		}
		if (datas.size() >= 1) {
			stopFlag = false;
			delNow = false;
			sleepFlag = false;
			circleLastCount = datas.size();
			if (AppConstants.isBarrage)
				addChild();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private int getLastIndex() {
		int index = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date oldestDate = sdf.parse(datas.get(0).getCreateDate());
			Calendar oldcalendar = Calendar.getInstance();
			oldcalendar.setTime(oldestDate);
			for (int i = 1; i < datas.size(); i++) {
				Date newDate = sdf.parse(datas.get(i)
						.getCreateDate());
				Calendar newcalendar = Calendar.getInstance();
				newcalendar.setTime(newDate);
				if (newcalendar.after(oldcalendar)) {
					oldcalendar = newcalendar;
					index = i;
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return index;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View nmv = getChildAt(i);
			measureChild(nmv, widthMeasureSpec);
		}
		currentHeight = getMeasuredHeight();
		currentWidth = getMeasuredWidth();
	}

	/**
	 * Only pauses the ticks; the move thread keeps running until finish().
	 */
	public void closeDanMu() {
		removeAllChild();
		addCount = 0;
		stopFlag = true;
		MediaUtil.stopPlaying();
 	}

	public void openDanMu() {
		if (AppConstants.isBarrage) {
			stopFlag = false;
			delNow = false;
			sleepFlag = false;
			if (datas.size() > 0)
				addChild();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Acts only after addChild set addFlag, and only when the bounds are unchanged. It gives
		// the newest child its measured size and the parent size, then lays it out at its next
		// position.
		if (!changed && addFlag) {
			addFlag = false;
			delNow = false;
			if (delNow)
				delNow = false;
			else {
				RollLineItemView v = (RollLineItemView) getChildAt(getChildCount() - 1);
				if (v != null) {
					v.setMheight(v.getMeasuredHeight());
					v.setMwidth(v.getMeasuredWidth());
					v.setParentSize(currentWidth, currentHeight);
					v.layout(v.getNextPosition_x(), v.getNextPosition_y(),
							v.getNextPositon_left(), v.getNextPositon_top());
				}
			}
		}
	}

	private void measureChild(View view, int widthMeasureSpec) {
		LayoutParams p = (LayoutParams) view.getLayoutParams();
		if (p == null)
			p = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		int lpWidth = p.width;
		int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, lpWidth);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive height is used exactly; WRAP_CONTENT, a negative constant, measures
		// unconstrained so the item takes its natural height.
		if (lpHeight > 0)
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		else
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		view.measure(childWidthSpec, childHeightSpec);
	}

	private void addChild() {
		RollLineItemView v = new RollLineItemView(getContext(), childHeight);
		v.setViewId(addCount);
		v.setRecyle(new RollLineItemView.recyleItem() {
			@Override
			public void recyle(int id) {
			}
		});
		v.setStopAllAnimation(new RollLineItemView.clearAnimation() {
			@Override
			public void stopAnimation(int id) {
				clearAllAnimation(id);
			}
		});
		v.setClick(new RollLineItemView.clickItem() {
			@Override
			public void click(int id) {
				// Clicking any item pauses or resumes the whole roll.
				if (stopFlag)
					stopFlag = false;
				else
					stopFlag = true;
			}
		});
		v.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		// Must be set before addView so no tick moves the child before onLayout places it.
		addFlag = true;
		addView(v);
		((RollLineItemView) getChildAt(getChildCount() - 1)).loadData(datas
				.get(0));
		// Circle mode rotates the head to the tail: [A,B,C] shows A and becomes [B,C,A].
		if (!circleMode)
			datas.remove(0);
		else {
			SignalComment d = datas.get(0);
			datas.remove(0);
			datas.add(d);
		}
		addCount++;
		// Starts the thread only when none exists, so repeated adds share one ticker.
		startAnimation();
	}

	/**
	 * Stops each item's speaker animation and resets its icon to laba3.
	 */
	private void clearAllAnimation(int playItem) {
		for (int i = 0; i < getChildCount(); i++) {
			RollLineItemView v = (RollLineItemView) getChildAt(i);
			if (v.getmLabaDrawable() != null)
				v.getmLabaDrawable().stop();
			if (v.getLaba() != null)
				v.getLaba().setBackgroundResource(R.drawable.laba3);
		}
	}

	@SuppressLint("NewApi")
	private void resizeAllView() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(1000);
					resumeHandler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}

	private Handler resumeHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			RollLineItemView firstView = (RollLineItemView) getChildAt(0);
			for (int i = 1; i < getChildCount(); i++) {
				RollLineItemView v1 = (RollLineItemView) getChildAt(i - 1);
				RollLineItemView v2 = (RollLineItemView) getChildAt(i);
				// Pushes an item down when it sits closer than space below the previous one: with
				// space 20, y 100 above and y 110 below, the lower item moves to 120, bottom 120
				// plus its height.
				if (v2.getNextPosition_y() - v1.getNextPosition_y() < space) {
					v2.updatePositon(v2.getNextPosition_x(),
							v1.getNextPosition_y() + space,
							v2.getNextPositon_left(),
							v1.getNextPosition_y() + space + v2.getMheight());
					v2.layout(v2.getNextPosition_x(), v2.getNextPosition_y(),
							v2.getNextPositon_left(), v2.getNextPositon_top());
				}
			}
		};
	};
	private Handler moveHandler = new Handler() {
		@Override
		@SuppressLint("NewApi") public void handleMessage(Message msg) {
			if (stopFlag)
				return;
			if (addFlag)
				return;
			RollLineItemView firstView = (RollLineItemView) getChildAt(0);
			if (firstView != null) {
				// The top item has reached the top edge; it is removed only when it has no end
				// animation.
				if (firstView.getNextPosition_y() <= 0) {
					delView.add(firstView);
					if (firstView.getEndAnimation() == null) {
						delNow = true;
						firstView.end();
						removeView(firstView);
						if (circleMode) {
							// The last item of a cycle leaving the top restarts counting so the
							// next cycle can be added.
							if (firstView.getViewId() == circleLastCount - 1) {
								addCount = 0;
								sleepFlag = false;
							}
						}
					}
				}
			}
			// Captured before any add, so a child added in this tick is not moved until later
			// ticks.
			int loop = getChildCount();
			if (circleMode) {
				if (loop == 0 && datas.size() > 0)
					addChild();
			}
			for (int i = 0; i < loop; i++) {
				if (getChildCount() - 1 == i) {
					RollLineItemView last = (RollLineItemView) getChildAt(i);
					if (last != null) {
						// Adds the next item once the last has risen by its height plus space from
						// its start. With start_y 500, height 85 and space 20, that is when y
						// reaches 395.
						if (last.getNextPosition_y() + space + last.getMheight() <= last
								.getStart_y()) {
							if (datas.size() < 1)
								break;
							if (circleMode) {
								// Every item of the cycle has been added, so adding sleeps.
								if (addCount == circleLastCount)
									sleepFlag = true;
								if (!sleepFlag)
									addChild();
							} else
								addChild();
							break;
						}
					}
				}
			}
			for (int i = 0; i < loop; i++) {
				RollLineItemView v = (RollLineItemView) getChildAt(i);
				v.layout(v.getNextPosition_x(), v.getNextPosition_y(),
						v.getNextPositon_left(), v.getNextPositon_top());
				// Moves the next position by right_offset horizontally and by the converted
				// down_offset vertically, rebuilding the right and bottom edges from the stored
				// width and height.
				v.updatePositon(
						v.getNextPosition_x() + right_offset,
						v.getNextPosition_y()
								+ WidgetController.convertHeight_int(
										(float) down_offset,
										MainIndexActivity.getInstance().screenHeigth),
						v.getNextPosition_x() + right_offset + v.getMwidth(),
						v.getNextPosition_y()
								+ WidgetController.convertHeight_int(
										(float) down_offset,
										MainIndexActivity.getInstance().screenHeigth)
								+ v.getMheight());
			}
		};
	};

	private void startAnimation() {
		if (moveThead == null) {
			moveThead = new Thread(new Runnable() {
				public void run() {
					// Each pass queues one tick to moveHandler; interrupting the sleep ends the
					// loop.
					while (true) {
						moveHandler.sendEmptyMessage(0);
						try {
							Thread.sleep(moveSapceTime);
						} catch (InterruptedException e) {
							// finish() interrupts this thread to stop the movement
							return;
						}
					}
				}
			});
			moveThead.start();
		}
	}

	public void stop() {
		MediaUtil.stopPlaying();
 		stopFlag = true;
	}

	private void clearDelView() {
		for (int j = 0; j < delView.size(); j++) {
			RollLineItemView view = delView.get(j);
		}
		delView.clear();
	}

	/**
	 * end() is called on each item before the views are dropped.
	 */
	private void removeAllChild() {
		for (int i = 0; i < getChildCount(); i++) {
			RollLineItemView v = (RollLineItemView) getChildAt(i);
			delView.add(v);
			v.end();
		}
		removeAllViews();
		clearDelView();
	}

	public void resume() {
		// Rebuilds the roll from the queue head only while the barrage is on and not paused.
		if (AppConstants.isBarrage && !stopFlag) {
			removeAllChild();
			addCount = 0;
			stopFlag = false;
			delNow = false;
			sleepFlag = false;
			if (datas.size() > 0)
				addChild();
		}
	}
}
