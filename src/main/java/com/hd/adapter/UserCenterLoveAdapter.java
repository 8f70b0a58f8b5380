/*
 * Shows RspCommonPost_Post entries as UserCenterMsgCommonItem rows. A left/right flag is read on
 * every bind and can be changed after construction.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonPost_Post;
import com.hd.widget.PostCommentsGridItem;
import com.hd.widget.UserCenterMsgCommonItem;

import java.util.List;

public class UserCenterLoveAdapter extends MyBaseAdapter<RspCommonPost_Post> {

	/**
	 * Only used when a new item is built; recycled rows keep the values they were built with. This
	 * adapter builds every row with the same value.
	 */
	private int choosePosition;
	private PostCommentsGridItem.rbClick click;
	private boolean isLeftFlag = true;

	public UserCenterLoveAdapter(List<RspCommonPost_Post> datas,
                                 Context context,int choosePosition,PostCommentsGridItem.rbClick click) {
		super(datas, context);
		this.choosePosition = choosePosition;
		this.click = click;
	}
	
	/**
	 * Only rows bound after this call use the new flag; rows already on screen keep the old one
	 * until they are bound again.
	 */
	public void updateLeftFlag(boolean isLeftFlag){
		this.isLeftFlag = isLeftFlag;
	}
	
	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		UserCenterMsgCommonItem item;
		if (convertView == null){
			item = new UserCenterMsgCommonItem(getContext(),choosePosition,click);
		}else{
			item = (UserCenterMsgCommonItem) convertView;
		}
		item.loadPostData(getItem(position),isLeftFlag);
		return item;
	}
}
