/*
 * Shows one table row of three text cells filled from a list of strings. loadPostData hands the
 * data to setText, which casts it to List<String>, puts items 0, 1 and 2 into the three cells and
 * clears each cell's background.
 */
package com.hd.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import java.util.List;

public class PretigeGridItem extends LinearLayout {

	private TextView fangroup,pretige,sort;
	private Context mContext;
	private View baseLine;
	public PretigeGridItem(Context context) {
		super(context);
		mContext = context;
		init_View();
	}

	private void init_View()
	{
		LayoutInflater.from(mContext).inflate(
				R.layout.pretige_grid_item, this);
		fangroup = (TextView) findViewById(R.id.fangroup);
		pretige = (TextView) findViewById(R.id.pretige);
		sort = (TextView) findViewById(R.id.sort);
		baseLine =  findViewById(R.id.baseLine);
	}
	
	private void setText(Object obj)
	{
		// The list must hold at least three strings, or get throws.
		@SuppressWarnings("unchecked")
		List<String> data = (List<String>)obj;
		fangroup.setText(data.get(0));
		fangroup.setBackgroundResource(0);
		pretige.setText(data.get(1));
		pretige.setBackgroundResource(0);
		sort.setText(data.get(2));
		sort.setBackgroundResource(0);
	}

	public void loadPostData(Object data, int row,int totalRow) {
		setText(data);
	}
}
