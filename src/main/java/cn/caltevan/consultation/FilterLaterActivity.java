/*
 * Shows a web page inside a pull-to-refresh scroll view and talks to it through JSON messages of
 * the form {action, data}. When the page finishes loading, the filter choices carried in the
 * launching intent are turned into a ConsulationFilterBean and sent to the page with action
 * ConsultationFilter. Pulling down sends refreshData and pulling up sends loadMoreData. Messages
 * coming back from the page go through actionLis to jsonToObject, which either opens a detail
 * screen or stops the spinner. Page callbacks, pull callbacks and completion messages all stop the
 * spinner and the loading dialog through the same handler.
 */
package cn.caltevan.consultation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;
import code.common.method.CommonIndentify;
import code.common.method.CommonMethod;
import code.volley.lay.ServerAdress;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hd.net.response.RspConsulationFilter;
import com.hd.ui.LoginActivity;
import com.hd.utils.LoginConstants;
import com.hd.utils.UserCentureDatas;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.x5sdk.demo.DemoWebView;

import milayihe.utils.NetUtil;
import milayihe.utils.ToastUtils;

/**
 * 我要看的
 * 
 */
public class FilterLaterActivity extends BaseRequestActivity {
	private PullToRefreshScrollView pull_refresh_scrollview;
	private DemoWebView mWebView;
	/**
	 * Intent whose extras hold the filter data; it is set from getIntent in init, replaced in
	 * onNewIntent and read in onPageFinished.
	 */
	private Intent viewIntent;
	/**
	 * 下拉刷新
	 */
	private boolean isRefresh = false;
	/**
	 * 上拉加载
	 */
	private boolean isLoadMore = false;
	/**
	 * Any message, whatever its what value, ends the pull-to-refresh animation and closes the
	 * loading dialog, so this is the single completion path.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			pull_refresh_scrollview.onRefreshComplete();
			closeLoadingProgressDialog();
		}
	};

	/**
	 * Filter choices, read again from the intent extra each time the page finishes loading.
	 */
	RspConsulationFilter viewData = null;

