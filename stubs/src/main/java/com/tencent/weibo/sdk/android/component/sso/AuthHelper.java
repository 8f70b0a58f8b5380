// Stand-in for the Tencent Weibo SSO helper: checks the registered app key/secret, then reports on the main looper that no Weibo client is installed.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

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

    public static void auth(Context context, String name) {
        final OnAuthListener l = listener;
        if (l == null) {
            return;
        }
        final boolean registered = appId > 0 && !TextUtils.isEmpty(appSecret);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (registered) {
                    l.onWeiBoNotInstalled();
                } else {
                    l.onAuthFail(-1, "app key or secret missing");
                }
            }
        });
    }
}
