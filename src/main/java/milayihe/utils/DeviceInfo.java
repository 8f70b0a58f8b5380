/*
 * Static getters for device fields, read from secure settings, Build and the package manager
 * through the stored application instance.
 */
package milayihe.utils;

import android.os.Build;
import android.provider.Settings;

import milayihe.FrameworkController;

/**
 * Device fields sent with every request.
 */
public final class DeviceInfo {

    /**
     * Returns whatever ANDROID_ID the settings hold; the tests put a fixed value per test class.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(FrameworkController.getIntance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getSoftVersion() {
        FrameworkController app = FrameworkController.getIntance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any lookup failure yields an empty string instead of an exception.
            return "";
        }
    }

    public static String getMobileType() {
        return Build.MODEL;
    }
}
