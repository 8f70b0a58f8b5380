/*
 * Posts a status with an image to Sina Weibo. init calls shouquan, which reads the saved
 * Oauth2AccessToken and either shares at once or starts SSO through an SsoHandler. The SSO result
 * comes back via onActivityResult, then authorizeCallBack, then AuthListener, which saves the
 * token and calls share(). Each share entry point opens a dialog whose OK handler re-reads the
 * saved token, builds a StatusesAPI, composes the text and uploads it with a bitmap, and mListener
 * reports the response to the share listener. The host activity has to forward onActivityResult
 * for the SSO path to finish.
 */
package com.hd.codeshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.raltetia.kidol.R;

import com.hd.utils.ImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;

import milayihe.utils.ToastUtils;

public class ShareToSinaweibo extends NewCodeShareInterface {
    private Activity mActivity;

    /**
     * Stays null until auth() runs; onActivityResult forwards the result only when it is set.
     */
    public SsoHandler mSsoHandler;

    /** 获取当前已保存过的 Token */
    private Oauth2AccessToken mAccessToken;
    private ShareBigImageDialog shareBigImageDialog;


    private StatusesAPI mStatusesAPI;

    private WeiboAuth mWeiboAuth;
    public ShareToSinaweibo(Activity ac) {
        mActivity = ac;
    }
    @Override
    public void init(){
        shouquan();
    }
    public void shareapp() {
        // bm is null when the local file can't be decoded; the upload then falls back to ic_launcher.
        final Bitmap bm = BitmapFactory.decodeFile(getShare().getShareLocalUrl());

        // shareapp builds a new dialog on every call and does not cache it.
        final ShareDialog dialog = new ShareDialog(mActivity, bm, "韩豆", getShare().getShareContent());
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The token is re-read from storage at click time, so a token saved by an
                // authorization that finished after the dialog opened is still used.
                mAccessToken = AccessTokenKeeper.readAccessToken(mActivity);
                mStatusesAPI = new StatusesAPI(mAccessToken);
                /**
                 * 下面是发微博, content是要发的内容, bm是要发到微博上的图片,
                 * lat和lon分别是经度和维度, 如果传null则是不在微博上显示地理位置信息 , callback是方法回调,
                 * 主要是获取请求的返回值, 比如请求成功还是失败, 以及错误的原因
                 */
                String content = dialog.edittext.getText().toString();
                // Empty input falls back to "韩豆" before the share content is appended; for
                // example, empty input with share content "abc" gives "韩豆//abc".
                if ("".equals(content)) {
                    content = "韩豆";
                }
                content += "//" + getShare().getShareContent();
                mStatusesAPI.upload(content, bm != null ? bm : BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher), null, null, mListener);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 发一张图片
     */
    public void shareimage_text() {
        final Bitmap bm = BitmapFactory.decodeFile(getShare().getShareLocalUrl());

        final ShareDialog dialog = new ShareDialog(mActivity, bm, "韩豆", getShare().getShareContent());
        if (bm == null) {
            ImageView view = new ImageView(mActivity);
            ImageLoader.getInstance().displayImage(getShare().getShareLocalUrl(), view, ImageHelper.options_icon_circle);
            dialog.imageUrl = getShare().getShareLocalUrl();
        }
        // imageUrl is set to the local path whether or not bm decoded.
        dialog.imageUrl = getShare().getShareLocalUrl();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mAccessToken = AccessTokenKeeper.readAccessToken(mActivity);
                mStatusesAPI = new StatusesAPI(mAccessToken);
                String content = dialog.edittext.getText().toString();
                if ("".equals(content)) {
                    content = "韩豆";
                }

                // Content longer than 80 characters is cut to its first 80 (substring(0, 80)),
                // then a space and the local path are appended. A 100-character text therefore
                // contributes 80 characters plus the path; shorter text is used whole.
                if (getShare().getShareContent().length() > 80) {

                    content += "//" + getShare().getShareContent().substring(0, 80) + " " + getShare().getShareLocalUrl();
                } else {
                    content += "//" + getShare().getShareContent() + " " + getShare().getShareLocalUrl();
                }

                // When the local file did not decode, the ic_launcher drawable is uploaded
                // instead.
                if (bm == null) {
                    Bitmap bm1 = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher);
                    mStatusesAPI.upload(content, bm1, null, null, mListener);
                } else {
                    mStatusesAPI.upload(content, bm, null, null, mListener);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void createBigDialogAndShow() {


        if (shareBigImageDialog == null) {

            Bundle b = new Bundle();
            // bm is decoded once, when the dialog is first built, and the OK listener keeps using
            // that bitmap on later shows.
            final Bitmap bm = BitmapFactory.decodeFile(getShare().getShareLocalUrl());
            b.putString("pic_url", getShare().getShareLocalUrl());
            b.putString("pic_url_net", getShare().getShareNetUrl());
            shareBigImageDialog = new ShareBigImageDialog(mActivity, b);
            // 设置确认按钮监听器
            shareBigImageDialog.setOkListener(new ShareDialog.OKclick() {

                @Override
                public void click(String input) {

                    mAccessToken = AccessTokenKeeper.readAccessToken(mActivity);
                    mStatusesAPI = new StatusesAPI(mAccessToken);
                    /**
                     * 下面是发微博, content是要发的内容, bm是要发到微博上的图片,
                     * lat和lon分别是经度和维度, 如果传null则是不在微博上显示地理位置信息 , callback是方法回调,
                     * 主要是获取请求的返回值, 比如请求成功还是失败, 以及错误的原因
                     */
                    String content = shareBigImageDialog.edittext.getText().toString();
                    if ("".equals(content)) {
                        content = "韩豆";
                    }


                    content += "//" + getShare().getShareContent();
                    mStatusesAPI.upload(content, bm != null ? bm : BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.ic_launcher), null, null, mListener);
                    // The dialog is dismissed but stays in shareBigImageDialog, so the next
                    // shareBigimage shows the same instance.
                    shareBigImageDialog.dismiss();
                }


            });
        }
        shareBigImageDialog.show();
    }


