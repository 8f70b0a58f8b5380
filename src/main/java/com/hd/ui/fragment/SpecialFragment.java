/*
 * Fragment listing RspSpecial items with a SpecialAdapter over getDataList, 800043 from
 * getIndentify and no time label. Its init calls setNeedBroadReceiver(true), yet
 * getReceiveBroadCast and every scroll hook do nothing.
 */
package com.hd.ui.fragment;

import android.content.Context;
import android.content.Intent;

import com.hd.adapter.SpecialAdapter;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspSpecial;

public class SpecialFragment extends BaseRefreshListViewFragment<RspSpecial> {

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public int getIndentify() {
        return 800043;
    }

    @Override
    public boolean isNeedTimeView() {
        return false;
    }

    @Override
    public MyBaseAdapter<RspSpecial> createAdapter() {
        return new SpecialAdapter(getDataList(), getActivity());
    }

    @Override
    public void init() {
        setNeedBroadReceiver(true);
    }

    @Override
    public void onScoll(int position) {

    }

    @Override
    public void scrollStateIdle() {

    }

    @Override
    public void getReceiveBroadCast(Context context, Intent intent) {

    }

    @Override
    public void scrollStateTouchScroll() {

    }

    @Override
    public void initData() {

    }

    @Override
    public RspSpecial createT() {
        // Returns a new empty RspSpecial on each call, while isDebug returns false.
        return new RspSpecial();
    }

    @Override
    public boolean isDebug() {
        return false;
    }

}
