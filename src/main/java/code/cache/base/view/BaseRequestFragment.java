/*
 * Base fragment that registers a receiver on its host activity, tracks its network requests and
 * runs its setup hooks once. onCreate registers the receiver and may open a one-time tips screen.
 * onActivityCreated calls initView, initData and initTitle only on the first call for this
 * instance. Requests added through addRequest leave requestCache when their response arrives,
 * except failed ones while actionCaceFlag is set. Both callbacks close the loading dialog and keep
 * the result. onStop cancels requests unless cacheOpen is set, and onDestroy unregisters the
 * receiver.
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

import com.hd.base.BaseFragment;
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
 * 带request的fragment基础类
 */
public abstract class BaseRequestFragment extends BaseFragment implements
		IResponseListener {

	/**
	 * fragment的广播接收器
	 */
	public class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each broadcast with HanDouBroadCast.Action goes straight to the subclass, which has
			// to read the Indentify extra itself.
			getReceiveBroadCast(context, intent);
		}
	}

	private ReceiveBroadCast receiveBroadCast;

	/**
	 * Stays true for the life of this instance, so a later onActivityCreated, such as after the
	 * view is rebuilt, skips the hooks.
	 */
	private boolean hasLoad = false;

	private List<VolleyRequest> requestCache = new ArrayList<VolleyRequest>();

	private Object VolleyReponseData = null;

	public Object getVolleyReponseData() {
		return VolleyReponseData;
	}

	/**
	 * Set only by the three-argument addRequest; the two-argument overload leaves any earlier true
	 * value in place.
	 */
	private boolean actionCaceFlag = false;

	/**
	 * Controls only onStop cancelling; failed-entry handling follows actionCaceFlag instead.
	 */
	private boolean cacheOpen = false;

	public void setCacheOpen(boolean cacheOpen) {
		this.cacheOpen = cacheOpen;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!hasLoad) {
			initView();
			initData();
			initTitle();
			hasLoad = true;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration goes through getActivity(), so the receiver belongs to the host activity's
		// context; any failure is swallowed.
		regeistBroadCast();
		if (Tips != null) {
			// 判断是否需要显示提示信息
			if (new SharedConfig(getActivity()).getBoolean(this.getClass()
					.getName(), false) == false) {
				// 显示
				Intent it = new Intent(getActivity(), TipsActivity.class);
				it.putExtra(CommonIndentify.ViewDataIndentify, Tips);
				startActivity(it);
				new SharedConfig(getActivity()).putBoolean(this.getClass()
						.getName(), true);
			}
		}
	}

	/**
	 * Read in onCreate, so it has to be assigned before then, for example in the subclass
	 * constructor.
	 */
	public int[] Tips = null;

	/**
	 * 功能描述：启动activity
	 */
	public void startActivity(Class<?> cls) {
		// getActivity() supplies the context, so this is valid only while the fragment is
		// attached.
		Intent t = new Intent(getActivity(), cls);
		startActivity(t);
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
	 * 功能描述：添加请求 默认取消缓存false
	 */
	public void addRequest(int indentify, Map<String, Object> params) {
		VolleyRequest r = new VolleyRequest(indentify, params, this);
		requestCache.add(r);
	}

	/**
	 * 功能描述： 添加请求对象
	 * 
	 * @param indentify
	 * @param params
	 * @param actionCace
	 */
	public void addRequest(int indentify, Map<String, Object> params,
			boolean actionCace) {
		// The flag applies to every later error, not just to this request's.
		VolleyRequest r = new VolleyRequest(indentify, params, this);
		requestCache.add(r);
		this.actionCaceFlag = actionCace;
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		// The dialog is closed before the cache work so that it goes away even on this path.
		closeLoadingProgressDialog();
		delCache(mResponse.action);
		VolleyReponseData = mResponse.result;
	}

	/**
	 * 功能描述：删除缓存
	 * 
	 * @param ac
	 */
	private void delCache(RequestAction.requestAction ac) {
		// Identity match, first hit only; a response whose action is not tracked leaves the list
		// unchanged.
		for (int i = 0; i < requestCache.size(); i++) {
			if (ac == requestCache.get(i).getAction()) {
				requestCache.remove(i);
				break;
			}
		}
	}

	/**
	 * 功能描述： 注册广播
	 */
	private void regeistBroadCast() {
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(HanDouBroadCast.Action);
		try {
			if (receiveBroadCast == null)
				return;
			// From API 33 the receiver is registered as not exported, keeping it private to the
			// app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				getActivity().registerReceiver(receiveBroadCast, filter,
						Context.RECEIVER_NOT_EXPORTED);
			} else {
				getActivity().registerReceiver(receiveBroadCast, filter);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 功能描述： 解除广播接受器
	 */
	private void unregeistBroadCast() {
		if (receiveBroadCast == null)
			return;
		try {
			// Unregisters from the same activity context it was registered on; errors are
			// swallowed so that onDestroy still reaches super.
			getActivity().unregisterReceiver(receiveBroadCast);
		} catch (Exception e) {

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// With cacheOpen false, every stop cancels this fragment's requests through
		// RequestManager.
		if (cacheOpen) {
		} else {
			RequestManager.cancelAll(this);
		}

	}

	@Override
	public void onDestroy() {
		unregeistBroadCast();
		super.onDestroy();
	}

	@Override
	public void onError(MResponse mResponse) {
		closeLoadingProgressDialog();
		// Code 4001 errors show no toast.
		if (mResponse.code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		}
		// While the flag is true, a failed request stays in requestCache.
		if (actionCaceFlag) {
			// 不用清缓存了
		} else {
			delCache(mResponse.action);
		}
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
		// Needs an attached fragment, because getActivity() gives both the package and the sender;
		// every receiver in the app for this action gets the intent.
		t.setPackage(getActivity().getPackageName());
		t.putExtra(HanDouBroadCast.Indentify, indentify);
		t.setAction(HanDouBroadCast.Action);
		t.putExtra(HanDouBroadCast.Data, data);
		getActivity().sendBroadcast(t);
	}

	/**
	 * 功能描述：发送整数广播
	 * 
	 * @param indentify
	 * @param data
	 */
	public void sendBroadCast(String indentify, int data) {
		// Same as the String overload but carries an int in the data extra.
		Intent t = new Intent();
		t.setPackage(getActivity().getPackageName());
		t.putExtra(HanDouBroadCast.Indentify, indentify);
		t.setAction(HanDouBroadCast.Action);
		t.putExtra(HanDouBroadCast.Data, data);
		getActivity().sendBroadcast(t);
	}
}
