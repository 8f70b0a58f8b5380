/*
 * Holds the broadcast action string and the Intent extra keys used to send messages to the main
 * index screen: the index to move to, an object to attach, and requests to leave a fans group or
 * close the right-hand menu layer.
 */
package code.common.method;

public class MainIndexActivityCommomMethod {
	/**
	 * 广播传值的IndertAction标识
	 */
	public static final String MAININDEXACTIVITY_BROADCAST_ACTION="mainindexactivity_broadcast_action";
	
	/***
	 * 传递要跳转的下表索引值
	 */
	public static final String MAININDEXACTIVITY_BROADCAST_DATA_ID = "mainindexactivity_broadcast_data";    //Intent传递参数的时候data
	
	
	/**
	 * 传递对象的索引值
	 */
	public static final String MAININDEXACTIVITY_BROADCAST_DATA_OBJ = "mainindexactivity_broadcast_data_obj";    //Intent传递参数的时候要进行绑定的Object对象
	
	/**
	 * 传递广播 退出微粉群Intent的传递标识
	 */
	public static final String MAININDEXACTIVITY_BROADCAST_EXIT_FANSGROUP="mainindexactivity_broadcast_exit_fansgroup";
	
	/**
	 * 传递广播 关闭图层页面
	 */
	public static final String MAININDEXACTIVITY_BROADCAST_CLOSE_RIGHTMENU="mainindexactivity_broadcast_close_rightmenu";

}
