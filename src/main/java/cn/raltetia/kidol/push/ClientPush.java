/*
 * Holds the app's push-service setup as a lazily created singleton. init_LeanCloud must run before
 * push is used. It initializes the service, records this device's installation id, saves the
 * installation in the background, and sets the activity a tapped notification opens. Until then
 * getPush_installationId returns an empty string.
 */
package cn.raltetia.kidol.push;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.hd.ui.MainIndexActivity;

public class ClientPush {
	private final String APP_ID = "YOUR_LEANCLOUD_APP_ID";
	private final String APP_KEY = "YOUR_LEANCLOUD_APP_KEY";
	private String installationId = "";
	private static ClientPush _clientPush;
	private static Context mContext;

	public void init_LeanCloud(Context context) {
		mContext = context;
		AVOSCloud.initialize(mContext, APP_ID, APP_KEY);
		installationId = AVInstallation.getCurrentInstallation().getInstallationId();
		// The id is read again once the background save succeeds; if the save fails, the id read
		// just before is kept.
		AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {  
            @Override  
            public void done(AVException e) {  
                if (e == null) {  
                    // 保存成功    
                	installationId = AVInstallation.getCurrentInstallation().getInstallationId();
                }    
            }  
        });  
		init();
	}
	
	
	public String getPush_installationId(){
		return installationId;
	}

	
	public static ClientPush getIntanse(){
		if(_clientPush == null){
			synchronized (ClientPush.class) {
				if(_clientPush == null){
					_clientPush = new ClientPush();
				}
			}
		}
		return _clientPush;
	}
	private static void init() {
		PushService.setDefaultPushCallback(mContext, MainIndexActivity.class);// 设置接收到通知时默认跳转的Activity为MainIndexActivity
	}
}
