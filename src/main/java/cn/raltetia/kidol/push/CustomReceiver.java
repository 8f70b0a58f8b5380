/*
 * Turns incoming push broadcasts into in-app broadcasts and status-bar notifications. onReceive
 * reads the push payload and picks the activity a tap should open. Based on the broadcast action,
 * it then chooses a notification id, adds extras and sends an in-app broadcast through one of the
 * two sendBroadCast overloads. Finally it raises the per-type unread count and posts the
 * notification. Every step runs inside one try, so an exception before the notify call means no
 * notification is shown and the error is only logged.
 */
package cn.raltetia.kidol.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.raltetia.kidol.AppStart;
import cn.raltetia.kidol.R;

import code.common.method.CommonIndentify;

import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.LogUtil;
import com.hd.ui.MainIndexActivity;
import com.hd.ui.UserCenterItemActivity;
import com.hd.ui.fragment.UserCenterFragment;
import com.hd.utils.LoginConstants;
import com.hd.utils.UserCentureDatas;

import milayihe.HanDouBroadCast;

import org.json.JSONObject;

public class CustomReceiver extends BroadcastReceiver {
	private Context context;
	private String content = "";
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		try{
		String action = intent.getAction();
        // The payload must be JSON under the push service's data key with an "alert" field;
        // content is optional and keeps its previous value ("" on a new receiver) when absent.
        JSONObject json = new JSONObject(intent.getExtras().getString("com.avos.avoscloud.Data"));
        String message = json.getString("alert");
        try{
        	content = json.getString("content");
        }catch(Exception e){}
        // 自定义通知
        Intent resultIntent = new Intent(AVOSCloud.applicationContext, UserCenterItemActivity.class);
        //判断是么去到通知界面还是首页界面
        if (UserCentureDatas.get_userindentify() == -1) {
        	// With no account (identity -1), a tap opens MainIndexActivity on the user-centre
        	// fragment instead of UserCenterItemActivity.
        	resultIntent = new Intent(AVOSCloud.applicationContext, MainIndexActivity.class);
            resultIntent.putExtra(CommonIndentify.ViewDataIndentify,
                    UserCenterFragment.class);
        }
		//判断程序是否“活”着
		if(!LoginConstants.IS_ALIVE_IN_APPLICATION){
	        // The app is marked alive only after a successful login in AppStart. Until then a tap
	        // opens AppStart, which forwards these extras under "push" once it logs in.
	        resultIntent = new Intent(AVOSCloud.applicationContext, AppStart.class);
		}
        // Stays 0 for an action not listed below, so such a push is still counted and posted,
        // under id 0.
        int mNotificationId = 0;
        if (action.equals("cn.raltetia.kidol.comment")) {
        	// Each later putExtra on the same key replaces the earlier one, so item_position
        	// reaches the target as 2 in this branch.
        	resultIntent.putExtra("item_position", 0);
        	mNotificationId = PushNotificationIndentify.NOTIFICATIONID_COMMENT;
        	resultIntent.putExtra("item_position", 2);
        	resultIntent.putExtra("TAG", "消息");
        	sendBroadCast(HanDouBroadCast.ActionPushComment,0);
        } else if (action.equals("cn.raltetia.kidol.love")) {
        	mNotificationId = PushNotificationIndentify.NOTIFICATIONID_LOVE;
        	resultIntent.putExtra("item_position", 1);
        	resultIntent.putExtra("item_position", 2);
        	resultIntent.putExtra("TAG", "消息");
        	sendBroadCast(HanDouBroadCast.ActionPushLove,0);
        } else if (action.equals("cn.raltetia.kidol.notice")) {
        	mNotificationId = PushNotificationIndentify.NOTIFICATIONID_NOTICE;
        	resultIntent.putExtra("item_position", 2);
        	resultIntent.putExtra("item_position", 2);
        	resultIntent.putExtra("TAG", "消息");
        	sendBroadCast(HanDouBroadCast.ActionPushNotice,0);
        } else if (action.equals("cn.raltetia.kidol.activities")) {
        	mNotificationId = PushNotificationIndentify.NOTIFICATIONID_ACTIVITIES;
        	resultIntent.putExtra("item_position", 2);
        	resultIntent.putExtra("item_position", 2);
        	resultIntent.putExtra("TAG", "消息");
        	sendBroadCast(HanDouBroadCast.ActionPushActivities,0);
        } else if (action.equals("cn.raltetia.kidol.follow")) {
        	mNotificationId = PushNotificationIndentify.NOTIFICATIONID_FOLLOW;
        	resultIntent.putExtra("item_position", 1);
        	resultIntent.putExtra("TAG", "粉丝");
        	sendBroadCast(HanDouBroadCast.ActionAddFans,0);
        } else if (action.equals("cn.raltetia.kidol.delfollow")) {
        	// A removed follower only updates in-app listeners; no notification is counted or
        	// posted.
        	sendBroadCast(HanDouBroadCast.ActionDelFans,0);
        	return;
        }else if (action.equals("cn.raltetia.kidol.answer")) {
        	mNotificationId = PushNotificationIndentify.NOTIFICATIONID_ANSWER;
        	resultIntent.putExtra("item_position", 2);
        	resultIntent.putExtra("TAG", "消息");
        	// Only this branch uses the String overload, carrying the push's content field.
        	sendBroadCast(HanDouBroadCast.ActionPushAnswer,content);
        }
        
        resultIntent.putExtra("pushflag", true);
		resultIntent.putExtra("ourself_flag", true);
        resultIntent.putExtra(PushNotificationIndentify.NOTIFICATION_INDENTIFY, mNotificationId);
        resultIntent.putExtra("isActionFromPush", true);
        	
        // Extras are ignored when PendingIntents are matched. With request code 0 and
        // FLAG_UPDATE_CURRENT, a push for the same target activity updates the extras of any
        // earlier notification still shown.
        PendingIntent pendingIntent = PendingIntent.getActivity(AVOSCloud.applicationContext, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	// Counts rise by one per push; for example, a stored 3 for comments becomes 4, which is
    	// saved and shown as the badge number. Follow counts are shown but not saved, so they stay
    	// at stored + 1.
    	int msgCount = PushNotificationIndentify.getMsgCount(mNotificationId) + 1;
        if(mNotificationId != PushNotificationIndentify.NOTIFICATIONID_FOLLOW){
        	PushNotificationIndentify.saveMsg(mNotificationId,msgCount);
        }
        // 构造通知
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(AVOSCloud.applicationContext)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(AVOSCloud.applicationContext.getResources().getString(R.string.app_name))
                .setContentText(message)
                .setTicker(message)
                .setNumber(msgCount)
                .setDefaults(Notification.DEFAULT_SOUND);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);
        // 显示通知
        NotificationManager mNotifyMgr =
                (NotificationManager)AVOSCloud.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each type posts under its own id, so a new push replaces the previous notification of
        // that type instead of stacking.
        mNotifyMgr.notify(mNotificationId, mBuilder.build());
		}catch(Exception e){
			LogUtil.log.e("11", e.getMessage());
		}
	}
	
	public void sendBroadCast(String indentify,int data){
		Intent t = new Intent();
		t.putExtra(HanDouBroadCast.Indentify, indentify);
		t.setAction(HanDouBroadCast.Action);
		t.putExtra(HanDouBroadCast.Data, data);
		context.sendBroadcast(t);
	}
	
	/**
	 * Unlike the int overload, this one sets the package, so only this app's receivers get the
	 * broadcast.
	 */
	public void sendBroadCast(String indentify,String data){
		Intent t = new Intent();
		t.setPackage(context.getPackageName());
		t.putExtra(HanDouBroadCast.Indentify, indentify);
		t.setAction(HanDouBroadCast.Action);
		t.putExtra(HanDouBroadCast.Data, data);
		context.sendBroadcast(t);
	}
}
