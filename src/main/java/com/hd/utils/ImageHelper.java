/*
 * Holds three shared Universal Image Loader option sets that callers pass when displaying avatars
 * and pictures. Each one caches in both memory and disk, so a URL shown again is not fetched
 * again.
 */
package com.hd.utils;

import android.graphics.Bitmap;

import cn.raltetia.kidol.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * Display options for avatars and post pictures.
 */
public final class ImageHelper {

    /**
     * The avatar drawable stands in while loading, for an empty URI and on failure. RGB_565 drops
     * alpha and uses two bytes per pixel instead of ARGB_8888's four.
     */
    public static DisplayImageOptions options_icon = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.avatar).showImageForEmptyUri(R.drawable.avatar)
            .showImageOnFail(R.drawable.avatar).cacheInMemory(true).cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Same placeholders and caching, but drawn through CircleBitmapDisplayer so the avatar appears
     * round. No bitmap config is set, so the library's default applies.
     */
    public static DisplayImageOptions options_icon_circle = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.avatar).showImageForEmptyUri(R.drawable.avatar)
            .showImageOnFail(R.drawable.avatar).cacheInMemory(true).cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer()).build();

    /**
     * There is no loading image, so nothing is set on the view while the picture loads. The error
     * drawable covers both empty URIs and failures.
     */
    public static DisplayImageOptions options_pic = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.mediumerror_load).showImageOnFail(R.drawable.mediumerror_load)
            .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
}
