/*
 * Plugs RspCommonPostList items into the generic refresh-list base fragment by supplying the
 * adapter and the item factory, and it turns the time view off. Every scroll, lifecycle, title and
 * broadcast hook is left empty.
 */
package com.hd.ui.fragment;

import android.content.Context;
import android.content.Intent;

import com.hd.adapter.TestBarrageAdapter;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonPostList;

public class TestBarrageFragment extends
		BaseRefreshListViewFragment<RspCommonPostList> {

	@Override
	public MyBaseAdapter<RspCommonPostList> createAdapter() {
		// The adapter wraps the list returned by getDataList(), so it shows whatever items the
		// base fragment puts there.
		return new TestBarrageAdapter(getDataList(), getActivity());
	}

	@Override
	public boolean isNeedTimeView() {
		return false;
	}

	@Override
	public void scrollStateIdle() {		
	}

	@Override
	public void scrollStateTouchScroll() {		
	}

	@Override
	public int getIndentify() {
		// Zero is returned as this screen's identifier.
		return 0;
	}

	@Override
	public RspCommonPostList createT() {
		return new RspCommonPostList();
	}

	@Override
	public boolean isDebug() {		
		return true;
	}

	@Override
	public void initTitle() {		
		
	}

	@Override
	public void init() {	
		
	}

	@Override
	public void initView() {	
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onScoll(int position) {
		
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		
	}

}
