/*
 * Base LinearLayout that joins the app's broadcast channel and tracks its own network requests.
 * Construction saves the context, registers a receiver on it and calls initTitle, initView and
 * initData in that order. Detaching from the window unregisters the receiver and clears it, and
 * reattaching registers a new one. Requests in requestCache are removed when their response
 * arrives, except failed ones while actionCaceFlag is set, and the result of the latest response
 * is kept for getVolleyReponseData.
 */
package code.cache.base.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import code.volley.lay.RequestAction;
import code.volley.lay.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.IResponseListener;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

/**
 * 基础LinerLayout
 */
public abstract class BaseRequestLinerLayout extends LinearLayout implements
		IResponseListener {

	/**
	 * 广播
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// All broadcasts with HanDouBroadCast.Action reach the subclass; filtering by the
			// Indentify extra is left to it.
			getReceiveBroadCast(context, intent);
		}
	}

	private ReceiveBroadCast receiveBroadCast;

	private List<VolleyRequest> requestCache = new ArrayList<VolleyRequest>();

	private Object VolleyReponseData = null;

	public Object getVolleyReponseData() {
		return VolleyReponseData;
	}

	/**
	 * Set only by the three-argument addRequest and never reset by the two-argument one, so a true
	 * value applies to all later errors.
	 */
	private boolean actionCaceFlag = false;

	private List<QiNiuModule> qiNiuModules = new ArrayList<QiNiuModule>();

	/**
	 * The construction context, used for registering, unregistering and sending broadcasts.
	 */
	private Context context;

	public Context getCurrentContext() {
		return context;
	}

	public BaseRequestLinerLayout(Context context) {
		// Delegates to the two-argument constructor with null attributes.
		this(context, null);
	}

	public BaseRequestLinerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The hooks run inside the constructor, before any subclass field initializers, so
		// subclass fields are still at their defaults inside them.
		regeistBroadCast();
		initTitle();
		initView();
		initData();
	}

	public BaseRequestLinerLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Same steps as the two-argument constructor; neither delegates to the other.
		regeistBroadCast();
		initTitle();
		initView();
		initData();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// After construction the receiver is already set, so the first attach does nothing; once
		// onDetachedFromWindow has cleared it, a reattach registers a new one.
		if (receiveBroadCast == null)
			regeistBroadCast();
	}

	@Override
	protected void onDetachedFromWindow() {
		unregeistBroadCast();
		// Clearing the field is what lets onAttachedToWindow register a receiver again.
		receiveBroadCast = null;
		super.onDetachedFromWindow();
	}

	/**
	 * 功能描述： 注册广播接受器
	 */
	private void regeistBroadCast() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(HanDouBroadCast.Action);
		if (receiveBroadCast == null)
			return;
		// From API 33 the receiver is registered as not exported; with no try block here,
		// registration errors propagate to the constructor or to onAttachedToWindow.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiveBroadCast, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiveBroadCast, filter);
		}
	}

	/**
	 * 功能描述：取消广播
	 */
	private void unregeistBroadCast() {
		if (receiveBroadCast == null)
			return;
		try {
			// Errors are swallowed so that detaching still completes.
			context.unregisterReceiver(receiveBroadCast);
		} catch (Exception e) {

		}
	}

	/**
	 * 功能描述：接受广播
	 */
	public abstract void getReceiveBroadCast(Context context, Intent intent);

	/**
	 * 功能描述：初始化view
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
	 * 功能描述：添加请求 默认取消缓存 false
	 */
	public void addRequest(int indentify, Map<String, Object> params) {
		// This view is passed as the request's IResponseListener; the entry stays until delCache
		// removes it.
		VolleyRequest r = new VolleyRequest(indentify, params, this);
		requestCache.add(r);
	}

	/**
	 * 功能描述： 添加请求对象
	 * 
	 * @param indentify
	 * @param params
	 * @param actionCace 取消缓存
	 */
	public void addRequest(int indentify, Map<String, Object> params,
			boolean actionCace) {
		VolleyRequest r = new VolleyRequest(indentify, params, this);
		requestCache.add(r);
		this.actionCaceFlag = actionCace;
	}

	public void addQiNiuRequest(Object data, QiNiuModule.QiNiuLister l) {
		// Passes the stored context, data and listener to a new QiNiuModule and keeps no reference
		// to it.
		new QiNiuModule(this.getCurrentContext(), data, l);
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		delCache(mResponse.action);
		VolleyReponseData = mResponse.result;
	}

	/**
	 * 功能描述：删除缓存
	 * 
	 * @param ac
	 */
	private void delCache(RequestAction.requestAction ac) {
		// Identity match, first hit only; for example, [A, B, A] with response A leaves [B, A].
		for (int i = 0; i < requestCache.size(); i++) {
			if (ac == requestCache.get(i).getAction()) {
				requestCache.remove(i);
				break;
			}
		}
	}

	@Override
	public void onError(MResponse mResponse) {
		// Code 4001 errors show no toast.
		if (mResponse.code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		}
		if (actionCaceFlag) {
			// 不用清缓存了
		} else {
			delCache(mResponse.action);
		}
		// Errors also overwrite the stored result.
		VolleyReponseData = mResponse.result;
	}

	/**
	 * 功能描述：发送广播 String to String
	 * 
	 * @param indentify
	 * @param data
	 */
	public void sendBroadCast(String indentify, String data) {
		Intent t = new Intent();
		// Scoped to this app's package; every receiver for the action in the app gets it, this
		// view's own included.
		t.setPackage(context.getPackageName());
		t.putExtra(HanDouBroadCast.Indentify, indentify);
		t.setAction(HanDouBroadCast.Action);
		t.putExtra(HanDouBroadCast.Data, data);
		context.sendBroadcast(t);
	}

	/**
	 * 功能描述：发送广播 String to Int
	 * 
	 * @param indentify
	 * @param data
	 */
	public void sendBroadCast(String indentify, int data) {
		Intent t = new Intent();
		t.setPackage(context.getPackageName());
		t.putExtra(HanDouBroadCast.Indentify, indentify);
		t.setAction(HanDouBroadCast.Action);
		t.putExtra(HanDouBroadCast.Data, data);
		context.sendBroadcast(t);
	}

	/**
	 * 功能描述：发送广播 String MotionEvent
	 * 
	 * @param indentify
	 * @param data
	 */
	public void sendBroadCast(String indentify, MotionEvent data) {
		// MotionEvent is Parcelable, so it goes through the Parcelable putExtra overload.
		Intent t = new Intent();
		t.setPackage(context.getPackageName());
		t.putExtra(HanDouBroadCast.Indentify, indentify);
		t.setAction(HanDouBroadCast.Action);
		t.putExtra(HanDouBroadCast.Data, data);
		context.sendBroadcast(t);
	}
}
