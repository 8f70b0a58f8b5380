/*
 * Shows one member's posts through the base refresh activity, using request 204004 with the
 * member's tag id and PostAdpater for the rows. The member comes from the intent extras and is
 * read before super.onCreate. init and initTitleBar fall back to an empty string when it is
 * absent.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import code.common.method.CommonIndentify;

import com.hd.adapter.PostAdpater;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspTagFamily;
import com.hd.ui.NewProtocalBaseRefreshActivity;

import java.util.HashMap;

/**成员自己的帖子列表界面
 * 
 */
public class MembersIntoActivity extends NewProtocalBaseRefreshActivity<RspCommonPostList>{

	private RspTagFamily viewData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(getIntent()!=null&&getIntent().getExtras()!=null)
		viewData = (RspTagFamily) getIntent().getExtras().get(CommonIndentify.ViewDataIndentify);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public int getIndentify() {
		return 204004;
	}

	@Override
	public boolean isNeedTimeView() {
		return true;
	}

	@Override
	public RspCommonPostList createT() {
		return null;
	}

	@Override
	public MyBaseAdapter<RspCommonPostList> createAdapter() {
		return new PostAdpater(getDataList(), this);
	}

	@Override
	public void init() {
		setDefauleRequest(false);
		// tagId is copied into a final local because the double-brace HashMap subclass below
		// captures it.
		final String tagId = viewData != null ?viewData.getTagId():"";
		setParam(
		new HashMap<String, Object>(){{
			put("tagId", tagId);
			}}
		);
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
	public void initTitle() {
		
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		super.getReceiveBroadCast(context, intent);
	}
	
	@Override
	public void initTitleBar() {
		final String title = viewData != null ? viewData.getTagName() : "";
		setTitleBarTitle(title);
	}
}
