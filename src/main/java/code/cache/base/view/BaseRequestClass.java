/*
 * Non-view base for any object that issues network requests and handles their callbacks.
 * addRequest records each request in requestCache. onSuccess removes the matching entry, and
 * onError removes it unless actionCaceFlag is set. Both callbacks store the response result, which
 * getVolleyReponseData returns.
 */
package code.cache.base.view;

import code.volley.lay.RequestAction;
import code.volley.lay.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import milayihe.framework.core.IResponseListener;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

/**
 * 带有网络请求的基础类
 */
public abstract class BaseRequestClass implements
		IResponseListener {

	private List<VolleyRequest> requestCache = new ArrayList<VolleyRequest>();

	private Object VolleyReponseData = null;

	public Object getVolleyReponseData() {
		return VolleyReponseData;
	}

	/**
	 * Set only by the three-argument addRequest and kept until the next such call, because the
	 * two-argument overload never resets it. For example, after addRequest(1, p, true) and then
	 * addRequest(2, q), failed entries are kept for both requests.
	 */
	private boolean actionCaceFlag = false;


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
	 * 功能描述：添加请求 默认取消缓存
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
	 *            true为取消缓存
	 */
	public void addRequest(int indentify, Map<String, Object> params,
			boolean actionCace) {
		VolleyRequest r = new VolleyRequest(indentify, params, this);
		requestCache.add(r);
		this.actionCaceFlag = actionCace;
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
		// Identity comparison; only the first matching entry is removed, and a response with no
		// match changes nothing.
		for (int i = 0; i < requestCache.size(); i++) {
			if (ac == requestCache.get(i).getAction()) {
				requestCache.remove(i);
				break;
			}
		}
	}

	@Override
	public void onError(MResponse mResponse) {
		// Code 4001 errors are silent; every other error shows errorMsg.
		if (mResponse.code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		}
		if (actionCaceFlag) {
			// 不用清缓存了
		} else {
			delCache(mResponse.action);
		}
		// Set on errors too, so the getter returns whichever response came last.
		VolleyReponseData = mResponse.result;
	}

}
