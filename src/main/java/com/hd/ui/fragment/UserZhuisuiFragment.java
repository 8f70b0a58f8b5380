package com.hd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.raltetia.kidol.R;

import com.hd.adapter.UsercenterFenSiAdapter;
import com.hd.base.BaseActivity;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspZhuisui;
import com.hd.utils.LoginConstants;

import java.util.HashMap;

//我的追随
public class UserZhuisuiFragment extends BaseRefreshListViewFragment<RspZhuisui>{


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.handou_commonlist_zhuisui);
	}

	@Override
	public void refreshData() {
		
	}

	@Override
	public int getIndentify() {
		return 800056;
	}

	@Override
	public boolean isNeedTimeView() {
		return false;
	}

	@Override
	public MyBaseAdapter<RspZhuisui> createAdapter() {
		// getArguments() must be non-null and the host must be a BaseActivity. A missing
		// "ourself_flag" counts as true.
		return new UsercenterFenSiAdapter(getDataList(), getActivity(), ((BaseActivity)getActivity()).screenWidth, 0, getArguments().getBoolean("ourself_flag", true));
	}

	@Override
	public void scrollStateIdle() {
	}

	@Override
	public void scrollStateTouchScroll() {
	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public RspZhuisui createT() {
		return new RspZhuisui();
	}

	@Override
	public void init() {
		Bundle b = getArguments();		
		String userId;
		
		// When the flag is true or absent, the logged-in user's id is requested. Otherwise
		// "userId" comes from the arguments and is put in the map even if it is null.
		if(b.getBoolean("ourself_flag", true)){
			userId = LoginConstants.getUserCustomerId();			
		}else{
			userId = b.getString("userId");
		}
		
		// The default request is always turned off here, so loading depends on the userId
		// parameter.
		setDefauleRequest(false);
		HashMap<String, Object> param = new HashMap<String, Object>();		
		param.put("userId", userId);	
		setParam(param);	
	}

	@Override
	public void initTitle() {
		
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
