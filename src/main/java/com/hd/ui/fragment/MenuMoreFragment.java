/*
 * Builds the settings screen. initFragment calls initViewAndListener, which binds the setting rows
 * and the logout button from mRootView, shows the combined cache size and wires a barrage switch
 * that sits in the host activity. Taps on the rows go to onClick, which switches on the view id to
 * open an activity, the cache-clearing dialog, the share screen, feedback or logout. Both the
 * barrage switch and logout write the default SharedPreferences.
 */
package com.hd.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.common.method.CommonMethod;

import com.hd.AppConstants;
import com.hd.base.BaseFragment;
import com.hd.codeshare.NewMyShareActivity;
import com.hd.codeshare.ShareBean;
import com.hd.codeshare.ShareType;
import com.hd.common.AppActivityManager;
import com.hd.ui.AboutActivity;
import com.hd.ui.GuideActivity;
import com.hd.ui.LoginActivity;
import com.hd.ui.UserAccountActivity;
import com.hd.ui.UserRegisterProtocolActivity;
import com.hd.ui.UserRewordsProtocolActivity;
import com.hd.utils.LoginConstants;
import com.hd.utils.SettingUtil;
import com.hd.utils.UserCentureDatas;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.fb.FeedbackAgent;

import java.io.File;

import milayihe.FrameworkController;
import milayihe.utils.ToastUtils;

