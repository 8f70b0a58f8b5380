/*
 * A pull-to-refresh list of fan groups for one column type, built on BaseRefreshView and filled
 * through FansGroupAdapter. The type given to the constructor picks a column type id, which
 * getParam sends with the user id under request 204001. A scroll listener compares the list's
 * vertical offset with the value recorded at the last scroll-state change and broadcasts a
 * title-bar state. A go-top broadcast naming this class scrolls the list back to the first row.
 */
package com.hd.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.hd.adapter.FansGroupAdapter;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspSubscribeCategory;
import com.hd.ui.fragment.BaseRefreshView;
import com.hd.utils.LoginConstants;

import java.util.HashMap;

import milayihe.HanDouBroadCast;

/*类描述：粉丝团列表
 *
 */
public class FansGroupView extends BaseRefreshView<RspSubscribeCategory> {

	private Context mContext;
	private FansGroupContains.FansGroupViewType viewType = FansGroupContains.FansGroupViewType.mingxing;
	private String[] columnsTypes = new String[] { "100001", "100003", "100004" };
	private String columnTypeId;

	public FansGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public FansGroupView(Context context, FansGroupContains.FansGroupViewType type) {
		super(context);
		this.mContext = context;
		setViewType(type);
		getmListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Records the offset at each scroll-state change as the baseline that onScroll
				// compares against.
				currentscrollposition = getmListView().verticalScrollOffset();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// An offset above the baseline broadcasts "0" and one below it broadcasts "1"; an
				// equal offset sends nothing. Repeated onScroll calls can send the same value many
				// times.
				if (currentscrollposition < getmListView().verticalScrollOffset()) {
					sendBroadCast(HanDouBroadCast.ActionChangeFansTitleBarState, "0");
				} else if (currentscrollposition > getmListView().verticalScrollOffset()) {
					sendBroadCast(HanDouBroadCast.ActionChangeFansTitleBarState, "1");
				}
			}
		});
	}

	/**
	 * Maps mingxing, zongyi and yanyuan to the first, second and third entry of columnsTypes; a
	 * null type leaves columnTypeId unchanged.
	 */
	public void setViewType(FansGroupContains.FansGroupViewType viewType) {
		this.viewType = viewType;
		if (this.viewType == FansGroupContains.FansGroupViewType.mingxing) {
			columnTypeId = columnsTypes[0];
		} else if (this.viewType == FansGroupContains.FansGroupViewType.zongyi) {
			columnTypeId = columnsTypes[1];
		} else if (this.viewType == FansGroupContains.FansGroupViewType.yanyuan) {
			columnTypeId = columnsTypes[2];
		}
	}

	@Override
	public int getIndentify() {
		return 204001;
	}

	@Override
	public void init() {
	}

	@Override
	public boolean isNeedTimeView() {
		return false;
	}

	@Override
	public void onScoll(int position) {
	}

	private int currentscrollposition;
	@Override
	public MyBaseAdapter<RspSubscribeCategory> createAdapter() {
		// When mContext is still unset, the base class's current context is used for the adapter.
		if (this.mContext == null) {
			this.mContext = getCurrentContext();
		}
		FansGroupAdapter adapter = new FansGroupAdapter(getDataList(), mContext);
		return adapter;
	}

	@Override
	public HashMap<String, Object> getParam() {
		HashMap<String, Object> pa = new HashMap<String, Object>();
		pa.put("userId", LoginConstants.getUserCustomerId());
		pa.put("columnTypeId", columnTypeId);
		return pa;
	}

	@Override
	public RspSubscribeCategory createT() {
		return null;
	};

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		if (HanDouBroadCast.ActionViewGoTop.equals(indentify)) {
			String data = intent.getStringExtra(HanDouBroadCast.Data);
			// Only an instance whose class name matches the broadcast data jumps to row 0; data
			// must be non-null here.
			if (data.equals(this.getClass().getName())) {
				getmListView().getRefreshableView().setSelection(0);
			}
		}
	}

	@Override
	public void scrollStateTouchScroll() {

	}
	@Override
	public void scrollStateIdle() {

	}
}
