// Stand-in for the Tencent Weibo API, as the installed client posts: checks the token and the text, then reports on the main looper a failed result for what is missing, else a successful one. Nothing reaches a service.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

public class WeiboAPI {
    private final AccountModel account;

    public WeiboAPI(AccountModel account) {
        this.account = account;
    }

    public void reAddWeibo(Context context, String content, String picUrl, String videoUrl, String musicUrl,
            String musicTitle, String musicAuthor, final HttpCallback callback, Class<?> cls, int resultType) {
        final ModelResult result;
        if (account == null || TextUtils.isEmpty(account.getAccessToken())) {
            result = new ModelResult(true, false, "access token missing");
        } else if (TextUtils.isEmpty(content)) {
            result = new ModelResult(false, false, "content missing");
        } else {
            result = new ModelResult(false, true, null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }
}
