/*
 * Shares content to Tencent Weibo. init reads the saved auth fields to decide whether the stored
 * token is still usable. If it is, init calls share() directly; if not, it registers an AuthHelper
 * SSO flow whose success callback saves the new token and then calls share(). The dialogs opened
 * by shareapp, shareimage_text and shareBigimage all pass the user's typed text to reAddWeibo,
 * which posts through the WeiboAPI in the api field, and mCallBack turns the SDK result into a
 * share-listener call. The api field is assigned only on an authorized path, so posting depends on
 * init or the auth callback having run first.
 */
package com.hd.codeshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;

import cn.raltetia.kidol.R;

import com.hd.utils.HandlerWrapper;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ImageInfo;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import milayihe.utils.ToastUtils;

public class ShareToQQweibo extends NewCodeShareInterface {
    private static final int AUTH_REQUEST_CODE = 10;
    public static final int AUTH_RESULT_CODE = 11;
    private Activity mActivity;
    private ShareDialog mShareDialog;
    private String accessToken;
    private WeiboAPI api;
    private ShareBigImageDialog mShareBigDialog;

    /**
     * A message with what == 1, sent from elsewhere through HandlerWrapper, marks this instance
     * authorized and starts sharing; other message codes are ignored.
     */
    private Handler authHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                setHasAuth(true);
                share();
            }

        }
    };
    /**
     * Maps the SDK's ModelResult to the listener: an expired token and an unsuccessful result both
     * report onFail with the error message, and only a successful, unexpired result reports
     * onSuccess.
     */
    private HttpCallback mCallBack = new HttpCallback() {
        @Override
        public void onResult(Object object) {
            ModelResult ro = (ModelResult) object;
            if (ro.isExpires()) {
                getShareListener().onFail(ro.getError_message());
            } else {
                if (ro.isSuccess()) {
                    getShareListener().onSuccess();
                } else {
                    getShareListener().onFail(ro.getError_message());
                }
            }
        }
    };

    public ShareToQQweibo(Activity ac) {

        this.mActivity = ac;
        // Registers authHandler with HandlerWrapper so that an authorization completed outside
        // this object can resume this instance's share.
        HandlerWrapper.setQQWeiboAuthHandler(authHandler);
    }

    @Override
    public void init() {


        String has_author = Util.getSharePersistent(mActivity, "HAS_AUTHOR");
        // APP_KEY must parse as a long; a non-numeric value makes Long.valueOf throw
        // NumberFormatException before any auth check runs.
        long appid = Long.valueOf(Util.getConfig().getProperty("APP_KEY"));
        String app_secket = Util.getConfig().getProperty("APP_KEY_SEC");


        // Only the exact string "true" counts as previously authorized.
        if (has_author.isEmpty() || !"true".equals(has_author)) {
            setHasAuth(false);
        } else {
            String s1 = Util.getSharePersistent(mActivity, "EXPIRES_IN").toString();
            String s2 = Util.getSharePersistent(mActivity, "AUTHORIZETIME").toString();

            // Both values must be present. AUTHORIZETIME is stored in seconds (see onAuthPassed),
            // so it is multiplied by 1000 before it is compared with currentTimeMillis; for
            // example, a stored "5000" becomes 5,000,000 ms. If the elapsed time is not below
            // EXPIRES_IN, hasAuth is not set here.
            if (!s1.isEmpty() && !s2.isEmpty()) {
                long time1 = Long.valueOf(Util.getSharePersistent(mActivity, "EXPIRES_IN").toString());
                long time2 = Long.valueOf(Util.getSharePersistent(mActivity, "AUTHORIZETIME").toString()) * 1000;

                if ((System.currentTimeMillis() - time2) < time1) {
                    setHasAuth(true);
                }
            } else {
                setHasAuth(false);
            }

        }
        // On the authorized path the stored token builds the api and sharing starts at once;
        // otherwise auth starts SSO and share() runs from its success callback.
        if (isHasAuth()) {
            accessToken = Util.getSharePersistent(mActivity, "ACCESS_TOKEN");
            api = new WeiboAPI(new AccountModel(accessToken));
            share();
        } else {
            auth(appid, app_secket);
        }
    }

    @Override
    public void shareapp() {
        createDialogAndShow();

    }

    @Override
    public void shareimage_text() {
        createDialogAndShow();
    }

    @Override
    public void shareBigimage() {
        createBigDialogAndShow();
    }

    private void createBigDialogAndShow() {
        // The big-image dialog is built once and cached. Its bundle carries both the local path
        // and the network URL, and its OK click posts without dismissing the dialog.
        if (mShareBigDialog == null) {
            Bundle b = new Bundle();
            b.putString("pic_url", getShare().getShareLocalUrl());
            b.putString("pic_url_net", getShare().getShareNetUrl());
            mShareBigDialog = new ShareBigImageDialog(mActivity, b);
            // 设置确认按钮监听器
            mShareBigDialog.setOkListener(new ShareDialog.OKclick() {

                @Override
                public void click(String input) {
                    reAddWeibo(input);
                }

            });
        }
        mShareBigDialog.show();
    }

    private void auth(long appid, String app_secket) {
        // The listener is registered before auth is called. Each of its callbacks unregisters it,
        // so a fresh register is needed for every attempt.
        AuthHelper.register(mActivity, appid, app_secket, new OnAuthListener() {

            @Override
            public void onWeiBoNotInstalled() {
                ToastUtils.showShortWithPositon("没有安装腾讯微博客户端", Gravity.BOTTOM);
                AuthHelper.unregister(mActivity);
                // When the client is missing, MyQQweiboAuthorize is started with plain
                // startActivity; the version-mismatch branch below starts it with
                // startActivityForResult and AUTH_REQUEST_CODE.
                Intent i = new Intent(mActivity, MyQQweiboAuthorize.class);
                mActivity.startActivity(i);
            }

            @Override
            public void onWeiboVersionMisMatch() {
                ToastUtils.showShortWithPositon("腾讯微博客户端版本不匹配", Gravity.BOTTOM);
                AuthHelper.unregister(mActivity);
                Intent i = new Intent(mActivity, MyQQweiboAuthorize.class);
                mActivity.startActivityForResult(i, AUTH_REQUEST_CODE);

            }

            @Override
            public void onAuthFail(int result, String err) {
                ToastUtils.showShortWithPositon(result, Gravity.BOTTOM);
                AuthHelper.unregister(mActivity);
                // The failure reaches the share listener with an empty message; the integer result
                // is only passed to the toast.
                getShareListener().onFail("");
            }

            @Override
            public void onAuthPassed(String name, WeiboToken token) {
                // Saves the token fields. AUTHORIZETIME is saved in whole seconds, for example
                // 5,000,123 ms becomes "5000", and init later multiplies it by 1000.
                Util.saveSharePersistent(mActivity, "ACCESS_TOKEN", token.accessToken);
                Util.saveSharePersistent(mActivity, "EXPIRES_IN", String.valueOf(token.expiresIn));
                Util.saveSharePersistent(mActivity, "OPEN_ID", token.openID);
                Util.saveSharePersistent(mActivity, "REFRESH_TOKEN", "");
                Util.saveSharePersistent(mActivity, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
                Util.saveSharePersistent(mActivity, "AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000l));

                String s2 = Util.getSharePersistent(mActivity, "EXPIRES_IN");
                // HAS_AUTHOR "true" is the first thing init checks on the next run.
                Util.saveSharePersistent(mActivity, "HAS_AUTHOR", "true");
                AuthHelper.unregister(mActivity);
                String aa = Util.getSharePersistent(mActivity, "ACCESS_TOKEN");
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Long time1 = new Long(s2);
                Long time2 = new Long(System.currentTimeMillis());
                String expires_in = df.format(time1 * 1000);
                String now = df.format(time2);
                // The new token builds the api field before share() runs, because reAddWeibo posts
                // through it.
                accessToken = token.accessToken;
                api = new WeiboAPI(new AccountModel(accessToken));
                setHasAuth(true);
                share();
            }
        });
        // SSO is launched only while not yet authorized.
        if (!isHasAuth()) {
            AuthHelper.auth(mActivity, "");
        }
    }


    /**
     * The error drawable is used only when decoding throws. A path that decodeFile cannot decode
     * yields null, and that null is returned.
     */
    private Bitmap createBitmap(String picPath) {
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeFile(picPath);
        } catch (Exception e) {
            bm = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.big_error_load);
        }
        return bm;
    }

    private void createDialogAndShow() {
        // The dialog is cached until dialogDismiss clears it, so the next call rebuilds it with
        // the current bitmap and share content.
        if (mShareDialog == null) {

            mShareDialog = new ShareDialog(mActivity, createBitmap(getShare().getShareLocalUrl()), "韩豆", getShare().getShareContent());
            // 设置确认按钮监听器
            mShareDialog.setOkListener(new ShareDialog.OKclick() {

                @Override
                public void click(String input) {
                    reAddWeibo(input);
                    dialogDismiss();
                }

            });
        }
        mShareDialog.show();
    }

    private void dialogDismiss() {
        if (mShareDialog != null && mShareDialog.isShowing()) {
            mShareDialog.dismiss();
            // Clearing the field makes createDialogAndShow build a new dialog next time.
            mShareDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void reAddWeibo(String str) {
        try {
            // The repost text is the user's input, then "//", then the share content; for example
            // "hi" and "news" give "hi//news".
            String contentStr = str + "//" + getShare().getShareContent();
            // Any exception here shows a toast and reports onFail to the share listener.
            api.reAddWeibo(mActivity, contentStr, getShare().getShareNetUrl(), "", "", "", "", mCallBack, null, 4);
        } catch (Exception e) {
            ToastUtils.showShortWithPositon("分享失败", Gravity.BOTTOM);
            getShareListener().onFail("");
        }
    }

    private ArrayList<ImageInfo> imageList = new ArrayList<ImageInfo>();
    private String picPath = "";
    private String videoPath = "";

    /**
     * Each call appends one ImageInfo for picPath to the same imageList field and returns that
     * list.
     */
    public ArrayList<ImageInfo> requestForGallery() {
        if (picPath != null) {

            ImageInfo info2 = new ImageInfo();
            info2.setImagePath(picPath);
            imageList.add(info2);
        }

        return imageList;
    }
}
