/*
 * Connects a WebView's page loads to a ProgressBar child, and its page events to one registered
 * callback. The constructor builds the bar, turns on JavaScript and adds a Bridge object. It also
 * installs a chrome client for load progress and a view client for load errors. Both clients and
 * the bridge read the callBack field when they run, so they use whichever callback was set last.
 */
package com.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import milayihe.utils.NetUtil;

/**
 * WebView with a thin loading bar along its top. Pages call back through the script object
 * "android": window.android.callJavaFunction(text) reaches ProgressWebViewCallBack.callJavaFunction
 * on the main thread. A failed load is reported with the WebView error code, or with
 * 2015 when there is no network connection.
 */
public class ProgressWebView extends WebView {

    private static final int NETWORK_ERROR = 2015;

    public interface ProgressWebViewCallBack {
        void callJavaFunction(String params);

        void onReceivedError(WebView view, int errorCode);
    }

    private ProgressBar progressbar;
    private ProgressWebViewCallBack callBack;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Three density-independent pixels converted to device pixels and truncated; at density
        // 2.0 the bar is 6 px high.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // WebView extends AbsoluteLayout, so these four-argument params pin the bar at x 0, y 0
        // across the full width.
        progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressbar);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "android");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                // Any value under 100 shows the bar again, so progress from a new load brings it
                // back.
                progressbar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        });
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (callBack != null) {
                    // When the device is offline, the WebView's own error code is replaced by
                    // NETWORK_ERROR.
                    callBack.onReceivedError(view, NetUtil.isNetworkConnected() ? errorCode : NETWORK_ERROR);
                }
            }
        });
    }

    public void setProgressWebViewCallBack(ProgressWebViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Unlike plain loadUrl, this puts the bar back at zero and visible first, so the last page's
     * finished state does not linger until the first progress report.
     */
    public void _loadUrl(String url) {
        progressbar.setProgress(0);
        progressbar.setVisibility(VISIBLE);
        loadUrl(url);
    }

    private class Bridge {
        @JavascriptInterface
        public void callJavaFunction(final String params) {
            // Calls from JavaScript run on a WebView background thread; post moves them onto this
            // view's UI thread, where the callback is checked at run time.
            post(new Runnable() {
                @Override
                public void run() {
                    if (callBack != null) {
                        callBack.callJavaFunction(params);
                    }
                }
            });
        }
    }
}
