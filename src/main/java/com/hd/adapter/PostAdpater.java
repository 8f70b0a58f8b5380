/*
 * Shows RspCommonPostList entries as PostItem rows. Before each bind it sets the user-center flag
 * on the entry's post and hides the divider on the first row only.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonPostList;
import com.hd.utils.MediaUtil;
import com.hd.widget.PostItem;

import java.util.List;

public class PostAdpater extends MyBaseAdapter<RspCommonPostList> {
	
	/**
	 * Only the three-argument constructor sets this; with the two-argument one it stays false.
	 */
	private boolean userCenterPost = false;

	public PostAdpater(List<RspCommonPostList> datas, Context context) {
		super(datas, context);
	}
	
	public PostAdpater(List<RspCommonPostList> datas, Context context,boolean userCenterPost) {
		super(datas, context);
		this.userCenterPost = userCenterPost;
	}
	
	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		RspCommonPostList data = getItem(position);
		// The flag is written into the post object itself before the row is bound.
		data.getPost().setUserCentetPost(userCenterPost);
		PostItem item;
		if (convertView == null){
			item = new PostItem(getContext());
		}else{
			item = (PostItem) convertView;
		}
		// This is set on every bind because a recycled row may have been shown at position 0
		// before.
		if(position == 0){
			item.setDividerVisible(View.GONE);
		}else{
			item.setDividerVisible(View.VISIBLE);
		}
		item.loadPostData(data, position);
		// Runs after every row bind.
		MediaUtil.stopPlaying();
		return item;
	}
}
