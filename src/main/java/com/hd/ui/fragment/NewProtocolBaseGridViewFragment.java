package com.hd.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestFragment;
import code.common.method.CommonMethod;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.BaseSerializable;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPost_Post;
import com.hd.net.response.RspPlot;
import com.hd.utils.LoginConstants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

/**
 * Fragment base class for programmers
 * 
 * @param <T>
 *            the type of the list items
 */
public abstract class NewProtocolBaseGridViewFragment<T extends BaseSerializable> extends BaseRequestFragment {

	/**
	 * if true , the activity will use default message
	 */
	private boolean defauleRequest = true;

	/**
	 * this Properties use to set the pageSize
	 */
	private int pageSize = 10;

	/**
	 * indicate the activity is refresh
	 */
	public boolean isRefresh = false;

	/**
	 * indicate the activity is LoadMore
	 */
	public boolean isLoadMore = false;

	/**
	 * now no use to get the list ListViewScroll FirstVisibleItem
	 */
	private int lastscrollposition = 0;

	/**
	 * now no use to get the list ListViewScroll FirstVisibleItem
	 */
	private int currentscrollposition = 0;

	/**
	 * if false indicate the listview did not scroll to the last item
	 * 
	 * true indicate the listview scrolled to the last item
	 */
	private Boolean isScrollBottom = false;

	/**
	 * if false indicate the listview did not scroll to the first item
	 * 
	 * true indicate the listview scrolled to the first item
	 */
	private Boolean isScrollTop = true;

	int lastScrollOffSet = 0;

	int currentScrollOffSet = 0;

	/**
	 * the pull listview contain in this fragment
	 * 
	 * @see PullToRefreshGridView
	 */
	private PullToRefreshGridView mListView;

	private GridView mRefreshView;

	/**
	 * the data set ArrayList
	 */
	List<T> mDataList;

	/**
	 * use to indicated the listview scroll item position
	 */
	int itemPosition;

	private MyBaseAdapter<T> mAdapter;

	private LinearLayout postPublishTimeLbs;

	private TextView lbsYear;
	private TextView lbsMonthDay;
	private TextView lbsTime;

