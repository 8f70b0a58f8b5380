/*
 * Keeps a locally held post, taken from UserLocalPost, at the top of the inherited post list. The
 * post is re-read in init and when a broadcast with the ActionStartSendPost identifier arrives,
 * and addLocalPost runs again after each successful response; most other hooks are left empty.
 */
package com.hd.ui.fragment;

import android.content.Context;
import android.content.Intent;

import cn.caltevan.sendpost.UserLocalPost;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonPostList;

import java.util.HashMap;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;

public class NewProtocolBasePostFragment extends
		NewProtocolBaseListViewFragment<RspCommonPostList> {

	private RspCommonPostList data;

	@Override
	public int getIndentify() {
		return 0;
	}

	@Override
	public boolean isNeedTimeView() {
		return false;
	}

	@Override
	public MyBaseAdapter<RspCommonPostList> createAdapter() {
		return null;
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

		data = new RspCommonPostList();
		data = UserLocalPost.getIntanse().getPost();
		addLocalPost();
	}

	@Override
	public void onScoll(int position) {

	}

	@Override
	public HashMap<String, Object> getParam() {
		return null;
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
		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		// Only broadcasts with this identifier reload the local post; any others just reach the
		// superclass handler.
		if (HanDouBroadCast.ActionStartSendPost.equals(indentify)) {
			data = new RspCommonPostList();
			data = UserLocalPost.getIntanse().getPost();
			addLocalPost();
		}
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		// Runs after the superclass handles the response, so the duplicate check sees the list as
		// it stands then.
		addLocalPost();
	}

	public void addLocalPost() {
		// A local post with an empty picture list is never inserted.
		if (data.getPicturesList().size() != 0) {
			boolean flag = false;
			// Matching on post id means that when this post is already listed, nothing changes.
			for (int i = 0; i < getDataList().size(); i++) {
				if (getDataList().get(i).getPost().getPostId()
						.equals(data.getPost().getPostId())) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				// Index 0 puts the local post at the head of the list, and the adapter is then
				// given the updated list.
				getDataList().add(0, data);
				getAdapter().changeData(getDataList());
			}
		}

	}
}
