/*
 * Settings screen. initView inflates the layout and wires the logout button and all eight rows to
 * one shared onClick, which dispatches on view id to login or account management, cache clearing,
 * sharing, feedback, the guide and several static screens. The barrage switch flips a static flag
 * in AppConstants, persists it to default shared preferences and marks the state as changed.
 * Logout wipes the default preferences except the phone number and version code, then finishes all
 * tracked activities and opens login. The cache size label is filled once at setup and is handed
 * to SettingUtil when the user confirms clearing.
 */
package com.hd.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;
import code.common.method.CommonIndentify;
import code.common.method.CommonMethod;

import com.hd.AppConstants;
import com.hd.codeshare.NewMyShareActivity;
import com.hd.codeshare.ShareBean;
import com.hd.codeshare.ShareType;
import com.hd.common.AppActivityManager;
import com.hd.utils.LoginConstants;
import com.hd.utils.SettingUtil;
import com.hd.utils.UserCentureDatas;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.fb.FeedbackAgent;

import java.io.File;

import milayihe.FrameworkController;
import milayihe.utils.ToastUtils;

public class UserSettingActivity extends BaseRequestActivity implements View.OnClickListener {
	private RelativeLayout user_acc_mgrs,user_cache_mgrs,user_invite_mgrs,user_guide_mgrs,user_feedback_mgrs,user_rewards_mgrs,user_service_mgrs,user_about_mgrs;
	private Button logoutButton;
	TextView user_cache_mgrs_tv_value;
	ImageView mSwitchBtn;
	/**
	 * Remote image URL passed into the share payload alongside the local logo file path.
	 */
	private final String logoUrl = "http://images.example/logo80x80.png";
	
