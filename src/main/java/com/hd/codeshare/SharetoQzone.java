/*
 * Shares to QQ through the Tencent open SDK and forwards the outcome to the base class share
 * listener. init creates the Tencent instance if none exists and builds an IUiListener that maps
 * completion to onSuccess and errors or cancellation to onFail. It then marks the share as
 * authorised and calls share(), so mTencent and listener are set before any share method runs.
 * Every share method sends the same Bundle layout to shareToQQ; shareapp fills imageUrl from the
 * network image URL, the other two from the local path.
 */
package com.hd.codeshare;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

public class SharetoQzone extends NewCodeShareInterface {
	private Tencent mTencent;
	private Activity mActivity;
	private final String QQ_APPID = "YOUR_QQ_APP_ID";
	private IUiListener listener;
	private int _position;

	public SharetoQzone(Activity ac, int position) {
		super();
		this.mActivity = ac;
		this._position=position;
	}



	/**
	 * After storing the bean, content longer than 45 characters is cut to its first 45, so 60
	 * characters keep indices 0 to 44; null or empty content is left alone.
	 */
	@Override
	public void setShare(ShareBean share) {
		super.setShare(share);
		if (share!=null&&share.getShareContent()!=null&&!share.getShareContent().isEmpty()) {
			String s=share.getShareContent();
			if (s.length()>45) 
		 getShare().setShareContent(s.substring(0, 45));
		}
	}



	public void init() {
		// An existing instance is reused across repeated init calls, while the listener is rebuilt
		// each time.
		if (mTencent == null) {
			mTencent = Tencent.createInstance(QQ_APPID, mActivity);
		}

		listener = new IUiListener() {

			@Override
			public void onError(UiError error) {
               // The SDK's error message becomes the failure text passed to the share listener.
               getShareListener().onFail(error.errorMessage);
				
			}

			@Override
			public void onComplete(Object response) {
				getShareListener().onSuccess();
				
			}

			@Override
			public void onCancel() {
			   // Cancellation has no callback of its own here and is reported through onFail with
			   // a fixed message.
			   getShareListener().onFail("分享取消");
				
			}
			
		};
		setHasAuth(true);
		share();

	}

	@Override
	public void shareapp() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", ShareType.SHARE_TITLE);
		// The summary is the content already cut to 45 characters by setShare.
		params.putString("summary",
				getShare().getShareContent());
		params.putString("targetUrl",ShareType.getSHARE_URL());
		params.putString("imageUrl", getShare().getShareNetUrl());
		params.putString("appName", ShareType.SHARE_APP_NAME);
		params.putInt("cflag", 1);
		mTencent.shareToQQ(mActivity, params, listener);

	}

	@Override
	public void shareimage_text() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", ShareType.SHARE_TITLE);
		params.putString("summary",
				getShare().getShareContent());
		params.putString("targetUrl",ShareType.getSHARE_URL());
		params.putString("imageUrl", getShare().getShareLocalUrl());
		params.putString("appName", ShareType.SHARE_APP_NAME);
		params.putInt("cflag", 1);
		mTencent.shareToQQ(mActivity, params, listener);

	}

	/**
	 * Scans every installed package and returns true at the first package name containing the
	 * substring "qq"; a null package list or no match gives false.
	 */
	public boolean hasInstallQQ() {
		PackageManager pm = mActivity.getPackageManager();
		List<PackageInfo> packages = pm
				.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		ArrayList<String> pName = new ArrayList<String>();
		if (packages != null) {
			for (int i = 0; i < packages.size(); i++) {
				String pn = packages.get(i).packageName;
				if (pn.contains("qq")) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void shareBigimage() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", ShareType.SHARE_TITLE);
		params.putString("summary",
				getShare().getShareContent());
		params.putString("targetUrl",ShareType.getSHARE_URL());
		// Same fields as shareimage_text, so both send the local image path as imageUrl.
		params.putString("imageUrl", getShare().getShareLocalUrl());
		params.putString("appName", ShareType.SHARE_APP_NAME);
		params.putInt("cflag", 1);
		mTencent.shareToQQ(mActivity, params, listener);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

}
