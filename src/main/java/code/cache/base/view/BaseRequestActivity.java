/*
 * Base activity that connects a screen to the app's internal broadcast channel and tracks the
 * network requests it starts. onCreate registers a receiver, may open a one-time tips screen, and
 * then calls the subclass hooks initView, initData and initTitle in that order. Requests made
 * through addRequest stay in requestCache until the matching success or error callback removes
 * them. Each callback stores the response result for getVolleyReponseData and closes the loading
 * dialog. Pending requests are cancelled on stop unless cacheOpen is set, and the receiver is
 * unregistered on destroy.
 */
package code.cache.base.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import code.common.method.CommonIndentify;
import code.volley.lay.RequestAction;
import code.volley.lay.VolleyRequest;

import com.hd.base.BaseTitleActivity;
import com.hd.net.response.BaseSerializable;
import com.hd.ui.TipsActivity;
import com.hd.utils.SharedConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.storm.volley.data.RequestManager;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.IResponseListener;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

/**
 * 带有网络请求的activity基础类
 */
public abstract class BaseRequestActivity extends BaseTitleActivity implements
		IResponseListener {
	/**
	 * 自定义广播接收器
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast with HanDouBroadCast.Action reaches the subclass unfiltered, so the
			// subclass has to check the Indentify extra itself.
			getReceiveBroadCast(context, intent);
		}

	}

	private ReceiveBroadCast receiveBroadCast;

	/**
	 * Requests in creation order; an entry leaves only through delCache when its response arrives.
	 */
	private List<VolleyRequest> requestCache = new ArrayList<VolleyRequest>();

	/**
	 * Result of the latest response, whether success or error; it is null until the first
	 * callback.
	 */
	private Object VolleyReponseData = null;

	public Object getVolleyReponseData() {
		return VolleyReponseData;
	}

	/**
	 * When true, onStop skips cancelling pending requests and onError keeps the failed entry in
	 * requestCache.
	 */
	private boolean cacheOpen = false;

	public void setCacheOpen(boolean cacheOpen) {
		this.cacheOpen = cacheOpen;
	}

	/**
	 * Must be non-null by the time onCreate runs, for example set in the subclass constructor, or
	 * no tips screen opens.
	 */
	public int[] Tips = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		regeistBroadCast();
		// The SharedConfig key is the concrete class name, so each subclass shows its tips only
		// once: the first create stores true and every later create reads true and skips this
		// step.
		if (Tips != null) {
			// 判断是否需要显示提示信息
			if (new SharedConfig(this).getBoolean(this.getClass().getName(),
					false) == false) {
				// 显示
				Intent it = new Intent(BaseRequestActivity.this,
						TipsActivity.class);
				it.putExtra(CommonIndentify.ViewDataIndentify, Tips);
				startActivity(it);
				new SharedConfig(this).putBoolean(this.getClass().getName(),
						true);
			}
		}

		// The hooks run after the receiver and tips steps, in view, data, title order.
		initView();
		initData();
		initTitle();
	}

	/**
	 * 功能描述：发送广播 String to String
	 * 
	 * @param indentify
	 * @param data
	 */
	public void sendBroadCast(String indentify, String data) {
		Intent t = new Intent();
		// Limiting the intent to this package keeps it inside the app; every receiver registered
		// for HanDouBroadCast.Action gets it, including this activity's own.
		t.setPackage(getPackageName());
		t.putExtra(HanDouBroadCast.Indentify, indentify);
		t.setAction(HanDouBroadCast.Action);
		t.putExtra(HanDouBroadCast.Data, data);
		sendBroadcast(t);
	}

	/**
	 * 功能描述：发送广播 String to Int
	 * 
	 * @param indentify
	 * @param data
	 */
	public void sendBroadCast(String indentify, int data) {
		Intent t = new Intent();
		t.setPackage(getPackageName());
		t.putExtra(HanDouBroadCast.Indentify, indentify);
		t.setAction(HanDouBroadCast.Action);
		t.putExtra(HanDouBroadCast.Data, data);
		sendBroadcast(t);
	}

	/**
	 * 功能描述：发送广播 String to BaseSerializable
	 * 
	 * @param indentify
	 * @param data
	 */
	public void sendBroadCast(String indentify, BaseSerializable data) {
		// Same as the String overload; the data extra uses the putExtra overload that matches its
		// static type.
		Intent t = new Intent();
		t.setPackage(getPackageName());
		t.putExtra(HanDouBroadCast.Indentify, indentify);
		t.setAction(HanDouBroadCast.Action);
		t.putExtra(HanDouBroadCast.Data, data);
		sendBroadcast(t);
	}

	/**
	 * 功能描述：启动activity
	 */
	public void startActivity(Class<?> cls) {
		Intent t = new Intent(this, cls);
		startActivity(t);
	}

	/**
	 * 功能描述： 取消广播接收器
	 */
	private void unregeistBroadCast() {
		// Errors from unregistering, such as a receiver whose registration failed, are swallowed
		// so that onDestroy always reaches super.
		if (receiveBroadCast == null)
			return;
		try {
			unregisterReceiver(receiveBroadCast);
		} catch (Exception e) {

		}
	}

	/**
	 * 功能描述：注册广播接收器
	 */
	private void regeistBroadCast() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(HanDouBroadCast.Action);
		try {
			if (receiveBroadCast == null)
				return;
			// From API 33 the not-exported flag keeps the receiver private to the app; older
			// versions use the two-argument call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(receiveBroadCast, filter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receiveBroadCast, filter);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 功能描述：接受广播
	 */
	public abstract void getReceiveBroadCast(Context context, Intent intent);

	/**
	 * 功能描述：初始化activity
	 */
	public abstract void initView();

	/**
	 * 功能描述：初始化data
	 */
	public abstract void initData();

	/**
	 * 功能描述：初始化Title
	 */
	public abstract void initTitle();

	/**
	 * 功能描述：添加请求
	 */
	public void addRequest(int indentify, Map<String, Object> params) {
		// This activity is passed as the request's IResponseListener, and the request is kept
		// until delCache drops it.
		VolleyRequest r = new VolleyRequest(indentify, params, this);
		requestCache.add(r);
	}

	/**
	 * 功能描述： 添加请求对象
	 * 
	 * @param indentify
	 * @param params
	 * @param url
	 */
	public void addRequest(int indentify, Map<String, Object> params,
			String url) {
		VolleyRequest r = new VolleyRequest(indentify, params, this, url);
		requestCache.add(r);
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		// Drops the tracked request first, then keeps the result for getVolleyReponseData.
		delCache(mResponse.action);
		VolleyReponseData = mResponse.result;
		closeLoadingProgressDialog();
	}

	/**
	 * 功能描述：删除缓存
	 * 
	 * @param ac
	 */
	private void delCache(RequestAction.requestAction ac) {
		// Matches by identity and removes only the first hit; for example, with actions [A, B, A]
		// a response for A leaves [B, A]. If nothing matches, the list stays unchanged.
		for (int i = 0; i < requestCache.size(); i++) {
			if (ac == requestCache.get(i).getAction()) {
				requestCache.remove(i);
				break;
			}
		}
	}

	@Override
	public void onError(MResponse mResponse) {
		// Errors with code 4001 show no toast; every other error shows errorMsg.
		if (mResponse.code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		}
		if (cacheOpen) {
		} else {
			delCache(mResponse.action);
		}
		VolleyReponseData = mResponse.result;
		closeLoadingProgressDialog();
	}

	@Override
	public void onStop() {
		super.onStop();
		// With cacheOpen false, every stop asks RequestManager to cancel the requests for this
		// activity.
		if (cacheOpen) {
		} else {
			RequestManager.cancelAll(this);
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy so that it is released while the
		// activity context is still valid.
		unregeistBroadCast();
		super.onDestroy();
	}

}
