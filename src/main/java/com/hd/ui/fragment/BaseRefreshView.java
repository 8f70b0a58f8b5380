/*
 * A paging post list that reloads from the server when pulled from the top and appends the next
 * page when pulled from the bottom. Each pull sets isRefresh or isLoadMore and queues a request
 * through addRequest. onSuccess and onError read those flags, change mDataList and post to the
 * handler, which ends the pull animation and notifies the adapter. currentPage is shared by the
 * pull listener, requestPostList, onError and the handler, and it decides which page the next
 * load-more requests. initView must run first, because it inflates the layout and builds the list
 * before anything else touches mListView or mDataList. When isNeedTimeView is true, a floating
 * label follows the scrollbar and shows the creation time of the post under it.
 */
package com.hd.ui.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestLinerLayout;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.BaseSerializable;
import com.hd.net.response.RspCommonPostList;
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

import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

/**
 * When isNeedTimeView returns true, every element of mDataList must be an RspCommonPostList,
 * because setPostPublishTimeLbsValue casts each element it reads to that type.
 */
public abstract class BaseRefreshView<T extends BaseSerializable> extends
		BaseRequestLinerLayout {

	private Context mContext;
	private View mRootView;
	
	/**
	 * Sent as "pageSize" in every request. It defaults to 10.
	 */
	private int pageSize = 10;
	/**
	 * Set by the pull listener and cleared once the matching response has been handled. The two
	 * flags tell onSuccess and onError whether to replace the list or append to it.
	 */
	public boolean isRefresh = false;
	public boolean isLoadMore = false;
	
	/**
	 * Offsets sampled at each scroll-state change. A drop from the last sample means the user
	 * scrolled up, which clears isScrollBottom.
	 */
	private int lastscrollposition = 0;
	private int currentscrollposition = 0;
	/**
	 * Set when scrolling stops with the last row visible. While it is true, every scroll-state
	 * change selects the last row again. The handler clears it after each message.
	 */
	private Boolean isScrollBottom = false;
	private Boolean isScrollTop = true;
		
	/**
	 * Offset at the last repositioning of the label. postPublishTimeLbsScrollY does nothing while
	 * the offset is unchanged.
	 */
	int lastScrollOffSet = 0;
	int currentScrollOffSet = 0;
	/**
	 * The page that the next load-more requests. requestPostList adds one after queuing a request,
	 * onError takes one away when it is above 1, and a successful reload sets it to 2.
	 */
	private int currentPage = 1;
	
	private MyPullToRefreshListView mListView;
	private MyBaseAdapter<T> mAdapter;
	private ListView mRefreshView;
	List<T> mDataList;
	private HashMap<String, Object> param;
	private boolean order = true;
	/**
	 * what 0 means a reload finished and scrolls to the top, resetting currentPage unless arg1 is
	 * 1. what 1 means a load-more finished. Any other value goes to the default handling. In every
	 * case it then notifies the adapter, ends the pull and clears isScrollBottom.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Unless arg1 marks a failed reload, page 1 has just been reloaded, so the next
				// load-more asks for page 2, whatever requestPostList already counted.
				if (msg.arg1 == 0) {
					currentPage = 2;
				}
				mListView.onRefreshComplete();
				mRefreshView.setSelection(0);
			} else if (msg.what == 1) {
				mListView.onRefreshComplete();
			} else {
				super.handleMessage(msg);
			}
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			mListView.onRefreshComplete();
			isScrollBottom = false;
		}
	};
	
	/**
	 * getIndentify tags outgoing requests, and onSuccess ignores responses whose indentify does
	 * not match it.
	 */
	public abstract void init();
	public abstract int getIndentify();
	public abstract MyBaseAdapter<T> createAdapter();
	public abstract T createT();
	public abstract HashMap<String, Object> getParam();
	public abstract boolean isDebug();
	public abstract boolean isNeedTimeView();
	
	public BaseRefreshView(Context context) {
		this(context, null);
	}

	public BaseRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	/**
	 * Empties the list at once, then switches the current mode to PULL_FROM_START so that the
	 * listener treats the coming pull as a reload of page 1.
	 */
	public void refresh(){
		mDataList.clear();
		getAdapter().notifyDataSetChanged();
		mListView.setCurrentMode(Mode.PULL_FROM_START);
		if (mListView!=null) {
			mListView.firstRefresh(500);
		}
	}
	
	private void initRefreshListView(){
		mListView = (MyPullToRefreshListView) mRootView
				.findViewById(R.id.refresh_list);
		mDataList = new ArrayList<T>();
		//create the adapter for your case
		mAdapter = createAdapter();
		mListView.setDisableScrollingWhileRefreshing(true);
		// BOTH enables pulling at either end. The listener then tells the two ends apart by the
		// current mode.
		mListView.setMode(Mode.BOTH);
		mRefreshView = mListView.getRefreshableView();
		
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Mode refreshmode = mListView
						.getCurrentMode();
				if (refreshmode == Mode.PULL_FROM_START) {

					// A failure while formatting the label is ignored, so it cannot stop the
					// request that follows.
					try {
						String label = "最近更新:"
								+ DateUtils.formatDateTime(mContext,
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
					} catch (Exception e) {
					}
					
					isRefresh = true;
					// Debug mode fills the list from createT and skips the network.
					if (isDebug()) {
						debugRefresh();
					} else {
						requestPostList(pageSize, 1);						
					}
				} else if (refreshmode == Mode.PULL_FROM_END) {
					isLoadMore = true;
					
					if (isDebug()) {
						debugLoad();
					} else {
						requestPostList(pageSize, currentPage);						
					}
				}
			}
		});
	}
	/**
	 * The label views are looked up, and the scroll listener installed, only when isNeedTimeView
	 * is true.
	 */
	private void initTimeView(){
		if(isNeedTimeView()){		
			postPublishTimeLbs = (LinearLayout) mRootView
					.findViewById(R.id.postPublishTimeLbs);		
			lbsYear = (TextView) mRootView
					.findViewById(R.id.lbsYear);
			lbsTime = (TextView) mRootView
					.findViewById(R.id.lbsTime);
			lbsMonthDay = (TextView) mRootView
					.findViewById(R.id.lbsMonthDay);
			
			buildTimeViewToListView();
		}
	}
	
	private void buildTimeViewToListView(){
		// When scrolling stops, the label hides and the row found under it is passed to onScoll.
		// When a touch scroll starts, the label shows.
		OnScrollListener mOnScrollListener = new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lastscrollposition = currentscrollposition;
				currentscrollposition = mListView.verticalScrollOffset();
				if (lastscrollposition > currentscrollposition) {
					isScrollBottom = false;
				}
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 是否在最后一行
					if (mListView.getRefreshableView().getLastVisiblePosition() == (mListView
							.getRefreshableView().getCount() - 1)) {
						isScrollBottom = true;
					}
					scrollStateIdle();
					setPostPublishTimeLbsVisible(false);
					onScoll(itemPosition);
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollStateTouchScroll();
					setPostPublishTimeLbsVisible(true);
					break;
				}
				if (isScrollBottom) {
					mListView.getRefreshableView().setSelection(mListView.getRefreshableView().getCount() - 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				postPublishTimeLbsScrollY();
			}
		};
		// Wraps the listener so that image loading pauses during touch scrolls and flings, and
		// scroll events are still forwarded to mOnScrollListener.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true, mOnScrollListener));
	}

	public abstract void scrollStateIdle();
	public abstract void scrollStateTouchScroll();
	public abstract void onScoll(int itemOfPos);

	// 当前时间的控件
	private LinearLayout postPublishTimeLbs;
	int itemPosition;
	private TextView lbsYear;
	private TextView lbsTime;
	private TextView lbsMonthDay;
	/**
	 * Maps the scrollbar offset to a y inside the list and moves the label there. It then updates
	 * the label's text from the row at that point.
	 */
	public  void postPublishTimeLbsScrollY() {
		int extent = mListView.verticalScrollExtent();// 滑块尺寸
		int range = mListView.verticalScrollRange();
		currentScrollOffSet = mListView.verticalScrollOffset();
		if (currentScrollOffSet != lastScrollOffSet) {
			int scrollPosition = currentScrollOffSet;
			// Each later check overrides the earlier ones. For lists longer than four view
			// heights, the full thumb size is subtracted. Example: height 1000, range 5000, extent
			// 400, offset 2000 gives 1600, so percent is 0.32 and y is 320.
			if (currentScrollOffSet < extent) {
				scrollPosition = currentScrollOffSet - (extent / 2);
			}
			if (range - mListView.getMeasuredHeight() * 3 > 0) {
				scrollPosition = currentScrollOffSet - (extent / 2);
			}
			if (range - mListView.getMeasuredHeight() * 4 > 0) {
				scrollPosition = currentScrollOffSet - extent;
			}
			// 根据滚动条的像素距离去算百分比
			double percent =  scrollPosition / (double) range;
			int listViewHeight = mListView.getRefreshableView().getMeasuredHeight();
			int y = (int) (listViewHeight * percent);
			// x is the list width minus 105dp. It places the label and is also the point used to
			// find the row under it.
			int l = mListView.getRefreshableView().getMeasuredWidth()
					- WidgetController.dip2px(mContext, 105);
			// Offsets near the top can give a negative y, so y is held at 0.
			if (y <= 0) {
				y = 0;
			}
			WidgetController.setLayout(postPublishTimeLbs, listViewHeight, l, y);
			
			lastScrollOffSet = currentScrollOffSet;
			
			// 更新值
			setPostPublishTimeLbsValue(l, y);
		}

	}

	public void setPostPublishTimeLbsValue(int x, int y) {
		// The returned row id is used as an index into mDataList. A negative id or one past the
		// end returns early, which leaves the label text unchanged while itemPosition still holds
		// the id.
		itemPosition = (int) mListView.getRefreshableView().pointToRowId(x, y);
		if (itemPosition < 0 || itemPosition > (mDataList.size() - 1)) {
			return;
		}
		RspCommonPostList post = (RspCommonPostList) mDataList.get(itemPosition);
		String createDate = post.getPost().getCreateDate();
		if (TextUtils.isEmpty(createDate)) {
			return;
		}
		Calendar calendar = Calendar.getInstance();
		Date date;
		// If parsing fails, calendar keeps the current time, so the elapsed time is about 0 and
		// the label reads "刚刚".
		try {
			date = DateFormatUtils.formatDate(createDate);
			calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Both pastDay and commentPastTime are in seconds, so pastDay is 86400.
		long pastDay = 60 * 60 * 24;// 过去一天
		Calendar now = Calendar.getInstance();
		long commentPastTime = (now.getTimeInMillis() - calendar
				.getTimeInMillis()) / 1000;
		
		int Year =calendar.get(Calendar.YEAR);
		Year %= 100;// 取年份后两位
		lbsYear.setText(DateFormatUtils.formatNumPreZero(Year));
		

		// Posts a day old or older show the month/day and the clock time. Newer posts show
		// relative text. For example, 150 s gives 150/60 = 2, "2分钟前", and 7300 s gives 7300/3600 =
		// 2, "2小时前".
		if (commentPastTime >= pastDay) {

			int Month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			String timelbs = null;
			timelbs = DateFormatUtils.formatNumPreZero(hour) + ":" + DateFormatUtils.formatNumPreZero(minute);
			lbsTime.setText(timelbs);
			lbsMonthDay.setText(DateFormatUtils.formatNumPreZero(Month) + "月"
					+ DateFormatUtils.formatNumPreZero(day) + "日");
			lbsMonthDay.setVisibility(View.VISIBLE);

		} else {
			String timelbs = null;
			if (commentPastTime < 10) {
				timelbs = "刚刚";
			} else if (commentPastTime >= 10 && commentPastTime < 60) {
				timelbs = commentPastTime + "秒前";
			} else if (60 <= commentPastTime && commentPastTime < (60 * 60)) {
				timelbs = (commentPastTime / 60) + "分钟前";
			} else {
				timelbs = (commentPastTime / 3600) + "小时前";
			}
			
			lbsTime.setText(timelbs);
			
			lbsMonthDay.setVisibility(View.GONE);
		}
	}

	/**
	 * The animation starts before the visibility change, so it plays as the label appears or
	 * disappears.
	 */
	public void setPostPublishTimeLbsVisible(boolean b) {
		if (b) {
			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.anim_view_visible);
			postPublishTimeLbs.startAnimation(animation);
			postPublishTimeLbs.setVisibility(View.VISIBLE);
		} else {
			Animation animation = AnimationUtils.loadAnimation(mContext,
					R.anim.out_to_right);
			postPublishTimeLbs.startAnimation(animation);
			postPublishTimeLbs.setVisibility(View.GONE);
		}
	}
	
	public boolean isOrder() {
		return order;
	}

	public void setOrder(boolean order) {
		this.order = order;
	}
	
	/**
	 * currentPage goes up as soon as the request is queued. A reload also adds one here, and the
	 * handler then sets it back to 2 on success.
	 */
	protected void requestPostList(int pageSize, int nextPage) {
		addRequest(getIndentify(), createPostParams(nextPage));
		currentPage++;
	}

	/**
	 * Builds {"object": {…getParam entries, userId, pageSize, currentPage}}. These three keys are
	 * written into the map that getParam returned, overwriting any entries with the same names.
	 */
	private HashMap<String,Object> createPostParams(int nextPage) {
		String userId = LoginConstants.getUserCustomerId();
		HashMap<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> tempParamsMap = getParam();
		if(tempParamsMap==null)
			tempParamsMap = new HashMap<String,Object>();
		tempParamsMap.put("userId", userId);
		tempParamsMap.put("pageSize", pageSize);
		tempParamsMap.put("currentPage", nextPage);
		
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", tempParamsMap);
		
		params = (HashMap<String, Object>) p;
		return params;
	}

	/**
	 * A null result ends the pull, and for a load-more it also shows a "no more" toast. Otherwise
	 * a reload replaces the list, a load-more appends to it, and when neither flag is set the data
	 * is appended here and message 3 falls through to the handler's default path.
	 */
	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		if (mResponse.indentify == getIndentify()) {
			temp = (List<T>) getVolleyReponseData();
			final List<T> result = temp;
			if (temp == null) {
				if (isRefresh) {
					// An empty message has arg1 0, so a reload with no data still resets
					// currentPage to 2.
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
					// The list is replaced on the UI thread, through the handler, under its own
					// lock. The adapter is told only afterwards, through the handler.
					handler.post(new Runnable() {
						public void run() {
							isRefresh = false;
							synchronized (mDataList) {
								mDataList.clear();
								mDataList.addAll(result);
							}
							Message message = new Message();
							message.what = 0;
							handler.sendMessage(message);
						}
					});
				} else if (isLoadMore) {
					handler.post(new Runnable() {
						public void run() {
							isLoadMore = false;
							synchronized (mDataList) {
								mDataList.addAll(result);
							}
							handler.sendEmptyMessage(1);
						}
					});
				} else {
					// 第一次初始化
					mDataList.addAll(temp);
					handler.sendEmptyMessage(3);
				}
			}
		}
	}
	
	protected void responseSuc(T t){
		
	}

	/**
	 * Taking one from currentPage undoes the increment from requestPostList, so the next load-more
	 * asks for the same page again. Code 4001 is shown as the end of the data.
	 */
	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		int code1 = mResponse.code;
		if (currentPage > 1) {
			currentPage--;
		}
		if (code1 != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		} else {
			// 到了最后一页了
			ToastUtils.showShort("亲,没有更多数据了~~~");
		}
		if (isRefresh) {
			// arg1 1 tells the handler this reload failed, so currentPage is not reset to 2.
			handler.obtainMessage(0, 1, 0).sendToTarget();
			isRefresh = false;
		}
		if (isLoadMore) {
			handler.sendEmptyMessage(1);
			isLoadMore = false;
		}
	}

	/**
	 * Holds the list parsed from the last matching response.
	 */
	public List<T> temp;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public List<T> getDataList() {
		return mDataList;
	}

	public void setDataList(List<T> mDataList) {
		this.mDataList = mDataList;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * createT is called once for the null check and then 10 more times for the items. Message 0 is
	 * sent either way, so the pull always ends.
	 */
	private void debugRefresh() {
		if (createT() != null) {
			getDataList().clear();
			for (int i = 0; i < 10; i++) {
				getDataList().add(createT());
			}
			getHandler().obtainMessage(0).sendToTarget();
		} else {
			getHandler().obtainMessage(0).sendToTarget();
		}
	}

	/**
	 * Appends 10 items and sends message 1, which ends the load-more pull.
	 */
	private void debugLoad() {
		if (createT() != null) {
			for (int i = 0; i < 10; i++) {
				getDataList().add(createT());
			}
			getHandler().obtainMessage(1).sendToTarget();
		} else {
			getHandler().obtainMessage(1).sendToTarget();
		}
	}

	public MyPullToRefreshListView getmListView() {
		return mListView;
	}

	public void setmListView(MyPullToRefreshListView mListView) {
		this.mListView = mListView;
	}

	public MyBaseAdapter<T> getAdapter() {
		return mAdapter;
	}
	private boolean defauleRequest = true;
	
	public boolean isDefauleRequest() {
		return defauleRequest;
	}

	public void setDefauleRequest(boolean defauleRequest) {
		this.defauleRequest = defauleRequest;
	}
	public ListView getmRefreshView() {
		return mRefreshView;
	}
	public void setmRefreshView(ListView mRefreshView) {
		this.mRefreshView = mRefreshView;
	}
	public int getPosition(){
		return mRefreshView.getSelectedItemPosition();
	}

	@Override
	public void initTitle() {
		
	}
	/**
	 * init runs after the list, the adapter and mDataList exist, so subclasses can use them. The
	 * first pull starts only if createAdapter returned an adapter.
	 */
	@Override
	public void initView() {
		mRootView = LayoutInflater.from(getContext()).inflate(R.layout.handou_commonlist_base, this);
		
		initRefreshListView();
		
		initTimeView();
		
		init();
		
		if (mAdapter != null) {
			mListView.setAdapter(mAdapter);
			mListView.firstRefresh(500);
		}
	
	}
	
	@Override
	public void initData() {
		
	}
}
