/*
 * Supplies the rows of one wheel column from a list of WheelBin.TextInfo. Each row is a
 * single-line, centered WheelTextView of fixed height, colored by its selected flag. The dialog
 * swaps the list in with updateList and flips selected flags on the shared list objects.
 * notifyDataSetChanged then redraws the rows with the new colors.
 */
package com.hd.widget.city;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.raltetia.kidol.R;

import com.hd.utils.L;
import com.hd.utils.WidgetController;

import java.util.ArrayList;
import java.util.List;

public class WheelViewTextAdapter extends BaseAdapter {

	/**
	 * Starts as 50 in dp; each constructor converts it to pixels once.
	 */
	private int mHeight = 50;
	private List<WheelBin.TextInfo> mContent = null;
	private Context mContext;
	private int normal_color;
	private int select_color;
	public WheelViewTextAdapter(Context context) {
		mHeight = WidgetController.dip2px(context, mHeight);
		mContent = new ArrayList<WheelBin.TextInfo>();
		mContext = context;
		normal_color = context.getResources().getColor(R.color.wheel_normal);
		select_color = context.getResources().getColor(R.color.wheel_selected);
	}

	public WheelViewTextAdapter(Context context, List<WheelBin.TextInfo> content) {
		mHeight = WidgetController.dip2px(context, mHeight);
		mContent = content;
		mContext = context;
		normal_color = context.getResources().getColor(R.color.wheel_normal);
		select_color = context.getResources().getColor(R.color.wheel_selected);
	}
	
	/**
	 * A null list is logged and ignored, so the wheel keeps showing its previous content.
	 */
	public void updateList(List<WheelBin.TextInfo> c){
		if(c==null){
			L.e("timeAdapter", "method \"updateList\" params is null ");
		}else{
			mContent = c;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mContent != null ? mContent.size() : 0;
	}

	@Override
	public View getItem(int position) {
		// Builds a new view on every call, since no convertView or parent is passed.
		return getView(position, null, null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WheelTextView textView = null;
		// New views get their fixed styling once; recycled views keep it and only change text and
		// color below.
		if (convertView == null) {
			convertView = new WheelTextView(mContext);
			convertView.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeight));
			textView = (WheelTextView) convertView;
			textView.setSingleLine(true);
			textView.setTextSize(16);
			textView.setGravity(Gravity.CENTER);
			textView.setTextColor(normal_color);
		}
		WheelBin.TextInfo text = mContent.get(position);
		if (textView == null) {
			textView = (WheelTextView) convertView;
		}
		textView.setText(text.getContent());
		// The color is set on every bind, so a recycled row does not keep an earlier highlight.
		textView.setTextColor(text.isSelected()?select_color:normal_color);

		return convertView;
	}
}
