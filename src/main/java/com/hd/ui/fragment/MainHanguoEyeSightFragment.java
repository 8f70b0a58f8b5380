/*
 * A refreshable list of RspHanguoEyeSight items built on BaseRefreshListViewFragment, with no time
 * view. It supplies the base class with an identifier, an adapter and a factory for list elements,
 * and leaves every other hook empty.
 */
package com.hd.ui.fragment;

import android.content.Context;
import android.content.Intent;

import com.hd.adapter.HanguoEyeSightAdapter;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspHanguoEyeSight;

public class MainHanguoEyeSightFragment extends BaseRefreshListViewFragment<RspHanguoEyeSight> {

    @Override
	public void initTitle() {
		
	}

	@Override
	public void initView() {
		
	}



    @Override
    public int getIndentify() {
        // Returns the fixed identifier that the base list fragment asks for.
        return 800046;
    }

	@Override
	public void initData() {
        
	}

    @Override
    public boolean isNeedTimeView() {
        return false;
    }

	@Override
	public MyBaseAdapter<RspHanguoEyeSight> createAdapter() {
		// The adapter is given the same list object that getDataList returns, so changes to that
		// list appear after a notify.
		return new HanguoEyeSightAdapter(getDataList(), getActivity());
	}

	@Override
	public void scrollStateIdle() {

	}

	@Override
	public void scrollStateTouchScroll() {

	}

    @Override
    public RspHanguoEyeSight createT() {
        // Gives the base class a fresh element object.
        return new RspHanguoEyeSight();
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		
	}

	@Override
	public void init() {
		
	}

	@Override
	public void onScoll(int postion) {
		
	}
}
