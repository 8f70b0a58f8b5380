/*
 * Shows one selectable recommendation tile with a round picture, a name and a check image, filled
 * either from a fan (RspFans) or a fan group (RspFansGroup). Each loadData stores the position and
 * check state and redraws the check image; the fan version also shows the title when it has one
 * and a prestige line, while the group version hides both. The owner reads the position back
 * through getCurrentPosition.
 */
package com.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.common.method.CommonMethod;

import com.hd.net.response.RspFans;
import com.hd.net.response.RspFansGroup;
import com.hd.utils.ImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RecommendItem extends RelativeLayout{

	private ImageView pic, select;
	private TextView title, prestige, name;
	
	private Context mContext;
	private RelativeLayout select_lay;
	/**
	 * Position in the owning list, set by loadData or the setter; 0 until then.
	 */
	private int currentPosition = 0;
	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	/**
	 * Holds the last check state given; only setCheck and loadData write it.
	 */
	private boolean isSelect = false;
	
	public RecommendItem(Context context) {
		this(context,null);
	}

	public RecommendItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RecommendItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(mContext).inflate(
				R.layout.recommend_gridview_item, this);
		init_view();
	}
	
	private void init_view()
	{
		title = (TextView)findViewById(R.id.title);
		name = (TextView)findViewById(R.id.name);
		prestige = (TextView)findViewById(R.id.prestige);
		pic = (ImageView)findViewById(R.id.pic);
		// 勾选
		select = (ImageView)findViewById(R.id.select);
		
		select_lay = (RelativeLayout)findViewById(R.id.select_lay);
	}
	
	private View.OnClickListener currentClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	};
	
	/**
	 * Swaps the check image between the on and normal drawables; position and listeners are
	 * untouched.
	 */
	public void setCheck(boolean isOn)
	{
		this.isSelect = isOn;
		select.setImageDrawable(isOn?getResources().getDrawable(R.drawable.cb_on):getResources().getDrawable(R.drawable.cb_normal));
	}
	
	public void loadData(RspFans entity,boolean isOn,int position)
	{
		isSelect = isOn;
		currentPosition = position;
		setCheck(isOn);
		title.setVisibility(View.VISIBLE);
		title.setText(entity.getUserTitle());
		// The title line is shown only when StringIsNullOrEmpty does not report the title as
		// empty.
		if(CommonMethod.StringIsNullOrEmpty(entity.getUserTitle()))
		{
			title.setVisibility(View.GONE);
		}else{
			title.setVisibility(View.VISIBLE);
		}
		ImageLoader.getInstance().displayImage(entity.getHeadPortrait(), pic, ImageHelper.options_icon_circle);
		name.setText(entity.getNickName());
		prestige.setVisibility(View.VISIBLE);
		// The prestige value follows a fixed label prefix.
		prestige.setText("权威值:"+entity.getUserPrestige());
	}
	
	public void loadData(RspFansGroup entity,boolean isOn,int position)
	{
		isSelect = isOn;
		currentPosition = position;
		setCheck(isOn);
		// Groups have no title or prestige, so both lines are hidden and only the picture, name
		// and check image show.
		title.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(entity.getPictureSubscribe(), pic, ImageHelper.options_icon_circle);
		name.setText(entity.getCategoryName());
		prestige.setVisibility(View.GONE);
	}
}
