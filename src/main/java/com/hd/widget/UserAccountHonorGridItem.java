/*
 * A grid cell that pairs a check box with a text label, used to pick either a user title or a
 * category. Tapping the surrounding layout flips the box. The RspUserTitle overload of setData
 * sets the label and checks the box when the given title string matches, while the CategorysBean
 * overload sets the label and records a position for getPosition. Callers read the selection
 * through getCheckBox.
 */
package com.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.caltevan.consultation.CategorysBean;
import cn.raltetia.kidol.R;

import com.hd.net.response.RspUserTitle;

import milayihe.utils.StringUtils;

public class UserAccountHonorGridItem extends RelativeLayout {

	private CheckBox checkItem;// 选择框
	private TextView checkText;// text 内容
	private Context mContext;
	private RelativeLayout relativieLayout;

	private int position =0 ;
	public int getPosition() {
		return position;
	}

	/** 用户称号 */
	private RspUserTitle title;

	public UserAccountHonorGridItem(Context context) {
		// Both shorter constructors chain to the three-argument one with null attributes and style
		// 0, so the inflation and view lookup happen in one place.
		this(context,null);
	}

	public UserAccountHonorGridItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserAccountHonorGridItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(mContext).inflate(
				R.layout.handou_account_honor_item, this);
		checkItem = (CheckBox) findViewById(R.id.checkItem);
		checkText = (TextView) findViewById(R.id.checkText);
		relativieLayout = (RelativeLayout)findViewById(R.id.relativieLayout);
		
		relativieLayout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// This flips the current state, so two taps return the box to where it began.
				if(checkItem.isChecked()){
					checkItem.setChecked(false);
				}else{
					checkItem.setChecked(true);
				}
			}
		});
	}
	
	public void setTextColor(int id){
		// The argument is a color resource id, which is looked up through the resources here, not
		// a color value.
		checkText.setTextColor(getResources().getColor(id));
	}

	/**
	 * 设置选择项
	 */
	public void setData(RspUserTitle titleUser,String user_title_str) {
		title = titleUser;
		checkText.setText(title.getCategoryTitle());
		// This only ever checks the box: an empty string or one that doesn't match leaves the box
		// in whatever state it already had.
		if(!StringUtils.isEmpty(user_title_str)){
			if(user_title_str.equals(title.getCategoryTitle())){
				checkItem.setChecked(true);
			}
		}
	}
	
	public void  setData(CategorysBean data,int position){
		this.position   = position;
		checkText.setText(data.getCategory_name());
	}

	public CheckBox getCheckBox() {
		return checkItem;
	}

}
