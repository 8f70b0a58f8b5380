// Stand-in for the Tencent Weibo request result.
package com.tencent.weibo.sdk.android.model;

public class ModelResult {
    private final boolean expires;
    private final boolean success;
    private final String error_message;

    public ModelResult(boolean expires, boolean success, String error_message) {
        this.expires = expires;
        this.success = success;
        this.error_message = error_message;
    }

    public boolean isExpires() {
        return expires;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError_message() {
        return error_message;
    }
}
