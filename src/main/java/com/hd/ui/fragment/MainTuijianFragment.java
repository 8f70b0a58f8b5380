/*
 * A recommended-post list built on NewProtocolBaseListViewFragment, using PostAdpater and a time
 * view. It turns on the broadcast receiver so that a go-top broadcast naming this class scrolls
 * the list back to its first row. It also sets three tip drawables when attached.
 */
package com.hd.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.raltetia.kidol.R;

import com.hd.adapter.PostAdpater;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonPostList;

import java.util.HashMap;

import milayihe.HanDouBroadCast;

public class MainTuijianFragment extends NewProtocolBaseListViewFragment<RspCommonPostList> {


    @Override
    public int getIndentify() {
        // Returns the fixed identifier that the base list fragment asks for.
        return 201001;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public HashMap<String,Object> getParam(){
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
    }

    @Override
    public boolean isNeedTimeView() {
        return true;
    }

    @Override
    public MyBaseAdapter<RspCommonPostList> createAdapter() {
        // The adapter is given the list object from getDataList, so the base class's changes to
        // that list appear after a notify.
        return new PostAdpater(getDataList(), getActivity());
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
    public void getReceiveBroadCast(Context context, Intent intent) {
        // The base handling runs first, and then only ActionViewGoTop is checked here.
        super.getReceiveBroadCast(context, intent);
        String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
        if (HanDouBroadCast.ActionViewGoTop.equals(indentify)) {
            String data = intent.getStringExtra(HanDouBroadCast.Data);
            // The scroll happens only when Data equals this class name, so the other list
            // fragments ignore the same broadcast.
            if (data.equals(getClass().getName())) {
                getmListView().getRefreshableView().setSelection(0);
            }
        }
    }

    @Override
    public void init() {
        // This must be on for getReceiveBroadCast to be called at all.
        setNeedBroadReceiver(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onScoll(int postion) {

    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Three tip images are set when the fragment is attached, before its views exist.
        Tips = new int[]{R.drawable.maintuijianfragment1,R.drawable.maintuijianfragment2,R.drawable.maintuijianfragment3};
    }
}
