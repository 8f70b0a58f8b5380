/*
 * Shows another user's profile page. It finds the header, name, score and menu-grid views in the
 * host activity and requests the profile with request id 800013; on success it fills those views
 * through a handler message. The follow button sends a follow (800054) or unfollow (800055)
 * request depending on the profile's follow flag. Each success updates the cached profile, the
 * button, the like count passed to the grid adapter, and sends a follow broadcast. Grid taps open
 * a detail activity for the viewed user. user_info is shared by all of these paths and stays null
 * until the first profile response arrives.
 */
package com.hd.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestFragment;

import com.hd.base.BaseActivity;
import com.hd.net.response.RspSign;
import com.hd.net.response.RspUserLogin;
import com.hd.ui.MainIndexActivity;
import com.hd.ui.SelectPicPopupWindow;
import com.hd.ui.UserCenterAdaptor;
import com.hd.ui.UserCenterItemOtherActivity;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.hd.utils.UserCentureDatas;
import com.hd.widget.ProgressWheel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.StringUtils;
import milayihe.utils.ToastUtils;

@SuppressLint("ValidFragment")
public class UserCenterOthersFragment extends BaseRequestFragment implements
		View.OnClickListener {
	private ImageView user_icon;
	private TextView user_tip, user_name, user_score, sign;
	private Context mContext;
	private View view;
	private ProgressWheel whellleft, whelltop;
	private ImageView top_pic;
	private GridView menu_gridview;
	private UserCenterAdaptor menuadaptor;
	private RelativeLayout mesage_accout_pic_tips, btn_friends_layout,
			btn_message_layout;
	private RspSign userIntegral;
	private ImageView loadingleft, loadingtop;
	private TextView quanweizhi;
	/**
	 * Follow flag copied from the profile in updateUserInfo; 1 shows the unfollow label, and any
	 * other value shows the follow label.
	 */
	int isZhuisui;
	private String userName;
	/**
	 * Set only by the two-argument constructor; sent in the profile request and passed to the
	 * grid's detail activity.
	 */
	private String userId;
	private RspUserLogin user_info;
	/**
	 * Width-to-height ratio of the header image, used in initViewAndListener.
	 */
	private int xWeight = 54;
	private int yWeight = 29;

	public UserCenterOthersFragment() {
	}

	/**
	 * The lint suppression on the class covers this non-default constructor; both values are kept
	 * only in fields, not in the argument bundle.
	 */
	public UserCenterOthersFragment(String userId, String userName) {
		this.userName = userName;
		this.userId = userId;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return view = createView(inflater, container, R.layout.handou_usercenter_other_fragment);
	}


	/**
	 * Order matters: views and listeners must exist before getUserInfo, because the response path
	 * writes into them.
	 */
	public void init_CurrentView() {
		mContext = getActivity();
		view = getView();
		initViewAndListener();
		getUserInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViewAndListener() {
		// Views are looked up through the host activity rather than through view, so they must
		// already be in the activity's hierarchy when this runs.
		top_pic = (ImageView) getActivity().findViewById(R.id.top_img);
		top_pic.setOnClickListener(this);
		int w = MainIndexActivity.getInstance().screenWidth;
		// The multiply runs before the integer division. For w = 1080 this gives 1080 * 29 / 54 = 580;
		// for w = 720 it gives 386.
		top_pic.setLayoutParams(new FrameLayout.LayoutParams(w, w * yWeight
				/ xWeight));

		user_icon = (ImageView) getActivity().findViewById(R.id.left_icon);
		user_icon.setOnClickListener(this);

		sign = (TextView) getActivity().findViewById(R.id.user_sign);
		sign.setOnClickListener(this);
		// Stays hidden until updateUserInfo has a profile, because onClick reads user_info, which
		// is null before then.
		sign.setVisibility(View.GONE);

		user_tip = (TextView) getActivity().findViewById(R.id.user_title);
		user_name = (TextView) getActivity().findViewById(R.id.user_name);
		quanweizhi = (TextView) getActivity().findViewById(R.id.quanweihzi);
		user_score = (TextView) getActivity().findViewById(R.id.Score);

		menu_gridview = (GridView) getActivity().findViewById(
				R.id.Menu_gridview);
		menu_gridview.setOnItemClickListener(new menu_Grid_ClickListener());

		whelltop = (ProgressWheel) getActivity().findViewById(
				R.id.user_centure_loading_head);
		whellleft = (ProgressWheel) getActivity().findViewById(
				R.id.user_centure_loading_left);

		loadingleft = (ImageView) getActivity().findViewById(
				R.id.user_center_centerImage_left);
		loadingtop = (ImageView) getActivity().findViewById(
				R.id.user_center_centerImage_head);

		menuadaptor = new UserCenterAdaptor(mContext, false);
		menu_gridview.setAdapter(menuadaptor);
		// A transparent selector, so tapping a grid cell draws no highlight.
		menu_gridview.setSelector(new ColorDrawable(0));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void initFragment() {
		init_CurrentView();
	}

	/**
	 * The loading dialog is hidden again in onSuccess or onError; request id 800013 routes the
	 * reply to the profile case in onSuccess.
	 */
	private void getUserInfo() {
		((BaseActivity) getActivity()).showProgressDialogCanceledOnTouchOutside("亲，加载中...", false);
		addRequest(800013, createUserInfoParams());
	}

	private HashMap<String, Object> createUserInfoParams() {
		// The fields go into an inner map that is nested under the single key "object";
		// followerUserId is the logged-in user's id.
		Map<String , Object> param = new HashMap<String, Object>();
		param.put("userId",userId);
		param.put("userInfoId","");
		param.put("userName",userName);
		param.put("followerUserId", LoginConstants.getUserCustomerId());
		Map<String , Object> p = new HashMap<String, Object>();
		p.put("object",param);
		// The cast holds because p is created as a HashMap.
		return (HashMap<String, Object>) p;
	}

	/**
	 * Reached only through handler message 0, so it runs on the handler's thread and can touch
	 * views; the menu adapter receives the whole profile.
	 */
	private void updateUserInfo() {
		menuadaptor.setDatas(user_info);
		menuadaptor.notifyDataSetChanged();
		String name = user_info.getNickName();
		isZhuisui = user_info.getIsFollow();
		String score = "积分：" + user_info.getUserIntegral();
		user_name.setText(name);
		user_score.setText(score);
		quanweizhi.setText("权威值:" + user_info.getUserPrestige());
		// An empty title hides the title view instead of showing blank text.
		if (StringUtils.isEmpty(user_info.getUserTitle())) {
			user_tip.setVisibility(View.GONE);
		} else {
			user_tip.setVisibility(View.VISIBLE);
			user_tip.setText(user_info.getUserTitle());
		}
		String bakc_img = user_info.getCenterBackground();
		String user_head = user_info.getHeadPortrait();
		// The background image and follow button are handled whether or not a head URL is present.
		if (StringUtils.isEmpty(user_head)) {
			// With no head URL a bundled placeholder image is used and the image loader is not
			// called.
			user_icon.setImageResource(R.drawable.lurenjia320);
		} else {
			try {
				// Loads the avatar asynchronously; the listener shows the left spinner while
				// loading, hides it when done, and on failure decodes the locally saved head
				// picture instead.
				ImageLoader.getInstance().displayImage(user_head,
						user_icon, ImageHelper.options_icon_circle,
						new SimpleImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View loadingView) {
								loadingleft.setVisibility(View.VISIBLE);
								whellleft.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View loadingView,
									FailReason failReason) {
								loadingleft.setVisibility(View.GONE);
								whellleft.setVisibility(View.GONE);
								user_icon.setImageBitmap(BitmapFactory
										.decodeFile(get_local_userdata("headerPortrait")));
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View loadingView, Bitmap loadedImage) {
								loadingleft.setVisibility(View.GONE);
								whellleft.setVisibility(View.GONE);
							}
						}, new ImageLoadingProgressListener() {

							@Override
							public void onProgressUpdate(String imageUri,
									View loadingView, int current, int total) {
								// Turns bytes loaded into a 0..360 progress angle; the long cast
								// keeps current * 360 from overflowing int. For current 512 of
								// total 1024 this gives 180.
								int percent = (int) ((long) current * 360 / total);
								whellleft.updateProgress(percent);
							}
						});
			} catch (Exception e) {
				// An exception thrown while starting the load only clears the loader's in-memory
				// cache.
				ImageLoader.getInstance().clearMemoryCache();
			}
		}
			try {
				// Same pattern as the avatar, using the top spinner, and the local background
				// picture as the fallback on failure.
				ImageLoader.getInstance().displayImage(bakc_img, top_pic,
						ImageHelper.options_pic,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View loadingView) {
								whelltop.setVisibility(View.VISIBLE);
								loadingtop.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadingFailed(String imageUri, View loadingView,
									FailReason failReason) {
								whelltop.setVisibility(View.GONE);
								loadingtop.setVisibility(View.GONE);
								top_pic.setImageBitmap(BitmapFactory
										.decodeFile(get_local_userdata("BackgroundPortrait")));
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View loadingView, Bitmap loadedImage) {
								whelltop.setVisibility(View.GONE);
								loadingtop.setVisibility(View.GONE);
							}
						}, new ImageLoadingProgressListener() {
							@Override
							public void onProgressUpdate(String imageUri,
									View loadingView, int current, int total) {
								// Same 0..360 scaling as the avatar progress.
								int percent = (int) ((long) current * 360 / total);
								whelltop.updateProgress(percent);
							}
						});
			} catch (Exception e) {
				ImageLoader.getInstance().clearMemoryCache();
			}
			// The button appears only once profile data exists; its label and colour follow
			// isZhuisui.
			sign.setVisibility(View.VISIBLE);
			if (isZhuisui == 1) {
				sign.setText("-取消追随");
				sign.setBackgroundResource(R.drawable.corners_10_gray);
			} else {
				sign.setText("+追随");
				sign.setBackgroundResource(R.drawable.corners_10_red);
			}
	}

	/**
	 * Maps a key to a value held by UserCentureDatas; the failure callbacks pass the result to
	 * BitmapFactory.decodeFile as a file path. Unknown keys return the fallback text.
	 */
	private String get_local_userdata(String key) {
		switch (key) {
		case "nickeName":
			return UserCentureDatas.get_username();
		case "headerPortrait":
			return UserCentureDatas.get_headpic_path();
		case "BackgroundPortrait":
			return UserCentureDatas.get_backpath();
		case "centure_userscore":
			return UserCentureDatas.get_userscore();
		}
		return "获取失败";
	}

	private void save_local_userdata(String key, String value) {
	}

	private String save_pictoloacal(String key, String sourcepath) {
		return UserCentureDatas.save_pictolocal(key, sourcepath);
	}

	/**
	 * Rewrites only the score label; it is reached through handler message 1, so userIntegral must
	 * be set before that message is sent.
	 */
	private void updateSign() {
		String score = "积分：" + userIntegral.userIntegral;
		user_score.setText(score);
	}

	/**
	 * 页面接收广播触发的效果
	 * 
	 * @param context
	 * @param intent
	 */
	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public void refreshData() {

	}

	/**
	 * Dispatches on the request id carried by the response; the loading dialog is hidden for every
	 * id.
	 */
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		((BaseActivity) getActivity()).hideLoadingProgressDialog();
		switch (mResponse.indentify) {
		case 800013:
			user_info = (RspUserLogin) mResponse.result;
			if(user_info == null){
				ToastUtils.showShort("亲，数据出错了");
				return;
			}
			// The worker thread only posts message 0; updateUserInfo itself runs on the handler's
			// looper thread.
			new Thread(new Runnable() {

				@Override
				public void run() {
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				}
			}).start();
			break;
		case 800054:
			// Local state, button and count are updated from the success reply alone, without
			// fetching the profile again.
			user_info.setIsFollow(1);
			sign.setText("-取消追随");
			sign.setBackgroundResource(R.drawable.corners_10_gray);
			updateFenSiCount(true);
			sendBroadCast(true);
			break;
		case 800055:
			user_info.setIsFollow(0);
			sign.setText("+追随");
			sign.setBackgroundResource(R.drawable.corners_10_red);
			updateFenSiCount(false);
			sendBroadCast(false);
			break;
		}

	}
	
	/**
	 * true sends the add-follow action and false the remove-follow action, both with 0 as the
	 * second argument.
	 */
	private void sendBroadCast(boolean flag){
		Intent intent = new Intent();
		if(flag){
			sendBroadCast(HanDouBroadCast.ActionAddFollow,0);
		}else{
			sendBroadCast(HanDouBroadCast.ActionDelFollow,0);
		}
		mContext.sendBroadcast(intent);
	}

	/**
	 * Increments have no upper bound. A decrement clamps at zero: a count of 1 becomes 0, and a
	 * count of 0 stays 0 instead of becoming -1. The adapter is then refreshed with the changed
	 * profile.
	 */
	private void updateFenSiCount(boolean flag) {
		if (flag) {
			user_info.setLikeCount(user_info.getLikeCount() + 1);
		} else {
			user_info.setLikeCount(user_info.getLikeCount() - 1 > 0 ? user_info
					.getLikeCount() - 1 : 0);
		}
		menuadaptor.setDatas(user_info);
		menuadaptor.notifyDataSetChanged();
	}

	@Override
	public void onError(MResponse mResponse) {
		// Only hides the dialog; user_info and the button are left as they were.
		super.onError(mResponse);
		((BaseActivity) getActivity()).hideLoadingProgressDialog();
	}


	@Override
	public void onClick(View v) {
		// Only the follow button is handled; clicks on the header image and the avatar also arrive
		// here but match no case.
		switch (v.getId()) {
		case R.id.user_sign:
			((BaseActivity) getActivity()).showProgressDialogCanceledOnTouchOutside("亲，加载中...", false);
			// 如果没有追随
			if (user_info.getIsFollow() == 0) {
				addZhuisui();
			} else {
				cancelZhuisui();
			}
			break;
		}
	}

	/**
	 * followUserId is the viewed profile's id and userId is the logged-in user; both are nested
	 * under "object".
	 */
	private HashMap<String, Object> createFollowParams() {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("followUserId",  user_info.getUserId());
		param.put("userId", LoginConstants.getUserCustomerId());
		Map<String , Object> p = new HashMap<String, Object>();
		p.put("object",param);
		return (HashMap<String, Object>) p;
	}
	
	/**
	 * Same body as createFollowParams, plus followState set to -1.
	 */
	private HashMap<String, Object> createDelFollowParams(){
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("followUserId",  user_info.getUserId());
		param.put("userId", LoginConstants.getUserCustomerId());
		param.put("followState", -1);
		Map<String , Object> p = new HashMap<String, Object>();
		p.put("object",param);
		return (HashMap<String, Object>) p;
	}

	private void addZhuisui() {
		addRequest(800054, createFollowParams());
	}

	private void cancelZhuisui() {
		addRequest(800055, createDelFollowParams());
	}

	private void selectToppic() {
		Intent intent = new Intent(getActivity(), SelectPicPopupWindow.class);
		intent.putExtra("KEY_FROM", "bg");
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A returned intent whose "result" extra is anything other than "CANCEL" reloads the
		// profile; a null intent does nothing.
		if (data != null) {
			String result = data.getExtras().getString("result");
			if ("CANCEL".equals(result)) {
				return;
			}
			getUserInfo();
		}
	}

	private void selectUserheadPic() {
		Intent intent = new Intent(getActivity(), SelectPicPopupWindow.class);
		intent.putExtra("KEY_FROM", "accout_pic");
		startActivityForResult(intent, 0);
	}

	/**
	 * Opens the detail activity for the tapped menu cell, passing the cell position, its tag, the
	 * viewed userId and ourself_flag false.
	 */
	private class menu_Grid_ClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent(getActivity(),
					UserCenterItemOtherActivity.class);
			i.putExtra("item_position", position);
			// Every grid cell view must carry a tag, because toString is called on it.
			i.putExtra("TAG", view.getTag().toString());
			i.putExtra("userId", userId);
			i.putExtra("ourself_flag", false);
			startActivity(i);
		}
	}

	/**
	 * Message codes: 0 refills the profile views, 1 updates only the score label, and 3 requests
	 * the profile again; any other code goes to the default Handler.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				updateUserInfo();
			} else if (msg.what == 1) {
				updateSign();
			} else if (msg.what == 3) {
				getUserInfo();
			} else
				super.handleMessage(msg);
		}
	};

	@Override
	public void initTitle() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

}
