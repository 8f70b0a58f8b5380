/*
 * Hosts a web page inside a pull-to-refresh scroll view and talks to it through JSON messages that
 * carry an action field. Pulling from the top or bottom sends a refresh or load-more message to
 * the page. The page answers with a completion action, or with a detail action that opens
 * ConsultationDetailActivity. One Handler ends the pull state and closes the loading dialog; page
 * start, finish and error, the no-network case and both completion replies all post to it. A
 * go-top broadcast naming this class scrolls back to the top.
 */
package com.hd.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import cn.caltevan.consultation.ConsultationDetailActivity;
import cn.caltevan.consultation.jumpConsultationDetail_Data;
import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestFragment;
import code.common.method.CommonIndentify;
import code.common.method.CommonMethod;
import code.volley.lay.ServerAdress;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hd.utils.LoginConstants;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.x5sdk.demo.DemoWebView;

import milayihe.HanDouBroadCast;
import milayihe.utils.NetUtil;
import milayihe.utils.ToastUtils;

/**
 * 首页资讯(全部)：不带筛选的资讯网页列表，下拉刷新/上拉加载交给网页处理
 */
public class ConsultationFragment extends BaseRequestFragment {

    /**
     * These strings are sent to or expected from the page in the action field; changing any of
     * them breaks the exchange unless the page changes to match.
     */
    private static final String ACTION_JUMP_DETAIL = "jumpConsultationDetail";
    private static final String ACTION_REFRESH_COMPLETE = "refreshCompelete";
    private static final String ACTION_LOAD_MORE_COMPLETE = "loadMoreDataCompelete";
    private static final String ACTION_REFRESH = "refreshData";
    private static final String ACTION_LOAD_MORE = "loadMoreData";

    private PullToRefreshScrollView pull_refresh_scrollview;

    private DemoWebView mWebView;

    /**
     * 任何消息都结束下拉/上拉状态并关闭加载框
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            pull_refresh_scrollview.onRefreshComplete();
            closeLoadingProgressDialog();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return createView(inflater, container, R.layout.x5_activity);
    }

    @Override
    public void initFragment() {
        pull_refresh_scrollview = (PullToRefreshScrollView) mRootView
                .findViewById(R.id.pull_refresh_scrollview);
        pull_refresh_scrollview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        PullToRefreshBase.Mode mode = pull_refresh_scrollview.getCurrentMode();
                        // Without a network the pull ends straight away, so the spinner does not
                        // wait for a page reply that will not come.
                        if (!NetUtil.isNetworkConnected()) {
                            ToastUtils.showShort("请检查网络连接~~");
                            handler.sendEmptyMessage(0);
                        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
                            // The label records when this pull began, not when a refresh
                            // completed.
                            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                                    "最近更新:" + DateUtils.formatDateTime(getActivity(),
                                            System.currentTimeMillis(),
                                            DateUtils.FORMAT_SHOW_TIME
                                                    | DateUtils.FORMAT_SHOW_DATE
                                                    | DateUtils.FORMAT_ABBREV_ALL));
                            // The pull stays open until the page replies with a completion action,
                            // a page load event fires, or a load error occurs.
                            mWebView.ExchangeData(getExchangePara(ACTION_REFRESH));
                        } else if (mode == PullToRefreshBase.Mode.PULL_FROM_END) {
                            // A mode other than these two pulls sends nothing, and the pull state
                            // stays open.
                            mWebView.ExchangeData(getExchangePara(ACTION_LOAD_MORE));
                        }
                    }
                });
        // The web view is created in code and added to the scroll view, so the layout supplies
        // only the container.
        mWebView = new DemoWebView(getActivity(), getActivity());
        mWebView.jumpToTaget(ServerAdress.getConsultationAdress());
        pull_refresh_scrollview.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                handler.sendEmptyMessage(0);
            }
        });
        mWebView.setActionLister(new DemoWebView.ActionLister() {
            @Override
            public void doWork(JSONObject json) {
                onPageAction(json);
            }
        });
        setNeedBroadReceiver(true);
    }

    /**
     * 发给网页的消息，如 {"action":"refreshData"}
     */
    private JSONObject getExchangePara(String action) {
        // Builds a one-key object; for example, ACTION_LOAD_MORE gives {"action":"loadMoreData"}.
        JSONObject para = new JSONObject();
        para.put("action", action);
        return para;
    }

    /**
     * 网页发来的消息：打开资讯详情，或刷新/加载完成
     */
    private void onPageAction(JSONObject json) {
        // Messages without an action are dropped silently, as are actions not matched below.
        if (json == null || CommonMethod.StringIsNullOrEmpty(json.getString("action"))) {
            return;
        }
        String action = json.getString("action");
        if (ACTION_JUMP_DETAIL.equals(action)) {
            jumpConsultationDetail_Data d = JSON.parseObject(json.getString("data"),
                    jumpConsultationDetail_Data.class);
            // Appends user_id with & if the address already has a query, or with ? if not. For
            // example, a.html?id=5 becomes a.html?id=5&user_id=..., while a.html becomes
            // a.html?user_id=.... String.valueOf keeps the contains test from throwing on a null
            // address.
            d.setConsultationUrl(d.getConsultationUrl()
                    + (String.valueOf(d.getConsultationUrl()).contains("?") ? "&" : "?")
                    + "user_id=" + LoginConstants.getUserCustomerId());
            Intent t = new Intent(getActivity(), ConsultationDetailActivity.class);
            t.putExtra(CommonIndentify.ViewDataIndentify, d);
            startActivity(t);
        } else if (ACTION_REFRESH_COMPLETE.equals(action)
                || ACTION_LOAD_MORE_COMPLETE.equals(action)) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void refreshData() {
        // Before initFragment has created the web view, this is a no-op.
        if (mWebView != null) {
            mWebView.ExchangeData(getExchangePara(ACTION_REFRESH));
        }
    }

    @Override
    public void getReceiveBroadCast(Context context, Intent intent) {
        // Acts only when the go-top broadcast carries this class's own name as its data, so go-top
        // requests meant for other fragments are ignored.
        if (HanDouBroadCast.ActionViewGoTop.equals(intent.getStringExtra(HanDouBroadCast.Indentify))
                && getClass().getName().equals(intent.getStringExtra(HanDouBroadCast.Data))
                && pull_refresh_scrollview != null) {
            // Scrolls the inner ScrollView to its origin; the null check above keeps this from
            // running before the view exists.
            pull_refresh_scrollview.getRefreshableView().scrollTo(0, 0);
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initTitle() {
    }
}
