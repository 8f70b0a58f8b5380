// Stand-in for the Tencent Weibo image entry.
package com.tencent.weibo.sdk.android.model;

public class ImageInfo {
    private String imagePath;

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
