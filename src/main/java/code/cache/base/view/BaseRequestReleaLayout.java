/*
 * Base RelativeLayout that joins the app's broadcast channel and tracks its network requests.
 * Every constructor ends in the three-argument one, which saves the context, registers a receiver
 * and calls initTitle, initView and initData in that order. Requests in requestCache are removed
 * when their response arrives, except failed ones while actionCaceFlag is set. The latest result,
 * success or error, is kept for getVolleyReponseData. The sendBroadCast overloads post to the same
 * action inside the app, with the data in the extra.
 */
package code.cache.base.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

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
 * 带request relativeLayout 基础类
 */
public abstract class BaseRequestReleaLayout extends RelativeLayout implements
		IResponseListener {

	/**
	 * 内部类 Broadcast
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every broadcast with HanDouBroadCast.Action is forwarded to the subclass, which has
			// to tell messages apart by the Indentify extra.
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
	 * Set only by the three-argument addRequest and kept for all later errors until the next such
	 * call.
	 */
	private boolean actionCaceFlag = false;

	/**
	 * The construction context, used for all receiver and broadcast calls.
	 */
	private Context context;

	public Context getCurrentContext() {
		return context;
	}

	public BaseRequestReleaLayout(Context context) {
		this(context, null);
	}

	public BaseRequestReleaLayout(Context context, AttributeSet attrs) {
		// Both shorter constructors end up here with defStyle 0, so setup runs exactly once per
		// instance.
		this(context, attrs, 0);
	}

	public BaseRequestReleaLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// The hooks run during construction, before subclass field initializers, so subclass
		// fields are still at their defaults inside them.
		regeistBroadCast();
		initTitle();
		initView();
		initData();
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
		// From API 33 the receiver is not exported; registration errors are not caught and
		// propagate out of the constructor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiveBroadCast, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiveBroadCast, filter);
		}
	}

	/**
	 * 功能描述：发送广播 String to String
	 * 
	 * @param indentify
	 * @param data
	 */
	public void sendBroadCast(String indentify, String data) {
		Intent t = new Intent();
		// Package-scoped, so only receivers in this app for the action get it, including this
		// layout's own.
		t.setPackage(context.getPackageName());
		t.putExtra(HanDouBroadCast.Indentify, indentify);
		t.setAction(HanDouBroadCast.Action);
		t.putExtra(HanDouBroadCast.Data, data);
		context.sendBroadcast(t);
	}

	/**
	 * 功能描述：发送广播 String to MotionEvent
	 * 
	 * @param indentify
	 * @param data
	 */
	public void sendBroadCast(String indentify, MotionEvent data) {
		// MotionEvent is Parcelable, so the Parcelable putExtra overload is used.
		Intent t = new Intent();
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
		// Same as the String overload but with an int data extra.
		Intent t = new Intent();
		t.setPackage(context.getPackageName());
		t.putExtra(HanDouBroadCast.Indentify, indentify);
		t.setAction(HanDouBroadCast.Action);
		t.putExtra(HanDouBroadCast.Data, data);
		context.sendBroadcast(t);
	}

	/**
	 * 功能描述：删除广播
	 */
	private void unregeistBroadCast() {
		// Unregister errors are swallowed.
		if (receiveBroadCast == null)
			return;
		try {
			context.unregisterReceiver(receiveBroadCast);
		} catch (Exception e) {

		}
	}

	/**
	 * 功能描述：接受广播 里面自己解析
	 */
	public abstract void getReceiveBroadCast(Context context, Intent intent);

	/**
	 * 功能描述：初始化布局
	 */
	public abstract void initView();

	/**
	 * 功能描述：初始化数据
	 */
	public abstract void initData();

	/**
	 * 功能描述：初始化Title 头信息
	 */
	public abstract void initTitle();

	/**
	 * 功能描述：添加http请求 默认取消缓存 false
	 */
	public void addRequest(int indentify, Map<String, Object> params) {
		// This layout is passed as the IResponseListener; the entry stays until its response
		// arrives.
		VolleyRequest r = new VolleyRequest(indentify, params, this);
		requestCache.add(r);
	}

	/**
	 * 功能描述： 添加http请求对象
	 * 
	 * @param indentify
	 * @param params
	 * @param actionCace 是否取消缓存
	 */
	public void addRequest(int indentify, Map<String, Object> params,
			boolean actionCace) {
		VolleyRequest r = new VolleyRequest(indentify, params, this);
		requestCache.add(r);
		// The flag applies to every later error, not just to this request's.
		this.actionCaceFlag = actionCace;
	}

	/**
	 * 功能描述：添加七牛云 http请求
	 */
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
		for (int i = 0; i < requestCache.size(); i++) {
			// Identity comparison, first match only; an untracked action leaves the list
			// unchanged.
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
		// While the flag is true, the failed request stays in requestCache.
		if (actionCaceFlag) {
			// 不用清缓存了
		} else {
			delCache(mResponse.action);
		}
		VolleyReponseData = mResponse.result;
	}

}
