// Stand-in for the Umeng update agent: update() asks the server replacement's update service (<kidol.server>/umeng/update) for the latest release, compares its versionCode with the app's own and reports to the listener on the main looper (0 a newer one, 1 none, 3 no answer); for a newer one it shows a dialog over the current screen with the version and its note, and a button that closes it.
package com.umeng.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void setUpdateCheckConfig(boolean check) {
    }

    public static void setUpdateListener(UmengUpdateListener l) {
        listener = l;
    }

    public static void update(Context context) {
        final Application app = (Application) context.getApplicationContext();
        final Screens screens = new Screens();
        app.registerActivityLifecycleCallbacks(screens);
        int own = 0;
        try {
            own = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (Exception e) {
        }
        final int ownVersion = own;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 3;
                UpdateResponse info = null;
                try {
                    InputStream in = new URL(System.getProperty("kidol.server") + "/umeng/update").openStream();
                    JSONObject latest = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    status = latest.getInt("versionCode") > ownVersion ? 0 : 1;
                    if (status == 0)
                        info = new UpdateResponse(latest.optString("versionName"), latest.optString("note"));
                } catch (Exception e) {
                    status = 3;
                }
                final int s = status;
                final UpdateResponse r = info;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onUpdateReturned(s, r);
                        if (r == null)
                            app.unregisterActivityLifecycleCallbacks(screens);
                        else
                            screens.prompt(r);
                    }
                });
            }
        }).start();
    }

    /** Follows the screen in front, so that the prompt goes over it (or over the next one to come). */
    private static class Screens implements Application.ActivityLifecycleCallbacks {
        private Activity front;
        private UpdateResponse pending;

        void prompt(UpdateResponse r) {
            pending = r;
            if (front != null)
                show(front);
        }

        private void show(Activity a) {
            a.getApplication().unregisterActivityLifecycleCallbacks(this);
            new AlertDialog.Builder(a).setTitle("发现新版本")
                    .setMessage("最新版本：" + pending.version + "\n\n" + pending.updateLog)
                    .setPositiveButton("关闭", null).show();
            pending = null;
        }

        @Override
        public void onActivityResumed(Activity a) {
            front = a;
            if (pending != null)
                show(a);
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == front)
                front = null;
        }

        @Override
        public void onActivityCreated(Activity a, Bundle b) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    }
}
