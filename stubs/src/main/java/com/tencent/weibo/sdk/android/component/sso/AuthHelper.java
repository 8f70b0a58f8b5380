// Stand-in for the Tencent Weibo SSO helper, acting as an installed Tencent Weibo client: checks the registered app key/secret, then answers on the main looper: onAuthFail when one is missing, else onAuthPassed with a fresh token for a day. Nothing reaches a service.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class AuthHelper {
    private static OnAuthListener listener;
    private static long appId;
    private static String appSecret;

    public static void register(Context context, long id, String secret, OnAuthListener l) {
        appId = id;
        appSecret = secret;
        listener = l;
    }

    public static void unregister(Context context) {
        listener = null;
    }

    public static void auth(Context context, final String name) {
        final OnAuthListener l = listener;
        if (l == null) {
            return;
        }
        final boolean registered = appId > 0 && !TextUtils.isEmpty(appSecret);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (registered) {
                    WeiboToken token = new WeiboToken();
                    token.accessToken = UUID.randomUUID().toString().replace("-", "");
                    token.expiresIn = 86400;
                    token.openID = UUID.randomUUID().toString().replace("-", "");
                    l.onAuthPassed(name, token);
                } else {
                    l.onAuthFail(-1, "app key or secret missing");
                }
            }
        });
    }
}
