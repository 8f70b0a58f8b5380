/*
 * A user row with an avatar, a name and a follow toggle button. loadPostData chooses which
 * RspUserLogin inside the RspZhuisui to show, and updateData stores it, fills the views and styles
 * the button from its isFollow flag. A button tap sends request 800054 to follow or 800055 to
 * unfollow through addRequest. onSuccess flips the stored flag, restyles the button and sends a
 * broadcast, while onError only shows a toast. The click handler reads the stored flag at tap
 * time, so the latest successful response decides which request the next tap sends.
 */
package com.hd.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestLinerLayout;

import com.hd.net.response.RspUserLogin;
import com.hd.net.response.RspZhuisui;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public class UserCenterFenSiItem extends BaseRequestLinerLayout {

	private Context mContext;

	// 用户头像
	private JumpImageView user_icon;

	private TextView user_name;

	private Button zhuisui;

	private RspZhuisui mData;// 化追随数据

	private RspUserLogin mRspUserData;// 用户信息

	/**
	 * 0:粉丝
	 * 
	 * 1:追随
	 * */
	private int typeFlag = 0;

	private int position;

	public UserCenterFenSiItem(Context context) {
		super(context);
		mContext = context;
		init_View();
	}

	public void setUserIcon(String path) {
		try {
			// The avatar load uses the circle icon options; the listeners leave the loaded result
			// to the loader, and an exception while starting the load only clears the memory
			// cache.
			ImageLoader.getInstance().displayImage(path, user_icon,
					ImageHelper.options_icon_circle,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}
					}, new ImageLoadingProgressListener() {

						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							int percent = (int) (((float) current / (float) total) * 360);
						}
					});
		} catch (Exception e) {
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	public void setUserName(String content) {
		user_name.setText(content);
	}

	public void setButton(String text) {
		zhuisui.setText(text);
	}

	public void loadPostData(RspZhuisui data, int type, boolean ourself) {
		typeFlag = type;
		// This only hides the button; nothing in this class makes it visible again.
		if (!ourself) {
			zhuisui.setVisibility(View.GONE);
		}
		mData = data;
		// 粉丝和追随是不一样数据的
		// 需要 加入一个标志 来判断
		if (type == 0) {// 追随
			updateData(data.getFollowUserInfo());
		} else if (type == 1) {// 粉丝
			updateData(data.getUserInfo());
		}
	}

	private void updateData(RspUserLogin d) {
		mRspUserData = d;
		// 用户icon
		ImageLoader.getInstance().displayImage(d.getHeadPortrait(), user_icon,
				ImageHelper.options_icon_circle);
		// 用户名称
		user_name.setText(d.getNickName());

		// 设置 跳转需要的参数
		user_icon.setUserId(d.getUserId());
		user_icon.setUserName(d.getUserName());
		// Only 0 counts as not followed and gets the red style; any other value is treated as
		// followed and gets the gray one.
		if (d.getIsFollow() == 0) {// 未追随
			zhuisui.setBackgroundResource(R.drawable.corners_10_red);
		} else {// 已经追随
			zhuisui.setBackgroundResource(R.drawable.corners_10_gray);
		}
		// The listener is replaced on each updateData call. It checks mRspUserData when tapped,
		// not when it is set, so it follows changes made by onSuccess.
		zhuisui.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mRspUserData.getIsFollow() == 0) {// 未追随
					addZhuisui();
				} else {
					cancelZhuisui();
				}
			}
		});
		if (mRspUserData.getIsFollow() == 0) {// 未追随
			zhuisui.setText("+追随");
		} else {
			zhuisui.setText("-取消追随");
		}
	}

	private HashMap<String, Object> createFollowParams() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		// The fields are nested under a single "object" key: {"object": {"followUserId": ...,
		// "userId": ...}}. The cast on return holds because p is created as a HashMap.
		param.put("followUserId", mRspUserData.getUserId());
		param.put("userId", LoginConstants.getUserCustomerId());
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}

	private HashMap<String, Object> createDelFollowParams() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("followUserId", mRspUserData.getUserId());
		param.put("userId", LoginConstants.getUserCustomerId());
		// This has the same shape as the follow parameters, with followState -1 added to the inner
		// map.
		param.put("followState", -1);
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}

	private void addZhuisui() {
		// 800054 and 800055 are the identifiers that onSuccess and onError switch on to tell these
		// two requests apart.
		this.addRequest(800054, createFollowParams());
	}

	private void cancelZhuisui() {
		this.addRequest(800055, createDelFollowParams());
	}

	private void init_View() {
		LayoutInflater.from(mContext).inflate(R.layout.usercenter_fensi_item,
				this);
		user_icon = (JumpImageView) findViewById(R.id.user_icon);
		user_name = (TextView) findViewById(R.id.user_name);

		zhuisui = (Button) findViewById(R.id.zhuisui);
	}

	public void setZhuisuiClick(ZhuisuiClick zhuisuiClick) {
		mZhuisuiClick = zhuisuiClick;
	}

	private ZhuisuiClick mZhuisuiClick;

	public interface ZhuisuiClick {
		public void onClick(int position);
	}

	/**
	 * These base-class hooks are left empty; all setup happens in init_View, called from the
	 * constructor.
	 */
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
	public void onSuccess(MResponse mResponse) {
		// The flag and the button change only here, after the server accepts the request, so the
		// button never shows a state the server has not confirmed.
		super.onSuccess(mResponse);
		switch (mResponse.indentify) {
		case 800054:
			mRspUserData.setIsFollow(1);
			zhuisui.setText("-取消追随");
			zhuisui.setBackgroundResource(R.drawable.corners_10_gray);
			sendBroadCast(true);
			break;
		case 800055:
			mRspUserData.setIsFollow(0);
			zhuisui.setText("+追随");
			zhuisui.setBackgroundResource(R.drawable.corners_10_red);
			sendBroadCast(false);
			break;
		default:
			break;
		}
	}

	/** 是否为增加追随: in either list it is the user's own follow, so the follows count changes */
	private void sendBroadCast(boolean flag) {
		// Following yields ActionAddFollow and unfollowing yields ActionDelFollow, in both cases
		// with an empty second argument.
		sendBroadCast(flag ? HanDouBroadCast.ActionAddFollow : HanDouBroadCast.ActionDelFollow, "");
	}

	@Override
	public void onError(MResponse mResponse) {
		// On failure the stored flag and the button stay as they were, so another tap sends the
		// same request again.
		super.onError(mResponse);
		switch (mResponse.indentify) {
		case 800054:
			ToastUtils.showShort("追随失败");
			break;
		case 800055:
			ToastUtils.showShort("取消追随失败");
			break;
		default:
			break;
		}
	}

	/**
	 * Broadcasts delivered to this view are ignored.
	 */
	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
	}
}
