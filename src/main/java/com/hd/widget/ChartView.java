/*
 * RelativeLayout that inflates the test layout into itself when it is created from code.
 */
package com.hd.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.raltetia.kidol.R;

public class ChartView extends RelativeLayout{

	public ChartView(Context context) {
		super(context);
		/******* 取得布局控制类 *******/
		LayoutInflater mInflater = LayoutInflater.from(context);
		/******* 将布局实例化到当前视图中 *******/
		mInflater.inflate(R.layout.test, this);
		
	}

}
