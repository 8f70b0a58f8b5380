/*
 * Loads a per-user web page into a ProgressWebView and lets the page call back into Java with a
 * JSON string. When the "uid" in that JSON matches the logged-in user's id,
 * ExchangeProgressActivity is opened; every other case shows the same error toast. A load error
 * swaps the web view for an error layout, and tapping the root view hides that layout and reloads
 * the same URL.
 */
package com.hd.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestFragment;
import code.volley.lay.ServerAdress;

import com.hd.ui.ExchangeProgressActivity;
import com.hd.utils.LoginConstants;
import com.hd.widget.ProgressWebView;

import milayihe.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralExchangeFragment extends BaseRequestFragment {

    private ProgressWebView mWebView;
    private View mErrLayout;
    private TextView mErrText;
    private String url;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.handou_webview);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Sets a single tip drawable when the fragment is attached, before its views exist.
        Tips = new int[]{R.drawable.integralexchangefragment};
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initFragment() {
        // The id is read once and used both to build the URL and to check the page's callback.
        userId = LoginConstants.getUserCustomerId();

        mWebView = (ProgressWebView) mRootView.findViewById(R.id.web_view);
        mErrLayout = mRootView.findViewById(R.id.err_layout);
        mErrText = (TextView) mRootView.findViewById(R.id.err_text);

        mWebView.setProgressWebViewCallBack(mProgressWebViewCallBack);
        url = ServerAdress.getInteralExchangePath(userId);

        mWebView._loadUrl(url);
        // The whole root view acts as the retry target: it hides the error layout, shows the web
        // view again and reloads the stored URL.
        mRootView.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mErrLayout.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView._loadUrl(url);
            }
        });

        mWebView.getSettings().setLoadWithOverviewMode(false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void refreshData() {

    }

    private ProgressWebView.ProgressWebViewCallBack mProgressWebViewCallBack = new ProgressWebView.ProgressWebViewCallBack() {

        @Override
        public void callJavaFunction(String params) {
            // Empty input, bad JSON and a uid mismatch all end in the same toast, and only a
            // case-insensitive uid match leads on to the progress page.
            if (params == null || "".equals(params)) {
                ToastUtils.showInUiThread("出错啦,请联系我们~");
            }else {
                try {
                    JSONObject obj = new JSONObject(params);
                    String paramUserId = obj.optString("uid");
                    if (paramUserId.equalsIgnoreCase(userId)) {
                        changeProgressPage();
                    }else {
                        ToastUtils.showInUiThread("出错啦,请联系我们~");
                    }
                } catch (JSONException e) {
                    ToastUtils.showInUiThread("出错啦,请联系我们~");
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode) {// 断网或者网络连接超时
            // Error code 2015 picks the network error text, and any other code picks the server
            // error text.
            mWebView.setVisibility(View.GONE);
            mErrLayout.setVisibility(View.VISIBLE);
            if (errorCode == 2015) {
                mErrText.setText(getResources().getString(R.string.network_web_error));
            } else {
                mErrText.setText(getResources().getString(R.string.server_web_error));
            }
        }
    };

    private void changeProgressPage() {
        // Starts the activity with no extras.
        getActivity().startActivity(new Intent(getActivity(), ExchangeProgressActivity.class));
    }

    @Override
    public void getReceiveBroadCast(Context context, Intent intent) {

    }
}
