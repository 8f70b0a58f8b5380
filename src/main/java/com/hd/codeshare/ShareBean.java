/*
 * Serializable share request handed to NewMyShareActivity through an intent: text content, a local
 * path, a network URL, the share type NewCodeShareInterface switches on, whether points are
 * awarded, and a click URL. The bean also drives ShareType's static share URL.
 */
package com.hd.codeshare;

import java.io.Serializable;

public class ShareBean implements Serializable {
    private String shareContent;
    private String shareLocalUrl;
    private String shareNetUrl;
    private int shareType;
    private boolean needAddScore = false;
    private String clickUrl;

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * Also stores the URL as ShareType's shared link, so call this after construction; a later new
     * ShareBean resets that link again.
     */
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
        ShareType.setSHARE_URL(clickUrl);
    }

    /**
     * Both constructors reset ShareType's server URL, so creating any bean discards a link set by
     * an earlier setClickUrl.
     */
    public ShareBean() {
        ShareType.resetServerUrl();
    }

    public ShareBean(String shareContent, String shareLocalUrl,
                     String shareNetUrl, int shareType) {
        super();
        ShareType.resetServerUrl();
        this.shareContent = shareContent;
        this.shareLocalUrl = shareLocalUrl;
        this.shareNetUrl = shareNetUrl;
        this.shareType = shareType;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareLocalUrl() {
        return shareLocalUrl;
    }

    public void setShareLocalUrl(String shareLocalUrl) {
        this.shareLocalUrl = shareLocalUrl;
    }

    public String getShareNetUrl() {
        return shareNetUrl;
    }

    public void setShareNetUrl(String shareNetUrl) {
        this.shareNetUrl = shareNetUrl;
    }

    public boolean isNeedAddScore() {
        return needAddScore;
    }

    public void setNeedAddScore(boolean needAddScore) {
        this.needAddScore = needAddScore;
    }

}
