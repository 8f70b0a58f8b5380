/*
 * Holds the shared title, app name, promotional text and a mutable share link; the WeChat and QQ
 * sharers read the link through getSHARE_URL.
 */
package com.hd.codeshare;

public class ShareType {
	public static final int SHARE_APP = 1;
	public static final int SHARE_IMAGE_TEXT = 2;
	public static final int SHARE_IMAGE = 3;
	public static final String SHARE_APP_NAME = "韩豆";

	public static final String SHARE_CONTENT = "亲，告诉你个好东西。全网最高清的韩娱大图，在这里应有尽有。韩星，韩剧，综艺，原创图文都一网打尽。赶快下载韩豆 （http://www.app-share.example/apps/）吧~！和你的明星们一起玩耍~一般人我不告诉他";
	
	public static final String SHARE_TITLE="韩豆";
	
	/**
	 * Static and mutable: setSHARE_URL changes the link for every later share until resetServerUrl
	 * restores the default.
	 */
	private static String SHARE_URL="http://www.app-share.example/apps/";

	public static String getSHARE_URL() {
		return SHARE_URL;
	}

	public static void setSHARE_URL(String sHARE_URL) {
		SHARE_URL = sHARE_URL;
	}
	
	public static void resetServerUrl(){
		ShareType.setSHARE_URL("http://www.app-share.example/apps/");
	}
	

}
