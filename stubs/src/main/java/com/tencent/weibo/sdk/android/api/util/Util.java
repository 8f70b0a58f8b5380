// Stand-in for the Tencent Weibo SDK helper: key/value persistence in the app's preferences and the SDK config (placeholder numeric app key).
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.util.Properties;

public class Util {
    private static final String PREFS = "tencent_weibo";

    public static String getSharePersistent(Context context, String key) {
        return context.getSharedPreferences(PREFS, 0).getString(key, "");
    }

    public static void saveSharePersistent(Context context, String key, String value) {
        context.getSharedPreferences(PREFS, 0).edit().putString(key, value).commit();
    }

    public static Properties getConfig() {
        Properties config = new Properties();
        config.setProperty("APP_KEY", "1000000000");
        config.setProperty("APP_KEY_SEC", "YOUR_QQWEIBO_APP_SECRET");
        return config;
    }
}
