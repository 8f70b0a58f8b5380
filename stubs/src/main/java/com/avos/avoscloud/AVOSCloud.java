// Stand-in for the LeanCloud push SDK entry point: keeps the context and app id/key the app hands it.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static Context applicationContext;
    static String appId;
    static String appKey;

    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appId = applicationId;
        appKey = clientKey;
    }
}
