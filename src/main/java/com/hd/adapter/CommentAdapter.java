/*
 * Binds list entries of any type to CommentItem rows, reusing a recycled row only when it fits the
 * position. createView passes the work to getCurrentView. That method takes the content out of a
 * SwipeMenuLayout wrapper when there is one, builds a new item when the view type does not match
 * the position, and then loads the entry. The rbClick callback from the constructor goes into each
 * new item and into every bind.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.hd.base.MyBaseAdapter;
import com.hd.widget.CommentItem;
import com.hd.widget.PostCommentsGridItem;

import java.util.List;

public class CommentAdapter extends MyBaseAdapter<Object> {

	private Context mContext;
	private List<Object> datas;
	private PostCommentsGridItem.rbClick click;

	public CommentAdapter(List<Object> datas, Context context,
                          PostCommentsGridItem.rbClick mClick) {
		super(datas, context);
		mContext = context;
		this.datas = datas;
		click = mClick;
	}

	/**
	 * Returns the content CommentItem itself, not any SwipeMenuLayout that wraps it.
	 */
	public CommentItem getCurrentView(int position, View convertView,
                                      ViewGroup parent) {
		CommentItem commonRemindItem = null;
		if (convertView == null) {
			commonRemindItem = new CommentItem(getContext(), position, click);
		} else {
			if (convertView instanceof SwipeMenuLayout) {
				commonRemindItem = (CommentItem) ((SwipeMenuLayout) convertView)
						.getContentView();
			} else {
				commonRemindItem = (CommentItem) convertView;
			}
			// Position 0 needs view type 0 and every other position needs type 1. For example, a
			// row recycled from position 3 (type 1) that arrives at position 0 is thrown away and
			// a new item is built.
			if (position == 0) {
				if (commonRemindItem.getViewType() != 0) {
					commonRemindItem = new CommentItem(getContext(), position, click);
				}
			} else {
				if (commonRemindItem.getViewType() != 1) {
					commonRemindItem = new CommentItem(getContext(), position, click);
				}
			}
		}
		// getCount is passed along so the item also knows how many entries the list holds.
		commonRemindItem.loadPostData(getItem(position), position, click, getCount());
		// The view type is stored as the view's tag on every bind.
		commonRemindItem.setTag(commonRemindItem.getViewType());
		return commonRemindItem;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		return getCurrentView(position, convertView, parent);
	}
}
