/*
 * Base class for a share target. It holds the ShareBean, an authorisation flag and time, and a
 * result listener. Once hasAuth is set, share() sends the call to one of the three abstract share
 * methods by the bean's share type; otherwise it calls init(), which in ShareToQQ sets the flag
 * and calls share() again. onActivityResult lets the hosting activity pass SDK results on.
 */
package com.hd.codeshare;

import android.content.Intent;

/**
 * 分享到到平台接口
 *
 */
public abstract class NewCodeShareInterface {
    private boolean hasAuth = false;
    private long authTime;
    private ShareBean share;
    private ShareListener mShareListener;

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public boolean isHasAuth() {
        return hasAuth;
    }

    public void setHasAuth(boolean hasAuth) {
        this.hasAuth = hasAuth;
    }

    public long getAuthTime() {
        return authTime;
    }

    public void setAuthTime(long authTime) {
        this.authTime = authTime;
    }

    /**
     * Precondition: setShare must have been called, because the authorised path reads
     * getShare().getShareType(); a type that matches none of the three cases does nothing.
     */
    public void share() {
        if (isHasAuth()) {
            switch (getShare().getShareType()) {
                case ShareType.SHARE_APP:
                    shareapp();
                    break;
                case ShareType.SHARE_IMAGE_TEXT:
                    shareimage_text();
                    break;
                case ShareType.SHARE_IMAGE:
                    shareBigimage();
                default:
                    break;
            }
        } else
            init();
    }

    /**
     * 初始化
     */
    public abstract void init();

    public abstract void shareapp();

    /**
     * 图片分享
     */
    public abstract void shareBigimage();

    /**
     * 带文字和图片分享
     */
    public abstract void shareimage_text();

    public abstract void onActivityResult(final int requestCode, final int resultCode, final Intent data);

    public ShareListener getShareListener() {
        return mShareListener;
    }

    public void setShareListener(NewCodeShareInterface.ShareListener mShareListener) {
        this.mShareListener = mShareListener;
    }

    /**
     * Callbacks the host activity supplies; NewMyShareActivity finishes itself in each of them.
     */
    public interface ShareListener {
        void onSuccess();

        void onFail(String err);

        void _finish();
    }
}
