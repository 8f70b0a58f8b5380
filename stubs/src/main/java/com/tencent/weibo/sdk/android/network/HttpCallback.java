// Stand-in for the Tencent Weibo request callback.
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
    void onResult(Object result);
}
