// Stand-in for the SDK demo's bridge WebView: the page calls appBridge.doWork(json), the app calls the page's appReceive(json).
package com.tencent.x5sdk.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.WebView;

public class DemoWebView extends WebView {

    public interface ActionLister {
        void doWork(JSONObject json);
    }

    private ActionLister actionLister;

    public DemoWebView(Context context) {
        this(context, (AttributeSet) null);
    }

    public DemoWebView(Context context, Activity activity) {
        this(context, (AttributeSet) null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public DemoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(new Handler(context.getMainLooper())), "appBridge");
    }

    public void setActionLister(ActionLister actionLister) {
        this.actionLister = actionLister;
    }

    public void jumpToTaget(String url) {
        loadUrl(url);
    }

    public void ExchangeData(JSONObject json) {
        evaluateJavascript("appReceive(" + json.toJSONString() + ")", null);
    }

    private class Bridge {
        private final Handler handler;

        Bridge(Handler handler) {
            this.handler = handler;
        }

        @JavascriptInterface
        public void doWork(final String json) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject obj;
                    try {
                        obj = JSONObject.parseObject(json);
                    } catch (RuntimeException e) {
                        obj = null;
                    }
                    if (actionLister != null) {
                        actionLister.doWork(obj);
                    }
                }
            });
        }
    }
}
