/*
 * Lists the user's fan groups in a grid and lets the user leave one. requestDatas sends request
 * 800082, and its reply replaces datas and reaches handler, which refreshes the adapter and closes
 * the progress dialog. Leaving a group removes it from datas at once, parks it in del_datas and
 * sends request 800023. That reply either broadcasts and drops the parked entry or, on error, puts
 * it back in date order.
 */
package code.slidingmenu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestLinerLayout;
import code.common.method.CommonMethod;

import com.hd.adapter.RightSlidingMenuAdapter;
import com.hd.base.BaseTitleActivity;
import com.hd.net.response.RspFansGroup;
import com.hd.net.response.RspUpdateFenSiTuan;
import com.hd.utils.LoginConstants;
import com.hd.widget.RightSlidingMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public class MenuFragmentRight extends BaseRequestLinerLayout {

	private BaseTitleActivity parentActivity;
	private GridView fansGrid;
	private RightSlidingMenuAdapter adapter;
	private List<RspFansGroup> datas;
	private List<RspFansGroup> del_datas;
	private TextView title;
	private RightSlidingMenuItem.eixtFnas lister;

	public MenuFragmentRight(Context context, BaseTitleActivity parent) {
		super(context);
		parentActivity = parent;
		View rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.fragment_right_menu, this);
		// Created before findView so the adapter gets a non-null listener. The removed entry stays
		// in del_datas until the 800023 reply resolves it, and a broadcast with a null id follows
		// every call, even when nothing matched.
		lister = new RightSlidingMenuItem.eixtFnas() {

			@Override
			public void exit(RspFansGroup data) {
				if (data != null) {
					for (int i = 0; i < datas.size(); i++) {
						if (datas.get(i).getCategoryId()
								.equals(data.getCategoryId())) {
							exitFans(data.getCategoryRelationId());
							del_datas.add(data);
							datas.remove(i);
							adapter.changeData(datas);
							break;
						}
					}
				}
				sendBroadCast(null);
			}
		};
		findView(rootView);
	}

	public void requestDatas() {
		// The dialog appears only while the list is empty, so refreshing a filled grid shows none.
		if (datas.size() == 0) {
			parentActivity.showProgressDialogCanceledOnTouchOutside("获取数据",
					false);
		}
		addRequest(800082, createFansParams());
	}

	private HashMap<String, Object> createFansParams() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", LoginConstants.getUserCustomerId());
		param.put("pageSize", 10);
		param.put("currentPage", 1);
		// The params sit under "object" because VolleyRequest forwards only params.get("object").
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}

	private void findView(View rootView) {
		datas = new ArrayList<RspFansGroup>();
		del_datas = new ArrayList<RspFansGroup>();
		fansGrid = (GridView) findViewById(R.id.fans_gridview);
		adapter = new RightSlidingMenuAdapter(datas, lister, parentActivity);
		fansGrid.setAdapter(adapter);
		title = (TextView) findViewById(R.id.title);
	}

	public MenuFragmentRight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		if (mResponse != null) {
			if (mResponse.indentify == 800082) {
				datas.clear();
				datas.addAll((List<RspFansGroup>) mResponse.result);
				// The handler runs the refresh on the looper of the thread that built this view.
				handler.sendEmptyMessage(0);
			}
			if (mResponse.indentify == 800023) {
				RspUpdateFenSiTuan rb = (RspUpdateFenSiTuan) mResponse.result;
				// Only the first pending entry with the reply's relation id is broadcast by its
				// category id and removed.
				for (int i = 0; i < del_datas.size(); i++) {
					if (del_datas.get(i).getCategoryRelationId()
							.equals(rb.getCategoryRelationId())) {
						sendBroadCast(del_datas.get(i).getCategoryId());
						del_datas.remove(i);
						break;
					}
				}
			}
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			adapter.changeData(datas);
			parentActivity.closeLoadingProgressDialog();
		};
	};

	private void sendBroadCast(String id) {
		sendBroadCast(HanDouBroadCast.ActionExitFansGroup, id);
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}

	private void exitFans(String id) {
		addRequest(800023, createExitsParams(id));
	}

	private HashMap<String, Object> createExitsParams(String id) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId", LoginConstants.getUserCustomerId());
		param.put("categoryRelationState", -1);
		param.put("categoryRelationId", id);
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		parentActivity.closeLoadingProgressDialog();
		// Any code but 4001 shows the message, while 4001 empties the grid without one.
		if (mResponse.code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		} else {
			datas.clear();
			adapter.changeData(datas);
		}
		if (mResponse != null && mResponse.result != null
				&& mResponse.indentify == 800023) {
			for (int i = 0; i < del_datas.size(); i++) {
				if (del_datas
						.get(i)
						.getCategoryId()
						.equals(((RspFansGroup) mResponse.result)
								.getCategoryId())) {
					insertDatas(del_datas.get(i));
					adapter.changeData(datas);
					break;
				}
			}
		}
	}

	/**
	 * Inserts before the first element where compareDate(new date, element date) <= 0, otherwise
	 * appends. Results 1, 1, -1 put it at index 2, and all-positive results put it last. An empty
	 * list would skip the loop, hence the direct add.
	 */
	private void insertDatas(RspFansGroup data) {
		if (datas.size() == 0) {
			datas.add(data);
		} else {
			for (int i = 0; i < datas.size(); i++) {
				int result = CommonMethod.compareDate(data.getCreateDate(),
						datas.get(i).getCreateDate());
				if (result <= 0) {
					datas.add(i, data);
					break;
				} else {
					if (i == datas.size() - 1) {
						datas.add(data);
						break;
					}
				}
			}
		}
	}

}
