/*
 * Fills a list with PretigeGridItem rows from entries of any type. Recycled rows are bound again,
 * and each row gets its position and the adapter's item count.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.widget.PretigeGridItem;

import java.util.List;

public class PrestigeListAdapter extends MyBaseAdapter<Object> {

	private Context mContext;
	private List<Object> datas;

	public PrestigeListAdapter(List<Object> datas, Context context) {
		super(datas, context);
		mContext = context;
		this.datas = datas;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
						   LayoutInflater mInflater) {
		PretigeGridItem item = null;
		if (convertView == null) {
			item = new PretigeGridItem(getContext());
		} else {
			item = (PretigeGridItem) convertView;
		}
		// The count comes from the base adapter's getCount, worked out again on every bind.
		item.loadPostData(getItem(position), position, getCount());
		return item;
	}

}
