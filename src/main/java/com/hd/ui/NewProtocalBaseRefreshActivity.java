/*
 * Abstract base activity that shows a pull-to-refresh list of T items loaded page by page through
 * date-cursor requests. Pulling from the top replaces the list and pulling from the bottom appends
 * to it. The network callbacks onSuccess and onError only flip the isRefresh/isLoadMore flags and
 * pass control to the handler, which ends the refresh animation and notifies the adapter. onCreate
 * runs setView, then init_ViewAndLister, then initTitleBar, and the first two must come in that
 * order because views are looked up in the layout. When enabled, an optional floating time label
 * follows the scroll offset and shows the creation time of the row under it, and comment
 * broadcasts patch post items in place.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;
import code.common.method.CommonMethod;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPostPictureList;
import com.hd.net.response.RspCommonPost_Post;
import com.hd.net.response.RspPlot;
import com.hd.utils.DateFormatUtils;
import com.hd.utils.LoginConstants;
import com.hd.utils.WidgetController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

/**
 * Subclasses supply the adapter, the request id, the debug switch, the title bar, the time-view
 * flag, the idle/touch scroll hooks and createT for debug data.
 */
public abstract class NewProtocalBaseRefreshActivity<T> extends
		BaseRequestActivity {

	/**
	 * 初始数据，默认请求,true
	 */
	private boolean defauleRequest = true;

	private MyPullToRefreshListView mListView;

	/**
	 * Shared by the handler, the network callbacks, the debug fillers and the broadcast receiver;
	 * refresh clears it and load-more appends to it.
	 */
	private List<T> mDataList;

	/**
	 * Sent as the "pageSize" request parameter and used as the batch size of the debug fillers.
	 */
	private final int pageSize = 10;

	/**
	 * Not sent in requests: the refresh-done message sets it to 2, onError decrements it but never
	 * below 1, and the debug fillers increment it.
	 */
	private int currentPage = 1;

	/**
	 * 是否处于下拉刷新状态
	 */
	public boolean isRefresh = false;

	/**
	 * 是否处于上拉加载更多状态
	 */
	public boolean isLoadMore = false;

	private MyBaseAdapter<T> mAdapter;

	/** 结束刷新/加载状态并刷新列表 */
	protected Handler handler = new Handler() {
		// Message 0 means a refresh has ended, 1 means a load-more has ended, and any other value
		// (onSuccess sends 3) goes to the default handling; every path still notifies the adapter
		// and completes the refresh.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// After a refresh the first page is loaded, so the next page is 2.
				currentPage = 2;
				mListView.onRefreshComplete();
			} else if (msg.what == 1) {
				mListView.onRefreshComplete();
			} else {
				super.handleMessage(msg);
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			mListView.onRefreshComplete();
			// Clearing the bottom pin keeps the next idle scroll event from jumping to the last
			// row after new data arrives.
			isScrollBottom = false;
		}
	};

	/** 最后一次滚动 */
	private int lastscrollposition = 0;

	/** 当前的滚动 */
	private int currentscrollposition = 0;

	/** 是否为滚动到底部 */
	private Boolean isScrollBottom = false;

	private Boolean isScrollTop = true;

	/**
	 * Extra request parameters, used only when defauleRequest is false; createPostParams writes
	 * its keys into this same map.
	 */
	private HashMap<String, Object> param;

	/**
	 * The most recent result list for this activity's request id.
	 */
	public List<T> temp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setView must run before init_ViewAndLister, because the latter finds views in the layout
		// it sets.
		super.onCreate(savedInstanceState);
		setView();
		init_ViewAndLister();
		initTitleBar();
	}

	public abstract void initTitleBar();

	/**
	 * 设置页面布局,contentView使用自定义的基本父类布局
	 */
	public void setView() {
		// The layout must contain refresh_list and, when isNeedTimeView is true, the four
		// time-label views.
		setContentView(R.layout.handou_commonlist_base);
	}

	/**
	 * 设置监听器和View处理
	 */
	public void init_ViewAndLister() {
		// Creates mListView, mDataList and mAdapter first, so the subclass's init can already use
		// getAdapter and getDataList.
		initRefreshListView();
		initTimeView();
		init();
		// The first load is triggered only when createAdapter returned an adapter.
		if (mAdapter != null) {
			mListView.setAdapter(mAdapter);
			mListView.firstRefresh(500);
		}
	}

	/**
	 * Forcing pull-from-start mode makes onRefresh take the refresh branch, so the list is
	 * replaced rather than appended to.
	 */
	public void refresh() {
		if (null != mListView) {
			// 默认的是双向，下拉、上拉。。。。
			mListView.setCurrentMode(Mode.PULL_FROM_START);
		}
		mListView.firstRefresh(500);
	}

	public abstract void init();

	/**
	 * 初始化列表
	 */
	private void initRefreshListView() {
		// 获取到下拉刷新的对象
		mListView = (MyPullToRefreshListView) this.findViewById(R.id.refresh_list);
		
		// Built before createAdapter so a subclass can hand getDataList to its adapter.
		mDataList = new ArrayList<>();
		mAdapter = createAdapter();
		// 刷新时禁止滚动
		mListView.setDisableScrollingWhileRefreshing(true);
		// BOTH enables pulling from the top and from the bottom; onRefresh tells them apart
		// through getCurrentMode.
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Mode refreshmode = mListView.getCurrentMode();
				if (refreshmode == Mode.PULL_FROM_START) {
					try {
						// 最近更新
						String mDoctorHomeLabel = "最近更新:"
								+ DateUtils.formatDateTime(
										NewProtocalBaseRefreshActivity.this,
										System.currentTimeMillis(),
										android.text.format.DateUtils.FORMAT_SHOW_TIME
												| android.text.format.DateUtils.FORMAT_SHOW_DATE
												| android.text.format.DateUtils.FORMAT_ABBREV_ALL);
						// Failures while setting the label are swallowed, so the refresh itself
						// still runs.
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(mDoctorHomeLabel);
					} catch (Exception e) {
					}
					// Set before the request so that onSuccess or onError knows to replace the
					// list and send message 0.
					isRefresh = true;
					if (isDebug()) {
						debugRefresh();
					} else {

						requestPostList(pageSize, true);
					}
				} else if (refreshmode == Mode.PULL_FROM_END) {
					// Marks a load-more so that the result is appended and message 1 ends the
					// footer animation.
					isLoadMore = true;
					if (isDebug()) {
						debugLoad();
					} else {

						requestPostList(pageSize, false);
					}
				}
			}
		});
	}

	/**
	 * When true, refresh and load-more fill the list from createT without any network request.
	 */
	public abstract boolean isDebug();
	
    
	/** 顶部时间View*/
	private LinearLayout postPublishTimeLbs;
	/** 顶部时间-年 */
	private TextView lbsYear;
	/** 顶部时间-时间 */
	private TextView lbsTime;
	/** 顶部时间-月日 */
	private TextView lbsMonthDay;
	/**
	 * 初始化时间显示布局
	 */

    private void initTimeView() {
    	// When the flag is false the label fields stay null and no scroll listener is installed,
    	// so the label methods below must not be called.
    	if(isNeedTimeView()){
    		postPublishTimeLbs = (LinearLayout) findViewById(R.id.postPublishTimeLbs);
    		lbsYear = (TextView) findViewById(R.id.lbsYear);
    		lbsTime = (TextView) findViewById(R.id.lbsTime);
    		lbsMonthDay = (TextView) findViewById(R.id.lbsMonthDay);
    		buildTimeViewToListView();
    	}
    }
    /**
     * 是否需要时间View
     * @return
     */
    public abstract boolean isNeedTimeView();
    
    /**
     * 建立一个有效的list滚动事件监听器，给实际应用的Activity提供一些重写的抽象方法
     * ListView 跟随手机滚动，和滚动状态更改 滚动触发，触摸滚动，空闲
     */
    private void buildTimeViewToListView() {
    	AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
    		@Override
    		public void onScrollStateChanged(AbsListView view, int scrollState) {
    			// Compares the offset at the previous scroll-state change with the current one;
    			// moving back up clears the bottom pin.
    			lastscrollposition = currentscrollposition;
    			currentscrollposition = mListView.verticalScrollOffset();
    			if (lastscrollposition > currentscrollposition) {
    				isScrollBottom = false;
    			}
    			switch (scrollState) {
    			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
    				scrollStateTouchScroll();
    				setPostPublishTimeLbsVisible(true);
    				break;
    			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
    				break;
    			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
    				// At rest, the bottom pin is set only if the last visible row is the adapter's
    				// last row.
    				int lastVisiblePosition = mListView
    						.getRefreshableView().getLastVisiblePosition();
    				if (lastVisiblePosition == mListView
    						.getRefreshableView().getCount() - 1) {
    					isScrollBottom = true;
    				}
    				scrollStateIdle();
    				setPostPublishTimeLbsVisible(false);
    				break;
    			default:
    				break;
    			}
    			// While pinned, each state change reselects the last row, which keeps the list at
    			// the bottom.
    			if (isScrollBottom) {
    				mListView.getRefreshableView()
    				.setSelection(mListView
    						.getRefreshableView().getCount() - 1);
    			}
    		}

    		@Override
    		public void onScroll(AbsListView view, int firstVisibleItem,
    				int visibleItemCount, int totalItemCount) {
    			// Repositions the time label on every scroll frame.
    			postPublishTimeLbsScrollY();
    		}
    	};
    	// Wrapped so that ImageLoader pauses loading during touch scrolling and flinging, while
    	// the scroll events are still passed to the listener above.
    	mListView.setOnScrollListener(new PauseOnScrollListener(
    			ImageLoader.getInstance(), true, true, mOnScrollListener));
    }
    
	/** 上次的滚动偏移量*/
    int lastScrollOffSet = 0;
    /** 当前的滚动偏移量*/
    int currentScrollOffSet = 0;
    /** 当前显示的item位置*/
    int itemPosition;
    /**
     * 滚动时改变时间View的位置
     */
    public void postPublishTimeLbsScrollY() {
    	// Maps the list's scroll offset to a vertical position for the label, in proportion to the
    	// scroll range.
    	int verticalScrollExtent = mListView
    			.verticalScrollExtent();
    	int verticalScrollRange = mListView
    			.verticalScrollRange();
    	currentScrollOffSet = mListView.verticalScrollOffset();
    	Log.e("datasss", verticalScrollExtent + ":"
    			+ verticalScrollRange + ":" + currentScrollOffSet);
    	// Nothing is recomputed unless the offset has moved since the last call.
    	if (currentScrollOffSet != lastScrollOffSet) {
    		int tempScroll = currentScrollOffSet;
    		// The offset is pulled back by half the visible extent near the top or when the range
    		// exceeds three list heights, and by the whole extent when it exceeds four; later
    		// checks override earlier ones.
    		if (currentScrollOffSet < verticalScrollExtent) {
    			tempScroll = currentScrollOffSet
    					- (verticalScrollExtent / 2);
    		}
    		if (verticalScrollRange - mListView.getMeasuredHeight() * 3 > 0) {
    			tempScroll = currentScrollOffSet
    					- (verticalScrollExtent / 2);
    		}
    		if (verticalScrollRange - mListView.getMeasuredHeight() * 4 > 0) {
    			tempScroll = currentScrollOffSet - verticalScrollExtent;
    		}

    		// 当前滑动比例
    		double currentPercent = Double
    				.valueOf(tempScroll) / Double.valueOf(verticalScrollRange);
    		int refreshableViewheight = mListView.getRefreshableView()
    				.getMeasuredHeight();
    		// 按比例计算的上偏移
    		int currentHeight = (int) ((double) refreshableViewheight * currentPercent);

    		// The label's left offset is the list width minus 105 dp.
    		int width = mListView.getRefreshableView().getMeasuredWidth()
    				- WidgetController.dip2px(this, 105);
    		// The pulled-back offset can be negative near the top, so the label is clamped to the
    		// top edge.
    		if (currentHeight <= 0) {
    			currentHeight = 0;
    		}
    		// 设置位置
    		WidgetController.setLayout(postPublishTimeLbs,
    				refreshableViewheight, // 底部RefreshableView的高度
    				width, // 左偏移
    				currentHeight // 上偏移
    				);

    		lastScrollOffSet = currentScrollOffSet;
    		// The same x and y pick the row whose date the label shows.
    		setPostPublishTimeLbsValue(width, currentHeight);
    	}

    }
    
	/**
	 * 根据x，y设置显示的时间
	 * 
	 * @param x
	 * @param y
	 */
	public void setPostPublishTimeLbsValue(int x, int y) {
		// The row id at the label's point is used as an index into the data list; a point with no
		// row yields a negative value and returns early.
		itemPosition = (int) mListView.getRefreshableView()
				.pointToRowId(x, y);
		if (itemPosition < 0 || itemPosition > (mDataList.size() - 1)) {
			return;
		}
		// The cast means the time label works only for lists of RspCommonPostList.
		String createDate = ((RspCommonPostList) mDataList.get(itemPosition))
				.getPost().getCreateDate();
		if (TextUtils.isEmpty(createDate)) {
			return;
		}

		Calendar calendar = Calendar.getInstance();
		// If parsing fails, the calendar keeps the current time, so the elapsed seconds are about
		// zero and the just-now text is shown.
		try {
			Date date = DateFormatUtils.formatDate(createDate);
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 86400 seconds; posts at least this old show a clock time and month-day instead of a
		// relative age.
		long oneDayTimeSeconds = 60 * 60 * 24;
		Calendar nowCalendar = Calendar.getInstance();
		// 距创建时间已过去的秒数
		long minusSeconds = (nowCalendar.getTimeInMillis() - calendar
				.getTimeInMillis()) / 1000;

		// Only the last two digits of the year are kept and shown zero-padded.
		int year = calendar.get(Calendar.YEAR) % 100;
		lbsYear.setText(DateFormatUtils.formatNumPreZero(year));

		if (minusSeconds >= oneDayTimeSeconds) {
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);

			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);

			lbsTime.setText(DateFormatUtils.formatNumPreZero(hour) + ":"
					+ DateFormatUtils.formatNumPreZero(minute));
			lbsMonthDay.setText(DateFormatUtils.formatNumPreZero(month) + "月"
					+ DateFormatUtils.formatNumPreZero(day) + "日");
			lbsMonthDay.setVisibility(View.VISIBLE);
		} else {
			String timeStr = "";
			// Example: 90 seconds gives 1 minute ago, and 7300 seconds gives 7300 / 3600 = 2 hours
			// ago.
			if (minusSeconds < 10) {
				timeStr = "刚刚";
			} else if (minusSeconds >= 10 && minusSeconds < 60) {
				timeStr = minusSeconds + "秒前";
			} else if (60 <= minusSeconds && minusSeconds < 60 * 60) {
				timeStr = (minusSeconds / 60) + "分钟前";
			} else {
				timeStr = (minusSeconds / (60 * 60)) + "小时前";
			}

			lbsTime.setText(timeStr);
			lbsMonthDay.setVisibility(View.GONE);
		}

	}
	
	public abstract void scrollStateIdle();
	public abstract void scrollStateTouchScroll();
	/**
	 * 设置时间的是否可见，由滚动切换
	 * 
	 * @param visible
	 *            true 可见
	 */
	public void setPostPublishTimeLbsVisible(boolean visible) {
		// The label fades in while the finger drags and slides out when scrolling stops.
		if (visible) {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.anim_view_visible);
			postPublishTimeLbs.startAnimation(anim);
			postPublishTimeLbs.setVisibility(View.VISIBLE);
		} else {
			Animation anim = AnimationUtils.loadAnimation(this,
					R.anim.out_to_right);
			postPublishTimeLbs.startAnimation(anim);
			postPublishTimeLbs.setVisibility(View.GONE);
		}

	}

	/**
	 * 为true时刷新方向为0、加载更多为-1；为false时刷新为1、加载更多为2
	 */
	private boolean order = true;

	public boolean isOrder() {
		return order;
	}

	public void setOrder(boolean order) {
		this.order = order;
	}

	/**
	 * The flag resert selects refresh or load-more, and order picks the code: 0 or -1 when true, 1
	 * or 2 when false.
	 */
	protected void requestPostList(int pageSize, boolean resert) {

		int derection = 0;
		if (resert) {
			if (order)
				derection = 0;
			else
				derection = 1;
		} else {
			if (order)
				derection = -1;
			else
				derection = 2;
		}
		// The response comes back through onSuccess or onError carrying getIndentify(), which is
		// how it is matched.
		addRequest(getIndentify(), createPostParams(getNeedItemDate(derection), derection));

	}

	/**
	 * 取得请求所需的时间参数
	 */
	private List<String> getNeedItemDate(int direction) {

		// Returns exactly two strings, createDate then localDate; localTime is never reassigned
		// here.
		String serverTime = "", localTime = "", serverLastTime = "";
		List<String> result = new ArrayList<String>();
		// Refresh directions, and an empty list, send no cursor date.
		if (direction == 0 || direction == 1 || getDataList().size() == 0) {
			result.add(serverTime);
			result.add(localTime);
		} else if (direction == -1) {
			// For posts, the first entry that is neither top nor essence gives serverTime, so
			// pinned posts do not set the cursor; the last entry gives serverLastTime.
			if (getDataList().get(0) instanceof RspCommonPostList) {
				for (int i = 0; i < getDataList().size(); i++) {
					RspCommonPost_Post t = ((RspCommonPostList) getDataList()
							.get(i)).getPost();
					if (t.getIsTop() == 0 && t.getIsEssence() == 0) {
						serverTime = t.getCreateDate();
						break;
					}
				}
				serverLastTime = ((RspCommonPostList) getDataList().get(
						getDataList().size() - 1)).getPost().getCreateDate();
			} else if (getDataList().get(0) instanceof RspPlot) {
				serverTime = ((RspPlot) getDataList().get(0)).getCreateDate();
				serverLastTime = ((RspPlot) getDataList().get(
						getDataList().size() - 1)).getCreateDate();
			}
			if (getDataList().size() == 1) {
				result.add(serverTime);
				result.add(localTime);
			} else if (getDataList().size() > 1) {
				// When compareDate reports serverTime as greater, the last item's date becomes the
				// cursor instead.
				if (CommonMethod.compareDate(serverTime, serverLastTime) > 0) {
					result.add(serverLastTime);
					result.add(localTime);
				} else {
					result.add(serverTime);
					result.add(localTime);
				}
			}
		} else if (direction == 2) {
			// Direction 2 builds its cursor in the same way as -1.
			if (getDataList().get(0) instanceof RspCommonPostList) {
				for (int i = 0; i < getDataList().size(); i++) {
					RspCommonPost_Post t = ((RspCommonPostList) getDataList()
							.get(i)).getPost();
					if (t.getIsTop() == 0 && t.getIsEssence() == 0) {
						serverTime = t.getCreateDate();
						break;
					}
				}

				serverLastTime = ((RspCommonPostList) getDataList().get(
						getDataList().size() - 1)).getPost().getCreateDate();
			} else if (getDataList().get(0) instanceof RspPlot) {
				serverTime = ((RspPlot) getDataList().get(0)).getCreateDate();
				serverLastTime = ((RspPlot) getDataList().get(
						getDataList().size() - 1)).getCreateDate();
			}
			if (getDataList().size() == 1) {
				result.add(serverTime);
				result.add(localTime);
			} else if (getDataList().size() > 1) {
				if (CommonMethod.compareDate(serverTime, serverLastTime) > 0) {
					result.add(serverLastTime);
					result.add(localTime);
				} else {
					result.add(serverTime);
					result.add(localTime);
				}
			}
		}
		// Guarantees two entries, so that createPostParams can read indexes 0 and 1.
		if (result.size() < 2) {
			result.add("");
			result.add("");
		}
		return result;
	}

	public abstract int getIndentify();

	/**
	 * 建立请求参数
	 * 
	 * @param times
	 *            createDate 与 localDate
	 * @param derection
	 *            请求方向
	 * @return
	 */
	private HashMap<String, Object> createPostParams(List<String> times,
			int derection) {
		String userId = LoginConstants.getUserCustomerId();
		Map<String, Object> param = new HashMap<String, Object>();
		// With defauleRequest false, the subclass's stored map is filled in place and reused.
		if (!defauleRequest) {
			param = getParam();
		}
		if (param == null)
			param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("pageSize", pageSize);
		param.put("createDate", (times.get(0)));
		param.put("localDate", (times.get(1)));
		param.put("direction", derection);
		Map<String, Object> p = new HashMap<String, Object>();
		// The server expects the parameters nested under the "object" key.
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}

	public abstract MyBaseAdapter<T> createAdapter();

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);

		// Responses for other request ids handled by the base class are ignored here.
		if (mResponse.indentify == getIndentify()) {

			temp = (List<T>) mResponse.result;
			// 结果为空时只结束刷新/加载状态
			if (temp == null) {
				if (isRefresh) {
					handler.sendEmptyMessage(0);
					isRefresh = false;
				}
				if (isLoadMore) {
					handler.sendEmptyMessage(1);
					isLoadMore = false;
					ToastUtils.showShort("没有更多结果了");
				}
			} else {
				if (isRefresh) {
					// 在主线程中替换列表数据
					final List<T> refreshData = temp;
					// 将isRefresh置为false
					isRefresh = false;
					handler.post(new Runnable() {

						@Override
						public void run() {
							synchronized (mDataList) {
								mDataList.clear();
								mDataList.addAll(refreshData);
							}
							Message msg = new Message();
							msg.what = 0;
							// dispatchMessage runs handleMessage immediately inside this runnable,
							// after the list has been replaced.
							handler.dispatchMessage(msg);
						}
					});
					// 如果是加载
				} else if (isLoadMore) {
					// 处理加载的逻辑，并进行通知
					final List<T> loadData = temp;
					isLoadMore = false;
					handler.post(new Runnable() {

						@Override
						public void run() {
							synchronized (mDataList) {
								mDataList.addAll(loadData);
							}
							handler.dispatchMessage(handler.obtainMessage(1));
						}
					});
				} else {
					// Neither flag is set, so the result is appended and message 3 takes the
					// default branch of the handler, which still notifies the adapter.
					mDataList.addAll(temp);
					handler.sendEmptyMessage(3);
				}
			}
		}
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		int code = mResponse.code;
		if (currentPage > 1) {
			currentPage--;
		}
		// Code 4001 shows a fixed no-more-data toast, and any other code shows the server's
		// message.
		if (code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		} else {
			ToastUtils.showShort("亲,没有更多数据了~~~");
		}

		// 如果是下拉刷新
		if (isRefresh) {
			handler.sendEmptyMessage(0);
			isRefresh = false;
		}
		if (isLoadMore) {
			handler.sendEmptyMessage(1);
			isLoadMore = false;
		}
	}

	/**
	 * Empty hook for subclasses.
	 */
	protected void responseSuc(T t) {
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * This same list is changed on the main thread inside synchronized(mDataList).
	 */
	public List<T> getDataList() {
		return mDataList;
	}

	/**
	 * The handler, callbacks and broadcast receiver all read this field, so later updates go to
	 * the new list.
	 */
	public void setDataList(List<T> mDataList) {
		this.mDataList = mDataList;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * onSuccess posts to whichever handler this field holds when the response arrives.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();

	}

	// 测试用的begin
	int lastPosition = 0;

	/**
	 * Example: with pageSize 10, the list is replaced by 10 createT items and currentPage goes
	 * from 1 to 2; message 0 also sets it to 2.
	 */
	public void debugRefresh() {
		currentPage = 1;
		if (createT() != null) {
			getDataList().clear();

			for (int i = 0; i < pageSize; i++) {
				getDataList().add(createT());
			}
			getHandler().obtainMessage(0).sendToTarget();
			currentPage++;
		} else {
			getHandler().obtainMessage(0).sendToTarget();
		}
	}

	/**
	 * Appends pageSize new items, or only ends the footer animation when createT returns null.
	 */
	public void debugLoad() {
		if (createT() != null) {
			for (int i = 0; i < pageSize; i++) {
				getDataList().add(createT());
			}
			getHandler().obtainMessage(1).sendToTarget();
			currentPage++;
		} else {
			getHandler().obtainMessage(1).sendToTarget();
		}
	}

	public abstract T createT();

	// 测试用的end
	public MyPullToRefreshListView getmListView() {
		return mListView;
	}

	public void setmListView(MyPullToRefreshListView mListView) {
		this.mListView = mListView;
	}

	public MyBaseAdapter<T> getAdapter() {
		return mAdapter;
	}

	public boolean isDefauleRequest() {
		return defauleRequest;
	}

	public void setDefauleRequest(boolean defauleRequest) {
		this.defauleRequest = defauleRequest;
	}

	public HashMap<String, Object> getParam() {
		return param;
	}

	public void setParam(HashMap<String, Object> param) {
		this.param = param;
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		// Only lists of RspCommonPostList are patched; empty lists and other item types are
		// ignored.
		if (getDataList() == null || getDataList().size() <= 0)
			return;
		if (!(getDataList().get(0) instanceof RspCommonPostList)) {
			return;
		}
		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		// A new comment goes to the front of the matching picture's list when the post has
		// pictures, or to the end of the post's own list otherwise; the count is incremented even
		// when no picture id matches.
		if (HanDouBroadCast.ActionPostAddComment.equals(indentify)) {

			CommentDanmuList danmu = (CommentDanmuList) intent
					.getSerializableExtra(HanDouBroadCast.Data);
			// 找到对应的帖子，有图片时再找到对应的图片
			for (int i = 0; i < getDataList().size(); i++) {
				RspCommonPostList item = (RspCommonPostList) getDataList()
						.get(i);
				if (item.getPost().getPostId().equals(danmu.getPostId())) {
					if (item.getPicturesList().size() != 0) {
						for (int j = 0; j < item.getPicturesList().size(); j++) {
							RspCommonPostPictureList picture = item
									.getPicturesList().get(j);
							if (picture.getPictureId().equals(
									danmu.getPictureId())) {
								picture.getCommentsList().add(0, danmu);
								break;
							}
						}
					} else {
						item.getCommentsList().add(danmu);
					}
					item.setCommentsCount(item.getCommentsCount() + 1);
					getAdapter().notifyDataSetChanged();
					break;

				}
			}

		}
		// A deleted comment is removed from the post's list and from the matching picture's list,
		// and the count is decremented but never below zero.
		if (HanDouBroadCast.ActionPostDelComment.equals(indentify)) {
			CommentDanmuList danmu = (CommentDanmuList) intent
					.getSerializableExtra(HanDouBroadCast.Data);
			// 删除成功先处理界面数据
			for (int i = 0; i < getDataList().size(); i++) {
				RspCommonPostList item = (RspCommonPostList) getDataList()
						.get(i);

				if (item.getPost().getPostId().equals(danmu.getPostId())) {
					for (int j = 0; j < item.getCommentsList().size(); j++) {
						CommentDanmuList listComment = item
								.getCommentsList().get(j);
						if (listComment.getCommentId().equals(
								danmu.getCommentId())) {
							item.getCommentsList().remove(j);
							break;
						}
					}
					if (item.getPicturesList().size() != 0) {
						int size = item.getPicturesList().size();
						for (int j = 0; j < size; j++) {
							RspCommonPostPictureList picture = item
									.getPicturesList().get(j);
							if (picture.getPictureId().equals(
									danmu.getPictureId())) {
								for (int k = 0; k < picture.getCommentsList().size(); k++) {
									CommentDanmuList pictureComment = picture
											.getCommentsList().get(k);
									if (pictureComment.getCommentId().equals(
											danmu.getCommentId())) {
										picture.getCommentsList().remove(k);
										break;
									}
								}
								break;
							}
						}
					}
					item.setCommentsCount(item.getCommentsCount() - 1 > 0 ? item
							.getCommentsCount() - 1 : 0);
					getAdapter()
							.notifyDataSetChanged();
					break;
				}
			}
		}
	}
}
