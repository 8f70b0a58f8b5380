/*
 * Shows the tags of one subscribe category in a pull-down-to-refresh grid, with TagFamilyAdapter
 * building the cells. initData takes the category from the fragment arguments, and getParam turns
 * it into the request map, returning null when none was given. Scroll state changes are broadcast,
 * and image loading pauses while the grid scrolls.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.content.Intent;
import android.widget.AbsListView;

import code.common.method.CommonIndentify;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspSubscribeCategory;
import com.hd.net.response.RspTagFamily;
import com.hd.ui.fragment.NewProtocolBaseGridViewFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.HashMap;

import milayihe.HanDouBroadCast;

/**
 * 标势fragment
 * 
 * 
 **/
public class TagFamilyFragment extends
		NewProtocolBaseGridViewFragment<RspTagFamily> {
	private RspSubscribeCategory data;
	private int currentscrollposition;
	@Override
	public int getIndentify() {
		return 204006;
	}

	@Override
	public boolean isNeedTimeView() {
		return false;
	}

	@Override
	public MyBaseAdapter<RspTagFamily> createAdapter() {
		return new TagFamilyAdapter(getDataList(),
				getActivity());
	}

	@Override
	public void scrollStateIdle() {
		
	}

	@Override
	public void scrollStateTouchScroll() {
	
	}

	@Override
	public RspTagFamily createT() {
		return null;
	}

	@Override
	public boolean isDebug() {
		return false;
	}
	@Override
	public void init() {
				// initData runs first so data is read from the arguments before anything else;
				// getArguments must not be null here.
				initData();
			getmListView().setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);

			setDefauleRequest(false);

			
			AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

				public void onScrollStateChanged(AbsListView view, int scrollState) {
					currentscrollposition=getmListView().getVerticalScrollbarPosition();
					// Each scroll state change, such as idle, touch scroll or fling, is sent under
					// ActionChangeFansIntoFootViewState with the state value.
					sendBroadCast(HanDouBroadCast.ActionChangeFansIntoFootViewState, scrollState);
				}

				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					if (currentscrollposition >= getmListView().getVerticalScrollbarPosition()) {
						getmListView().getVerticalScrollbarPosition();
					}
				}
			};

			// The two true flags pause ImageLoader during touch scrolling and flinging;
			// scrollListener still receives every event through this wrapper.
			PauseOnScrollListener listener = new PauseOnScrollListener(
					ImageLoader.getInstance(), true, true, scrollListener);
			getmListView().setOnScrollListener(listener);

	}

	@Override
	public void onScoll(int firstVisibleItem) {

	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		setDefauleRequest(false);
		data = (RspSubscribeCategory) getArguments().getSerializable(
				CommonIndentify.ViewDataIndentify);
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public HashMap<String, Object> getParam() {
		// Example: a category passed in the arguments yields a map holding only categoryId;
		// without one the method returns null.
		return (data==null)?null: new HashMap<String, Object>() {
			{
				put("categoryId", TagFamilyFragment.this.data.getCategoryId());
			}
		};
	}
}
