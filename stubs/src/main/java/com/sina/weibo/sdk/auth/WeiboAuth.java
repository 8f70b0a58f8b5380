// Stand-in for the Sina Weibo SDK app registration (app key, redirect URL, scope).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    private final String appKey;
    private final String redirectUrl;

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
