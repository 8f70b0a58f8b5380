// Stand-in for the Sina Weibo SDK error model parsed from an error JSON ({"error", "error_code", "request"}).
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class ErrorInfo {
    public String error;
    public String error_code;
    public String request;

    public static ErrorInfo parse(String json) {
        ErrorInfo info = new ErrorInfo();
        try {
            JSONObject o = new JSONObject(json);
            info.error = o.optString("error");
            info.error_code = o.optString("error_code");
            info.request = o.optString("request");
        } catch (Exception e) {
            info.error = json;
        }
        return info;
    }

    @Override
    public String toString() {
        return (error_code == null || error_code.length() == 0 ? "" : error_code + ": ") + error;
    }
}
