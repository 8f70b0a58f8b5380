/*
 * Shows RspFansGroup entries as RecommendItem rows, pairing each entry with the checked flag at
 * the same index in a boolean array.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspFansGroup;
import com.hd.widget.RecommendItem;

import java.util.List;

public class RecommendFansGroupAdapter extends MyBaseAdapter<RspFansGroup> {
	
	private Context mContext;
	/**
	 * Held by reference, so later writes by the caller show up on the next bind. Its length must
	 * cover every position in the list.
	 */
	private boolean[] checks;

	public RecommendFansGroupAdapter(List<RspFansGroup> datas, Context context,boolean[] flags) {
		super(datas, context);
		mContext = context;
		checks = flags;
	}
	
	/**
	 * Replaces the array that later binds read from.
	 */
	public void setFlags(boolean[] flags){
		checks = flags;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		RecommendItem item;
		if (convertView == null){
			item = new RecommendItem(mContext);
		}else{
			item = (RecommendItem) convertView;
		}
		item.loadData(getItem(position),checks[position], position);
		return item;
	}
}
