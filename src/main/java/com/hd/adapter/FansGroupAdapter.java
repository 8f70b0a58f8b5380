/*
 * Shows RspSubscribeCategory entries as FansGroupItem rows. A new item is built with the
 * constructor's context only when no recycled view is given; otherwise the recycled one is bound
 * again.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspSubscribeCategory;
import com.hd.widget.FansGroupItem;

import java.util.List;

public class FansGroupAdapter extends MyBaseAdapter<RspSubscribeCategory> {
	
	private Context mContext;

	public FansGroupAdapter(List<RspSubscribeCategory> datas, Context context) {
		super(datas, context);
		mContext = context;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		FansGroupItem item;
		if (convertView == null){
			item = new FansGroupItem(mContext);
		}else{
			item = (FansGroupItem) convertView;
		}
		// The position goes to the item together with its entry.
		item.loadData(getItem(position), position);
		return item;
	}
}
