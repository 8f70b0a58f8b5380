/*
 * Shows RspHanguoEyeSight entries as Hanguo_EyeSight_Item rows, where the first row has its own
 * view type. Tapping a row opens HanguoEyeSightChildActivity with the tapped entry as the "data"
 * extra. A recycled row is reused only when its view type matches the position.
 */
package com.hd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspHanguoEyeSight;
import com.hd.ui.HanguoEyeSightChildActivity;
import com.hd.widget.Hanguo_EyeSight_Item;

import java.util.List;

public class HanguoEyeSightAdapter extends MyBaseAdapter<RspHanguoEyeSight> {

	public HanguoEyeSightAdapter(List<RspHanguoEyeSight> datas, Context context) {
		super(datas, context);
	}

	@Override
	public View createView(final int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		Hanguo_EyeSight_Item item;
		if (convertView == null){
			item = new Hanguo_EyeSight_Item(getContext(),position);
		}else{
			item = (Hanguo_EyeSight_Item) convertView;
			// Type 0 belongs to position 0 and type 1 to every other position; on a mismatch a new
			// item is built.
			if(position == 0){
				if(item.getViewType() != 0){
					item = new Hanguo_EyeSight_Item(getContext(),position);
				}
			}else{
				if(item.getViewType() != 1){
					item = new Hanguo_EyeSight_Item(getContext(),position);
				}
			}
		}
		item.loadPostData(getItem(position));

		final int tp = position;
		// The listener is replaced on every bind, so a reused row opens the entry it shows now.
		// getItem runs when the click happens, so it reads whatever entry is at that index at that
		// moment.
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getCurrentContext(), HanguoEyeSightChildActivity.class);
				intent.putExtra("data",getItem(tp));
				getCurrentContext().startActivity(intent);
			}
		});

		return item;
	}

}
