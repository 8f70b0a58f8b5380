// Stand-in for the QQ SDK, acting as an installed QQ client (QQ and QQ空间): checks the app id and what the share needs (a title and link, or for a picture share a local picture that is there), then answers on the main looper: onError for what is missing, else onComplete. Nothing reaches a service.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;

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
        } else if (type == 5 && !new File(params.getString("imageLocalUrl")).isFile()) {
            error = new UiError(-6, "local image not found", null);
        } else {
            error = null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onComplete(new JSONObject());
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void handleResultData(Intent data, IUiListener listener) {
    }
}
