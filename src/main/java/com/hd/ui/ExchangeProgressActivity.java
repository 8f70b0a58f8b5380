/*
 * Loads a server page for the logged-in user into a ProgressWebView and reacts to the page's
 * callbacks. When the page passes a JSON category list whose uid matches the current user, a wheel
 * dialog lists the category names, and confirming opens SelectDialogActivity with the chosen
 * category id. A load error hides the web view and shows an error layout; a tap on the web layout
 * hides the error and reloads the same URL.
 */
package com.hd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.caltevan.sendpost.SelectDialogActivity;
import cn.raltetia.kidol.R;

import code.volley.lay.ServerAdress;

import com.hd.base.BaseTitleActivity;
import com.hd.utils.LoginConstants;
import com.hd.widget.ProgressWebView;
import com.hd.widget.city.WheelViewDialog;

import java.util.ArrayList;
import java.util.List;

import milayihe.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeProgressActivity extends BaseTitleActivity {
    private ProgressWebView mWebView;
    private View mWebLayout,mErrLayout;
    private TextView mErrText;
    private String url;
    private String userId;
    /**
     * Index of the current wheel selection, set by the change listener and read on confirm. It
     * starts at 0, so confirming without scrolling picks the first category, and it is not reset
     * when the dialog is shown again.
     */
    private int select = 0;
    private WheelViewDialog mWheelViewDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handou_webview);
        initTitile();
        initView();
    }

    private void initTitile() {
        setTitleBarTitle(R.string.title_exchange_progress);
    }

    private ProgressWebView.ProgressWebViewCallBack mProgressWebViewCallBack = new ProgressWebView.ProgressWebViewCallBack() {
        // Parses the page's JSON into two lists with matching indexes: names for the wheel and ids
        // for the result. With the sample payload above, the lists are ["标题1","标题2"] and
        // ["123","456"], so picking position 1 yields "456". An empty or null string, a parse
        // error or a uid that differs from userId (compared ignoring case) shows an error toast
        // instead.
        @Override
        public void callJavaFunction(String string) {
            //{"categoryList":[{"category_id":"123","category_name":"标题1"},{"category_id":"456","category_name":"标题2"}],"uid":"7856"}
            if (string == null || "".equals(string)) {
                ToastUtils.showInUiThread("出错啦,请联系我们~1");
                return;
            }
            JSONObject json;
            try {
                json = new JSONObject(string);
                String uid = json.getString("uid");
                JSONArray array = json.getJSONArray("categoryList");
                int size = array.length();
                if (size > 0) {
                    List<String> data = new ArrayList<String>();
                    final List<String> ids = new ArrayList<String>();
                    JSONObject temp;
                    for (int i = 0; i < size; i++) {
                        temp = array.getJSONObject(i);
                        ids.add(temp.getString("category_id"));
                        data.add(temp.getString("category_name"));
                    }
                    if (uid.equalsIgnoreCase(userId)) {
                        selectFensiTuan(1, data, ids);
                    } else {
                        ToastUtils.showInUiThread("出错啦,请联系我们~2");
                    }
                } else {
                    // An empty categoryList shows a toast and opens no dialog.
                    ToastUtils.showShort("请先加入粉丝团~");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.showInUiThread("出错啦,请联系我们~3");
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode) {
            mWebView.setVisibility(View.GONE);
            mErrLayout.setVisibility(View.VISIBLE);
            // Error code 2015 chooses the network error text; every other code shows the server
            // error text.
            if (errorCode == 2015) {
                mErrText.setText(getResources().getString(R.string.network_web_error));
            }else {
                mErrText.setText(getResources().getString(R.string.server_web_error));
            }
        }
    };

    private void initView() {
        mWebView = (ProgressWebView) findViewById(R.id.web_view);
        mWebLayout = findViewById(R.id.web_layout);
        mWebView.setProgressWebViewCallBack(mProgressWebViewCallBack);
        userId = LoginConstants.getUserCustomerId();
        mErrLayout = findViewById(R.id.err_layout);
        mErrText = (TextView)findViewById(R.id.err_text);
        url = ServerAdress.getInteralProcessPath(userId);
        mWebView._loadUrl(url);
        mWebLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrLayout.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView._loadUrl(url);
            }
        });
    }

    /**
     * The dialog is created once and reused, so requestCode only matters on the first call. Each
     * call loads fresh names and a confirm listener bound to the new ids.
     */
    private void selectFensiTuan(int requestCode, List<String> data, final List<String> ids) {
        if (mWheelViewDialog == null) {
            mWheelViewDialog = new WheelViewDialog(this, requestCode, true);
        }
        mWheelViewDialog.loadData(data, new WheelViewDialog.WheelSelecteChangeListener() {
            @Override
            public void change(int selected, int position) {
                select = selected;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWheelViewDialog.dismiss();
                String id = ids.get(select);
                selecPinglundPic(id);
            }
        });
        mWheelViewDialog.show();
    }

    private void selecPinglundPic(String categoryId) {
        Intent intent = new Intent(this, SelectDialogActivity.class);
        intent.putExtra("KEY_FROM", "pinglun_pic");
        intent.putExtra("categoryId", categoryId);
        startActivity(intent);
    }

    /**
     * Dismisses a visible wheel dialog when the activity finishes and clears the reference so it
     * is not reused.
     */
    @Override
    public void finish() {
        super.finish();
        if (mWheelViewDialog != null && mWheelViewDialog.isShowing()) {
            mWheelViewDialog.dismiss();
            mWheelViewDialog = null;
        }
    }
}
