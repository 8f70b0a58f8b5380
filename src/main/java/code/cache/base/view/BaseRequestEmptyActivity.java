/*
 * Base activity with the same request tracking as the broadcast variants but no receiver. onCreate
 * may open a one-time tips screen, then calls initTitle, initView and initData in that order. Each
 * callback removes the matching request from requestCache and stores the result; errors always
 * remove the entry, and onStop always cancels pending requests through RequestManager.
 */
package code.cache.base.view;

import android.content.Intent;
import android.os.Bundle;

import code.common.method.CommonIndentify;
import code.volley.lay.RequestAction;
import code.volley.lay.VolleyRequest;

import com.hd.base.BaseActivity;
import com.hd.ui.TipsActivity;
import com.hd.utils.SharedConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.storm.volley.data.RequestManager;

import milayihe.framework.core.IResponseListener;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

/**
 * 没有广播接收器的activity
 */
public abstract class BaseRequestEmptyActivity extends BaseActivity implements
		IResponseListener {

	private List<VolleyRequest> requestCache = new ArrayList<VolleyRequest>();

	/**
	 * Result of the latest response, success or error; null before any callback.
	 */
	private Object VolleyReponseData = null;

	public Object getVolleyReponseData() {
		return VolleyReponseData;
	}

	/**
	 * Must be non-null before onCreate runs for the tips screen to open.
	 */
	public int[] Tips = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Tips != null) {
			// 判断是否需要显示提示信息
			if (new SharedConfig(this).getBoolean(this.getClass().getName(),
					false) == false) {
				// 显示
				Intent it = new Intent(BaseRequestEmptyActivity.this,
						TipsActivity.class);
				it.putExtra(CommonIndentify.ViewDataIndentify, Tips);
				startActivity(it);
				new SharedConfig(this).putBoolean(this.getClass().getName(),
						true);
			}
		}
		// Title comes first here, before view and data.
		initTitle();
		initView();
		initData();
	}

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
	public void addRequest(int indentify, Map<String, Object> params, String url) {
		VolleyRequest r = new VolleyRequest(indentify, params, this, url);
		requestCache.add(r);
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
		// First identity match only; for example, [A, B, A] with response A becomes [B, A].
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
		delCache(mResponse.action);
		VolleyReponseData = mResponse.result;
	}

	@Override
	public void onStop() {
		super.onStop();
		// There is no cacheOpen switch here: every stop cancels this activity's requests.
		RequestManager.cancelAll(this);
	}

}
