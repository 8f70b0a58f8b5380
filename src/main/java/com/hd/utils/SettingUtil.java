/*
 * Measures and empties the app's image and data cache folders. clearAppCache resolves both folders
 * under the handou cache root and drops the image loader's memory cache. It then deletes the
 * folders' contents and writes the recomputed size into the given label through getCacheSize,
 * which sums both trees with size.
 */
package com.hd.utils;

import android.content.Context;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the image and data caches under "handou".
 */
public final class SettingUtil {

    /**
     * Picks the first unit the total falls below. 500 bytes give "500B", 1536 give "1.50KB" and
     * 3145728 give "3.00MB". Locale.US keeps the dot as the decimal separator.
     */
    public static String getCacheSize(File imagesDir, File dataDir) {
        long size = size(imagesDir) + size(dataDir);
        if (size < 1024)
            return size + "B";
        if (size < 1024 * 1024)
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024.0));
    }

    public static void clearAppCache(TextView sizeLabel) {
        Context c = sizeLabel.getContext();
        File images = StorageUtils.getOwnCacheDirectory(c, "handou" + File.separator + "images");
        File data = StorageUtils.getOwnCacheDirectory(c, "handou" + File.separator + "data");
        // Decoded bitmaps held in memory are dropped along with the files.
        ImageLoader.getInstance().clearMemoryCache();
        delete(images);
        delete(data);
        // The folders themselves remain, so the label normally shows 0B afterwards, or whatever
        // files that could not be deleted still occupy.
        sizeLabel.setText(getCacheSize(images, data));
    }

    /**
     * Recursive byte count. A null or missing file counts as 0, and a folder whose listing fails
     * (listFiles returns null) adds nothing for its contents.
     */
    private static long size(File f) {
        if (f == null || !f.exists())
            return 0;
        if (f.isFile())
            return f.length();
        long sum = 0;
        File[] children = f.listFiles();
        if (children != null)
            for (File child : children)
                sum += size(child);
        return sum;
    }

    /**
     * Removes only the contents of dir, depth first; dir itself stays.
     */
    private static void delete(File dir) {
        File[] children = dir.listFiles();
        if (children == null)
            return;
        for (File child : children) {
            if (child.isDirectory())
                delete(child);
            // Subfolders are emptied first because File.delete removes a folder only when it is
            // empty.
            child.delete();
        }
    }
}
