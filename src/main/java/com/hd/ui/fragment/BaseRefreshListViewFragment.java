/*
 * A base fragment for a pull-to-refresh list of T items. It loads pages through the inherited
 * request machinery and keeps them in mDataList, which handler pushes into the subclass's adapter.
 * A pull from the start requests page 1 (or fake data in debug mode), and a pull from the end
 * requests currentPage. onSuccess and onError read the isRefresh/isLoadMore flags set by the pull
 * listener, then send handler a message that ends the pull animation and refreshes the adapter.
 * Optionally, a floating label follows the scroll position and shows when the post under it was
 * published. Broadcasts patch comment lists of already loaded posts in place.
 */
package com.hd.ui.fragment;

import android.content.Context;
import android.content.Intent;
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
import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPostPictureList;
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

public abstract class BaseRefreshListViewFragment<T extends BaseSerializable>
		extends BaseRequestFragment {
	private MyPullToRefreshListView mListView;
	private MyBaseAdapter<T> mAdapter;
	/**
	 * When true, each request carries only the logged-in user's id; when false, the map from
	 * getParam is used instead and must be non-null.
	 */
	private boolean defauleRequest = true;
	private HashMap<String, Object> param;
	private int pageSize = 10;
	/**
	 * Next page a load-more asks for. requestPostList raises it once a request is queued, onError
	 * lowers it again, and handler sets it to 2 after a refresh that did not fail.
	 */
	private int currentPage = 1;
	/**
	 * Set by the pull listener and cleared once onSuccess or onError has handled the answer; they
	 * decide whether a result replaces or extends mDataList.
	 */
	public boolean isRefresh = false;
	public boolean isLoadMore = false;
	List<T> mDataList;
	public List<T> temp;
	private ListView mRefreshView;

	private LinearLayout postPublishTimeLbs;

	private TextView lbsYear;
	private TextView lbsTime;
	private TextView lbsMonthDay;
	/**
	 * Row id found under the floating label by setPostPublishTimeLbsValue; it is passed to onScoll
	 * when scrolling stops.
	 */
	int itemPosition;

	/**
	 * Vertical offsets at the last two scroll-state changes; when the second is smaller the user
	 * moved up, which releases the isScrollBottom latch.
	 */
	private int lastscrollposition = 0;
	private int currentscrollposition = 0;
	private Boolean isScrollBottom = false;
	private Boolean isScrollTop = true;
	/**
	 * Offsets used by postPublishTimeLbsScrollY so the label is only moved when the offset really
	 * changed.
	 */
	int lastScrollOffSet = 0;
	int currentScrollOffSet = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.handou_commonlist_base);
	}

	@Override
	public void initFragment() {
		initRefreshListView();
		initTimeView();
		init();
		// mAdapter comes from createAdapter in initRefreshListView; if the subclass returns null,
		// no adapter is attached and firstRefresh is not called.
		if (mAdapter != null) {
			mListView.setAdapter(mAdapter);
			mListView.firstRefresh(500);
		}

	}

	/**
	 * 刷新页面
	 */
	public void refresh() {
		// mDataList and mListView are created in initFragment, so this must not run before it.
		// Forcing PULL_FROM_START makes the listener take the page-1 branch.
		mDataList.clear();
		getAdapter().notifyDataSetChanged();
		mListView.setCurrentMode(Mode.PULL_FROM_START);
		if (mListView != null) {
			mListView.firstRefresh(500);
		}
	}

	private void initRefreshListView() {
		mListView = (MyPullToRefreshListView) mRootView
				.findViewById(R.id.refresh_list);
		mDataList = new ArrayList<T>();
		mAdapter = createAdapter();
		mListView.setDisableScrollingWhileRefreshing(true);
		// Both ends can be pulled; the listener reads the current mode to tell a refresh from a
		// load-more.
		mListView.setMode(Mode.BOTH);
		mRefreshView = mListView.getRefreshableView();
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Mode refreshmode = mListView.getCurrentMode();
				if (refreshmode == Mode.PULL_FROM_START) {
					// Any exception while building the label is ignored, so the request below
					// still runs.
					try {
						String label = "最近更新:"
								+ DateUtils.formatDateTime(getActivity(),
										System.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					} catch (Exception e) {

					}
					isRefresh = true;
					if(isDebug()){
						debugRefresh();
					}else{
						// A refresh always asks for page 1. requestPostList then raises
						// currentPage, and handler sets it to 2 anyway once the refresh is done.
						requestPostList(pageSize, 1);
					}
				} else if (refreshmode == Mode.PULL_FROM_END) {
					isLoadMore = true;
					if(isDebug()){
						debugLoad();
					}else{
						// After a refresh currentPage is 2, so page 2 is requested here and
						// currentPage becomes 3.
						requestPostList(pageSize, currentPage);
					}
				}
			}
		});
	}

	private void initTimeView() {
		if (!isNeedTimeView()) {
			return;
		}
		postPublishTimeLbs = (LinearLayout) mRootView
				.findViewById(R.id.postPublishTimeLbs);
		lbsYear = (TextView) mRootView.findViewById(R.id.lbsYear);
		lbsTime = (TextView) mRootView.findViewById(R.id.lbsTime);
		lbsMonthDay = (TextView) mRootView.findViewById(R.id.lbsMonthDay);
		buildTimeViewToListView();
	}

	private void buildTimeViewToListView() {
		OnScrollListener scrollListener = new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lastscrollposition = currentscrollposition;
				currentscrollposition = mListView.verticalScrollOffset();
				if (lastscrollposition > currentscrollposition) {
					isScrollBottom = false;
				}
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					// Idle with the last row visible, e.g. position 19 of 20 rows, latches
					// isScrollBottom.
					if (mListView.getRefreshableView()
							.getLastVisiblePosition() == mListView
							.getRefreshableView().getCount() - 1) {
						isScrollBottom = true;
					}
					// Hooks run in this order: subclass idle hook, hide the label, then onScoll
					// with the row found during the last onScroll.
					scrollStateIdle();
					setPostPublishTimeLbsVisible(false);
					onScoll(itemPosition);
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					scrollStateTouchScroll();
					setPostPublishTimeLbsVisible(true);
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
				// While latched, every scroll-state change pins the selection to the last row.
				if (isScrollBottom) {
					mListView
							.getRefreshableView()
							.setSelection(
									mListView.getRefreshableView()
											.getCount() - 1);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				postPublishTimeLbsScrollY();
			}
		};
		// PauseOnScrollListener pauses ImageLoader during touch scrolling and flinging (both flags
		// true) and passes every event on to scrollListener.
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true, scrollListener));
	}

	/**
	 * 滑动所需要操作矫正
	 * */
	public void postPublishTimeLbsScrollY() {
		// Maps the scroll offset to a y inside the list. The later range tests override the
		// earlier ones. Example: extent 800, range 4000, measured height 900, offset 2000 gives
		// 2000-800=1200, scale 0.3 and, for a 900 px list, y=270. x is 105 dip from the right
		// edge.
		int extent = mListView.verticalScrollExtent();
		int range = mListView.verticalScrollRange();
		currentScrollOffSet = mListView.verticalScrollOffset();
		if (currentScrollOffSet != lastScrollOffSet) {
			int scrollPosition = currentScrollOffSet;
			if (currentScrollOffSet < extent) {
				scrollPosition = currentScrollOffSet - extent / 2;
			}
			if ((range - mListView.getMeasuredHeight() * 3) > 0) {
				scrollPosition = currentScrollOffSet - extent / 2;
			}
			if ((range - mListView.getMeasuredHeight() * 4) > 0) {
				scrollPosition = currentScrollOffSet - extent;
			}
			double scale = (double) scrollPosition / range;
			int listViewHeight = mListView.getRefreshableView()
					.getMeasuredHeight();
			int publishTimeLbsY = (int) (listViewHeight * scale);
			int publishTimeLbsX = mListView.getRefreshableView()
					.getMeasuredWidth()
					- WidgetController.dip2px(getActivity(), 105);
			// Near the top the subtraction can go negative; the label is held at the top edge.
			if (publishTimeLbsY <= 0) {
				publishTimeLbsY = 0;
			}
			WidgetController.setLayout(postPublishTimeLbs, listViewHeight,
					publishTimeLbsX, publishTimeLbsY);
			lastScrollOffSet = currentScrollOffSet;
			setPostPublishTimeLbsValue(publishTimeLbsX, publishTimeLbsY);
		}
	}

	/**
	 * 滑动时间View执行的动态条件
	 * */
	public void setPostPublishTimeLbsValue(int x, int y) {
		// pointToRowId gives a negative id when no row is at the point; the range check below then
		// skips the update.
		itemPosition = (int) mListView.getRefreshableView().pointToRowId(x, y);
		if (itemPosition >= 0 && itemPosition <= mDataList.size() -1) {
			// The cast means any subclass that enables the time view must hold RspCommonPostList
			// items.
			String createDate =((RspCommonPostList) mDataList.get(itemPosition)).getPost().getCreateDate();
			if (!TextUtils.isEmpty(createDate)) {
				// If parsing fails, calendar keeps the current time, so the elapsed time is about
				// zero and the label reads "刚刚".
				Calendar calendar = Calendar.getInstance();
				try {
					Date date = DateFormatUtils.formatDate(createDate);
					calendar.setTime(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// One day in seconds, compared against commentPastTime, which is also in seconds.
				long days = 24 * 60 * 60;
				Calendar now = Calendar.getInstance();
				long commentPastTime = (now.getTimeInMillis() - calendar
						.getTimeInMillis()) / 1000;
				// Only the last two digits of the year are shown, zero-padded.
				int year = calendar.get(Calendar.YEAR) % 100;
				lbsYear.setText(DateFormatUtils.formatNumPreZero(year));
				if (commentPastTime >= days) {
					int month = calendar.get(Calendar.MONTH) + 1;
					int day = calendar.get(Calendar.DAY_OF_MONTH);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					int minute = calendar.get(Calendar.MINUTE);
					lbsTime.setText(new StringBuilder()
							.append(DateFormatUtils.formatNumPreZero(hour))
							.append(":")
							.append(DateFormatUtils.formatNumPreZero(minute))
							.toString());
					lbsMonthDay.setText(new StringBuilder()
							.append(DateFormatUtils.formatNumPreZero(month))
							.append("月")
							.append(DateFormatUtils.formatNumPreZero(day))
							.append("日").toString());
					lbsMonthDay.setVisibility(View.VISIBLE);
				} else {
					String result = "";
					// Younger than a day shows relative time: 45 s gives "45秒前", 150 s gives
					// 150/60 = "2分钟前", and 7300 s gives 7300/3600 = "2小时前". The month/day view is
					// hidden.
					if (commentPastTime < 10) {
						result = "刚刚";
					} else if (commentPastTime >= 10 && commentPastTime < 60) {
						result = new StringBuilder().append(commentPastTime)
								.append("秒前").toString();
					} else if (60 <= commentPastTime
							&& commentPastTime < 60 * 60) {
						result = new StringBuilder().append(
								commentPastTime / 60).append("分钟前").toString();
					} else {
						result = new StringBuilder().append(
								commentPastTime / 3600).append("小时前").toString();
					}
					lbsTime.setText(result);
					lbsMonthDay.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * ListView滑动的时间View显示和隐藏的动画
	 * */
	public void setPostPublishTimeLbsVisible(boolean isVisible) {
		if (isVisible) {
			// The animation is started before the visibility change, so it plays as the label
			// appears or leaves.
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.anim_view_visible);
			postPublishTimeLbs.startAnimation(animation);
			postPublishTimeLbs.setVisibility(View.VISIBLE);
		} else {
			Animation animation = AnimationUtils.loadAnimation(getActivity(),
					R.anim.out_to_right);
			postPublishTimeLbs.startAnimation(animation);
			postPublishTimeLbs.setVisibility(View.GONE);
		}
	}

	protected void requestPostList(int pageSize, int nextPage) {
		addRequest(getIndentify(), createPostParams(nextPage));
		// Raised as soon as the request is queued, before any answer; onError steps it back if the
		// request fails.
		currentPage++;
	}

	private HashMap<String, Object> createPostParams(int nextPage) {
		String userId = LoginConstants.getUserCustomerId();
		// With pageSize 10 and nextPage 3 the result is {"object": {"userId": ..., "pageSize": 10,
		// "currentPage": 3}}. In the non-default case the paging keys are written into the map
		// that setParam stored.
		Map<String, Object> param = new HashMap<String, Object>();
		if (defauleRequest) {
			param.put("userId", userId);
		} else {
			param = getParam();
		}
		param.put("pageSize", pageSize);
		param.put("currentPage", nextPage);
		Map<String, Object> wrapper = new HashMap<String, Object>();
		wrapper.put("object", param);
		return (HashMap<String, Object>) wrapper;
	}

	/**
	 * what 0 means a refresh is done (arg1 1 marks a failed one), what 1 a load-more is done, and
	 * other values such as 3 go to the base Handler. After any message the adapter gets mDataList,
	 * the pull is completed and the bottom latch is cleared.
	 */
	protected Handler handler = new Handler() {
		 public void handleMessage(Message msg) {
			 if (msg.what == 0) {
				 // Unless arg1 marks a failed refresh, page 1 was loaded, so the next load-more must
				 // ask for page 2.
				 if (msg.arg1 == 0) {
					 currentPage = 2;
				 }
				 mListView.onRefreshComplete();
				 // After a refresh the inner list jumps back to its first row.
				 mRefreshView.setSelection(0);
			 } else if (msg.what == 1) {
				 mListView.onRefreshComplete();
				 
			 } else {
				 super.handleMessage(msg);
			 }
			 if (mAdapter != null) {
				 mAdapter.changeData(getDataList());
			 }
			 mListView.onRefreshComplete();
			 isScrollBottom = false;
		 }
	 };
	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		// Only answers for this fragment's own request id are handled.
		if (mResponse.indentify == getIndentify()) {
			temp = (List<T>) getVolleyReponseData();
			final List<T> result = temp;
			// No data: a refresh is completed with the list left as it was. A load-more is
			// completed and a "no more results" toast is shown.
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
					// The list is changed on handler's thread while holding mDataList's lock. The
					// adapter itself is only updated in handler, on the thread whose looper it was
					// built with.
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
					// An answer that came with neither flag set is appended directly and signalled
					// with what 3.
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
		// Undoes the increment from requestPostList, never going below 1. E.g. if page 3 fails,
		// currentPage goes from 4 back to 3, so the next pull retries page 3.
		if (currentPage > 1) {
			currentPage -= 1;
		}
		// Code 4001 gets a fixed "no more data" toast instead of the server's message.
		if (code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		} else {
			ToastUtils.showShort("亲,没有更多数据了~~~");
		}
		if (isRefresh) {
			// arg1 1 tells handler the refresh failed, so currentPage is not reset to 2.
			handler.obtainMessage(0, 1, 0).sendToTarget();
			isRefresh = false;
		}
		if (isLoadMore) {
			handler.sendEmptyMessage(1);
			isLoadMore = false;
		}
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

	/**
	 * Messages from onSuccess and the debug loaders go to whichever handler is set here.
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

	public ListView getmRefreshView() {
		return mRefreshView;
	}

	public void setmRefreshView(ListView mRefreshView) {
		this.mRefreshView = mRefreshView;
	}

	/**
	 * Position of the selected item in the inner ListView.
	 */
	public int getPosition() {
		return mRefreshView.getSelectedItemPosition();
	}

	protected void responseSuc(T t) {
	}

	public abstract MyBaseAdapter<T> createAdapter();

	public abstract int getIndentify();
/**
 * 这个地方用于新建初始化的动作,不建议在onCreateView方法里面新建view.
 */
	public abstract void init();

	/**
	 * Called when scrolling stops, with the row id last found under the floating label.
	 */
	public abstract void onScoll(int itemPosition);

	public abstract void scrollStateIdle();

	public abstract void scrollStateTouchScroll();

	/**
	 * When false, the label views are not looked up and no scroll listener is installed.
	 */
	public abstract boolean isNeedTimeView();
	
	public abstract T createT();

	/**
	 * When true, pulls fill the list with createT items instead of sending requests.
	 */
	public abstract boolean isDebug();

	private void debugRefresh() {
		// createT is called once as a test and then ten more times. If it returns null, the list
		// is left as it is and only the completion message is sent.
		if(createT() != null){
			getDataList().clear();
			for(int i = 0 ; i < 10;i++){
				getDataList().add(createT());
			}
			// Sent with arg1 0, so handler resets currentPage to 2 as after a real refresh.
			getHandler().obtainMessage(0).sendToTarget();
		}else{
			getHandler().obtainMessage(0).sendToTarget();
		}
	}
	private void debugLoad() {
		if(createT() != null){
			for(int i = 0 ; i < 10;i++){
				getDataList().add(createT());
			}
			getHandler().obtainMessage(1).sendToTarget();
		}else{
			getHandler().obtainMessage(1).sendToTarget();
		}
	}

	@Override
	public void refreshData() {
		refresh();
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		// Patches only lists whose first item is an RspCommonPostList.
		if(getDataList() != null && getDataList().size() > 0){
			Object object = getDataList().get(0);
			if(object instanceof RspCommonPostList ){
				String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
				if(HanDouBroadCast.ActionPostAddComment.equals(indentify)){
					CommentDanmuList danmu = (CommentDanmuList) intent.getSerializableExtra(HanDouBroadCast.Data);
					for(int i =0 ; i < getDataList().size();i++){
						RspCommonPostList post = (RspCommonPostList) getDataList().get(i);
						// Only the first post with a matching id is changed, because of the break
						// below.
						if(post.getPost().getPostId().equals(danmu.getPostId())){
							// A post without pictures appends the comment to its own list.
							// Otherwise the comment goes to the front of the matching picture's
							// list; if no picture id matches, no list changes but the count still
							// rises.
							if(post.getPicturesList().size() == 0){
								post.getCommentsList().add(danmu);
							}else{
								for(int j = 0 ; j < post.getPicturesList().size();j++){
									RspCommonPostPictureList picture = post.getPicturesList().get(j);
									if(picture.getPictureId().equals(danmu.getPictureId())){
										picture.getCommentsList().add(0,danmu);
										break;
									}
								}
							}
							post.setCommentsCount(post.getCommentsCount()+1);
							getAdapter().notifyDataSetChanged();
							break;
						}
					}
				}
				if(HanDouBroadCast.ActionPostDelComment.equals(indentify)){
					CommentDanmuList danmu = (CommentDanmuList) intent.getSerializableExtra(HanDouBroadCast.Data);
					for(int i =0 ; i < getDataList().size();i++){
						RspCommonPostList post = (RspCommonPostList) getDataList().get(i);
						if(post.getPost().getPostId().equals(danmu.getPostId())){
							// The deleted comment is removed from the post's own list first, then
							// from the list of the picture it belongs to.
							for(int j = 0 ;j < post.getCommentsList().size();j++){
								CommentDanmuList comment = post.getCommentsList().get(j);
								if(comment.getCommentId().equals(danmu.getCommentId())){
									post.getCommentsList().remove(j);
									break;
								}
							}
							if(post.getPicturesList().size() != 0){
								for(int j = 0 ; j < post.getPicturesList().size();j++){
									RspCommonPostPictureList picture = post.getPicturesList().get(j);
									if(picture.getPictureId().equals(danmu.getPictureId())){
										// remove the deleted comment from this picture's comments
										for(int k = 0 ; k < picture.getCommentsList().size();k++){
											CommentDanmuList pictureComment = picture.getCommentsList().get(k);
											if(pictureComment.getCommentId().equals(danmu.getCommentId())){
												picture.getCommentsList().remove(k);
												break;
											}
										}
										break;
									}
								}
							}
							// The count is lowered but held at zero, so a count of 0 stays 0.
							int postCommentCount = post.getCommentsCount()-1;
							post.setCommentsCount(postCommentCount>0?postCommentCount:0);
							getAdapter().notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}
	}
}
