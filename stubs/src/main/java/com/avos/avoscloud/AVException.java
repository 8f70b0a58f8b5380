// Stand-in for the LeanCloud SDK error handed to SaveCallback.done.
package com.avos.avoscloud;

public class AVException extends Exception {
    public AVException(String message) {
        super(message);
    }
}
