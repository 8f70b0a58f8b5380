/*
 * Fills a grid with PretigeGridItem cells from a list of strings. Each cell gets its string, its
 * position and the size of the list.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.widget.PretigeGridItem;

import java.util.List;

public class PrestigeGridAdapter extends MyBaseAdapter<String> {
	
	private Context mContext;

	/**
	 * The same list that was handed to the base adapter; its size is passed to each cell.
	 */
	private List<String> datas;

	public PrestigeGridAdapter(List<String> datas, Context context) {
		super(datas, context);
		mContext = context;
		this.datas = datas;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		PretigeGridItem item;
		if (convertView == null){
			item = new PretigeGridItem(getContext());
		}else{
			item = (PretigeGridItem) convertView;
		}
		item.loadPostData(getItem(position),position,datas.size());
		return item;
	}
}
