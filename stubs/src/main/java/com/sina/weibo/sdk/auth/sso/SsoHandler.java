// Stand-in for the Sina Weibo SSO handler: checks the app key and redirect URL, then reports onWeiboException on the main looper (no Weibo client here).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private final WeiboAuth auth;

    public SsoHandler(Activity activity, WeiboAuth auth) {
        this.auth = auth;
    }

    public void authorize(final WeiboAuthListener listener) {
        final String message = auth == null || TextUtils.isEmpty(auth.getAppKey()) || TextUtils.isEmpty(auth.getRedirectUrl())
                ? "app key or redirect URL missing" : "Sina Weibo client is not installed";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWeiboException(new WeiboException(message));
                }
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
