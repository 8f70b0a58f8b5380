// Stand-in for the Sina Weibo SSO handler, acting as an installed Weibo client: checks the app key and redirect URL, then answers on the main looper: onWeiboException when one is missing, else onComplete with a fresh access token for a day. Nothing reaches a service.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.util.UUID;

public class SsoHandler {
    private final WeiboAuth auth;

    public SsoHandler(Activity activity, WeiboAuth auth) {
        this.auth = auth;
    }

    public void authorize(final WeiboAuthListener listener) {
        final boolean registered = auth != null && !TextUtils.isEmpty(auth.getAppKey()) && !TextUtils.isEmpty(auth.getRedirectUrl());
        final Bundle values = new Bundle();
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "86400");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (registered) {
                    listener.onComplete(values);
                } else {
                    listener.onWeiboException(new WeiboException("app key or redirect URL missing"));
                }
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
