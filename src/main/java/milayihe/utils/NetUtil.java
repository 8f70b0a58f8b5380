/*
 * Reports whether the device has an active network that is connected.
 */
package milayihe.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import milayihe.FrameworkController;

public final class NetUtil {

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) FrameworkController.getIntance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
