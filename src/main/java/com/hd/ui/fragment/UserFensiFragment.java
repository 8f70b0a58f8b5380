/*
 * A paged list fragment for follow relations, driven by the base refresh-list class. It supplies
 * request id 800057, the RspZhuisui item type, an adapter and a followUserId parameter naming the
 * user whose list is shown. Opening it also clears the follow push notification and its stored
 * message count.
 */
package com.hd.ui.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.raltetia.kidol.push.PushNotificationIndentify;

import com.hd.adapter.UsercenterFenSiAdapter;
import com.hd.base.BaseActivity;
import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspZhuisui;
import com.hd.utils.LoginConstants;

import java.util.HashMap;

public class UserFensiFragment extends BaseRefreshListViewFragment<RspZhuisui> {

	@Override
	public void refreshData() {

	}

	@Override
	public int getIndentify() {
		return 800057;
	}

	@Override
	public boolean isNeedTimeView() {
		return false;
	}

	@Override
	public MyBaseAdapter<RspZhuisui> createAdapter() {
		// ourself_flag defaults to true, as in init, and is passed to the adapter together with
		// the screen width and 1.
		return new UsercenterFenSiAdapter(getDataList(), getActivity(),((BaseActivity) getActivity()).screenWidth,1,
				getArguments().getBoolean("ourself_flag",true));
	}

	@Override
	public void scrollStateIdle() {

	}

	@Override
	public void scrollStateTouchScroll() {

	}

	@Override
	public boolean isDebug() {
		return false;
	}

	@Override
	public RspZhuisui createT() {
		return new RspZhuisui();
	}

	@Override
	public void init() {
		// getArguments() must be non-null here. When ourself_flag is true or absent, the logged-in
		// user's id is used; when it is false, the "userId" argument is used.
		Bundle b = getArguments();
		String userId;
		if (b.getBoolean("ourself_flag",true)) {
			userId = LoginConstants.getUserCustomerId();
		} else {
			userId = b.getString("userId");
		}
		setDefauleRequest(false);
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("followUserId", userId);
		setParam(param);
		clearMsgCount();
	}

	private void clearMsgCount(){
		NotificationManager mNotifyMgr = (NotificationManager) getActivity().getApplicationContext().getSystemService(
				Context.NOTIFICATION_SERVICE);
		mNotifyMgr.cancel(PushNotificationIndentify.NOTIFICATIONID_FOLLOW);
		// After the notification is removed, the stored follow-message count is reset to 0.
		PushNotificationIndentify.saveMsg(PushNotificationIndentify.NOTIFICATIONID_FOLLOW, 0);
	}


	@Override
	public void onScoll(int position) {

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

	}

}
