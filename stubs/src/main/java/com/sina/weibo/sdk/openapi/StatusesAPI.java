// Stand-in for the Sina Weibo statuses API, as the installed client posts: checks token, text and picture, then answers on the main looper: onWeiboException (an error JSON) for what is missing or expired, else onComplete with the new status (created_at, id, text). Nothing reaches a service.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
            error = null;
        }
        final long now = System.currentTimeMillis();
        final String status = "{\"created_at\":" + JSONObject.quote(new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date(now)))
                + ",\"id\":" + now + ",\"text\":" + JSONObject.quote(content) + "}";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onWeiboException(new WeiboException("{\"error\":" + JSONObject.quote(error) + ",\"request\":\"/2/statuses/upload.json\"}"));
                } else {
                    listener.onComplete(status);
                }
            }
        });
    }
}