	@Override
	public void initTitle() {
		this.setTitleBarTitle(R.string.title_user_setting);	
		// The left title-bar text only finishes this screen.
		setTitleBarLeftTextAndListener(R.string.title_user_account_cancle, false, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initView() {
		setContentView(R.layout.user_center_setting_view);
		initViewAndListener();		
	}

	@Override
	public void initData() {

	}
	
	private void initViewAndListener(){
		logoutButton = (Button) this.findViewById(R.id.user_logout_button);
		logoutButton.setOnClickListener(this);
		
		user_acc_mgrs = (RelativeLayout)findViewById(R.id.user_acc_mgrs);
		user_cache_mgrs = (RelativeLayout)findViewById(R.id.user_cache_mgrs);
		user_invite_mgrs = (RelativeLayout)findViewById(R.id.user_invite_mgrs);
		user_guide_mgrs = (RelativeLayout)findViewById(R.id.user_guide_mgrs);
		user_feedback_mgrs = (RelativeLayout)findViewById(R.id.user_feedback_mgrs);
		user_rewards_mgrs = (RelativeLayout)findViewById(R.id.user_rewards_mgrs);
		user_service_mgrs = (RelativeLayout)findViewById(R.id.user_service_mgrs);
		user_about_mgrs = (RelativeLayout)findViewById(R.id.user_about_mgrs);
		user_cache_mgrs_tv_value = (TextView)findViewById(R.id.user_cache_mgrs_tv_value);
		mSwitchBtn = (ImageView)findViewById(R.id.switch_btn);
		
		
		
		
		/**设置缓存动态数据**/
		final File cacheDir = StorageUtils.getOwnCacheDirectory(this, "handou" + File.separator + "images");
		// Both cache folders are passed to SettingUtil.getCacheSize and its result is shown as the
		// label text; the size is computed once, when the view is built.
		final File cacheDir2 = StorageUtils.getOwnCacheDirectory(this, "handou" + File.separator + "data");
		user_cache_mgrs_tv_value.setText(SettingUtil.getCacheSize(cacheDir, cacheDir2));

		
		user_acc_mgrs.setOnClickListener(this);
		user_cache_mgrs.setOnClickListener(this);
		user_invite_mgrs.setOnClickListener(this);
		user_guide_mgrs.setOnClickListener(this);
		user_feedback_mgrs.setOnClickListener(this);
		user_rewards_mgrs.setOnClickListener(this);
		user_service_mgrs.setOnClickListener(this);
		user_about_mgrs.setOnClickListener(this);
		
		// The switch icon mirrors the static barrage flag, so it shows whatever value AppConstants
		// holds when the screen opens.
		mSwitchBtn.setBackgroundResource(AppConstants.isBarrage ? R.drawable.kai : R.drawable.guan);
		mSwitchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggle order: flip the static flag, redraw the icon, toast, persist under
				// "isBarrage" with a synchronous commit, then set isStateChange to true.
				AppConstants.isBarrage = !AppConstants.isBarrage;
				mSwitchBtn.setBackgroundResource(AppConstants.isBarrage ? R.drawable.kai : R.drawable.guan);
				ToastUtils.showShort(AppConstants.isBarrage ? "弹幕打开了":"弹幕关闭了");
				PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance()).edit()
				.putBoolean("isBarrage", AppConstants.isBarrage).commit();
				AppConstants.isStateChange = true;
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_logout_button:
			doLogout();
			break;
		case R.id.user_acc_mgrs:
			// A user identity of -1 goes to login with the view-data flag set to true instead of
			// the account screen. Any other value opens account management.
			int tempU = UserCentureDatas.get_userindentify();			
			if(tempU==-1){			
				final Intent ti = new Intent(UserSettingActivity.this,LoginActivity.class);
				ti.putExtra(CommonIndentify.ViewDataIndentify, true);
				startActivity(ti);
			} else{
				startActivity(new Intent(UserSettingActivity.this,UserAccountActivity.class));
			}

			break;
		case R.id.user_cache_mgrs:
			/**清空缓存**/
			dialogshow();
			break;
		case R.id.user_invite_mgrs:
			showShare();	
			break;
		case R.id.user_feedback_mgrs:
			// The feedback agent syncs before opening its feedback screen.
			FeedbackAgent agent = new FeedbackAgent(UserSettingActivity.this);
			agent.sync();
			agent.startFeedbackActivity();
			break;
		case R.id.user_guide_mgrs:			
			final Intent ti = new Intent(UserSettingActivity.this,GuideActivity.class);
			// The "activity" extra tells the guide screen that it was opened from settings.
			ti.putExtra("activity", "user_setting");
			startActivity(ti);
			break;
		case R.id.user_rewards_mgrs:
			startActivity(new Intent(UserSettingActivity.this,UserRewordsProtocolActivity.class));
			break;
		case R.id.user_service_mgrs:
			startActivity(new Intent(UserSettingActivity.this,UserRegisterProtocolActivity.class));
			break;
		case R.id.user_about_mgrs:
			startActivity(new Intent(UserSettingActivity.this,AboutActivity.class));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Phone number and version code are read before the wipe because clear() removes everything in
	 * the default preferences. Both are written back right after, so they survive logout while
	 * everything else stored there is removed.
	 */
	private void doLogout(){
		LoginConstants.IS_ALIVE_IN_APPLICATION = false;
		final String user_name_phone = LoginConstants.getUserPhoneNumber();
		final int versionCode = UserCentureDatas.get_VersionCode();
		// clear() commits first and the phone number is written in a separate edit. Reversing the
		// order would erase the saved phone number.
		PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance()).edit().clear().commit();
		PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance()).edit()
		.putString("user_phone", user_name_phone).commit();	
		UserCentureDatas.save_data_perefence("version_code", versionCode);
		final Intent intent = new Intent(UserSettingActivity.this, LoginActivity.class);
		intent.putExtra("fromusersetting", true);
		// Every activity tracked by AppActivityManager is finished, then login starts with the
		// "fromusersetting" flag.
		AppActivityManager.getAppManager().finishAllActivity();
		startActivity(intent);
		
	}
	
	/**
	 * The dialog is non-cancelable, so the back key does not dismiss it. Only the confirm button
	 * clears caches, passing the size label to SettingUtil; the cancel button just closes the
	 * dialog.
	 */
	public void dialogshow(){
		AlertDialog.Builder builder = new AlertDialog.Builder(UserSettingActivity.this,R.style.Lightdialog);
		builder.setMessage("确定要清除所有缓存文件吗?")
		.setCancelable(false)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				SettingUtil.clearAppCache(user_cache_mgrs_tv_value);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.show();
		builder.create();
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		
	}

	protected void showShare() {
		Intent intent = new Intent(this, NewMyShareActivity.class);
		intent.putExtra("share", createShareBean());
		startActivity(intent);
	}
	
	/**
	 * The payload carries invite text, the local logo path, the remote logo URL and the SHARE_APP
	 * type, with the need-add-score flag set to true.
	 */
	private ShareBean createShareBean() {
		ShareBean share = new ShareBean("亲，告诉你个好东西。全网最高清的韩娱大图，在这里应有尽有。韩星，韩剧，综艺，原创图文都一网打尽。赶快下载韩豆 （http://www.app.example/apps/）吧~！和你的明星们一起玩耍~一般人我不告诉他",CommonMethod.getLogoFilePath(), logoUrl, ShareType.SHARE_APP);
		share.setNeedAddScore(true);
		return share;
	}
}
