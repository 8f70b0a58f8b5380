// Stand-in for the Qiniu SDK error passed to JSONObjectRet.onFailure.
package com.qiniu.utils;

public class QiniuException extends Exception {
    public QiniuException(String message, Throwable cause) {
        super(message, cause);
    }
}
