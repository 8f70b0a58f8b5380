/*
 * Shows short or long toasts on the application context, optionally at a gravity position, or
 * posts the toast to the main thread first.
 */
package milayihe.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import milayihe.FrameworkController;

/**
 * Toasts over the application context.
 */
public final class ToastUtils {

    private static Handler handler;

    public static void showShort(String msg) {
        Toast.makeText(FrameworkController.getIntance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(FrameworkController.getIntance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(FrameworkController.getIntance(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showShortWithPositon(String msg, int gravity) {
        Toast t = Toast.makeText(FrameworkController.getIntance(), msg, Toast.LENGTH_SHORT);
        // Zero x and y offsets put the toast right at the gravity edge.
        t.setGravity(gravity, 0, 0);
        t.show();
    }

    public static void showShortWithPositon(int resId, int gravity) {
        // The resource id is turned into text first so the string overload applies the gravity.
        showShortWithPositon(FrameworkController.getIntance().getString(resId), gravity);
    }

    /**
     * synchronized so the shared Handler is created only once; the other methods build the toast
     * on the calling thread, while this one defers showShort to the main looper, so callers off
     * the main thread can use it.
     */
    public static synchronized void showInUiThread(final String msg) {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                showShort(msg);
            }
        });
    }
}
