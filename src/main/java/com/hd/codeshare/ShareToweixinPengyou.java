/*
 * Posts content to the WeChat timeline through the Tencent open SDK; unlike ShareToWeixin, every
 * request here is fixed to WXSceneTimeline. init creates and registers the IWXAPI handle, flags
 * the share as authorised and then calls the base class share(), so it must come before the share
 * methods, which use api. Each share method gates on isInstallWx and then isSupportWx, fills a
 * WXMediaMessage from ShareType and getShare(), attaches a 150-pixel square thumbnail when the
 * local image decodes, and sends the request.
 */
package com.hd.codeshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

import milayihe.utils.ToastUtils;

public class ShareToweixinPengyou extends NewCodeShareInterface {
	private Activity mActivity;
	private IWXAPI api;
	final static private int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Timeline thumbnails are scaled to 150 by 150, ignoring the source aspect ratio.
	 */
	private static final int THUMB_SIZE = 150;

	public ShareToweixinPengyou(Activity ac) {
		super();
		this.mActivity = ac;
	}

	

	@Override
	public void init() {
		api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WEIXIN_APP_ID",
				false);
		api.registerApp("YOUR_WEIXIN_APP_ID");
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
		msg.description = ShareType.SHARE_CONTENT;
		Bitmap bmp = BitmapFactory.decodeFile(getShare().getShareLocalUrl());

		// There is no icon fallback: an undecodable local path leaves thumbData unset and the
		// webpage is shared without a thumbnail.
		if (bmp != null) {
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Webpage shares use the "url" transaction prefix; only shareBigimage uses "img".
		req.transaction = buildTransaction("url");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);

	}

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
		msg.description = ShareType.SHARE_CONTENT;
		// Builds the same webpage message as shareapp, with the same optional thumbnail from the
		// local path.
		Bitmap bmp = BitmapFactory.decodeFile(getShare().getShareLocalUrl());
		if (bmp != null) {
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
					THUMB_SIZE, true);
			msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("url");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);

	}

	@Override
	public void shareBigimage() {
		if (!(isInstallWx() && isSupportWx()))
			return;
		Bitmap bmp = BitmapFactory.decodeFile(getShare().getShareLocalUrl());
		// The decoded image is the payload, so without it nothing is sent.
		if (bmp == null)
			return;
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.title = ShareType.SHARE_TITLE;
		msg.description = ShareType.SHARE_CONTENT;

		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
				THUMB_SIZE, true);

		// createScaledBitmap can return the source bitmap itself when no resize is needed, so the
		// original is recycled only when a distinct thumbnail was produced.
		if (thumbBmp != bmp)
			bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);

	}

	/**
	 * Shows a short bottom toast and returns false when the installed WeChat reports an API level
	 * below TIMELINE_SUPPORTED_VERSION.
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
	 * Runs before the version check in each caller, so the version query only happens on devices
	 * with WeChat installed.
	 */
	private boolean isInstallWx() {
		if (!api.isWXAppInstalled()) {
			ToastUtils.showShortWithPositon("请安装微信客户端", Gravity.BOTTOM);
			return false;
		}
		return true;

	}

}
