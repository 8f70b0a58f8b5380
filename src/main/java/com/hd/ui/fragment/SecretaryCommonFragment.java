/*
 * Fragment listing common questions. It supplies a CommonQuestionAdapter over getDataList,
 * inflates commonquestion_fragment through createView, and returns 800083 from getIndentify. It
 * turns off the time label and debug data and leaves every scroll, broadcast and setup hook empty.
 */
package com.hd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.raltetia.kidol.R;

import com.hd.adapter.CommonQuestionAdapter;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonQuestion;

/**
 * 常见问题
 */
public class SecretaryCommonFragment extends BaseRefreshListViewFragment<RspCommonQuestion> {

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public int getIndentify() {
        return 800083;
    }

    @Override
    public boolean isNeedTimeView() {
        return false;
    }

    @Override
    public MyBaseAdapter<RspCommonQuestion> createAdapter() {
        return new CommonQuestionAdapter(getDataList(), getActivity());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.commonquestion_fragment);
    }

    @Override
    public RspCommonQuestion createT() {
        // Gives no sample item; isDebug below also returns false.
        return null;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void init() {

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

}
