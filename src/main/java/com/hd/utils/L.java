/*
 * Passes error messages, with an optional throwable, straight to Android's Log.e under the
 * caller's tag.
 */
package com.hd.utils;

import android.util.Log;

/**
 * Error log wrapper.
 */
public final class L {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
