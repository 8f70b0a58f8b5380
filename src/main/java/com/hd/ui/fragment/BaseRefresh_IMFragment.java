/*
 * A generic pull-to-refresh list fragment: subclasses supply the adapter, the request id and the
 * scroll hooks, and this base turns pulls into requests and merges the results into one shared
 * list. A pull from the top or the bottom sets isRefresh or isLoadMore and calls requestPostList,
 * or a debug filler. requestPostList builds a wrapped parameter map from the dates of the list's
 * end items and queues it with addRequest. onSuccess and onError then post work or messages to the
 * handler, which redraws the list and, after a top refresh, selects the first row that was there
 * before. When the time view is enabled, a scroll listener moves a floating label beside the
 * scrollbar and fills it with the creation time of the row beneath it.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestFragment;
import code.common.method.CommonMethod;

import com.handmark.pulltorefresh.library.MyPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.BaseSerializable;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspMyQuestion;
import com.hd.net.response.RspPostBase;
import com.hd.utils.DateFormatUtils;
import com.hd.utils.LoginConstants;
import com.hd.utils.WidgetController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

/**
 * T is the item type held in mDataList. Some methods cast items to RspCommonPostList or
 * RspMyQuestion, so subclasses using them must supply items of those types.
 */
public abstract class BaseRefresh_IMFragment<T extends BaseSerializable> extends BaseRequestFragment {

	/**
	 * When false, initTimeView finds no label views and installs no scroll listener, so the label
	 * methods and the three scroll hooks are never reached from here.
	 */
	public abstract boolean isNeedTimeView();

	/**
	 * True starts each request map from a new map holding only userId. False writes pageSize,
	 * dates and direction into the map returned by getParam, so the stored map itself is changed.
	 */
	private boolean defauleRequest = true;
	/**
	 * createPostParams reads this field, not the pageSize argument passed to requestPostList.
	 */
	private int pageSize = 10;
	/**
	 * Only lowered, never below 1, by onError; nothing in this class raises it.
	 */
	private int currentPage = 1;
	public boolean isRefresh = false;
	public boolean isLoadMore = false;
	/**
	 * These two hold the scroll offsets seen at the last two scroll-state changes; a drop from the
	 * first to the second means the user moved up.
	 */
	private int lastscrollposition = 0;
	private int currentscrollposition = 0;
	/**
	 * While true, every scroll-state change selects the last row, which keeps the list pinned to
	 * the bottom; the handler clears it after each data change.
	 */
	private Boolean isScrollBottom = false;
	private Boolean isScrollTop=true;
	/**
	 * The row under the time label, set by setPostPublishTimeLbsValue and passed to onScoll when
	 * scrolling goes idle.
	 */
	int itemPosition;
	// 获取评论列表的数据
	List<T> mDataList;
	public List<T> temp;
	private MyPullToRefreshListView mListView;
	private MyBaseAdapter<T> mAdapter;
	public abstract MyBaseAdapter<T> createAdapter();
	private HashMap<String, Object> param;
	public ListView mRefreshView;
	/**
	 * postPublishTimeLbsScrollY compares these two and returns early when the offset is unchanged.
	 */
	int lastScrollOffSet = 0;
	int currentScrollOffSet = 0;
	private TextView lbsYear, lbsTime, lbsMonthDay;
	private LinearLayout postPublishTimeLbs;
	private boolean order=true;
	/**
	 * requestPostList sends this as the direction when the list already holds items.
	 */
	private int defaultTopDirection=-1;
	private int defaultBottomDirection=-1;
	/**
	 * Used both as the key passed to addRequest and to pick out this fragment's own responses in
	 * onSuccess.
	 */
	public abstract int getIndentify();

	public abstract void init();

	public abstract boolean isDebug();

