/*
 * Shows a consultation page in an embedded X5 web view and links it to the native title bar. The
 * page URL comes from a serialized extra read in initData. The page calls back with JSON actions,
 * which webViewAction dispatches to sync like and translate state, open sharing or open a user's
 * profile. Title bar clicks go the other way: translate and share push action objects into the
 * page through ExchangeData, and like posts request 219002. The like and translate buttons keep
 * their toggle state in view tags, while isLiked and isTranslate hold the page's last report and
 * drive the icon handler.
 */
package cn.caltevan.consultation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;
import code.common.method.CommonIndentify;
import code.common.method.CommonMethod;
import code.volley.lay.ServerAdress;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hd.codeshare.NewMyShareActivity;
import com.hd.codeshare.ShareBean;
import com.hd.codeshare.ShareType;
import com.hd.ui.UserCenterOthersActivity;
import com.hd.utils.LoginConstants;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.x5sdk.demo.DemoWebView;

import java.util.HashMap;
import java.util.Map;

public class ConsultationDetailActivity extends BaseRequestActivity implements
		View.OnClickListener {
	private FrameLayout x5_Parent;
	private ImageButton titlebar_share, titlebar_translate, titlebar_like,titlebar_left_image;
	private DemoWebView x5_WebView;
	private DemoWebView.ActionLister actionlis = new DemoWebView.ActionLister() {
		@Override
		public void doWork(JSONObject json) {
			// Only messages with a non-empty action are dispatched; the data string is passed on
			// unparsed, and each branch below parses it itself.
			if (json!=null&&!CommonMethod.StringIsNullOrEmpty(json.getString("action"))) {
				webViewAction(json.getString("action"), json.getString("data"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both are assigned before super.onCreate, so any use of them during the base class's
		// onCreate already sees these values.
		TITLE_TYPE=0;
		Tips = new int[] { R.drawable.consultationdetailactivity };
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initTitle() {

	}

	/**
	 * Action names exchanged with the page's script in both directions; they must match the page's
	 * strings exactly.
	 */
	public class actionIndentify {

		public final static String zambiaForConsultation = "zambiaForConsultation";

		public final static String shareConsultation = "shareConsultation";
		public final static String readyShareConsultation = "readyShareConsultation";

		public final static String tranlateCurrentData = "tranlateCurrentData";

		public final static String giveNewsDetailPrams = "giveNewsDetailPrams";

		public final static String jumpUserCenter = "jumpUserCenter";

	}

	@Override
	public void initView() {
		setContentView(R.layout.consulationdetail_activity);
		x5_Parent = (FrameLayout) findViewById(R.id.x5_Parent);
		titlebar_share = (ImageButton) findViewById(R.id.titlebar_share);
		titlebar_translate = (ImageButton) findViewById(R.id.titlebar_translate);
		titlebar_like = (ImageButton) findViewById(R.id.titlebar_like);
		titlebar_left_image=(ImageButton) findViewById(R.id.titlebar_left_image);
		titlebar_share.setOnClickListener(this);
		titlebar_translate.setOnClickListener(this);
		// Initial tags mean untranslated (0) and not liked (-1); onClick parses these tags to
		// decide which way each toggle goes.
		titlebar_translate.setTag(0);
		titlebar_like.setOnClickListener(this);
		titlebar_like.setTag(-1);
		titlebar_left_image.setOnClickListener(this);

	}

	@Override
	public void initData() {
		x5_WebView = new DemoWebView(this, this);
		x5_WebView.setActionLister(actionlis);
		x5_Parent.addView(x5_WebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		// The loading dialog opens when a page starts and closes on finish or on a load error, so
		// a failed load does not leave it open.
		x5_WebView.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView arg0, String arg1) {
				super.onPageFinished(arg0, arg1);
				closeLoadingProgressDialog();
			}

			@Override
			public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
				super.onPageStarted(arg0, arg1, arg2);
				showLoadingProgressDialog();
			}

			@Override
			public void onReceivedError(WebView arg0, int arg1, String arg2,
					String arg3) {
				closeLoadingProgressDialog();
			}
			
		});
		// Without a jumpConsultationDetail_Data extra, nothing is loaded and the web view stays
		// blank.
		if (getIntent()!=null&&getIntent().getExtras()!=null) {
			viewData = (jumpConsultationDetail_Data) getIntent().getExtras()
					.getSerializable(CommonIndentify.ViewDataIndentify);
			if (viewData!=null) {
				x5_WebView.loadUrl(viewData.getConsultationUrl());
			}
		}

	}

	private jumpConsultationDetail_Data viewData;

	private void webViewAction(String action, String json) {
		// The page reports its current state here. Copying the values into the tags makes the next
		// click toggle from the page's state rather than from the defaults.
		if (action.equals(actionIndentify.giveNewsDetailPrams)) {
			JSONObject js = JSONObject.parseObject(json);
			if (js == null) { return; }
			isTranslate = js.getIntValue("isTranslate");
			isLiked = js.getIntValue("isLiked");
			titlebar_like.setTag(isLiked);
			titlebar_translate.setTag(isTranslate);
			// The redraw is posted to a Handler created on the thread that built the activity, so
			// the icon changes run there and not in the listener's caller.
			handler.sendEmptyMessage(0);
		}
		if (action.equals(actionIndentify.shareConsultation)) {
			ShareConsultationBean obj = JSON.parseObject(json,
					ShareConsultationBean.class);
			if (obj != null) {
				showShare(obj);
			}
		}else if (actionIndentify.jumpUserCenter.equals(action)) {
			JSONObject js=JSONObject.parseObject(json);
			if (js != null) { jumpUserCenter(js); }
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// isLiked of -1 shows the unliked icon and any other value shows the liked one;
			// isTranslate of 0 and 2 have their own icons, and every other value shows the
			// translated icon.
			if (isLiked==-1) {
				titlebar_like.setBackgroundResource(R.drawable.consultation_unlike);
			}else {
				titlebar_like.setBackgroundResource(R.drawable.consultation_like);
			}
			if (isTranslate==0) {
				titlebar_translate
				.setBackgroundResource(R.drawable.consultation_kor);
			}else if (isTranslate==2) {
				titlebar_translate
				.setBackgroundResource(R.drawable.consultation_no_translate);
			}else {
				titlebar_translate
				.setBackgroundResource(R.drawable.consultation_china);

			}
			
			
		};
	};

	private int isTranslate = 0;
	private int isLiked = -1;

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_image:
			finish();
			break;
		case R.id.titlebar_translate:
			// A reported state of 2 disables translation, so clicks are ignored. isTranslate
			// changes only when the page reports, never on click.
			if (isTranslate==2) {
				break;
			}
			// The tag toggles 0 to 1 and any other value to 0. For example, if the page reported
			// 1, a click sets the tag to 0 and sends TransLateBean(0).
			if (Integer.parseInt(titlebar_translate.getTag().toString()) == 0) {
				titlebar_translate.setTag(1);
				titlebar_translate
						.setBackgroundResource(R.drawable.consultation_china);
				TransLateBean bean = new TransLateBean(1);
				x5_WebView.ExchangeData(getExchangePara(
						actionIndentify.tranlateCurrentData, bean));
			} else {
				titlebar_translate.setTag(0);
				titlebar_translate
						.setBackgroundResource(R.drawable.consultation_kor);
				TransLateBean bean = new TransLateBean(0);
				x5_WebView.ExchangeData(getExchangePara(
						actionIndentify.tranlateCurrentData, bean));
			}
			break;
		case R.id.titlebar_like:
			// The icon is switched at once, before any server reply, and the request carries the
			// new tag value (0 liked, -1 not liked). isLiked is not updated here, so a later
			// handler redraw shows the page's last reported value.
			if (Integer.parseInt(titlebar_like.getTag().toString()) == -1) {
				titlebar_like.setTag(0);
				titlebar_like
						.setBackgroundResource(R.drawable.consultation_like);
				addRequest(
						219002,
						createLikeParams(0),ServerAdress.getFilterAdress());
			} else {
				titlebar_like.setTag(-1);
				titlebar_like
						.setBackgroundResource(R.drawable.consultation_unlike);
				addRequest(
						219002,
						createLikeParams(-1),ServerAdress.getFilterAdress());
			}
			break;
		case R.id.titlebar_share:
			JSONObject js = new JSONObject();
			js.put("action", actionIndentify.readyShareConsultation);
			// This only asks the page to prepare sharing; the share screen opens only when the
			// page sends back a shareConsultation action.
			x5_WebView.ExchangeData(getExchangePara(
					actionIndentify.readyShareConsultation, null));
			break;
		default:
			break;
		}
	}

	/**
	 * Builds {"object": {userId, isLiked, newsId}}; newsId is left out when no view data was
	 * received.
	 */
	private HashMap<String, Object> createLikeParams(int isLike) {
		Map<String, Object>param = new HashMap<String, Object>();
		param.put("userId", LoginConstants.getUserCustomerId());
		param.put("isLiked", isLike);
		if (viewData!=null) {
			param.put("newsId", viewData.getNews_id());
		}
		Map<String, Object>r=new HashMap<String, Object>();
		r.put("object", param);
		return (HashMap<String, Object>) r;
		
	}


	/**
	 * Builds {"action": action, "data": obj}, leaving out the data key when obj is null, as the
	 * share request does.
	 */
	private JSONObject getExchangePara(String action, Object obj) {
		JSONObject js = new JSONObject();
		js.put("action", action);
		if (obj != null) {
			js.put("data", obj);
		}
		return js;
	}

	private ShareBean createAndUpdateShareBean(ShareConsultationBean data) {
		ShareBean shareBean = new ShareBean();
		shareBean.setShareType(ShareType.SHARE_IMAGE_TEXT);
		shareBean.setShareContent(data.getConsultationDescription());
		// The original picture path is used as both the local and the network image for the share.
		shareBean.setShareLocalUrl(data.getPictureOriginalPath());
		shareBean.setShareNetUrl(data.getPictureOriginalPath());
		shareBean.setClickUrl(data.getConsultationUrl());
		return shareBean;
	}

	protected void showShare(ShareConsultationBean data) {
		Intent intent = new Intent(this, NewMyShareActivity.class);
		intent.putExtra("share",
				createAndUpdateShareBean(data));
		startActivity(intent);
	}

	private void jumpUserCenter (JSONObject js){
		String userId=js.getString("userId");
		String userName=js.getString("userName");
		// An identity of 1 opens nothing. Any other value opens the other user's centre, including
		// a missing field, which getIntValue reads as 0.
		if (js.getIntValue("userIdentity")!=1) {
			Intent it =new Intent(this, UserCenterOthersActivity.class);
			it.putExtra("userId", userId);
			it.putExtra("userName", userName);
			startActivity(it);
		}
		
		
	}

}
