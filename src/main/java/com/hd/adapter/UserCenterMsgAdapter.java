/*
 * Shows CommentDanmuList entries as UserCenterMsgCommonItem rows. Tapping a row runs the
 * clearAllAnimation callback first and then plays that row's sound. The left/right flag and the
 * callback can both be changed after construction; the flag takes effect at the next bind.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.CommentDanmuList;
import com.hd.widget.PostCommentsGridItem;
import com.hd.widget.UserCenterMsgCommonItem;

import java.util.List;

public class UserCenterMsgAdapter extends MyBaseAdapter<CommentDanmuList> {

	private PostCommentsGridItem.rbClick click;
	private int choosePosition;
	private boolean isLeftFlag = true;
	private clearAllAnimation clearAnimation;

	public UserCenterMsgAdapter(List<CommentDanmuList> datas, Context context, int choosePosition, PostCommentsGridItem.rbClick click) {
		super(datas, context);
		this.choosePosition = choosePosition;
		this.click = click;
	}

	public clearAllAnimation getClearAnimation() {
		return clearAnimation;
	}

	public void setClearAnimation(clearAllAnimation clearAnimation) {
		this.clearAnimation = clearAnimation;
	}

	public void updateLeftFlag(boolean isLeftFlag) {
		this.isLeftFlag = isLeftFlag;
	}

	/**
	 * Callback that runs before a tapped row starts its sound.
	 */
	public interface clearAllAnimation {
		void clear();
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
                           LayoutInflater mInflater) {
		// Declared final so the click listener can reach this row.
		final UserCenterMsgCommonItem item;
		if (convertView == null) {
			item = new UserCenterMsgCommonItem(getContext(), choosePosition, click);
		} else {
			item = (UserCenterMsgCommonItem) convertView;
		}
		item.loadPostData(getItem(position), isLeftFlag, position);
		// The listener is set again on every bind. setClearAnimation must have been called before
		// any row is tapped.
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing has to run first; only then does this row play.
				clearAnimation.clear();
				item.playSound();
			}
		});
		return item;
	}
}
