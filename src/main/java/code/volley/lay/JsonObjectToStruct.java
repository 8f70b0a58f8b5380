/*
 * Turns server JSON replies into MResponse objects and resolves lookups from two classpath
 * properties files: one maps a command number to a result class name, the other maps an error code
 * to a message. Each file is loaded on first use and kept in a static field.
 */
package code.volley.lay;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.LogUtil;
import com.hd.utils.MessageUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import milayihe.beantype.ListBeanAnnotation;
import milayihe.framework.core.MResponse;
import milayihe.utils.GsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonObjectToStruct {
	
	private static String indentifyResouceFile = "/assets/IndicateProtocol.properties";
	private static String errorMsgResourceFile = "/assets/FailureMessage.properties";
	
	private static Properties classPro = null;
	private static Properties errorMsgPro = null;
	
	/**
	 * Reads command, status and code, then parses "object" as a list when cls carries a LIST
	 * ListBeanAnnotation, or as a single bean otherwise. Any exception is only logged, so the
	 * returned response holds whatever fields were set before it.
	 */
	public 	static MResponse exchange(JSONObject data, Class<? extends Object> cls)
	{
		MResponse response = new MResponse();
		try {
			response.indentify = data.getInt("command");
			response.status = data.getBoolean("status");
			response.code = data.getInt("code");
			String obj  = data.get("object").toString();
			if(VolleyRequest.isDEBUG())
				Log.e("22", obj);
			if(cls.getAnnotation(ListBeanAnnotation.class).Type()  == ListBeanAnnotation.BEAN_TYPE.LIST)
			{
				JSONArray arrayString  = new JSONArray(obj);
				List<Object> re = new ArrayList<Object>();
				for(int i =0;i<arrayString.length(); i++)
				{
					re.add(JSON.parseObject(arrayString.get(i).toString(), cls));
				}
				response.result = re;
			}
			else
				response.result = JSON.parseObject(obj, cls);
		} catch (Exception e) {
			
			LogUtil.log.e("11", e.getMessage());
		}

		return response;
	}
	
	@SuppressWarnings("unchecked")
	public static Class<? extends Object> getClassByIndentify(int indentify)throws IOException, ClassNotFoundException {
		if(classPro == null)
		{
			classPro = new Properties();
			InputStream in = GsonUtils.class.getResourceAsStream(indentifyResouceFile);
			try {
				classPro.load(in);
			} finally {
				if (in != null)
					in.close();
			}
		}
		// Keys are the command in decimal, so 800082 looks up "800082", and the value must be a
		// fully qualified class name for Class.forName.
		String objName = classPro.getProperty(indentify+"");
		return (Class<? extends Object>) Class.forName(objName);
	}
	
	public static String getErrorMsg(String code)
	{
		try
		{
			// Load errors are swallowed, and the lookup below then runs on whatever was loaded.
			if(errorMsgPro == null)
			{
				errorMsgPro = new Properties();
				InputStream in = MessageUtils.class.getResourceAsStream(errorMsgResourceFile);
				try {
					errorMsgPro.load(in);
				} finally {
					if (in != null)
						in.close();
				}
			}
		}
		catch (Exception e) {
		}
		return errorMsgPro.getProperty(code);
	}
}
