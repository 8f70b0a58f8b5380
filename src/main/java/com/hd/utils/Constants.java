/*
 * Groups app-wide constants: preference and intent keys, paging and load-mode codes, title-bar
 * modes, banner states, login codes, category id strings and the share title, text and link.
 */
package com.hd.utils;

public class Constants {
	//分页加载大小
	public static final int  DEFAULT_PAGE_SIZE = 10;
	public static final String KEY_IS_DEFAULT = "is_default";
	
	//默认就诊人信息
	public static final String KEY_DEFAULT_PATIENT_INFO = "patient_details_info";
	public static final String KEY_PATIENT_ID = "patient_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_PHOTO = "photo";
	public static final String KEY_ID_CARD = "id_card";
	public static final String KEY_PHONE = "phone";
	public static final String KEY_PATIENT_CARD = "patient_card";
	
	
	//Intent
	public static final String EXTRA_USER_INFO = "userinfo";
	
	/**
	 * Load-mode codes 1 to 3 must stay distinct so a caller can tell an initial load, a load-more
	 * and a refresh apart.
	 */
	public static final int	FROM_INITIAL 	= 1;//初次加载
	public static final int	FROM_LOAD_MORE 	= 2;//加载更多
	public static final int	FROM_REFRES 	= 3;//刷新
	
	public static final int	ALL_SIZE 			= 100;//所有数据的条数
	
	public static final int	TITLE_NONE 			= 0;		
	public static final int	TITLE_CUSTOM 		= 1;
	public static final int	TITLE_NORMAL 		= 2;
	public static final int	TITLE_FULLSCREEN 	= 3;
	
	public static final int BANNER_NET_ERROR = 1;//分享、评论、赞三个按钮提示网络错误
	public static final int BANNER_USER_LOGED = 2;//用户已登录
	public static final int BANNER_USER_NOT_LOGIN = 0;//用户未登录
	
	/**
	 * The login-origin codes 8000 and 8001 differ from the request codes 9527 and 9528, so the two
	 * kinds of value cannot be confused.
	 */
	public static final int LOGIN_FROM_UBANNER = 8000;//底部导航中的我现在登陆成功
	public static final int LOGIN_FROM_UCENTER = 8001;//从我的主页登陆，使用我的登陆成功页面
	public static final String   LOGIN_SOURCE = "loginFrom";
	public static final int REQUEST_CODE_USERLOGIN_UCENTER = 9528;//从我的主页登陆，使用我的登陆成功页面
	
	/**
	 * Category ids are nine-digit strings numbered 500000001 to 500000006, kept as strings rather
	 * than ints.
	 */
	public static final String HUASHAN_YYDT_ID = "500000001";//医院动态
	public static final String HUASHAN_JYZN_ID = "500000002";//就医指南
	public static final String HUASHAN_LCDH_ID = "500000003";//临床导航
	public static final String HUASHAN_YYXZ_ID = "500000004";
	public static final String HUASHAN_NEWS_ID = "500000005";//华山动态
	public static final String HUASHAN_TWXX_ID = "500000006";//图文信息
	
	public static final String SHARE_URL="http://www.share.example/";
	/**
	 * The text repeats the SHARE_URL site, so a change to the share link must be made in both
	 * constants.
	 */
	public static final String SHARE_TEXT="亲，告诉你个好东西。全网最高清的韩娱大图，在这里应有尽有。韩星，韩剧，综艺，原创图文都一网打尽。赶快下载韩豆 （http://www.share.example）吧~！和你的明星们一起玩耍~一般人我不告诉他";
	public static final String SHARE_TITLE="韩豆";
	
	
	public static final int REQUEST_CODE_USERLOGIN = 9527;
	
}
