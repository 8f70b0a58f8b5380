/*
 * Binds list entries to HanGuoEyeSightChildItem rows, with a separate view type for the first row.
 * createView passes the work to getCurrentView. When the recycled row is a SwipeMenuLayout,
 * getCurrentView takes out its content view. It builds a new item whenever the recycled row's type
 * does not match the position, and then loads the entry.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenuLayout;
import com.hd.base.MyBaseAdapter;
import com.hd.widget.HanGuoEyeSightChildItem;

import java.util.List;

public class EeyeSightChildAdapter extends MyBaseAdapter<Object> {

	private Context mContext;
	private List<Object> datas;

	public EeyeSightChildAdapter(List<Object> datas, Context context) {
		super(datas, context);
		mContext = context;
		this.datas = datas;
	}

	public HanGuoEyeSightChildItem getCurrentView(int position, View convertView,
												  ViewGroup parent) {
		HanGuoEyeSightChildItem commonRemindItem = null;
		if (convertView == null) {
			commonRemindItem = new HanGuoEyeSightChildItem(getContext(), position);
		} else {
			if (convertView instanceof SwipeMenuLayout) {
				commonRemindItem = (HanGuoEyeSightChildItem) ((SwipeMenuLayout) convertView)
						.getContentView();
			} else {
				commonRemindItem = (HanGuoEyeSightChildItem) convertView;
			}
			// Type 0 is only accepted at position 0 and type 1 only at other positions. A recycled
			// row of the other type is dropped and a new one is built for this position.
			if (position == 0) {
				if (commonRemindItem.getViewType() != 0) {
					commonRemindItem = new HanGuoEyeSightChildItem(getContext(), position);
				}
			} else {
				if (commonRemindItem.getViewType() != 1) {
					commonRemindItem = new HanGuoEyeSightChildItem(getContext(), position);
				}
			}
		}
		commonRemindItem.loadPostData(getItem(position));
		// After each bind, the view type is kept as the view's tag.
		commonRemindItem.setTag(commonRemindItem.getViewType());
		return commonRemindItem;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
						   LayoutInflater mInflater) {
		return getCurrentView(position, convertView, parent);
	}
}