	/**
	 * The debug fillers call this once to test for null and then ten more times to fill the list.
	 */
	public abstract T createT();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// The common layout must hold refresh_list and, when the time view is used, the label ids
		// read by initTimeView.
		return createView(inflater, container,R.layout.handou_commonlist_base);
	}


	/**
	 * The list view, data list and adapter are created before init() runs, so subclass setup can
	 * use them; the adapter is attached and firstRefresh is called only if createAdapter returned
	 * one.
	 */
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

	/**
	 * Emptying the list first makes requestPostList choose direction 0, so getNeedItemDate sends
	 * two empty dates and the server returns a fresh first page.
	 */
	public void refresh() {
		mDataList.clear();
		this.getAdapter().notifyDataSetChanged();
		// Forcing the current mode to PULL_FROM_START makes onRefresh take the top-refresh branch.
		mListView.setCurrentMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
		if (mListView != null)
			mListView.firstRefresh(500);
	}

	private void initRefreshListView() {
		mListView = (MyPullToRefreshListView) mRootView
				.findViewById(R.id.refresh_list);
		mDataList = new ArrayList<T>();
		mAdapter = createAdapter();
		mListView.setDisableScrollingWhileRefreshing(true);
		// BOTH allows pulls from either end; onRefresh tells them apart with getCurrentMode.
		mListView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		mRefreshView = mListView.getRefreshableView();
		mListView
				.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Do work to refresh the list here.
						PullToRefreshBase.Mode refreshmode=mListView.getCurrentMode();
						if (refreshmode==PullToRefreshBase.Mode.PULL_FROM_START) {
							// Any failure while building the last-updated label is ignored, so the
							// request still goes out.
							try {
								String label = "最近更新:"
										+ DateUtils.formatDateTime(getActivity(),
												System.currentTimeMillis(),
												DateUtils.FORMAT_SHOW_TIME
														| DateUtils.FORMAT_SHOW_DATE
														| DateUtils.FORMAT_ABBREV_ALL);
								refreshView.getLoadingLayoutProxy()
										.setLastUpdatedLabel(label);
							} catch (Exception e) {
							}

							// The flag must be set before the request so onSuccess prepends the
							// page instead of appending it.
							isRefresh = true;
							if (isDebug()) {
								debugRefresh();
							} else {
								requestPostList(pageSize , true);
							}

						} else if (refreshmode==PullToRefreshBase.Mode.PULL_FROM_END) {
							isLoadMore = true;
							if (isDebug()) {
								debugLoad();
							} else {
								requestPostList(pageSize , false);
							}
						} 
					}
				});
		
	}
	
	private void initTimeView() {
		if (isNeedTimeView()) {
			postPublishTimeLbs = (LinearLayout) mRootView.findViewById(R.id.postPublishTimeLbs);
			lbsYear = (TextView) mRootView.findViewById(R.id.lbsYear);
			lbsTime = (TextView) mRootView.findViewById(R.id.lbsTime);
			lbsMonthDay = (TextView) mRootView.findViewById(R.id.lbsMonthDay);
			buildTimeViewToListView();
		}
	}
		
	private void buildTimeViewToListView() {
		// On each state change the offsets shift, and a smaller new offset clears the bottom pin.
		// At idle the pin is set again if the last row is visible, the label slides out and
		// onScoll gets the row under it. A touch scroll shows the label.
		AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lastscrollposition = currentscrollposition;
				currentscrollposition = mListView.verticalScrollOffset();
				if (lastscrollposition>currentscrollposition) {
					isScrollBottom=false;
				}
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
							if (mListView.getRefreshableView().getLastVisiblePosition()==mListView
									.getRefreshableView().getCount() - 1) {
								isScrollBottom=true;
							}
							scrollStateIdle();
							setPostPublishTimeLbsVisible(false);
							onScoll(itemPosition);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						scrollStateTouchScroll();
						setPostPublishTimeLbsVisible(true);
						break;
				}
				if (isScrollBottom) {
					mListView.getRefreshableView().setSelection(mListView.getRefreshableView().getCount() - 1);
				}
			}

			@Override
			public void onScroll(AbsListView views, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				postPublishTimeLbsScrollY();
			}
		};
		// PauseOnScrollListener pauses image loading while the list is touch-scrolled or flung and
		// passes every event on to the listener above.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true, listener));

	}

	/**
	 * 初始化用于显示时间文本视图的置顶layout
	 */
	public void postPublishTimeLbsScrollY() {
		// 右侧scrollbar的最大值
		int extent = mListView.verticalScrollExtent();
		// The label's top is the scrollbar position as a share of the whole range, applied to the
		// list height. Example: extent 800, range 4000, height 1000, offset 2000; range exceeds
		// three heights but not four, so the offset becomes 2000 - 400 = 1600, scale 0.4, top 400.
		int range = mListView.verticalScrollRange();
		currentScrollOffSet = mListView.verticalScrollOffset();
		// 避免重复获取
		if(currentScrollOffSet == lastScrollOffSet) {
			return;
		}
		// 当前scrollbar起始位置
		int currentOffset = currentScrollOffSet;
		// The later checks on range replace this value when they hold, so this shift counts only
		// for lists no taller than three screens.
		if (currentScrollOffSet < extent) {
			currentOffset = currentScrollOffSet - extent / 2;
		}
		// 当高度超过三屏幕时，将当前位置上移1/2屏幕
		if (range - mListView.getMeasuredHeight() * 3 > 0) {
			currentOffset = currentScrollOffSet - extent / 2;
		}
		// 当高度超过四屏幕时，将当前位置上移一个屏幕
		if (range - mListView.getMeasuredHeight() * 4 > 0) {
			currentOffset = currentScrollOffSet - extent;
		}

		double scale = currentOffset / ((double) range);
		int parentHeight = mListView.getRefreshableView().getMeasuredHeight();
		int top = (int) (parentHeight * scale);

		// The label sits 105 dp in from the right edge, and a negative top is clamped to 0.
		int left = mListView.getRefreshableView().getMeasuredWidth() - WidgetController.dip2px(getActivity(), 105);
		if (top <= 0)
			top = 0;
		WidgetController.setLayout(postPublishTimeLbs, parentHeight, left, top);

		// Stored before the row lookup, so a repeated call at the same offset returns early.
		lastScrollOffSet = currentScrollOffSet;

		setPostPublishTimeLbsValue(left, top);
	}
	

	public void setPostPublishTimeLbsValue(int left, int top) {
		// pointToRowId gives the row at the label's top-left point; a point over no row falls
		// outside 0..size-1 and leaves the label unchanged.
		itemPosition = (int) mListView.getRefreshableView().pointToRowId(left, top);
		if (itemPosition >= 0 && itemPosition <= mDataList.size() - 1) {
			String createDate = ((RspCommonPostList)mDataList.get(itemPosition)).getPost().getCreateDate();
			if (!TextUtils.isEmpty(createDate)) {
				Calendar calendar = Calendar.getInstance();
				Date date = null;
				try {
					// On a ParseException the calendar keeps the current time, so the elapsed time
					// is about 0 and the relative branch shows its first form.
					date = DateFormatUtils.formatDate(createDate);
					calendar.setTime(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// Both sides are in seconds: one day is 86400. Example: a post 3 days old shows
				// HH:mm plus month and day, while one 7200 seconds old shows 7200 / 3600 = 2
				// hours.
				long oneDayTimeSeconds = DateUtils.DAY_IN_MILLIS / 1000;
				Calendar now = Calendar.getInstance();
				long commentPastTime = (now.getTimeInMillis() - calendar
						.getTimeInMillis())
						/ DateUtils.SECOND_IN_MILLIS;

				// Only the last two digits of the year are shown, e.g. 2023 gives 23.
				int year =  (calendar.get(Calendar.YEAR)) % 100;
				lbsYear.setText(DateFormatUtils.formatNumPreZero(year));
				if (commentPastTime >= oneDayTimeSeconds) {
					int m = calendar.get(Calendar.MONTH) + 1;
					int d = calendar.get(Calendar.DAY_OF_MONTH);
					int h = calendar.get(Calendar.HOUR_OF_DAY);
					int min = calendar.get(Calendar.MINUTE);
					lbsTime.setText(new StringBuilder(DateFormatUtils.formatNumPreZero(h))
					.append(":").append(DateFormatUtils.formatNumPreZero(min)).toString());

					lbsMonthDay.setText(new StringBuilder()
					.append(DateFormatUtils.formatNumPreZero(m)).append("月")
					.append(DateFormatUtils.formatNumPreZero(d)).append("日").toString());

					lbsMonthDay.setVisibility(View.VISIBLE);
				} else {
					String time;
					// Elapsed times under 10 seconds, including negative ones from future dates,
					// take this first form; otherwise it counts seconds below 60, minutes below
					// 3600 and whole hours after that.
					if (commentPastTime < 10L) {
						time = new StringBuilder().append("刚刚").toString();
					} else if (commentPastTime >= 10L
							&& commentPastTime < 60L) {
						time = new StringBuilder().append(commentPastTime)
								.append("秒前").toString();
					} else if (60L <= commentPastTime
							&& commentPastTime < 60 * 60L) {
						time = new StringBuilder()
								.append(commentPastTime / 60L).append("分钟前")
								.toString();
					} else {
						time = new StringBuilder().append(commentPastTime / 3600L).append("小时前")
								.toString();
					}
					lbsTime.setText(time);
					lbsMonthDay.setVisibility(View.GONE);
				}
			}
		}
	}


	/**
	 * Showing plays the fade-in animation and hiding plays the slide-out-to-right animation before
	 * the visibility is changed. Only the scroll listener calls this, so the label exists whenever
	 * it runs.
	 */
	public void setPostPublishTimeLbsVisible(boolean isVisible) {
		if (isVisible) {
			Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.anim_view_visible);
			postPublishTimeLbs.startAnimation(animation);
			postPublishTimeLbs.setVisibility(View.VISIBLE);
		} else {
			Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.out_to_right);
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
	 * These three hooks are called only from the scroll listener, so they never fire when
	 * isNeedTimeView returns false.
	 */
	public abstract void onScoll(int item);

	public abstract void scrollStateTouchScroll();

	public abstract void scrollStateIdle();


	/**
	 * The check reads getMode, the configured mode, not getCurrentMode; initRefreshListView sets
	 * it to BOTH, so the direction stays 0 unless a caller sets the mode to PULL_FROM_START.
	 */
	protected void requestPostList(int pageSize , boolean refresh) {
		int derection=0;
		if (mListView.getMode() == com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START) {
			if (getDataList().size() == 0) {
				derection = 0;
			}else {
				derection = defaultTopDirection;
			}
		}

		addRequest(getIndentify(),createPostParams(getNeedItemDate(derection),derection));
	}

	/**
	 * times must hold at least two entries: createDate first, localDate second. The whole map is
	 * wrapped under the key "object"; wrapper is built as a HashMap, so the cast holds.
	 */
	private HashMap<String, Object> createPostParams(List<String> times,int derection) {
		String userId = LoginConstants.getUserCustomerId();
		Map<String, Object> param = new HashMap<String, Object>();
		if (defauleRequest) {
			param.put("userId",userId);
		} else {
			param = getParam();
		}
		param.put("pageSize", pageSize);

		param.put("createDate",times.get(0));
		
		param.put("localDate",times.get(1));
		
		param.put("direction", derection);
		
		Map<String,Object> wrapper = new HashMap<String, Object>();
		wrapper.put("object", param);
		return (HashMap<String, Object>) wrapper;
	}
	
	/**
	 * 重发请求，获取该请求需要发的时间
	 */
	private List<String> getNeedItemDate(int direction){
		List<String> times = new ArrayList<String>();
		if (direction==0||direction==1) {
			times.add("");
			times.add("");
		}else if (direction==-1) {
			if (getDataList().size() == 1) {
				times.add(((RspMyQuestion) getDataList().get(0)).getCreateDate());
				times.add(((RspMyQuestion) getDataList().get(0)).getLoacalDate());
			} else if (getDataList().size() > 1) {
				RspMyQuestion myQuestion1 = ((RspMyQuestion) getDataList().get(0));
				RspMyQuestion myQuestion2 = ((RspMyQuestion) getDataList().get(getDataList().size() - 1));
				if (CommonMethod.compareDate(myQuestion1.getCreateDate(), myQuestion2.getCreateDate()) > 0) {
					times.add(myQuestion2.getCreateDate());
					times.add(myQuestion2.getLoacalDate());
				}else {
					times.add(myQuestion1.getCreateDate());
					times.add(myQuestion1.getLoacalDate());
				}
			}
		}else if (direction==2) {
			if (getDataList().size() == 1) {
				times.add(((RspMyQuestion) getDataList().get(0)).getCreateDate());
				times.add(((RspMyQuestion) getDataList().get(0)).getLoacalDate());
				
			} else if (getDataList().size() > 1) {
				RspMyQuestion myQuestion1 = ((RspMyQuestion) getDataList().get(0));
				RspMyQuestion myQuestion2 = ((RspMyQuestion) getDataList().get(getDataList().size() - 1));
				if (CommonMethod.compareDate(myQuestion1.getCreateDate(),
						myQuestion2.getCreateDate()) > 0) {
					times.add(myQuestion1.getCreateDate());
					times.add(myQuestion1.getLoacalDate());
				} else {
					times.add(myQuestion2.getCreateDate());
					times.add(myQuestion2.getLoacalDate());
				}
			}
		}
		
		return times;
	}
	
	/**
	 * Takes the id and createDate of the first post with isTop 1. An empty list gives empty
	 * strings for all six keys, while a list with no pinned post, or with items that are not
	 * RspPostBase, gives an empty map.
	 */
	private Map<String, Object> getnewPara () {
		HashMap<String, Object> param = new HashMap<String, Object>();
		if (getDataList()!=null&&getDataList().size()!=0) {
			if(getDataList().get(0) instanceof RspPostBase) {
				// 对新加载的新数据的博文进行判断
				for (int i = 0; i < getDataList().size(); i++) {
					RspPostBase rspPostBase = (RspPostBase) getDataList().get(i);
					int isTop = rspPostBase.getPost().getIsTop();
					if (isTop == 1) {
						param.put("topPostId", rspPostBase.getPost().getPostId());
						param.put("topPostUpdateDate", rspPostBase.getPost().getCreateDate());
						break;
					}
				}
			}
		} else {
			param.put("topPostId","");
			param.put("topPostUpdateDate","");
			param.put("essencePostId","");
			param.put("essencePostUpdateDate","");
			param.put("lastPostId","");
			param.put("lastPostUpdateDate","");
		}	
		return param;
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		// Responses for other request ids are ignored, so several fragments can share one request
		// queue.
		if (mResponse.indentify == getIndentify()) {
			temp = (List<T>) mResponse.result;
			// A null result only ends the indicator and clears the flag; a load-more also tells
			// the user there are no more results.
			if (temp==null) {
				if (isRefresh) {
					handler.sendEmptyMessage(0);
					isRefresh = false;
				}
				if (isLoadMore) {
					handler.sendEmptyMessage(1);
					isLoadMore = false;
					ToastUtils.showShort("没有更多结果了");
				}
				return;
			}

			if (isRefresh) {
				// The list is changed on the handler's thread under a lock on mDataList, and the
				// adapter is notified right after through the handler message.
				final List<T> page = temp;
				handler.post(new Runnable() {
					@Override
					public void run() {
						isRefresh = false;
						synchronized (mDataList) {
							// Reverses the response list itself, then puts it at the head.
							// Example: 10 old rows and 5 new ones leave the old first row at index
							// 5, which handler message 0 selects.
							Collections.reverse(page);
							scrollPosition =  page.size();
							mDataList.addAll(0,page);
						}
						// dispatchMessage runs handleMessage at once inside this runnable, after
						// the list has changed.
						handler.dispatchMessage(handler.obtainMessage(0));
					}
				});
			} else if (isLoadMore) {
				final List<T> page = temp;
				handler.post(new Runnable() {
					@Override
					public void run() {
						isLoadMore = false;
						synchronized (mDataList) {
							mDataList.addAll(page);
						}
						handler.dispatchMessage(handler.obtainMessage(1));
					}
				});
			} else {
				// When neither flag is set the page is appended and message 3 sends handling on to
				// super.handleMessage.
				mDataList.addAll(temp);
				handler.sendEmptyMessage(3);
			}
		}
	}
	
	private void removeLocalSuccessData() {
	}
	
	@Override
	public void onError(MResponse mResponse) {
		int code = mResponse.code;
		isRefresh = false;
		isLoadMore = false;
		if (currentPage > 1) {
			currentPage--;
		}
		// Code 4001 shows a fixed no-more-data message; any other code shows the server's
		// errorMsg.
		if (code != 4001 )
			ToastUtils.showShort(mResponse.errorMsg);
		else{
			ToastUtils.showShort("亲,没有更多数据了~~~");
		}

		handler.sendEmptyMessage(2);
	}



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

	public void setDataList(List<T> mDataList) {
		this.mDataList = mDataList;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * the fragment; setHandler replaces it for every later message and post.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 0 is refresh done, so restore the position. 1 is load-more
			// done, 2 is error, and 3 is the plain first load, which is passed to super. Every
			// code notifies the adapter and ends the refresh indicator.
			mListView.onRefreshComplete();
			if (mAdapter != null) {
				 mAdapter.notifyDataSetChanged();
			}
			if (msg.what == 0) {
				mRefreshView.setSelection(scrollPosition);
			} else if (msg.what != 1 && msg.what != 2) {
				super.handleMessage(msg);
			}
			mListView.onRefreshComplete();
			// Clears the pin so new data does not drag the list to its last row.
			isScrollBottom = false;
		}
	};

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	protected void responseSuc(T t) {
	};

	/**
	 * Set only by a successful top refresh; debugRefresh sends message 0 without changing it, so
	 * the previous value, first 0, is reused.
	 */
	private int scrollPosition=0;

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

	public ListView getmRefreshView() {
		return mRefreshView;
	}

	public void setmRefreshView(ListView mRefreshView) {
		this.mRefreshView = mRefreshView;
	}

	public int getPosition() {
		return mRefreshView.getSelectedItemPosition();
	}
	/**
	 * Replaces the list with ten createT items; if createT returns null it only ends the refresh
	 * indicator and leaves the list as it is.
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
	 * Appends ten createT items without clearing, then ends the load-more indicator through
	 * message 1.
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
	@Override
	public void refreshData() {
		refresh();
	}
}
