/*
 * Dialog-like activity that lists share targets in a grid and runs the one the user taps. It reads
 * a ShareBean from its intent, builds the matching NewCodeShareInterface subclass per tap, and
 * registers its handlers in HandlerWrapper so share dialogs can report back. A successful share
 * awards points through a Volley request when the bean asks for it and broadcasts a share-post
 * event. Every result path, a cancel, and any return after being stopped end by finishing the
 * activity.
 */
package com.hd.codeshare;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.raltetia.kidol.R;

import code.common.method.CommonMethod;
import code.volley.lay.VolleyRequest;

import com.hd.base.BaseActivity;
import com.hd.net.response.RspSign;
import com.hd.utils.ConvertDate;
import com.hd.utils.HandlerWrapper;
import com.hd.utils.LoginConstants;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.IResponseListener;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

/**
 * 分享
 *
 */
public class NewMyShareActivity extends BaseActivity {
    /**
     * Intent extra key under which callers pass the Serializable ShareBean; onCreate reads it.
     */
    public static final String SHARE_KEY = "share";
    private ShareBean share;
    private GridView mGridView;
    private ShareAdapter mAdapter;

    private NewCodeShareInterface shareInterface;
    /**
     * Registered in HandlerWrapper for the share dialogs: what 0 awards points and broadcasts the
     * post count, while any other code, such as the 1 a dialog's cancel sends, only closes the
     * activity.
     */
    private Handler _qqWxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                addIntegral();
                addPostCount();
            } else {

            }
            finish();
        }
    };

    /**
     * Result callback given to every share target: success awards points and reports the post
     * before closing, and failure toasts a non-empty message. Either way the activity finishes.
     */
    private NewCodeShareInterface.ShareListener mShareListener = new NewCodeShareInterface.ShareListener() {

        @Override
        public void onSuccess() {
            addIntegral();
            addPostCount();
            finish();
        }

        @Override
        public void onFail(String err) {
            if (!CommonMethod.StringIsNullOrEmpty(err))
                toastShow(err);
            finish();
        }

        @Override
        public void _finish() {
            finish();
        }

    };

    /**
     * Also registered in HandlerWrapper; any message re-runs share() on the current target, so it
     * has to be sent only after createShareInstance has set one.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            shareInterface.share();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        Window window = getWindow();
        // 获得窗口属性
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full screen width, and only as tall as its content.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(wl);
        // The ShareBean has to arrive under SHARE_KEY; without it a toast is shown and finish is
        // requested.
        share = (ShareBean) this.getIntent()
                .getSerializableExtra(SHARE_KEY);
        if (share == null) {
            ToastUtils.showShortWithPositon("分享异常", Gravity.BOTTOM);
            finish();
        }
        init();
    }

    /**
     * Wires up the grid of share targets and the two views that close the activity.
     */
    private void init() {
        mGridView = (GridView) findViewById(R.id.share_gridview);
        mAdapter = new ShareAdapter(this);
        mGridView.setAdapter(mAdapter);
        // 去除GridView的点击效果
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridView.setOnItemClickListener(new ShareItemClickListener());
        // Tapping the ttLayout view closes the activity, just like the cancel button.
        findViewById(R.id.ttLayout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    private class ShareItemClickListener implements
            android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Mark the tapped cell as selected and redraw before the share starts.
            mAdapter.setSeclection(position);
            mAdapter.notifyDataSetChanged();
            share(position);
        }

    }

    /**
     * Order matters: the target is created first and then given the bean, because share() reads
     * the bean's share type and ShareToQQ's setShare trims its content.
     */
    private void share(int position) {
        createShareInstance(position);
        shareInterface.setShare(share);
        shareInterface.share();
    }

    /**
     * Maps the grid position to a share target; for example, position 3 builds ShareToWeixin with
     * 1 where position 0 passes 0. Each tap replaces the previous target and registers the
     * handlers and listener again, so onActivityResult reaches the latest target.
     */
    private void createShareInstance(int position) {
        if (position == 0) {
            shareInterface = new ShareToWeixin(this, 0);
        } else if (position == 1) {
            shareInterface = new ShareToQQ(this, 1);
        } else if (position == 2) {
            shareInterface = new ShareToSinaweibo(this);
        } else if (position == 3) {
            shareInterface = new ShareToWeixin(this, 1);
        } else if (position == 4) {
            shareInterface = new SharetoQzone(this, 4);
        } else if (position == 5) {
            shareInterface = new ShareToQQweibo(this);
        }
        HandlerWrapper.set_qqWxHandler(_qqWxHandler);
        HandlerWrapper.setshareHandler(shareHandler);
        shareInterface.setShareListener(mShareListener);
    }

    /**
     * Broadcasts a share-post event carrying ShareType's current static share URL, so it has to
     * run before any new ShareBean resets that URL.
     */
    private void addPostCount() {
        Intent t = new Intent();
        t.putExtra(HanDouBroadCast.Indentify,
                HanDouBroadCast.ActionSharePost);
        t.setAction(HanDouBroadCast.Action);
        t.putExtra(HanDouBroadCast.Data, ShareType.getSHARE_URL());
        sendBroadcast(t);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Coming back to this activity after it was stopped, for example after another app took the
     * foreground for the share, closes it.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Share SDKs return through this activity, so results are handed to the current target; before
     * any tap the field is null and nothing is forwarded.
     */
    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareInterface != null) {
            shareInterface.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void toastShow(String t) {
        ToastUtils.showInUiThread(t);
    }

    /**
     * Shows the number itself as text, so 42 shows "42" and is not looked up as a string resource.
     */
    private void toastShow(int id) {
        ToastUtils.showInUiThread(id + "");
    }

    /**
     * Wraps toastShow in runOnUiThread so it can be called from a background thread.
     */
    private void toastShowRunUIThread(final String t) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                toastShow(t);
            }
        });
    }

    /**
     * Runs only when the bean asks for points. On success the returned score is broadcast, and a
     * toast appears only when the score is above zero; a score of 5, for example, shows 恭喜获得5积分. A
     * failed request changes nothing and shows nothing.
     */
    private void addIntegral() {
        if (share.isNeedAddScore()) {
            new VolleyRequest(800035, createScoreParams(),
                    new IResponseListener() {

                        @Override
                        public void onSuccess(MResponse mResponse) {
                            RspSign userIntegral = (RspSign) mResponse.result;
                            Intent t = new Intent();
                            t.putExtra(HanDouBroadCast.Indentify,
                                    HanDouBroadCast.ActionAddScore);
                            t.setAction(HanDouBroadCast.Action);
                            t.putExtra(HanDouBroadCast.Data, userIntegral.score);
                            sendBroadcast(t);
                            if (userIntegral.score > 0)
                                ToastUtils.showInUiThread("恭喜获得"
                                        + userIntegral.score + "积分");
                        }

                        @Override
                        public void onError(MResponse mResponse) {

                        }
                    });
        }
    }

    /**
     * Builds the request body: the user id, a fixed integral type and today's date, nested under
     * the key "object", as in {object={userId=..., integralType=2006, integralDate=...}}.
     */
    private HashMap<String, Object> createScoreParams() {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", LoginConstants.getUserCustomerId());
        param.put("integralType", "2006");
        param.put("integralDate", ConvertDate.dateToStr(new Date()));
        Map<String, Object> p = new HashMap<>();
        p.put("object", param);
        return (HashMap<String, Object>) p;
    }

    // progress control
    private ProgressDialog progressDialog;

    /**
     * The dialog is built once with the loading string and reused on later calls.
     */
    @Override
    public void showLoadingProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            String msg = getResources().getString(R.string.loading);
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    /**
     * Cancels only a dialog that exists and is showing; any exception from cancel is swallowed, so
     * closing does not throw.
     */
    @Override
    public void closeLoadingProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        } catch (Exception e) {

        }
    }
}
