/*
 * Sends content to WeChat through the Tencent open SDK, into whichever scene the caller passes to
 * the constructor. init creates and registers the IWXAPI handle, marks the share as authorised and
 * calls the base class share(), so init must run before any share method that uses api. Each share
 * method first checks that WeChat is installed and that its reported API level reaches
 * TIMELINE_SUPPORTED_VERSION. It then builds a WXMediaMessage from ShareType's title, content and
 * link plus the image path from getShare(), and sends it as a SendMessageToWX.Req.
 */
package com.hd.codeshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;

import cn.raltetia.kidol.R;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import milayihe.utils.ToastUtils;

public class ShareToWeixin extends NewCodeShareInterface {
	private Activity mActivity;
	private IWXAPI api;
	/**
	 * Thumbnails are forced to a 100 by 100 square whatever the source aspect ratio.
	 */
	private static final int THUMB_SIZE = 100;
	final static private int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Copied into every request, so one instance always targets the same WeChat scene.
	 */
	private int scene;
	

	public ShareToWeixin(Activity ac,int scene) {
		super();
		this.mActivity = ac;
		this.scene=scene;
	}

	

	@Override
	public void init() {
		api = WXAPIFactory.createWXAPI(mActivity,
				"YOUR_WEIXIN_APP_ID", false);
		api.registerApp("YOUR_WEIXIN_APP_ID");
		// The authorised flag is set before share() so the base class sees it when it runs.
		setHasAuth(true);
		share();

	}

	@Override
	public void shareapp() {
		if (!(isInstallWx() && isSupportWx()))
			return;
		WXWebpageObject webObj = new WXWebpageObject();
		webObj.webpageUrl = ShareType.getSHARE_URL();
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webObj;
		msg.title = ShareType.SHARE_TITLE;
		msg.description =ShareType.SHARE_CONTENT;
		// decodeFile returns null for a missing or undecodable path, so the launcher icon stands
		// in and this message always carries a thumbnail.
		Bitmap bmp = BitmapFactory.decodeFile(getShare().getShareLocalUrl());
		if (bmp == null)
			bmp = BitmapFactory.decodeResource(mActivity.getResources(),
					R.drawable.ic_launcher);
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
				THUMB_SIZE, true);
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction id is the prefix "img" plus the current time in milliseconds.
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = scene;

		api.sendReq(req);

	}

	/**
	 * Concatenates type and System.currentTimeMillis(), so type "img" at time 1234 gives
	 * "img1234"; a null type yields just "1234".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void shareimage_text() {
		if (!(isInstallWx() && isSupportWx()))
			return;
		WXWebpageObject webObj = new WXWebpageObject();
		webObj.webpageUrl = ShareType.getSHARE_URL();
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webObj;
		msg.title = ShareType.SHARE_TITLE;
		msg.description =  ShareType.SHARE_CONTENT;
		// A thumbnail is attempted only for a non-null, non-empty local path; if the path is
		// missing, or decoding or scaling throws, the message is still sent, just without
		// thumbData.
		if (getShare().getShareLocalUrl() != null
				&& !"".equals(getShare().getShareLocalUrl()))
			try {
				Bitmap bmp = BitmapFactory.decodeFile(getShare()
						.getShareLocalUrl());
				if (bmp == null) {
					bmp = BitmapFactory.decodeResource(
							mActivity.getResources(), R.drawable.ic_launcher);

				}
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
						THUMB_SIZE, true);
				msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
			} catch (Exception e) {

			}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = scene;

		api.sendReq(req);

	}

	@Override
	public void shareBigimage() {
		if (!(isInstallWx() && isSupportWx()))
			return;
		// The full image is the payload here, so an undecodable path ends the share with no icon
		// fallback and no toast.
		Bitmap bmp = BitmapFactory.decodeFile(getShare().getShareLocalUrl());
		if (bmp == null)
			return;
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.title = ShareType.SHARE_TITLE;
		msg.description = ShareType.SHARE_CONTENT;
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
				THUMB_SIZE, true);
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene =  scene;

		api.sendReq(req);

	}

	/**
	 * Compares the API level reported by the installed WeChat with TIMELINE_SUPPORTED_VERSION; a
	 * lower level shows a short toast at the bottom and returns false.
	 */
	private boolean isSupportWx() {
		int wxSdkVersion = api.getWXAppSupportAPI();
		if (wxSdkVersion < TIMELINE_SUPPORTED_VERSION) {
			ToastUtils.showShortWithPositon("微信版本过低", Gravity.BOTTOM);
			return false;
		}
		return true;
	}

	/**
	 * Called first in each share method's condition, so through && short-circuiting the version
	 * check only runs when WeChat is installed.
	 */
	private boolean isInstallWx() {
		if (!api.isWXAppInstalled()) {
			ToastUtils.showShortWithPositon("请安装微信客户端", Gravity.BOTTOM);
			return false;
		}
		return true;

	}

}
