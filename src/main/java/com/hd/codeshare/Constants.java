package com.hd.codeshare;

/**
 * 相关的常量设定
 *
 */
public abstract interface Constants {
	/** 应用的APP_KEY */
	public static final String APP_KEY = "YOUR_APP_KEY";

	/** 应用的回调页 */
	public static final String REDIRECT_URL = "http://www.sample-app.example/";

	/**
	 * 应用申请的高级权限 
	 */
	public static final String SCOPE = "email,direct_messages_read,direct_messages_write,"

			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"

			+ "follow_app_official_microblog," + "invitation_write";
}