	@Override
	public void initTitle() {
		setTitleBarTitle("我要看的");
		setTitleBarRightImageAndListener(R.drawable.icon_fitler_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When get_userindentify returns -1, LoginActivity opens instead of
						// FilterActivity, with true stored under ViewDataIndentify.
						if (UserCentureDatas.get_userindentify() != -1) {
							startActivity(FilterActivity.class);
						} else {
							Intent t = new Intent(FilterLaterActivity.this,
									LoginActivity.class);
							t.putExtra(CommonIndentify.ViewDataIndentify, true);
							startActivity(t);
						}
					}
				});
		setTitleBarLeftImageAndListener(R.drawable.btn_back_bckg,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing viewIntent before the reload makes the next onPageFinished read the new
		// intent's filter extras.
		viewIntent = intent;
		mWebView.jumpToTaget(ServerAdress.getConsultationFilterAdress());
	}

	@Override
	public void initView() {
		setContentView(R.layout.x5_activity);
		pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		pull_refresh_scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						PullToRefreshBase.Mode refreshmode = pull_refresh_scrollview
								.getCurrentMode();
						// With no network the pull is ended at once, so the spinner does not stay
						// open waiting for a reply.
						if (!NetUtil.isNetworkConnected()) {
							ToastUtils.showShort("请检查网络连接~~");
							handler.sendEmptyMessage(0);
						} else if (refreshmode == PullToRefreshBase.Mode.PULL_FROM_START) {
							// A failure while setting the last-updated label is swallowed, so the
							// refresh request is still sent.
							try {
								String label = "最近更新:"
										+ DateUtils.formatDateTime(
												FilterLaterActivity.this,
												System.currentTimeMillis(),
												DateUtils.FORMAT_SHOW_TIME
														| DateUtils.FORMAT_SHOW_DATE
														| DateUtils.FORMAT_ABBREV_ALL);
								refreshView.getLoadingLayoutProxy()
										.setLastUpdatedLabel(label);
							} catch (Exception ex) {
							}
							isRefresh = true;
							// Sends {"action":"refreshData"} with no data key; the spinner stops
							// when the page answers with refreshCompelete.
							mWebView.ExchangeData(getExchangePara(
									actionIndentify.refreshData, null));
						} else if (refreshmode == PullToRefreshBase.Mode.PULL_FROM_END) {
							isLoadMore = true;
							mWebView.ExchangeData(getExchangePara(
									actionIndentify.loadMoreData, null));
						}
					}
				});
		// Runs after setContentView and the listener are set up, because init adds the web view
		// into pull_refresh_scrollview.
		init();
	}

	private void init() {
		viewIntent = getIntent();
		mWebView = new DemoWebView(this, this);
		mWebView.jumpToTaget(ServerAdress.getConsultationFilterAdress());
		pull_refresh_scrollview.addView(mWebView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs only when the intent has extras; without them nothing is sent to the page
				// after loading.
				if (viewIntent != null && viewIntent.getExtras() != null) {
					viewData = (RspConsulationFilter) viewIntent.getExtras()
							.get(CommonIndentify.ViewDataIndentify);
					ConsulationFilterBean bean = new ConsulationFilterBean();

					boolean hasCheck = false;
					for (int i = 0; i < viewData.getTranslateItem().size(); i++) {
						if (viewData.getTranslateItem().get(i).isCheck()) {
							hasCheck = true;
							break;
						}
					}
					// isTranslate becomes 0 when nothing is checked or entry 0 is checked, and
					// otherwise the index of the first checked entry; for example checks [false,
					// false, true, true] give 2.
					if (hasCheck) {
						if (viewData.getTranslateItem().get(0).isCheck()) {
							bean.setIsTranslate(0);
						} else {
							for (int i = 1; i < viewData.getTranslateItem()
									.size(); i++) {
								if (viewData.getTranslateItem().get(i)
										.isCheck()) {
									bean.setIsTranslate(i);
									break;
								}
							}
						}
					} else {
						bean.setIsTranslate(0);
					}
					hasCheck = false;
					// Category ids from both lists collect into the same getCategoryIds list, with
					// my categories first and other categories after them.
					for (int i = 0; i < viewData.getMyCategorys().size(); i++) {
						if (viewData.getMyCategorys().get(i).isCheck()) {
							hasCheck = true;
							break;
						}
					}
					// Entry 0 never adds an id and only counts toward hasCheck; with checks
					// [false, true, false, true], the ids at 1 and 3 are added, and with none
					// checked every id from index 1 on is added.
					if (hasCheck) {
						for (int i = 1; i < viewData.getMyCategorys()
								.size(); i++) {
							if (viewData.getMyCategorys().get(i).isCheck()) {
								bean.getCategoryIds().add(
										viewData.getMyCategorys().get(i)
												.getCategory_id());
							}
						}
					} else {
						for (int i = 1; i < viewData.getMyCategorys()
								.size(); i++) {
							bean.getCategoryIds().add(
									viewData.getMyCategorys().get(i)
											.getCategory_id());
						}
					}
					hasCheck = false;
					for (int i = 0; i < viewData.getOtherCategorys().size(); i++) {
						if (viewData.getOtherCategorys().get(i).isCheck()) {
							hasCheck = true;
							break;
						}
					}
					if (hasCheck) {
						for (int i = 1; i < viewData.getOtherCategorys()
								.size(); i++) {
							if (viewData.getOtherCategorys().get(i)
									.isCheck()) {
								bean.getCategoryIds().add(
										viewData.getOtherCategorys().get(i)
												.getCategory_id());
							}
						}
					} else {
						for (int i = 1; i < viewData.getOtherCategorys()
								.size(); i++) {
							bean.getCategoryIds().add(
									viewData.getOtherCategorys().get(i)
											.getCategory_id());
						}
					}
					// Sends the filter as {"action":"ConsultationFilter","data":bean}, then stops
					// any open spinner or dialog.
					mWebView.ExchangeData(getExchangePara(
							actionIndentify.ConsultationFilter, bean));
					handler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// A new page load clears any open spinner and dialog, and so does a load error
				// below.
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				handler.sendEmptyMessage(0);
			}
		});
		mWebView.setActionLister(actionLis);
	}

	/**
	 * Action names shared with the web page; each must match exactly the string the page sends or
	 * expects.
	 */
	public class actionIndentify {
		/**
		 * 咨询过滤
		 */
		public static final String ConsultationFilter = "ConsultationFilter";
		/**
		 * 跳转到咨询详情
		 */
		public static final String jumpConsultationDetail = "jumpConsultationDetail";
		/**
		 * 刷新资讯完成
		 */
		public static final String refreshCompelete = "refreshCompelete";
		/**
		 * 加载更多完成
		 */
		public static final String loadMoreDataCompelete = "loadMoreDataCompelete";
		/**
		 * 资讯下拉刷新
		 */
		public static final String refreshData = "refreshData";
		/**
		 * 资讯上拉加载更多
		 */
		public static final String loadMoreData = "loadMoreData";

	}

	/**
	 * Builds the message passed to ExchangeData; data is added only when obj is not null, so
	 * refresh and load-more messages carry only the action.
	 */
	private JSONObject getExchangePara(String action, Object obj) {
		JSONObject para = new JSONObject();
		para.put("action", action);
		if (obj != null) {
			para.put("data", obj);
		}
		return para;
	}

	DemoWebView.ActionLister actionLis = new DemoWebView.ActionLister() {
		@Override
		public void doWork(JSONObject json) {
			jsonToObject(json);
		}
	};

	/**
	 * Returns the parsed detail data for jumpConsultationDetail and null for any other action; a
	 * null message or an empty action is ignored.
	 */
	private Object jsonToObject(JSONObject json) {
		Object obj = null;
		if (json == null
				|| CommonMethod.StringIsNullOrEmpty(json.getString("action"))) {
			return obj;
		}
		String action = json.getString("action");
		String jsonString = json.getString("data");
		if (actionIndentify.jumpConsultationDetail.equals(action)) {
			obj = JSON.parseObject(jsonString,
					jumpConsultationDetail_Data.class);
			jumpConsultationDetail_Data d = (jumpConsultationDetail_Data) obj;
			// Appends user_id with & when the URL already contains a query and with ? otherwise;
			// for example "a?x=1" becomes "a?x=1&user_id=" followed by the customer id.
			d.setConsultationUrl(d.getConsultationUrl()
					+ (String.valueOf(d.getConsultationUrl()).contains("?") ? "&" : "?")
					+ "user_id=" + LoginConstants.getUserCustomerId());
			Intent t = new Intent(this, ConsultationDetailActivity.class);
			t.putExtra(CommonIndentify.ViewDataIndentify, d);
			startActivity(t);
		} else if (actionIndentify.refreshCompelete.equals(action)
				|| actionIndentify.loadMoreDataCompelete.equals(action)) {
			// Either completion message ends the pull that started it.
			handler.sendEmptyMessage(0);
		}
		return obj;
	}

	@Override
	public void initData() {
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
	}
}
