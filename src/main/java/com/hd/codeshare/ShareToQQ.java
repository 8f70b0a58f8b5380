/*
 * QQ share target built by NewMyShareActivity. The first share() call finds hasAuth false and runs
 * init, which creates the Tencent instance once, builds the IUiListener that reports to the share
 * listener, marks the target authorised and calls share() again to dispatch by share type. Each
 * share method fills a Bundle with the bean's text and image plus ShareType's static link, and
 * results come back through onActivityResult. Content is cut to 45 characters when the bean is
 * set.
 */
package com.hd.codeshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享到qq空间要在主线程使用
 *
 */
public class ShareToQQ extends NewCodeShareInterface {
    private final String QQ_APPID = "YOUR_QQ_APP_ID";
    private Tencent mTencent;
    private Activity mActivity;
    private int _position;
    private IUiListener listener;
    private Handler mManinHandler;
    /**
     * Guards the lazy creation in getMainHandler.
     */
    private Object mMainHandlerLock = new Object();

    public ShareToQQ(Activity activity, int positon) {
        mActivity = activity;
        _position = positon;
    }

    /**
     * Trims content longer than 45 characters in place on the caller's bean, so 60 characters keep
     * the first 45; null or empty content is left as it is.
     */
    @Override
    public void setShare(ShareBean share) {
        super.setShare(share);
        if (share != null && share.getShareContent() != null && !share.getShareContent().isEmpty()) {
            String s = share.getShareContent();
            if (s.length() > 45) {
                getShare().setShareContent(s.substring(0, 45));
            }
        }
    }

    /**
     * Runs on the first share(). A second call keeps the Tencent instance but replaces the
     * listener. It has to run before any share method, since all three use mTencent and listener.
     */
    @Override
    public void init() {
        if (mTencent == null)
            mTencent = Tencent.createInstance(QQ_APPID, mActivity.getApplicationContext());

        listener = new IUiListener() {
            @Override
            public void onError(UiError errorInfo) {
                getShareListener().onFail(errorInfo.errorMessage);
            }

            @Override
            public void onComplete(Object arg0) {
                getShareListener().onSuccess();
            }

            // A cancel calls no share listener method.
            @Override
            public void onCancel() {

            }
        };
        setHasAuth(true);
        share();

    }

    /**
     * Sends a link share with the network image URL, on the calling thread.
     */
    @Override
    public void shareapp() {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", "乐享");
        params.putString("summary", getShare().getShareContent());
        params.putString("targetUrl", ShareType.getSHARE_URL());
        params.putString("imageUrl", getShare().getShareNetUrl());
        params.putString("appName", "乐享");
        params.putInt("cflag", 0x02);
        mTencent.shareToQQ(mActivity, params, listener);
    }

    @Override
    public void shareimage_text() {
        final Bundle params = new Bundle();

        params.putInt("req_type", 1);
        params.putString("title", "乐享");
        params.putString("summary", getShare().getShareContent());
        params.putString("targetUrl", ShareType.getSHARE_URL());
        params.putString("imageUrl", getShare().getShareLocalUrl());
        params.putString("appName", "乐享");
        params.putInt("cflag", 0x02);
        // Only this method posts the SDK call to the main thread; the other two call it directly.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(mActivity, params, listener);
            }
        });
    }

    /**
     * Lazily creates one Handler on the main looper; the second null check inside the lock stops
     * two threads from each creating one.
     */
    private Handler getMainHandler() {
        if (mManinHandler == null) {
            synchronized (mMainHandlerLock) {
                if (mManinHandler == null) {
                    mManinHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mManinHandler;
    }

    /**
     * Shares only the local image file, with no title, summary or link.
     */
    @Override
    public void shareBigimage() {
        final Bundle params = new Bundle();// 分享本地图片
        params.putString("imageLocalUrl", getShare().getShareLocalUrl());// 只支持本地
        params.putString("appName", "乐享");
        params.putInt("req_type", 5);
        params.putInt("cflag", 0x02);
        mTencent.shareToQQ(mActivity, params, listener);
    }

    /**
     * Forwards the result to the SDK and then lets it decode the data into the listener's
     * callbacks; before init has run, nothing is forwarded.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
            Tencent.handleResultData(data, listener);
        }
    }
}
