package com.hd.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;
import cn.raltetia.kidol.push.PushNotificationIndentify;

import code.cache.base.view.BaseRequestFragment;

import com.hd.ui.SecretaryActivity;
import com.hd.ui.UserCenterMsgActivity;

import milayihe.HanDouBroadCast;

// 哒豆消息
public class UserXiaoxiFragment extends BaseRequestFragment implements View.OnClickListener{
	private RelativeLayout pinglun;
	private RelativeLayout xihuan;
	private RelativeLayout handoukuaixun;
	private RelativeLayout handoumishu;
	private TextView msgtip_pinglun;
	private TextView msgtip_xihuan;
	private TextView msgtip_handoukuaixun;
	private TextView msgtip_handoumishu;
	
	@Override
	public void refreshData() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, R.layout.usercenter_msg);
	}

	@Override
	public void initFragment() {
		// The ids are looked up through the activity's window, so this fragment's view must
		// already be attached when initFragment runs. A missing id gives null, and the
		// setOnClickListener call then throws.
		pinglun = (RelativeLayout) getActivity().findViewById(R.id.pinglun_lay);
		pinglun.setOnClickListener(this);
		
		xihuan = (RelativeLayout) getActivity().findViewById(R.id.xihuan_lay);
		xihuan.setOnClickListener(this);
		
		handoukuaixun = (RelativeLayout) getActivity().findViewById(R.id.handoukuaixun_lay);
		handoukuaixun.setOnClickListener(this);
		
		handoumishu = (RelativeLayout) getActivity().findViewById(R.id.handoumishu_lay);
		handoumishu.setOnClickListener(this);
		
		msgtip_pinglun = (TextView) getActivity().findViewById(R.id.msgtip_pinglun);
		msgtip_xihuan = (TextView) getActivity().findViewById(R.id.msgtip_xihuan);
		msgtip_handoukuaixun = (TextView) getActivity().findViewById(R.id.msgtip_handoukuaixun);
		msgtip_handoumishu = (TextView) getActivity().findViewById(R.id.msgtip_handoumishu);
		
		setMsgCountTip();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Tips = new int[]{R.drawable.userxiaoxifragment};
	}
	
	/**
	 * Each badge shows its push counter only when the counter is above zero and is hidden
	 * otherwise.
	 */
	private void setMsgCountTip(){
		if(PushNotificationIndentify.getMsgCount(PushNotificationIndentify.NOTIFICATIONID_COMMENT) > 0){
			msgtip_pinglun.setVisibility(View.VISIBLE);
			msgtip_pinglun.setText(PushNotificationIndentify.getMsgCount(PushNotificationIndentify.NOTIFICATIONID_COMMENT) + "");
		}else{
			msgtip_pinglun.setVisibility(View.GONE);
		}
		
		if(PushNotificationIndentify.getMsgCount(PushNotificationIndentify.NOTIFICATIONID_LOVE) > 0){
			msgtip_xihuan.setVisibility(View.VISIBLE);
			msgtip_xihuan.setText(PushNotificationIndentify.getMsgCount(PushNotificationIndentify.NOTIFICATIONID_LOVE) + "");
		}else{
			msgtip_xihuan.setVisibility(View.GONE);
		}
		
		// One badge shows the sum of the counters keyed 10002 and 10003. For example, 2 and 3 show
		// "5", and it is hidden only when the sum is zero.
		if((PushNotificationIndentify.getMsgCount(PushNotificationIndentify.NOTIFICATIONID_NOTICE) + PushNotificationIndentify.getMsgCount(PushNotificationIndentify.NOTIFICATIONID_ACTIVITIES)) > 0){
			msgtip_handoukuaixun.setVisibility(View.VISIBLE);
			msgtip_handoukuaixun.setText((PushNotificationIndentify.getMsgCount(PushNotificationIndentify.NOTIFICATIONID_NOTICE) + PushNotificationIndentify.getMsgCount(PushNotificationIndentify.NOTIFICATIONID_ACTIVITIES))+"");
		}else{
			msgtip_handoukuaixun.setVisibility(View.GONE);
		}
		
		// 用户秘书
		if(PushNotificationIndentify.getMsgCount(PushNotificationIndentify.NOTIFICATIONID_ANSWER) > 0){
			msgtip_handoumishu.setVisibility(View.VISIBLE);
			msgtip_handoumishu.setText(PushNotificationIndentify.getMsgCount(PushNotificationIndentify.NOTIFICATIONID_ANSWER) + "");
		}else{
			msgtip_handoumishu.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		// A view id that matches no case keeps position 0 and opens the same screen as
		// pinglun_lay.
		int position = 0;
		switch (v.getId()) {
		case R.id.pinglun_lay:
			position = 0;
			break;
		case R.id.xihuan_lay:
			position = 1;
			break;
		case R.id.handoukuaixun_lay:
			position = 2;
			break;
		case R.id.handoumishu_lay:
			position = 3;
			break;

		default:
			break;
		}
		
		// Position 3 opens SecretaryActivity; positions 0 to 2 open UserCenterMsgActivity. Both
		// receive the index as "item_position".
		if(position != 3){
			Intent i = new Intent(getActivity(), UserCenterMsgActivity.class);
			i.putExtra("item_position", position);
			startActivity(i);
		}else{
			Intent i = new Intent(getActivity(), SecretaryActivity.class);
			i.putExtra("item_position", position);
			startActivity(i);
		}
	}

	@Override
	public void initTitle() {
		
	}

	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		String indentify = intent.getStringExtra(HanDouBroadCast.Indentify);
		
		// Any of these identifiers recomputes every badge from the stored counters. Other
		// identifiers, or a missing one, leave the badges unchanged, since equals on a missing
		// extra is false.
		if (
			HanDouBroadCast.ActionPushActivities.equals(indentify)
			|| HanDouBroadCast.ActionPushComment .equals(indentify)
			|| HanDouBroadCast.ActionPushLove.equals(indentify)
			|| HanDouBroadCast.ActionPushNotice.equals(indentify)
			|| HanDouBroadCast.ActionAddFans.equals(indentify)
			|| HanDouBroadCast.ActionAddFollow.equals(indentify)
			|| HanDouBroadCast.ActionDelFans.equals(indentify)
			|| HanDouBroadCast.ActionDelFollow.equals(indentify)
			|| HanDouBroadCast.ActionClearActivities.equals(indentify)
			|| HanDouBroadCast.ActionClearComment.equals(indentify)
			|| HanDouBroadCast.ActionClearLove.equals(indentify)
			|| HanDouBroadCast.ActionClearNotice.equals(indentify)
			){
				setMsgCountTip();
			}
	}
}
