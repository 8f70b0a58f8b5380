// Stand-in for the Sina Weibo statuses API: checks token, text and picture, then reports onWeiboException on the main looper (the service is not reachable here).
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

public class StatusesAPI {
    private final Oauth2AccessToken token;

    public StatusesAPI(Oauth2AccessToken token) {
        this.token = token;
    }

    public void upload(String content, Bitmap bitmap, String lat, String lon, final RequestListener listener) {
        final String error;
        if (token == null || !token.isSessionValid()) {
            error = "access token missing or expired";
        } else if (TextUtils.isEmpty(content) || bitmap == null) {
            error = "status text or picture missing";
        } else {
            error = "Sina Weibo service is not reachable";
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWeiboException(new WeiboException("{\"error\":" + JSONObject.quote(error) + ",\"request\":\"/2/statuses/upload.json\"}"));
                }
            }
        });
    }
}
