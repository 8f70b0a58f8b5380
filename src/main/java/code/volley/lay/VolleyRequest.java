/*
 * Sends one JSON POST per instance and reports the parsed result to an IResponseListener. Each
 * constructor wraps the caller's "object" params in a device and command envelope and derives a
 * cache key from that envelope minus its timestamp. When offline, it answers from the cache
 * instead of the network. Replies become MResponse through JsonObjectToStruct using the class
 * mapped to the command, and successful ones (status true, code 0) are cached under the same key.
 */
package code.volley.lay;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.storm.volley.data.RequestManager;

import milayihe.datacache.DataCache;
import milayihe.framework.core.IResponseListener;
import milayihe.framework.core.MResponse;
import milayihe.utils.DeviceInfo;
import milayihe.utils.NetUtil;
import milayihe.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequest {

    /**
     * Global switch: true selects the debug server paths and logs request and response bodies.
     */
    public static boolean DEBUG = false;

    /**
     * When false, setCacheKey ignores keys, cacheData stores nothing and getCacheData returns
     * null.
     */
    protected boolean isOpenCache = true;

    private Response.Listener<JSONObject> volleyReponseLister;

    private String cacheKey;

    private int indentify = 0;

    private int errorRequest = 0;

    private IResponseListener lister;

    private String volleyErrorMsg = "网络出错了~~";

    private String netError = "网络不给力~~~";

    private RequestAction.requestAction action;

    /**
     * Replaced by each Volley callback; the constructors only set its action.
     */
    private MResponse reponse = new MResponse();

    /**
     * These paths are non-final instance fields so setUrl can replace one of the four for this
     * instance.
     */
    private String NEW_PROTOCAL_SERVER_PATH = "http://api.fanclub.example/cms-api/api/fresh/service";
    private String SERVER_PATH = "http://api.fanclub.example/cms-api/api/service";
    private String SERVER_PATH_DEBUG = "http://192.168.1.241:8080/cms-api/api/service";
    private String NEW_PROTOCAL_SERVER_PATH_DEBUG = "http://192.168.1.241:8080/cms-api/api/fresh/service";

    public VolleyRequest() {}

    public VolleyRequest(int _indentify, Map<String, Object> params, IResponseListener l) {
        lister = l;
        volleyReponseLister = responseListener();
        indentify = _indentify;
        action = RequestAction.getAction(_indentify);
        reponse.action = action;
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("platformType", "android");
        p.put("deviceId", DeviceInfo.getDeviceId());
        p.put("osVersion", DeviceInfo.getSdkVersion());
        p.put("softwareVersion", DeviceInfo.getSoftVersion());
        p.put("mobileType", DeviceInfo.getMobileType());
        // The timestamp goes into the sent body but is removed before the cache key is built, so
        // repeated requests with the same command and object share one cache entry.
        p.put("timestamp", System.currentTimeMillis());
        p.put("command", _indentify + "");
        p.put("object", params.get("object"));
        try {
            String jsonString = JSON.toJSONString(p);
            p.remove("timestamp");
            setCacheKey(JSON.toJSONString(p));
            // Offline, the cached response is delivered through onSuccess and no request is sent.
            // If there is no listener, or reading or parsing the cache throws, the code falls
            // through and still queues the network request.
            if (!NetUtil.isNetworkConnected()) {
                ToastUtils.showShort(netError);
                if (lister != null) {
                    try {
                        lister.onSuccess(getCacheData());
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (isDEBUG())
                Log.e("11", jsonString);
            // ServerAdress.local lets the kidol.server system property replace the scheme and host
            // of the chosen path.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ServerAdress.local(getServerPath()), new JSONObject(
                    jsonString), responseListener(), errorListener());
            executeRequest(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public VolleyRequest(int _indentify, Map<String, Object> params, IResponseListener l, String url) {
        lister = l;
        volleyReponseLister = responseListener();
        // indentify is set before setUrl because setUrl picks the path field to overwrite from its
        // first digit.
        indentify = _indentify;
        // 自定义URL
        setUrl(url);
        action = RequestAction.getAction(_indentify);
        reponse.action = action;
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("platformType", "android");
        p.put("deviceId", DeviceInfo.getDeviceId());
        p.put("osVersion", DeviceInfo.getSdkVersion());
        p.put("softwareVersion", DeviceInfo.getSoftVersion());
        p.put("mobileType", DeviceInfo.getMobileType());
        p.put("timestamp", System.currentTimeMillis());
        p.put("command", _indentify + "");
        p.put("object", params.get("object"));
        try {
            String jsonString = JSON.toJSONString(p);
            p.remove("timestamp");
            setCacheKey(JSON.toJSONString(p));
            if (!NetUtil.isNetworkConnected()) {
                ToastUtils.showShort(netError);
                if (lister != null) {
                    try {
                        lister.onSuccess(getCacheData());
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (isDEBUG())
                Log.e("11", jsonString);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ServerAdress.local(getServerPath()), new JSONObject(
                    jsonString), responseListener(), errorListener());
            executeRequest(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isDEBUG() {
        return DEBUG;
    }

    /**
     * Commands whose decimal form starts with 2 go to the fresh-service path and all others to the
     * plain service path. For example, 200015 goes to fresh and 800082 to plain, each in its debug
     * or release variant.
     */
    private String getServerPath() {
        if (DEBUG) {
            if ((indentify + "").startsWith("2"))
                return NEW_PROTOCAL_SERVER_PATH_DEBUG;
            else
                return SERVER_PATH_DEBUG;
        } else {
            if ((indentify + "").startsWith("2"))
                return NEW_PROTOCAL_SERVER_PATH;
            else
                return SERVER_PATH;
        }
    }

    public RequestAction.requestAction getAction() {
        return action;
    }

    /**
     * Hands the context to RequestManager, which executeRequest uses to queue every request.
     */
    public static void init(Context context) {
        RequestManager.init(context);
    }

    /**
     * Overwrites the field that getServerPath will return for this instance's command and DEBUG
     * setting, so the custom url replaces only that path.
     */
    private void setUrl(String url) {
        if (DEBUG) {
            if ((indentify + "").startsWith("2"))
                NEW_PROTOCAL_SERVER_PATH_DEBUG = url;
            else
                SERVER_PATH_DEBUG = url;
        } else {
            if ((indentify + "").startsWith("2"))
                NEW_PROTOCAL_SERVER_PATH = url;
            else
                SERVER_PATH = url;
        }
    }

    private void executeRequest(JsonObjectRequest request) {
        RequestManager.addRequest(request, lister);
    }

    /**
     * Transport failures produce a new MResponse holding the command, errorRequest as the code and
     * the generic network message.
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (lister != null) {
                    reponse = new MResponse();
                    reponse.indentify = indentify;
                    reponse.code = errorRequest;
                    reponse.errorMsg = volleyErrorMsg;
                    lister.onError(reponse);

                }
            }
        };
    }

    private Response.Listener<JSONObject> responseListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // If no class is mapped, cls is null; exchange then catches the failure and
                // returns a response without a result.
                Class<?> cls = getClassByIndentify();
                // 数据解析
                reponse = JsonObjectToStruct.exchange(response, cls);
                // Only a success (status true and code 0) is written to the cache, so offline
                // reads never replay an error body.
                if (reponse != null && reponse.status && reponse.code == 0)
                    cacheData(response.toString());
                if (lister != null) {
                    if (reponse != null && reponse.status && reponse.code == 0) {
                        lister.onSuccess(reponse);
                    } else {
            			// The message comes from FailureMessage.properties keyed by the code;
            			// without an entry, the generic network message is used.
            			try {
            				//查询错误码
                            reponse.errorMsg = JsonObjectToStruct.getErrorMsg(reponse.code + "");
            			}
            			catch (Exception e) {
                            e.printStackTrace();
           			}
                        if (reponse.errorMsg == null)
                            reponse.errorMsg = volleyErrorMsg;
                        lister.onError(reponse);
                    }
                }
            }
        };
    }

    /**
     * Returns null when the mapping file can't be read or the named class isn't found.
     */
    private Class<? extends Object> getClassByIndentify() {
        Class c = null;
        try {
            c = JsonObjectToStruct.getClassByIndentify(indentify);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
        }
        return c;
    }

    public void cacheData(String data) {
        if (isOpenCache)
            DataCache.getCacheManager().put(cacheKey, data);
    }

    /**
     * Rebuilds an MResponse from the raw JSON stored by cacheData, parsed the same way as a live
     * response.
     */
    public MResponse getCacheData() throws Exception {
        if (!isOpenCache)
            return null;
        String cacheResponse = DataCache.getCacheManager().getAsString(cacheKey);
        return JsonObjectToStruct.exchange(new JSONObject(cacheResponse), getClassByIndentify());
    }

    public void setCacheKey(String key) {
        if (isOpenCache)
            this.cacheKey = key;
    }
}
