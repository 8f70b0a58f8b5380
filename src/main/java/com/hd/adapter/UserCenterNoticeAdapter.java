/*
 * Shows RspNotice entries as UserCenterMsgCommonItem rows. Each new item gets the choosePosition
 * and rbClick callback from the constructor, and each bind gets the current left/right flag.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspNotice;
import com.hd.widget.PostCommentsGridItem;
import com.hd.widget.UserCenterMsgCommonItem;

import java.util.List;

public class UserCenterNoticeAdapter extends MyBaseAdapter<RspNotice> {

	private int choosePosition;
	private PostCommentsGridItem.rbClick click;
	/**
	 * Starts as true; updateLeftFlag changes it for rows bound afterward.
	 */
	private boolean isLeftFlag = true;

	public UserCenterNoticeAdapter(List<RspNotice> datas, Context context,
                                   int choosePosition, PostCommentsGridItem.rbClick click) {
		super(datas, context);
		this.choosePosition = choosePosition;
		this.click = click;
	}

	public void updateLeftFlag(boolean isLeftFlag) {
		this.isLeftFlag = isLeftFlag;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
                           LayoutInflater mInflater) {
		UserCenterMsgCommonItem item;
		// A recycled row is used as it is and keeps the choosePosition and callback it was built
		// with.
		if (convertView == null) {
			item = new UserCenterMsgCommonItem(getContext(), choosePosition, click);
		} else {
			item = (UserCenterMsgCommonItem) convertView;
		}
		item.loadPostData(getItem(position), isLeftFlag);
		return item;
	}
}
