/*
 * Feeds the user-centre grid, one cell per string in a resource array chosen by the constructor
 * flag: the own-profile array or the others array. Cells 0 and 1 show the attention and like
 * counts from the RspUserLogin set through setDatas, and the activity calls notifyDataSetChanged
 * after each change. Backgrounds come from icon arrays indexed by position, switching to message
 * variants when push counters are positive.
 */
package com.hd.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.raltetia.kidol.R;
import cn.raltetia.kidol.push.PushNotificationIndentify;

import com.hd.net.response.RspUserLogin;

public class UserCenterAdaptor extends BaseAdapter {
	private RspUserLogin datas;
	private LayoutInflater inflater;

	public RspUserLogin getDatas() {
		return datas;
	}

	public void setDatas(RspUserLogin datas) {
		this.datas = datas;
	}

	/**
	 * Icon arrays are indexed by position: the own sets have 6 entries and the others set has 3.
	 * getView therefore needs each label array to be no longer than its icon array.
	 */
	private int[] ourselfUsercenterIcons = new int[] {
			R.drawable.usercenter_zhuisui_selector,
			R.drawable.usercenter_fensi_selector,
			R.drawable.usercenter_xiaoxi_selector,
			R.drawable.usercenter_wodetiezi_selector,
			R.drawable.usercenter_wodezuiai_selector,
			R.drawable.usercenter_wodebeibao_selector };
	
	private int[] ourselfUsercenterIcons_withMsg = new int[] {
			R.drawable.usercenter_zhuisui_selector,
			R.drawable.usercenter_fensi_selector,
			R.drawable.usercenter_xiaoxi_withmsg_selector,
			R.drawable.usercenter_wodetiezi_selector,
			R.drawable.usercenter_wodezuiai_selector,
			R.drawable.usercenter_wodebeibao_selector };
	
	private int[] othersUsercenterIcons = new int[] {
			R.drawable.usercenter_zhuisui_selector,
			R.drawable.usercenter_fensi_selector,
			R.drawable.usercenter_wodetiezi_selector };
	private String[] iconName;
	
	
	/**
	 * 进入判断 true 为自己的界面
	 */
	private boolean Type;

	/**
	 * centerType selects both the label array and the icon arrays used in getView.
	 */
	public UserCenterAdaptor(Context context, Boolean centerType) {
		inflater = LayoutInflater.from(context);
		Type = centerType;
		if(centerType){
			iconName=context.getResources().getStringArray(R.array.user_center_outself_item_arrays);
		}else{
			iconName=context.getResources().getStringArray(R.array.user_center_others_item_arrays);
		};
	}

	@Override
	public int getCount() {
		
		
		// The cell count comes from the label array alone.
		return iconName.length;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_center_item, null);
		}

		TextView icon = (TextView) convertView.findViewById(R.id.icon);
		TextView shareTitle = (TextView) convertView
				.findViewById(R.id.icon_title);
		shareTitle.setText(iconName[position]);
		if (datas != null) {
			// With no data set, the count text is left as inflated or recycled.
			if (position == 0) {
				icon.setText(datas.getAttentionCount() + "");
			}
			if (position == 1) {
				icon.setText(datas.getLikeCount() + "");
			}
		}
		if (Type) {
			// Any pending non-follow message switches every own cell to the withMsg array, which
			// differs only at index 2. A pending follow message then overrides cell 1.
			if (PushNotificationIndentify.getAllMsgCountWhithOutFollow() > 0) {
				icon.setBackgroundResource(ourselfUsercenterIcons_withMsg[position]);
			} else {
				icon.setBackgroundResource(ourselfUsercenterIcons[position]);
			}
			if (position == 1
					&& PushNotificationIndentify.getMsgCount(PushNotificationIndentify.NOTIFICATIONID_FOLLOW) > 0) {
				icon.setBackgroundResource(R.drawable.usercenter_fensi_withmsg_selector);
			}
		} else {
			icon.setBackgroundResource(othersUsercenterIcons[position]);
		}
		// The tag is the label, which the activity's grid click listener sends as "TAG".
		convertView.setTag(iconName[position]);
		return convertView;
	}
}
