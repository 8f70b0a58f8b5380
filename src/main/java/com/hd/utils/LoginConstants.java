package com.hd.utils;

import android.preference.PreferenceManager;

import java.math.BigInteger;
import java.security.MessageDigest;

import milayihe.FrameworkController;

/**
 * The logged-in user as stored in the default preferences at login.
 */
public final class LoginConstants {

    /** True while a user is logged in during this run of the app. */
    public static boolean IS_ALIVE_IN_APPLICATION = false;

    private static String get(String key) {
        return PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance())
                .getString(key, "");
    }

    public static String getUserCustomerId() {
        return get("user_customid");
    }

    public static String getUserNickName() {
        return get("nickeName");
    }

    public static String getUserName() {
        return get("userName");
    }

    public static String getUserHeaderPortrait() {
        return get("headerPortrait");
    }

    public static String getUserInfoId() {
        return get("userInfoId");
    }

    public static String getUserPhoneNumber() {
        return get("user_phone");
    }

    /** MD5 of the password, 32 lower-case hex digits. */
    public static String getEncryStr(String str) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Letters, digits and underscores only (empty text passes). */
    public static boolean isPassword(String str) {
        return str.matches("[A-Za-z0-9_]*");
    }
}
