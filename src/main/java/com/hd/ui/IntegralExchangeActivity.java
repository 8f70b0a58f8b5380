/*
 * Shows the logged-in user's points-exchange web page in a ProgressWebView and reacts to what that
 * page reports back. initView reads the customer id, builds the page address from it, registers
 * the callback and loads it. The page can send a JSON message through the callback;
 * ExchangeProgressActivity opens only when the uid in that message matches the stored id. A load
 * error swaps the web view for an error layout, and tapping web_layout swaps them back and reloads
 * the same address.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;
import code.volley.lay.ServerAdress;

import com.hd.utils.LoginConstants;
import com.hd.widget.ProgressWebView;

import milayihe.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换
 */
public class IntegralExchangeActivity extends BaseRequestActivity {
	private ProgressWebView mWebView;
	private String userId;
	private View mErrLayout;
	private TextView mErrText;
	private RelativeLayout web_layout;
	private String url;
	/**
	 * Receives events from the web page: JSON text from the page, and load failures with an error
	 * code.
	 */
	private ProgressWebView.ProgressWebViewCallBack mProgressWebViewCallBack = new ProgressWebView.ProgressWebViewCallBack() {

		@Override
		public void callJavaFunction(String toString) {
			// A null or empty message, malformed JSON and a mismatched uid all end in the same
			// error toast, so the page cannot tell them apart.
			if(toString!=null&&!"".equals(toString)){
				try {
					JSONObject object = new JSONObject(toString);
					String uid=object.optString("uid");
					// optString yields "" when the key is absent, so uid is never null here; a
					// null userId makes equalsIgnoreCase return false and leads to the toast.
					if(uid.equalsIgnoreCase(userId)){
						//需要跳转
						changeProgressPage();
					}else{
						//非法请求
						ToastUtils.showInUiThread("出错啦,请联系我们~");
					}
				} catch (JSONException e) {
					ToastUtils.showInUiThread("出错啦,请联系我们~");
				}
			}else{
				ToastUtils.showInUiThread("出错啦,请联系我们~");
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode) {
			mWebView.setVisibility(View.GONE);
			mErrLayout.setVisibility(View.VISIBLE);
			// Code 2015 selects the network error text; every other code selects the server error
			// text.
			switch (errorCode) {
			case 2015:
				// 网络错误
				mErrText.setText(getResources().getString(
						R.string.network_web_error));
				break;
			default:
				mErrText.setText(getResources().getString(
						R.string.server_web_error));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tips = new int[] { R.drawable.integralexchangefragment };
		super.onCreate(savedInstanceState);
	}

	private void changeProgressPage() {
		startActivity(new Intent(this,ExchangeProgressActivity.class));
	}



	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public void initTitle() {
		setTitleBarTitle(R.string.title_integral_exchange);
		setTitleBarRightTextAndListener("怎么赚积分?", false,
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startActivity(new Intent(IntegralExchangeActivity.this,IntegralRaidersActivity.class));
					}
				});
		setTitleBarLeftTextAndListener(R.string.title_user_account_cancle,
				false, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	public void initView() {
		setContentView(R.layout.handou_webview);
		userId = LoginConstants.getUserCustomerId();
		mWebView = (ProgressWebView) findViewById(R.id.web_view);
		mErrLayout = findViewById(R.id.err_layout);
		mErrText = (TextView) findViewById(R.id.err_text);
		mWebView.setProgressWebViewCallBack(mProgressWebViewCallBack);
		// The address is kept in a field so that the retry tap below reloads exactly the page
		// first requested.
		url = ServerAdress.getInteralExchangePath(userId);
		mWebView._loadUrl(url);
		web_layout = (RelativeLayout) findViewById(R.id.web_layout);
		web_layout.setOnClickListener(new View.OnClickListener() {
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

}
