package com.hd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hd.adapter.VipSortAdapter;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspSubscribeCategory;
import com.hd.net.response.RspVipSort;
import com.hd.net.response.RspVipSortItem;
import com.hd.utils.LoginConstants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public class VipSortFragment extends NewProtocolBaseListViewFragment<RspVipSortItem> {
	private View rootView;
	private TextView mVipTitle;
	private TextView mYourRank;

	private RspSubscribeCategory data;
	private RspVipSort mRspVipSort;

	@Override
	public int getIndentify() {
		return 204013;
	}

	@Override
	public boolean isNeedTimeView() {
		return false;
	}

	@Override
	public MyBaseAdapter<RspVipSortItem> createAdapter() {
		return new VipSortAdapter(getDataList(), getActivity());
	}

	@Override
	public void scrollStateIdle() {
	}

	@Override
	public void scrollStateTouchScroll() {
	}

	@Override
	public RspVipSortItem createT() {
		return new RspVipSortItem();
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public void init() {
		this.getmListView().setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		this.getmListView().getRefreshableView().setOnItemClickListener(l);
	}
	
	/**
	 * A tapped row only shows its position as a toast.
	 */
	private AdapterView.OnItemClickListener l = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ToastUtils.showShort(""+position);
		}
	};

	/**
	 * pageSize and refresh are ignored. Every request sends the same parameters with a fixed
	 * pageSize of 100, so the list is loaded in one page.
	 */
	@Override
	protected void requestPostList(int pageSize, boolean refresh) {
		addRequest(getIndentify(), createPostParams());
	}

	/**
	 * The request body nests the parameters under "object": {"object": {"userId": ..., "pageSize":
	 * 100}}.
	 */
	private HashMap<String, Object> createPostParams() {
		String userId = LoginConstants.getUserCustomerId();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", userId);
		param.put("pageSize", 100);

		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);

		return (HashMap<String, Object>) p;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = createView(inflater, container, R.layout.vip_sort_activity);
		return rootView;
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		if (mResponse.indentify == getIndentify()) {
			mRspVipSort = ((RspVipSort) mResponse.result);
			// The title is TOP50 only when data is non-null, otherwise TOP100.
			if (data != null) {
				mVipTitle.setText("TOP50");
			} else {
				mVipTitle.setText("TOP100");
			}
			String rank = "";
			// A rank of 0 is shown as "未进入排行" instead of a number.
			if (mRspVipSort.getRank() == 0) {
				rank = "未进入排行";
			} else {
				rank = mRspVipSort.getRank() + "";
			}
			mYourRank.setText("我的排名:" + rank);

			// A result is applied only while isRefresh is set; it then replaces the whole list
			// rather than appending. A null list just ends the refresh through message 0.
			temp = mRspVipSort.getUserInfoList();
			final List<RspVipSortItem> result = temp;
			if (temp == null) {
				if (isRefresh) {
					handler.sendEmptyMessage(0);
					isRefresh = false;
				}
			} else {
				if (isRefresh) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							isRefresh = false;
							// The list is replaced under a lock on itself on the handler's thread, and
							// message 0 is sent after the replacement.
							synchronized (getDataList()) {
								getDataList().clear();
								getDataList().addAll(result);
							}

							Message message = new Message();
							message.what = 0;
							handler.sendMessage(message);
						}
					});
				}
			}

		}
	}

	@Override
	public void onError(MResponse mResponse) {
		// Code 4001 shows no toast, but the refresh still ends.
		if (mResponse.code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		}
		if (isRefresh) {
			handler.sendEmptyMessage(0);
			isRefresh = false;
		}
	}

	@Override
	public void initTitle() {
	}

	@Override
	public void initView() {
		// Uses rootView, so this must run after onCreateView.
		mVipTitle = (TextView) rootView.findViewById(R.id.title);
		mYourRank = (TextView) rootView.findViewById(R.id.my_sort);

	}

	@Override
	public void initData() {
	}

	@Override
	public HashMap<String, Object> getParam() {

		return null;
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		// Scrolls to the top only when the broadcast's Data names this class. The Data extra must
		// be present for this identifier.
		if (HanDouBroadCast.ActionViewGoTop.equals(indentify)) {
			String data = intent.getStringExtra(HanDouBroadCast.Data);
			if (data.equals(this.getClass().getName())) {
				this.getmListView().getRefreshableView().setSelection(0);
			}
		}
	}


	@Override
	public void onScoll(int position) {
		
	}
}
