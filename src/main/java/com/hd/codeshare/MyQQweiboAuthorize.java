/*
 * Runs a web OAuth2 token sign-in for Tencent Weibo in a WebView. It loads the authorize page with
 * the app key and redirect URI and watches navigation for the redirect. It then pulls the token
 * values out of the URL fragment, stores them through the SDK's Util, signals a waiting handler
 * and finishes with a result code.
 */
package com.hd.codeshare;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hd.utils.HandlerWrapper;
import com.tencent.weibo.sdk.android.api.util.Util;

/**
 * 腾讯微博网页授权：没有客户端时打开授权页，回调地址带回token后保存并通知分享
 */
public class MyQQweiboAuthorize extends Activity {

    private static final String AUTHORIZE_URL = "https://open.t.qq.com/cgi-bin/oauth2/authorize";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the redirect address itself; every
                // other URL loads normally.
                if (url.startsWith(Constants.REDIRECT_URL)) {
                    saveToken(url);
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        // The redirect URI is encoded because it is nested as a query value inside another URL.
        webView.loadUrl(AUTHORIZE_URL + "?client_id=" + Util.getConfig().getProperty("APP_KEY")
                + "&response_type=token&redirect_uri=" + Uri.encode(Constants.REDIRECT_URL));
    }

    /**
     * 回调地址的#后为 access_token=..&expires_in=..&openid=..
     */
    private void saveToken(String url) {
        String fragment = Uri.parse(url).getFragment();
        // Prefixing ? turns the fragment into a query that getQueryParameter can read; for
        // example, fragment access_token=abc&expires_in=60 gives access_token abc and expires_in
        // 60.
        Uri values = Uri.parse("?" + (fragment == null ? "" : fragment));
        String accessToken = values.getQueryParameter("access_token");
        // Without a token nothing is stored and the caller gets RESULT_CANCELED.
        if (accessToken == null || accessToken.length() == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String expiresIn = values.getQueryParameter("expires_in");
        String openId = values.getQueryParameter("openid");
        Util.saveSharePersistent(this, "ACCESS_TOKEN", accessToken);
        Util.saveSharePersistent(this, "EXPIRES_IN", expiresIn == null ? "" : expiresIn);
        Util.saveSharePersistent(this, "OPEN_ID", openId == null ? "" : openId);
        Util.saveSharePersistent(this, "REFRESH_TOKEN", "");
        Util.saveSharePersistent(this, "CLIENT_ID", Util.getConfig().getProperty("APP_KEY"));
        // Stored in seconds, not milliseconds: 12345678 ms becomes 12345.
        Util.saveSharePersistent(this, "AUTHORIZETIME",
                String.valueOf(System.currentTimeMillis() / 1000l));
        Util.saveSharePersistent(this, "HAS_AUTHOR", "true");
        Handler handler = HandlerWrapper.getQQWeiboAuthHandler();
        // Message 1 is sent only if a handler has been set in HandlerWrapper.
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
        setResult(RESULT_OK);
        finish();
    }
}
