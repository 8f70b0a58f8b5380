/*
 * Shows RspFans entries as RecommendItem rows. Each row's checked state is read from a boolean
 * array that runs alongside the data list.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspFans;
import com.hd.widget.RecommendItem;

import java.util.List;

public class RecommendFansAdapter extends MyBaseAdapter<RspFans> {
	
	private Context mContext;
	/**
	 * Read by position, so the array needs at least as many entries as the list. It is held by
	 * reference and not copied.
	 */
	private boolean[] checks;

	public RecommendFansAdapter(List<RspFans> datas, Context context,boolean[] flags) {
		super(datas, context);
		mContext = context;
		checks = flags;
	}
	
	/**
	 * Swaps in a new array. Rows already on screen show the new flags only when they are bound
	 * again.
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
