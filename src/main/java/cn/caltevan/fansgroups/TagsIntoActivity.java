/*
 * Shows the posts for one tag, reached from a TagFamilyItem tap. The tag entry is read from the
 * launch intent before base setup; init then sends its tag id and category id as request
 * parameters, and initTitleBar shows its name.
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

/**
 * 标势进入的activity
 * 
 **/
public class TagsIntoActivity extends
		NewProtocalBaseRefreshActivity<RspCommonPostList> {
	private RspTagFamily viewData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Done before super.onCreate so viewData is set during that call; a missing entry leaves
		// it null.
		if (getIntent() != null && getIntent().getExtras() != null)
			viewData = (RspTagFamily) getIntent().getExtras().get(
					CommonIndentify.ViewDataIndentify);
		super.onCreate(savedInstanceState);
	}

	@Override
	public int getIndentify() {
		return 204007;
	}

	@Override
	public boolean isNeedTimeView() {
		return true;
	}

	@Override
	public MyBaseAdapter<RspCommonPostList> createAdapter() {
		return new PostAdpater(getDataList(), this);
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
		setDefauleRequest(false);
		// Both ids fall back to empty strings when no entry was passed, so the request map always
		// holds both keys.
		final String tagId = (viewData == null) ? "" : viewData.getTagId();
		final String categoryId = (viewData == null) ? "" : viewData.getCategoryId();
		setParam(new HashMap<String, Object>() {
			{
				put("tagId", tagId);
				put("categoryId", categoryId);
			}
		});
	}

	@Override
	public void initTitleBar() {
		// No entry gives an empty title.
		String title = (viewData == null) ? "" : viewData.getTagName();
		setTitleBarTitle(title);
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

}