    /***
     * 一张大图
     */

    public void shareBigimage() {
        createBigDialogAndShow();
    }

    /**
     * 检查已保存的 Token 是否有效，有效则直接分享，否则发起授权。
     */
    public void shouquan() {
        // The saved token counts as valid only if it is non-null, its text is non-empty and not
        // the literal "null", and currentTimeMillis has not passed getExpiresTime(). Any other
        // case clears hasAuth and starts auth().
        mAccessToken = AccessTokenKeeper.readAccessToken(mActivity);
        if (mAccessToken != null) {
            String token = mAccessToken.getToken();
            if (!"".equals(token) && !"null".equals(token) && !token.isEmpty()) {
                if (System.currentTimeMillis() > mAccessToken.getExpiresTime()) {
                    setHasAuth(false);
                } else {
                    setHasAuth(true);
                }

            } else {
                setHasAuth(false);
            }
        } else {
            setHasAuth(false);
        }
        if (isHasAuth()) {
            share();
        } else {
            auth();
        }
    }

    private void auth() {
        /**
         * 创建微博实例
         */
        if (mWeiboAuth == null) {
            // WeiboAuth is created once with the app key, redirect URI and requested scope list,
            // then reused by later auth() calls.
            mWeiboAuth = new WeiboAuth(mActivity, "YOUR_SINA_APP_KEY",
                    "http://redirect.example/",
                    "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        }
        /**
         * 创建一个 SsoHandler 对象，授权结果需在 onActivityResult 中
         * 通过 SsoHandler 的 authorizeCallBack 函数处理
         */
        mSsoHandler = new SsoHandler(mActivity, mWeiboAuth);
        /**
         * 调用 SsoHandler 的 authorize 开始授权，结果回调到 AuthListener
         */
        mSsoHandler.authorize(new AuthListener());

    }

    /**
     * 微博认证授权回调类。SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，
     * 该回调才会被执行。
     */
    class AuthListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A valid session is saved through AccessTokenKeeper, which is where the share dialogs
            // later read it from, and then sharing starts.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(mActivity, mAccessToken);
                ToastUtils.showShortWithPositon(R.string.weibosdk_demo_toast_auth_success, Gravity.BOTTOM);
                setHasAuth(true);
                share();
            } else {
                // 以下几种情况，您会收到 Code：
                // 1. 当您未在平台上注册的应用程序的包名与签名时；
                // 2. 当您注册的应用程序包名与签名不正确时；
                // 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
                String code = values.getString("code");
                // The failure message is the localized auth-failed string, with the server's code
                // appended on a new line when one is present.
                String message = mActivity.getResources().getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
                setHasAuth(false);
                getShareListener().onFail(message);
            }
        }

        @Override
        public void onCancel() {
            // Cancelling reports a failure with an empty message.
            getShareListener().onFail("");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            getShareListener().onFail(e.getMessage());
        }
    }

    /**
     * 异步请求回调接口
     */
    private RequestListener mListener = new RequestListener() {

        @Override
        public void onComplete(String response) {
            // An empty response reports nothing. Only text starting with {"created_at" counts as
            // success, which matches a returned status JSON object; any other text is passed to
            // onFail as it is.
            if (!TextUtils.isEmpty(response)) {
                if (response.startsWith("{\"created_at\"")) {
                    getShareListener().onSuccess();
                } else {
                    getShareListener().onFail(response);
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // The exception message is parsed as an ErrorInfo, and that object's toString() is
            // what the listener receives.
            ErrorInfo info = ErrorInfo.parse(e.getMessage());
            getShareListener().onFail(info.toString());
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
