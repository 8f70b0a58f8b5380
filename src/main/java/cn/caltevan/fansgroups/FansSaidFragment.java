/*
 * Shows the fans-said post list for one category on top of NewProtocolBasePostFragment. The base
 * fragment receives the identifier 204005, a PostAdpater over its data list, and request
 * parameters built from the category. init calls initData, which reads the category from the
 * fragment arguments, and getParam yields null until that category is set. After a
 * send-post-success broadcast, the adapter is refreshed with the current list.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.content.Intent;

import code.common.method.CommonIndentify;

import com.hd.adapter.PostAdpater;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspSubscribeCategory;
import com.hd.ui.fragment.NewProtocolBasePostFragment;

import java.util.HashMap;

import milayihe.HanDouBroadCast;

// 粉丝说
public class FansSaidFragment extends NewProtocolBasePostFragment {
	private RspSubscribeCategory data;
	private int currentscrollposition = 0;

	@Override
	public int getIndentify() {
		return 204005;
	}

	@Override
	public boolean isNeedTimeView() {
		return true;
	}

	@Override
	public MyBaseAdapter<RspCommonPostList> createAdapter() {
		return new PostAdpater(getDataList(), getActivity());
	}

	@Override
	public void onScoll(int position) {
	}

	@Override
	public void scrollStateIdle() {
	}

	@Override
	public void scrollStateTouchScroll() {
	}

	@Override
	public RspCommonPostList createT() {
		return null;
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public void init() {
		super.init();
		initData();
		// This repeats the call initData already made, so the default request stays off after
		// init.
		setDefauleRequest(false);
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
		super.getReceiveBroadCast(context, intent);
		String indentify = intent
				.getStringExtra(HanDouBroadCast.Indentify);
		if (HanDouBroadCast.ActionSendPostSuccess.equals(indentify)) {
			getAdapter().changeData(getDataList());
		}
	}

	@Override
	public HashMap<String, Object> getParam() {
		// Returns a map holding only categoryId, or null when no category was passed.
		return data == null ? null : new HashMap<String, Object>() {
			{
				put("categoryId", data.getCategoryId());
			}
		};
	}
}
