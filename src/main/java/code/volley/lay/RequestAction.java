/*
 * Maps a request identifier to an action value, and getAction returns UKNOW for every identifier.
 */
package code.volley.lay;

public class RequestAction {
	
	public enum requestAction{
		UKNOW,
		REGIST,
		RECOMMEND_FANSGROUP,
		RECOMMEND_FANS,
		GET_CHECK_CODE,
		FIND_PSD_WORD,
		RECOMMEND,
		SNS,
		LOGIN,
		USER_INFO
	}
	
	public static requestAction getAction(int indentify){
		requestAction action = requestAction.UKNOW;
		  return action;
	}

}
