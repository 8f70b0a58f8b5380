/*
 * Lists RspFansGroup entries as RightSlidingMenuItem rows. Each entry's position is stored in the
 * entry itself, and every row gets the eixtFnas callback given to the constructor.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspFansGroup;
import com.hd.widget.RightSlidingMenuItem;

import java.util.List;

public class RightSlidingMenuAdapter extends MyBaseAdapter<RspFansGroup> {

	private Context mContext;
	private RightSlidingMenuItem.eixtFnas exitLister;

	public RightSlidingMenuAdapter(List<RspFansGroup> datas, RightSlidingMenuItem.eixtFnas l, Context context) {
		super(datas, context);
		mContext = context;
		this.exitLister = l;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
						   LayoutInflater mInflater) {
		RightSlidingMenuItem item;
		if (convertView == null) {
			item = new RightSlidingMenuItem(mContext);
		} else {
			item = (RightSlidingMenuItem) convertView;
		}
		// The position is written into the entry before loadData, so the row and its callback can
		// tell which index they belong to. A recycled row's new entry gets its own current index.
		getItem(position).setPosition(position);
		item.loadData(getItem(position));
		// The callback is set again on every bind, recycled rows included.
		item.setExitAction(exitLister);
		return item;
	}
}
