// Stand-in for the Qiniu SDK upload callback: answered on the main looper by com.qiniu.io.IO.
package com.qiniu.auth;

import com.qiniu.utils.QiniuException;

import org.json.JSONObject;

public abstract class JSONObjectRet {
    public abstract void onSuccess(JSONObject obj);

    public abstract void onFailure(QiniuException ex);

    public void onProcess(long current, long total) {
    }
}
