/*
 * Shows RspVipSortItem entries as VipSortItem rows. A new item is built with the constructor's
 * context only when no recycled view is given.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspVipSortItem;
import com.hd.widget.VipSortItem;

import java.util.List;

public class VipSortAdapter extends MyBaseAdapter<RspVipSortItem> {
	
	private Context mContext;

	public VipSortAdapter(List<RspVipSortItem> datas, Context context) {
		super(datas, context);
		mContext = context;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		VipSortItem item;
		if (convertView == null){
			item = new VipSortItem(mContext);
		}else{
			item = (VipSortItem) convertView;
		}
		// Only the entry is passed; unlike most adapters here, the position is not.
		item.loadPostData(getItem(position));
		return item;
	}

}
