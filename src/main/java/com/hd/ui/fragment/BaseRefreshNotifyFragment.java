/*
 * A generic pull-to-refresh list fragment for paged post lists. initFragment finds the list,
 * optionally installs a floating publish-time label with its scroll listener, lets the subclass
 * init, then sets the adapter and starts a first refresh. Pulling from the start requests page 1
 * and pulling from the end requests currentPage; isRefresh and isLoadMore carry which one is in
 * flight into onSuccess and onError. Those callbacks end by sending what 0, 1 or 3 to handler,
 * which stops the refresh spinner, fixes currentPage and calls notifyGetDataComplete.
 */
package com.hd.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestFragment;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.BaseSerializable;
import com.hd.net.response.RspCommonPostList;
import com.hd.utils.DateFormatUtils;
import com.hd.utils.HandlerWrapper;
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
 * Subclasses supply the adapter, request identity, debug items and the scroll-state hooks; T
 * bounds list items to BaseSerializable.
 */
public abstract class BaseRefreshNotifyFragment<T extends BaseSerializable> extends BaseRequestFragment {
	private MyBaseAdapter<T> mAdapter;
	private MyPullToRefreshListView mListView;
	/**
	 * When true the request holds only userId plus paging; when false the map from getParam is
	 * used instead.
	 */
	private boolean defauleRequest = true;
	private HashMap<String, Object> param;
	private List<T> mDataList;
	private int pageSize = 10;
	/**
	 * Page sent on the next load-more; requestPostList raises it, handler what 0 resets it to 2
	 * and onError lowers it when above 1.
	 */
	private int currentPage = 1;
	protected boolean isRefresh = false;
	protected boolean isLoadMore = false;
	protected List<T> temp;
	private boolean userType = true;
	/**
	 * 发表时间视图
	 */
	private LinearLayout postPublishTimeLbs;
	private TextView lbsYear, lbsTime, lbsMonthDay;
    /**
     * Offsets taken at each scroll-state change; onScroll compares the live offset against
     * currentscrollposition to tell scroll direction.
     */
    private int lastscrollposition = 0;
    private int currentscrollposition = 0;
    private Boolean isScrollBottom = false;
    private Boolean isScrollTop = true;
	int itemPosition;
	/**
	 * Offset at the last label placement, used to skip repositioning when the list has not moved.
	 */
	int lastScrollOffSet = 0;
	int currentScrollOffSet = 0;
	int lastPosition = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.handou_commonlist_base);
	}
	
	public int getListViewPosition(){
		return mListView.getRefreshableView().getFirstVisiblePosition();
	}
	public void updateListViewPosition(int position){
		// Selects the row after the given one, so passing 4 selects row 5.
		mListView.getRefreshableView().setSelection(position + 1);
	}
	public void updateListViewPosition() {
		mListView.setCurrentMode(Mode.PULL_FROM_START);
		mListView.getRefreshableView().smoothScrollToPosition(0);
		refresh();
	}
	@Override
	public void initFragment() {
		initRefreshListView();
		initTimeView();
		init();
		if (mAdapter != null) {
			mListView.setAdapter(mAdapter);
			mListView.firstRefresh(500);
		}
	}
	public void refresh(){
		if (mListView != null) {
			// Forcing start mode makes the refresh listener take the page-1 branch.
			mListView.setCurrentMode(Mode.PULL_FROM_START);
		}
		mListView.firstRefresh(500);
	}

	private void initRefreshListView() {
		mListView = (MyPullToRefreshListView) mRootView.findViewById(R.id.refresh_list);
		mDataList = new ArrayList<T>();
		mAdapter = createAdapter();
		// BOTH enables pull-down refresh and pull-up load-more on the same list.
		mListView.setDisableScrollingWhileRefreshing(true);
		mListView.setMode(Mode.BOTH);
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Mode refreshmode = mListView.getCurrentMode();
				if (refreshmode == Mode.PULL_FROM_START) {
					// Any exception while building or setting the label is ignored so the request
					// still goes out.
					try {
						String label = "最近更新:"
								+ DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					} catch (Exception e) {
					}
					isRefresh = true;
					if (isDebug()) {
						debugRefresh();
					} else {
						// Page 1 is requested, yet requestPostList still increments currentPage;
						// e.g. 3 becomes 4, then handler what 0 sets it to 2.
						requestPostList(pageSize, 1);
					}
				} else if (refreshmode == Mode.PULL_FROM_END) {
					isLoadMore = true;
					if (isDebug()) {
						debugLoad();
					} else {
						// After a refresh currentPage is 2, so this asks for page 2 and leaves 3
						// for the next pull-up.
						requestPostList(pageSize, currentPage);
					}
				}
			}
		});
		
	}
	
	private void initTimeView(){
		if (isNeedTimeView()) {
			// Looked up in the activity, not mRootView, so the activity layout must hold these
			// ids.
			postPublishTimeLbs = (LinearLayout) getActivity().findViewById(R.id.postPublishTimeLbs);
			lbsYear = (TextView) getActivity().findViewById(R.id.lbsYear);
			lbsTime = (TextView) getActivity().findViewById(R.id.lbsTime);
			lbsMonthDay = (TextView) getActivity().findViewById(R.id.lbsMonthDay);
			buildTimeViewToListView();
		}
	}
	
	private void buildTimeViewToListView(){
		OnScrollListener s = new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
                lastscrollposition = currentscrollposition;
                currentscrollposition = mListView
                        .verticalScrollOffset();
                // Any upward movement since the last state change clears the stick-to-bottom flag.
                if(lastscrollposition>currentscrollposition){
                    isScrollBottom =false;
                }
                switch (scrollState) {
                    case  OnScrollListener.SCROLL_STATE_IDLE:
                        // The last visible index equal to count minus one means the list rests at
                        // its end.
                        if(mListView.getRefreshableView().getLastVisiblePosition()==mListView.getRefreshableView().getCount()-1) {
                        	isScrollBottom = true;
                        	lastPosition = mListView.verticalScrollOffset();
                        }
                        scrollStateIdle();
                        setPostPublishTimeLbsVisible(false);
                        break;
                    case  OnScrollListener.SCROLL_STATE_FLING:
                        //快速滚动
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        //在滑动中
                    	scrollStateTouchScroll();
                    	setPostPublishTimeLbsVisible(true);
                        break;
                    default: {
                    }
                }
				// 停在底部时保持列表滚动到底部
                if(isScrollBottom){
                    mListView.getRefreshableView().setSelection(mListView.getRefreshableView().getCount() - 1);
                }
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Sends 1 when the offset grew since the last state change and 0 when it shrank;
				// nothing when equal.
				if (HandlerWrapper.get_fensituanChild_Guanfang_TitleHandler() != null) {
					if (currentscrollposition < mListView
							.verticalScrollOffset()) {
						HandlerWrapper.get_fensituanChild_Guanfang_TitleHandler().sendEmptyMessage(1);
					} else if (currentscrollposition > mListView
							.verticalScrollOffset()) {
						HandlerWrapper.get_fensituanChild_Guanfang_TitleHandler().sendEmptyMessage(0);
					}
				}
				if (HandlerWrapper.get_fensituanChild_FenSi_TitleHandler() != null) {
					if (currentscrollposition < mListView
							.verticalScrollOffset()) {
						HandlerWrapper.get_fensituanChild_FenSi_TitleHandler().sendEmptyMessage(1);
					} else if (currentscrollposition > mListView
							.verticalScrollOffset()) {
						HandlerWrapper.get_fensituanChild_FenSi_TitleHandler().sendEmptyMessage(0);
					}
				}
				postPublishTimeLbsScrollY();
			}
		};
		// PauseOnScrollListener pauses ImageLoader during touch scroll and fling and forwards
		// every event to s.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, s));
	}
	
	public abstract void scrollStateIdle();
	
	public abstract void scrollStateTouchScroll();
	
	/**
	 * 按滚动位置移动发表时间视图，并更新其显示的时间
	 */
	public void postPublishTimeLbsScrollY(){
		// Later checks override earlier ones: with extent 800, range 5000, height 1000 and offset
		// 2000, the last check gives 2000 - 800 = 1200, scale 0.24, Y 240 on a 1000-high list.
		int extent = mListView.verticalScrollExtent();
	    int range = mListView.verticalScrollRange();
	    currentScrollOffSet = mListView.verticalScrollOffset();
	    if(currentScrollOffSet!=lastScrollOffSet){
		    int scrollPosition = currentScrollOffSet;
		    if (currentScrollOffSet < extent) {
		    	scrollPosition = (currentScrollOffSet) - (extent/2);
			}
		    if ((range - (mListView.getMeasuredHeight()*3)) > 0) {
		    	scrollPosition = (currentScrollOffSet) - (extent/2);
			}
		    if ((range - (mListView.getMeasuredHeight()*4)) > 0) {
		    	scrollPosition = (currentScrollOffSet) - (extent);
			}
		    double scale = (double)scrollPosition / (double) range;
		    int listViewHeight = this.mListView.getRefreshableView().getMeasuredHeight();
		    int publishTimeLbsY = (int) (scale * (double) listViewHeight);
		    // The label sits 105dp, converted to pixels, from the right edge of the inner list.
		    int publishTimeLbsX = mListView.getRefreshableView().getMeasuredWidth() - WidgetController.dip2px(getActivity(), 105);
		    // Negative Y, e.g. from offset minus half the extent near the top, is clamped to 0.
		    if (publishTimeLbsY<=0) {
		    	publishTimeLbsY = 0;
			}
		    WidgetController.setLayout(postPublishTimeLbs, listViewHeight, publishTimeLbsX, publishTimeLbsY);
		    lastScrollOffSet = currentScrollOffSet;
		    setPostPublishTimeLbsValue(publishTimeLbsX, publishTimeLbsY);
	    }
	}
    public void setPostPublishTimeLbsValue(int x,int y){
    	// The row id under the label is used directly as an index into mDataList; out-of-range ids
    	// return early.
    	itemPosition = (int) mListView.getRefreshableView().pointToRowId(x, y);
		if (itemPosition < 0 || itemPosition > mDataList.size()-1) {//如果划风到头了，找不到item，跳出
			return;
		}
    	// Assumes every item is a RspCommonPostList; other item types fail this cast.
    	String createDate = ((RspCommonPostList)mDataList.get(itemPosition)).getPost().getCreateDate();
    	if (!TextUtils.isEmpty(createDate)) {
			Calendar calendar = Calendar .getInstance();
			// If parsing fails the calendar keeps the current time, so elapsed time is about 0 and
			// the under-10-seconds text shows.
			try {
				Date date = DateFormatUtils.formatDate(createDate);
				calendar.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			/**
			 * 一天的时间秒数
			 */
			long oneDayTimeSeconds = 60 * 60 * 24;
			Calendar now = Calendar.getInstance();
			
			// Elapsed seconds: 45 gives seconds text, 125 gives 2 minutes, 7300 gives 2 hours; a
			// future date is negative and takes the first branch.
			long commentPastTime = (now.getTimeInMillis()-calendar.getTimeInMillis())/1000;
			// Keeps the last two digits of the year.
			int year = calendar.get(Calendar.YEAR)%100;
			lbsYear.setText(DateFormatUtils.formatNumPreZero(year));
			// Under a day only relative text shows and the month-day view is hidden; otherwise
			// hour:minute plus month and day show.
			if (commentPastTime < oneDayTimeSeconds) {
				String result = "";
				if (commentPastTime < 10) {
					result = "刚刚";
				}else if (commentPastTime >= 10 && commentPastTime < 60) {// 发表时间在一分钟以内
					result = commentPastTime + "秒前";
				} else if (60 <= commentPastTime && commentPastTime < 3600) {// 发表时间在一小时以内
					result = commentPastTime / 60 + "分钟前";
				} else {// 发表时间在一天以内
					result = commentPastTime / 3600 + "小时前";
				}
				lbsTime.setText(result);
				lbsMonthDay.setVisibility(View.GONE);
			}else {
				/**
				 * 月份从0开始，所以加1
				 */
				int Month = calendar.get(Calendar.MONTH)+1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				lbsTime.setText(DateFormatUtils.formatNumPreZero(hour)+":"+DateFormatUtils.formatNumPreZero(minute));
				lbsMonthDay.setText(DateFormatUtils.formatNumPreZero(Month)+"月"+DateFormatUtils.formatNumPreZero(day)+"日");
				lbsMonthDay.setVisibility(View.VISIBLE);
			}
		}
    }

    /**
     * Starts the animation before changing visibility; only called from the listener installed
     * when isNeedTimeView is true.
     */
    public void setPostPublishTimeLbsVisible(boolean isVisible) {
		if (isVisible) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_view_visible);
			postPublishTimeLbs.startAnimation(animation);
			postPublishTimeLbs.setVisibility(View.VISIBLE);
		}else {
			Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.out_to_right);
			postPublishTimeLbs.startAnimation(animation);
			postPublishTimeLbs.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The request is queued under getIndentify and currentPage advances at once, before any
	 * response; onError undoes it.
	 */
	protected void requestPostList(int pageSize, int nextPage) {
		addRequest(getIndentify(), createPostParams(nextPage));
		currentPage++;
	}

	private HashMap<String, Object> createPostParams(int nextPage) {
		String userId = LoginConstants.getUserCustomerId();
		Map<String, Object> param = new HashMap<String, Object>();
		
		// When false, paging keys are written into the map from getParam, so setParam must have
		// supplied a non-null map.
		if (defauleRequest) {
			param.put("userId", userId);
		} else {
			param = getParam();
		}
		
		// 默認参数
		param.put("pageSize", pageSize);
		param.put("currentPage", nextPage);

		// The parameters are sent nested under the key "object".
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		if (mResponse.indentify == getIndentify()) {
			temp = (List<T>) mResponse.result;
			// A null result only stops the spinner; load-more also shows a no-more-results toast.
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
				// Refresh replaces the list and load-more appends to it; both are posted to the
				// handler's thread and report through handler.
				final List<T> result = temp;
				// isRefresh is cleared inside the runnable, so it stays true until the handler
				// thread runs it.
				if (isRefresh) {
					handler.post(new Runnable() {

						@Override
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

						@Override
						public void run() {
							isLoadMore = false;
							synchronized (mDataList) {
								mDataList.addAll(result);
							}
							handler.sendEmptyMessage(1);
						}
					});
				} else {
					mDataList.addAll(temp);
					handler.sendEmptyMessage(3);
				}
			}
		}
	}

	public abstract int getIndentify();

	protected void responseSuc(T t) {
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		// Takes back the increment from requestPostList but never goes below 1.
		if (currentPage > 1) {
			currentPage--;
		}
		closeLoadingProgressDialog();
		// Code 4001 shows a no-more-data toast in place of the server message.
		if (mResponse.code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		} else {
			ToastUtils.showShort("亲,没有更多数据了~~~");
		}
		if (isRefresh) {
			handler.sendEmptyMessage(0);
			isRefresh = false;
		}
		if (isLoadMore) {
			handler.sendEmptyMessage(1);
			isLoadMore = false;
		}
	}

	public abstract void init();

	public abstract MyBaseAdapter<T> createAdapter();

	public abstract void updateData();

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public List<T> getDataList() {
		return mDataList;
	}

	/**
	 * Copies into the existing list so references from getDataList stay valid.
	 */
	public void setDataList(List<T> mDataList) {
		this.mDataList.clear();
		this.mDataList.addAll(mDataList);
	}

	/**
	 * Every message, including 3, calls notifyGetDataComplete, stops the spinner and clears
	 * isScrollBottom; what 0 sets currentPage to 2 because page 1 just loaded.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				currentPage = 2;
				mListView.onRefreshComplete();
			} else if (msg.what == 1) {
				mListView.onRefreshComplete();
			} else {
				super.handleMessage(msg);
			}
			notifyGetDataComplete(msg.what, getIndentify());
			mListView.onRefreshComplete();
			isScrollBottom = false;  // 滚动监听 
		};
	};

	/***
	 * 获取数据回调
	 * 
	 * @param what
	 * @param indentify
	 */
	public abstract void notifyGetDataComplete(int what, int indentify);

	public abstract void firstRefresh(final boolean isFirst);

	public abstract boolean isDebug();

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Later responses and debug loads send to the replacement handler.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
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

	/**
	 * createT is called once as a test, then ten more times; a null test leaves the list unchanged
	 * but still sends what 0.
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
	 * Like debugRefresh but appends ten items and sends what 1.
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

	public abstract T createT();
	
	/**
	 * When false, neither the time label nor the scroll listener is installed, so scrollStateIdle
	 * and scrollStateTouchScroll are never called.
	 */
	public abstract boolean isNeedTimeView();
}
