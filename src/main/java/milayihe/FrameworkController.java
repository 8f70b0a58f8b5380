/*
 * Application subclass that, when the process starts, stores itself in a static field for the
 * static getter. It then sets up the request layer, an image loader whose disk cache has no size
 * bound under handou/images in the app's own cache directory, the barrage flag read from default
 * preferences, and the push client.
 */
package milayihe;

import android.app.Application;
import android.preference.PreferenceManager;

import cn.raltetia.kidol.push.ClientPush;
import code.volley.lay.VolleyRequest;

import com.hd.AppConstants;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

/**
 * The application object: sets up requests, images, push and the barrage switch.
 */
public class FrameworkController extends Application {

    private static FrameworkController instance;

    public static FrameworkController getIntance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getIntance() returns null until this line has run, so any code calling it before
        // onCreate gets no application.
        instance = this;
        VolleyRequest.init(this);
        File imageCache = StorageUtils.getOwnCacheDirectory(this, "handou" + File.separator + "images");
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .diskCache(new UnlimitedDiskCache(imageCache)).build());
        // A key that has never been saved reads as true, so the barrage is on by default.
        AppConstants.isBarrage = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("isBarrage", true);
        ClientPush.getIntanse().init_LeanCloud(this);
    }
}