public class MenuMoreFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout user_acc_mgrs, user_cache_mgrs, user_invite_mgrs,
			user_guide_mgrs, user_feedback_mgrs, user_rewards_mgrs,
			user_service_mgrs, user_about_mgrs;
	TextView user_cache_mgrs_tv_value;
	private Button logoutButton;
	ImageView mSwitchBtn;

	private void initViewAndListener() {

		// 根据id获取RelativeLayout
		logoutButton = (Button) mRootView.findViewById(R.id.user_logout_button);
		logoutButton.setOnClickListener(this);
		user_acc_mgrs = (RelativeLayout) mRootView
				.findViewById(R.id.user_acc_mgrs);
		user_cache_mgrs = (RelativeLayout) mRootView
				.findViewById(R.id.user_cache_mgrs);
		user_invite_mgrs = (RelativeLayout) mRootView
				.findViewById(R.id.user_invite_mgrs);
		user_guide_mgrs = (RelativeLayout) mRootView
				.findViewById(R.id.user_guide_mgrs);
		user_feedback_mgrs = (RelativeLayout) mRootView
				.findViewById(R.id.user_feedback_mgrs);
		user_rewards_mgrs = (RelativeLayout) mRootView
				.findViewById(R.id.user_rewards_mgrs);
		user_service_mgrs = (RelativeLayout) mRootView
				.findViewById(R.id.user_service_mgrs);
		user_about_mgrs = (RelativeLayout) mRootView
				.findViewById(R.id.user_about_mgrs);

		user_cache_mgrs_tv_value = (TextView) mRootView
				.findViewById(R.id.user_cache_mgrs_tv_value);

		// The switch is looked up in the host activity's views, not in mRootView, so the activity
		// layout must contain R.id.switch_btn or the calls below throw a NullPointerException.
		mSwitchBtn = (ImageView) getActivity().findViewById(R.id.switch_btn);

		// 获取缓存
		File cacheDir = StorageUtils.getOwnCacheDirectory(getActivity(),
				"handou" + File.separator + "images");
		File cacheDir2 = StorageUtils.getOwnCacheDirectory(getActivity(),
				"handou" + File.separator + "data");
		user_cache_mgrs_tv_value.setText(SettingUtil.getCacheSize(cacheDir,
				cacheDir2));
		// 设置监听
		user_acc_mgrs.setOnClickListener(this);
		user_cache_mgrs.setOnClickListener(this);
		user_invite_mgrs.setOnClickListener(this);
		user_guide_mgrs.setOnClickListener(this);
		user_feedback_mgrs.setOnClickListener(this);
		user_rewards_mgrs.setOnClickListener(this);
		user_service_mgrs.setOnClickListener(this);
		user_about_mgrs.setOnClickListener(this);

		mSwitchBtn.setBackgroundResource(AppConstants.isBarrage?R.drawable.kai:R.drawable.guan);
		mSwitchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppConstants.isBarrage = !AppConstants.isBarrage;
				mSwitchBtn.setBackgroundResource(AppConstants.isBarrage?R.drawable.kai:R.drawable.guan);
				ToastUtils.showShort(AppConstants.isBarrage?"弹幕打开了":"弹幕关闭了");
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences
						(FrameworkController.getIntance()).edit();
				editor.putBoolean("isBarrage", AppConstants.isBarrage).commit();
				AppConstants.isStateChange = true;
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_acc_mgrs: // 账户管理

			Intent intent = new Intent(getActivity(), UserAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.user_cache_mgrs: // 缓存管理
			dialogshow();
			break;
		case R.id.user_invite_mgrs: // 邀请码
			showShare();

			break;
		case R.id.user_feedback_mgrs: // 意见反馈

			FeedbackAgent agent = new FeedbackAgent(getActivity());
			agent.sync();
			agent.startFeedbackActivity();
			break;
		case R.id.user_guide_mgrs: // 引导信息
			Intent intent3 = new Intent(getActivity(), GuideActivity.class);
			intent3.putExtra("activity", "user_setting");
			startActivity(intent3);
			break;
		case R.id.user_rewards_mgrs: // 虚拟货币规则
			Intent intent4 = new Intent(getActivity(),
					UserRewordsProtocolActivity.class);
			startActivity(intent4);
			break;
		case R.id.user_service_mgrs: // 服务条款

			Intent intent5 = new Intent(getActivity(),
					UserRegisterProtocolActivity.class);
			startActivity(intent5);
			break;
		case R.id.user_about_mgrs: // 关于
			Intent intent6 = new Intent(getActivity(), AboutActivity.class);
			startActivity(intent6);
			break;
		case R.id.user_logout_button: // 登出
			// 退出当前用户帐号
			doLogout();
			break;

		}

	}

	/**
	 * The phone number and version code are read before the whole default preferences file is
	 * cleared, then written back, so they survive the wipe; reading them after the clear would
	 * lose both. All activities tracked by AppActivityManager are finished before LoginActivity
	 * starts with fromusersetting=true.
	 */
	private void doLogout() {
		LoginConstants.IS_ALIVE_IN_APPLICATION = false;
		String user_name_phone = LoginConstants.getUserPhoneNumber();
		int versionCode = UserCentureDatas.get_VersionCode();
		// 清空所有本地存储数据
		PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance()).edit().clear().commit();

		PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance()).edit().putString("user_phone", user_name_phone).commit();

		// 保存version_code
		UserCentureDatas.save_data_perefence("version_code", versionCode);
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		intent.putExtra("fromusersetting", true);
		AppActivityManager.getAppManager().finishAllActivity();
		startActivity(intent);
	}

	/**
	 * setCancelable(false) stops the back key and outside taps from closing the dialog, so only
	 * its two buttons dismiss it. The positive button hands the size label to
	 * SettingUtil.clearAppCache.
	 */
	public void dialogshow() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
				R.style.Lightdialog);
		builder.setMessage("确定要清除所有缓存文件吗?").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						SettingUtil.clearAppCache(user_cache_mgrs_tv_value);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).show();

		builder.create();
	}

	protected void showShare() {
		Intent shareIntent = new Intent(getActivity(),
				NewMyShareActivity.class);
		shareIntent.putExtra("share", createShareBean());
		startActivity(shareIntent);
	}

	private final String logoUrl = "http://cdn.example/logo80x80.png";

	/**
	 * The bean holds fixed promotional text, the local logo path from CommonMethod, logoUrl and
	 * ShareType.SHARE_APP. setNeedAddScore(true) flags the share for score, and showShare sends
	 * the bean under the "share" extra.
	 */
	private ShareBean createShareBean() {
		ShareBean bean = new ShareBean(
				"亲，告诉你个好东西。"
						+ "全网最高清的韩娱大图，在这里应有尽有。"
						+ "韩星，韩剧，综艺，原创图文都一网打尽。"
						+ "赶快下载韩豆 （http://www.app.example/apps/）吧~！和你的明星们一起玩耍~"
						+ "一般人我不告诉他", CommonMethod.getLogoFilePath(),
				logoUrl, ShareType.SHARE_APP);
		bean.setNeedAddScore(true);
		return bean;
	}

	/**
	 * Only inflates the layout; the views are bound in initFragment, not here.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return createView(inflater, container,
				R.layout.user_center_setting_view);
	}

	@Override
	public void initFragment() {
		initViewAndListener();

	}

	@Override
	public void refreshData() {

	}
}
