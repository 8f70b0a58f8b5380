// Stand-in for the QQ SDK: checks the app id and share fields, then reports onError (bad fields, or no QQ client here) on the main looper.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final UiError error;
        int type = params.getInt("req_type", 1);
        if (TextUtils.isEmpty(appId)) {
            error = new UiError(-1, "appId is missing", null);
        } else if (type == 5 ? TextUtils.isEmpty(params.getString("imageLocalUrl"))
                : TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl"))) {
            error = new UiError(-6, "share params are missing", null);
        } else {
            error = new UiError(-1, "QQ client is not installed", null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
