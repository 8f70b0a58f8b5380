// Stand-in for the LeanCloud installation: an id generated once and kept in the app's preferences; saving checks initialize() was given an app id and key.
package com.avos.avoscloud;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AVInstallation {
    private static AVInstallation current;
    private String installationId;

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
        }
        return current;
    }

    public synchronized String getInstallationId() {
        if (installationId == null) {
            SharedPreferences prefs = AVOSCloud.applicationContext == null ? null
                    : AVOSCloud.applicationContext.getSharedPreferences("AVInstallation", 0);
            installationId = prefs == null ? null : prefs.getString("installationId", null);
            if (installationId == null) {
                installationId = UUID.randomUUID().toString().replace("-", "");
                if (prefs != null) {
                    prefs.edit().putString("installationId", installationId).commit();
                }
            }
        }
        return installationId;
    }

    /**
     * Nothing is sent to a server in this stub, unlike the LeanCloud SDK, which saves the
     * installation remotely; the callback only reports whether initialize() got a context, an app
     * id and a key.
     */
    public void saveInBackground(final SaveCallback callback) {
        getInstallationId();
        final AVException error = AVOSCloud.applicationContext == null || isEmpty(AVOSCloud.appId) || isEmpty(AVOSCloud.appKey)
                ? new AVException("AVOSCloud.initialize was not given a context, app id and app key") : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.done(error);
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
