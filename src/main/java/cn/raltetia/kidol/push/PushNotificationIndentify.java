/*
 * Names the notification id for each push type and keeps an unread count for each in local
 * preferences. Each count is keyed by the id written as a decimal string, for example comments
 * under "10000". CustomReceiver raises a type's count through getMsgCount and saveMsg, and the two
 * totals add up the stored counts.
 */
package cn.raltetia.kidol.push;

import com.hd.utils.UserCentureDatas;

public class PushNotificationIndentify {
	public static final int NOTIFICATIONID_COMMENT = 10000;
	public static final int NOTIFICATIONID_LOVE = 10001;
	public static final int NOTIFICATIONID_NOTICE = 10002;
	public static final int NOTIFICATIONID_ACTIVITIES = 10003;
	public static final int NOTIFICATIONID_FOLLOW = 10004;
	public static final int NOTIFICATIONID_DELFOLLOW = 10005;
	public static final int NOTIFICATIONID_ANSWER = 10006;
	public static final String NOTIFICATION_INDENTIFY = "msg_notificationid";
	public static final String INSTALLATIONID = "installationId";
	
	/**
	 * 校对消息的个数
	 */
	public static int getMsgCount(int msgType){
		return UserCentureDatas.get_noReadMsgCount(msgType+"");
	}
	
	public static void saveMsg(int msgType,int count){
		UserCentureDatas.save_data_perefence(msgType+"", count);
	}
	
	/**
	 * Adds the six stored counts, follow included; the delete-follow id has no count of its own
	 * here.
	 */
	public static int getAllMsgCount(){
		return UserCentureDatas.get_noReadMsgCount(NOTIFICATIONID_COMMENT+"")
				+UserCentureDatas.get_noReadMsgCount(NOTIFICATIONID_LOVE+"")
				+UserCentureDatas.get_noReadMsgCount(NOTIFICATIONID_NOTICE+"")
				+UserCentureDatas.get_noReadMsgCount(NOTIFICATIONID_ACTIVITIES+"")
				+UserCentureDatas.get_noReadMsgCount(NOTIFICATIONID_FOLLOW+"")
				+UserCentureDatas.get_noReadMsgCount(NOTIFICATIONID_ANSWER+"");
	}
	
	//不包含“粉丝”的个数
	public static int getAllMsgCountWhithOutFollow(){
		return UserCentureDatas.get_noReadMsgCount(NOTIFICATIONID_COMMENT+"")
				+UserCentureDatas.get_noReadMsgCount(NOTIFICATIONID_LOVE+"")
				+UserCentureDatas.get_noReadMsgCount(NOTIFICATIONID_NOTICE+"")
				+UserCentureDatas.get_noReadMsgCount(NOTIFICATIONID_ACTIVITIES+"")
				+UserCentureDatas.get_noReadMsgCount(NOTIFICATIONID_ANSWER+"");
	}
}