	public List<T> temp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = createView(inflater, container,
				R.layout.basegridview_fragment);
		return v;
	}

	/**
	 * methods to initialization the fragment is used for programmers to call directly
	 */
	public abstract void init();

	@Override
	public void initFragment() {
		initRefreshListView();
		init();
		// init() runs after the list, data list and adapter exist, so a subclass can use them
		// there. With a null adapter nothing is attached and no first refresh is started.
		if (mAdapter != null) {
			mListView.setAdapter(mAdapter);
			mListView.firstRefresh(500);
		}
	}

	/**
	 * you can use this methods call listview reflesh,you can not call this methods in create method of yourActivity.
	 */
	public void refresh() {
		// Clearing first makes the grid show empty while the top-mode refresh reloads page one.
		mDataList.clear();
		if (getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
		}
		mListView.setCurrentMode(PullToRefreshBase.Mode.PULL_FROM_START);
		if (mListView != null) {
			mListView.firstRefresh(500);
		}
	}

	/**
	 * the methods use to create a listview
	 */
	private void initRefreshListView() {

		mListView = (PullToRefreshGridView) mRootView
				.findViewById(R.id.refresh_list);
		mDataList = new ArrayList<T>();
		mAdapter = createAdapter();
		// Mode BOTH enables pull-down for the newest page and pull-up for older pages. Scrolling
		// is blocked while a request is open so no second gesture starts another one.
		mListView.setDisableScrollingWhileRefreshing(true);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshView = getmListView().getRefreshableView();
		AbsListView.OnScrollListener listener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		};
		// Image loading pauses both while scrolling and while flinging; scroll events still reach
		// the listener.
		mListView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true, listener));

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {

				try {
					String label = "最近更新:" + DateUtils.formatDateTime(
							getActivity(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					// The pull header shows the local time of this refresh.
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							label);
					// The flag is set before the request so onSuccess and onError know which
					// spinner to close and whether to replace the list or append to it.
					isRefresh = true;
					// 最新
					requestPostList(pageSize, true);

				} catch (Exception e) {
				}

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {

				isLoadMore = true;
				// 最早
				requestPostList(pageSize, false);

			}

		});

	}

	public abstract void scrollStateIdle();

	public abstract void scrollStateTouchScroll();

	/**
	 * since the listview is loaded with the latest or earliest listview scrolled the
	 * time. In general, the loading sequence is increased progressively, but
	 * if you need, you can use this method to reverse the order of loading.
	 */
	private boolean order = true;

	public boolean isOrder() {
		return order;
	}

	public void setOrder(boolean order) {
		this.order = order;
	}

	protected void requestPostList(int pageSize, boolean isRefrash) {
		int derection;
		// Direction sent to the server: refresh gives 0 (order true) or 1 (order false), and
		// load-more gives -1 (order true) or 2 (order false).
		if (isRefrash) {
			// 刷新
			if (order) {
				derection = 0;
			} else {
				derection = 1;
			}
		} else {
			// 加载
			if (order) {
				derection = -1;
			} else {
				derection = 2;
			}
		}
		// getIndentify() 接口标示
		// createPostParams(遗留参数,排序方向) 参数
		addRequest(getIndentify(),
				createPostParams(getNeedItemDate(derection), derection));
	}

	/**
	 * Builds the [createDate, localDate] pair sent with the request, taken from
	 * the loaded items for the given direction.
	 */
	private List<String> getNeedItemDate(int derection) {
		List<String> dates = new ArrayList<String>();
		String date1 = "";
		String date2 = "";
		String temp = "";
		// Refreshes carry no date anchor, so both dates are empty strings.
		if (derection == 0 || derection == 1) {
			dates.add(date1);
			dates.add(date2);
			return dates;
		}
		if (getDataList().size() != 0) {
			if (derection == -1) {
				// For posts, pinned (isTop) and essence posts are skipped when choosing the first
				// anchor. If every post is flagged, date1 stays "".
				if (getDataList().get(0) instanceof RspCommonPostList) {
					for (int i = 0; i < getDataList().size(); i++) {
						RspCommonPost_Post t = ((RspCommonPostList) getDataList()
								.get(i)).getPost();
						if (t.getIsTop() == 0 && t.getIsEssence() == 0) {
							date1 = t.getCreateDate();
							break;
						}
					}
					// date2 always comes from the last item, flagged or not.
					date2 = ((RspCommonPostList) getDataList().get(
							getDataList().size() - 1)).getPost()
							.getCreateDate();
				} else {
					if (getDataList().get(0) instanceof RspPlot) {
						date1 = ((RspPlot) getDataList().get(0)).getCreateDate();
						date2 = ((RspPlot) getDataList().get(
								getDataList().size() - 1)).getCreateDate();
					} else {
						date1 = getDataList().get(0).getCreateDate();
						date2 = getDataList().get(getDataList().size() - 1)
								.getCreateDate();
					}

				}
				// Only one date is ever sent, as createDate; localDate is always "". With one item
				// that is date1. Otherwise, when compareDate(date1, date2) is above 0, date2 is
				// sent, else date1.
				if (getDataList().size() == 1) {
					dates.add(date1);
					dates.add(temp);
				} else if (getDataList().size() > 1) {
					if (CommonMethod.compareDate(date1, date2) > 0) {
						dates.add(date2);
						dates.add(temp);
					} else {
						dates.add(date1);
						dates.add(temp);
					}
				}
			} else if (derection == 2) {
				if (getDataList().get(0) instanceof RspCommonPostList) {
					for (int i = 0; i < getDataList().size(); i++) {
						RspCommonPost_Post t = ((RspCommonPostList) getDataList()
								.get(i)).getPost();
						if (t.getIsTop() == 0 && t.getIsEssence() == 0) {
							date1 = t.getCreateDate();
							break;
						}
					}
					date2 = ((RspCommonPostList) getDataList().get(
							getDataList().size() - 1)).getPost()
							.getCreateDate();
				} else {
					if (getDataList().get(0) instanceof RspPlot) {
						date1 = ((RspPlot) getDataList().get(0)).getCreateDate();
						date2 = ((RspPlot) getDataList().get(
								getDataList().size() - 1)).getCreateDate();
					} else {
						date1 = getDataList().get(0).getCreateDate();
						date2 = getDataList().get(getDataList().size() - 1)
								.getCreateDate();
					}
				}
				if (getDataList().size() == 1) {
					dates.add(date1);
					dates.add(temp);
				} else if (getDataList().size() > 1) {
					if (CommonMethod.compareDate(date1, date2) > 0) {
						dates.add(date2);
						dates.add(temp);
					} else {
						dates.add(date1);
						dates.add(temp);
					}
				}
			}

		} else {
			dates.add(date1);
			dates.add(temp);
		}
		// Any other direction with a non-empty list leaves dates empty. Padding keeps times.get(0)
		// and times.get(1) valid in createPostParams.
		if (dates.size() < 2) {
			dates.add("");
			dates.add("");
		}
		return dates;
	}

	/**
	 * the methods use to get input message
	 * 
	 * @param times
	 *            [0] is sent as createDate, [1] as localDate
	 * @param derection
	 *            the request direction
	 * @return a Map
	 */
	private HashMap<String, Object> createPostParams(List<String> times,
			int derection) {
		String userId = LoginConstants.getUserCustomerId();
		Map<String, Object> param = new HashMap<String, Object>();
		// With defauleRequest false, the subclass map from getParam is the base, and a null from
		// it falls back to an empty map. The five standard keys below always overwrite same-named
		// entries.
		if (!defauleRequest) {
			param = getParam();
		}
		if (param == null) {
			param = new HashMap<String, Object>();
		}

		param.put("userId", userId);
		param.put("pageSize", pageSize);
		param.put("createDate", times.get(0));
		param.put("localDate", times.get(1));
		param.put("direction", derection);

		// The server expects all parameters nested under the single key "object".
		Map<String, Object> param_last = new HashMap<String, Object>();
		param_last.put("object", param);
		return (HashMap<String, Object>) param_last;
	}

	/**
	 * methods for programmers, you need to return a MyBaseAdapter<br />
	 * refer to onSuccess method
	 * 
	 * @return a MyBaseAdapter
	 */
	public abstract MyBaseAdapter<T> createAdapter();

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);

		// Only responses whose id matches getIndentify() change this list; other requests of this
		// fragment pass through untouched.
		if (mResponse.indentify == getIndentify()) {
			temp = (List<T>) getVolleyReponseData();
			final List<T> result = temp;

			// A null payload still has to close any open pull header, or the spinner would stay
			// visible.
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
				return;
			}
			// Refresh replaces the whole list, and load-more appends to it. A response that is
			// neither only appends and posts message 3, which closes the header through the
			// default branch.
			if (isRefresh) {
				handler.post(new Runnable() {

					@Override
					public void run() {

						isRefresh = false;
						// Changes to the list are made while holding its own lock. The adapter is
						// notified only through the handler.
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

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);

		// Code 4001 means the end of the data and gets a fixed message instead of the server text.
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

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * use to set the pull page size
	 * 
	 * @param pageSize
	 *            default is 10
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * if you rewrite this method, return your data Set<br />
	 * refer to onSuccess method
	 * 
	 * @return ArrayList
	 */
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
	 * get network return Indentify
	 * 
	 * @return Indentify
	 */
	public abstract int getIndentify();

	/**
	 * Message 0 closes the header and jumps to the first cell; message 1 only closes it. Every
	 * message then notifies the adapter and clears isScrollBottom.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 0) {
				mListView.onRefreshComplete();
				mRefreshView.setSelection(0);

			} else if (msg.what == 1) {
				mListView.onRefreshComplete();

			} else {
				super.handleMessage(msg);

			}
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
			isScrollBottom = false;
		}
	};

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	public PullToRefreshGridView getmListView() {
		return mListView;
	}

	public void setmListView(PullToRefreshGridView mListView) {
		this.mListView = mListView;
	}

	public MyBaseAdapter<T> getAdapter() {
		return mAdapter;
	}

	public boolean isDefauleRequest() {
		return defauleRequest;
	}

	/**
	 * you can use this methods to set you request method needn't use default method
	 * 
	 * @param defauleRequest
	 *            set is it use default method if true use,or do you kown
	 */
	public void setDefauleRequest(boolean defauleRequest) {
		this.defauleRequest = defauleRequest;
	}

	public abstract boolean isNeedTimeView();

	public GridView getmRefreshView() {
		return mRefreshView;
	}

	public void setmRefreshView(GridView mRefreshView) {
		this.mRefreshView = mRefreshView;
	}

	/**
	 * use to getPosition
	 * 
	 * @return position(this position is not time be confused with the final result)
	 */
	public int getPosition() {
		// Position of the selected cell, not of the first visible cell.
		return mRefreshView.getSelectedItemPosition();
	}

	protected void responseSuc(T t) {
	}

	public abstract void onScoll(int position);

	public abstract HashMap<String, Object> getParam();

	@Override
	public void refreshData() {
		refresh();
	}

	/**
	 * do you want open the default debug switch,If you have to modify the need to
	 * cover
	 * 
	 * @return is open debug switch
	 */
	public abstract boolean isDebug();

	/**
	 * debug refresh data
	 */
	private void debugRefresh() {
		// Debug helpers fill ten createT() items and post the same messages as a real refresh (0)
		// or load (1). A null createT() only closes the header.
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
	 * debug load more data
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
}
