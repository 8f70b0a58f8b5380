/*
 * Builds URLs for several API paths. Each getter chooses a debug or release base by
 * VolleyRequest.isDEBUG and passes its result through local, so the kidol.server system property
 * can redirect all of them to another server.
 */
package code.volley.lay;

import java.io.File;

public class ServerAdress {
    private static final String SHARE_PATH_DEBUG = "http://192.168.1.241:3000/lofti/api/share/";
    private static final String SHARE_PATH = "http://nodeapi.fanclub.example:9000/lofti/api/share/";
    
    private static final String Filter = "http://nodeapi.fanclub.example:9000/lofti/api";
    private static final String Filter_DEBUG = "http://192.168.1.241:3000/lofti/api";
    
    private static final String Consultation = "http://nodeapi.fanclub.example:9000/lofti/api/news/";
    private static final String Consultation_DEBUG = "http://192.168.1.241:3000/lofti/api/news/";
    
    
    private static final String ConsultationFilter = "http://nodeapi.fanclub.example:9000/html/news/filter/list";
    private static final String ConsultationFilter_DEBUG = "http://192.168.1.241:3000/html/news/filter/list";

    private static final String HTML5_PATH_DEBUG = "http://192.168.1.241:3000/lofti/api/gift/";
    private static final String HTML5_PATH = "http://nodeapi.fanclub.example:9000/lofti/api/gift/";
    
    private static final String HTML5_PATH_PROCESS_DEBUG = "http://192.168.1.241:3000/lofti/api/gift/process/";
    private static final String HTML5_PATH_PROCESS = "http://nodeapi.fanclub.example:9000/lofti/api/gift/process/";
    
    private static final String LEAN_CLOUR_PATH = "https://leancloud.cn/1.1/installations";

    /** With the system property kidol.server (e.g. http://127.0.0.1:8765) set, the URL's scheme, host and port become it. */
    public static String local(String url) {
        String server = System.getProperty("kidol.server");
        // The regex removes the scheme and authority and keeps path and query. With the property
        // set to server S, a URL whose path is /lofti/api/news/ becomes S + /lofti/api/news/. An
        // unset or empty property returns url unchanged.
        return server == null || server.length() == 0 ? url : server + url.replaceFirst("^[a-zA-Z]+://[^/]*", "");
    }

    /** A picture domain ("http://" + domain + "/" + key), or the setting's host:port + "/qiniu" when it is set. */
    public static String domain(String domain) {
        String server = System.getProperty("kidol.server");
        // Only the scheme is stripped from the property, giving its host:port plus a fixed path
        // suffix; when the property is unset the domain argument is returned as it is.
        return server == null || server.length() == 0 ? domain : server.replaceFirst("^[a-zA-Z]+://", "") + "/qiniu";
    }
    
    /**
     * Appends userId and then postId, joined by File.separator (which is "/" on Android), to the
     * share base.
     */
    public static String getShareAdress(String postId, String userId){
		if(VolleyRequest.isDEBUG())
			return local(SHARE_PATH_DEBUG + userId + File.separator + postId);
		else
			return local(SHARE_PATH + userId + File.separator + postId);
	}
    
    public static String getFilterAdress(){
		if(VolleyRequest.isDEBUG())
			return local(Filter_DEBUG);
		else
			return local(Filter);
	}
    
    public static String getConsultationAdress(){
		if(VolleyRequest.isDEBUG())
			return local(Consultation_DEBUG);
		else
			return local(Consultation);
	}
    
    public static String getConsultationFilterAdress(){
		if(VolleyRequest.isDEBUG())
			return local(ConsultationFilter_DEBUG);
		else
			return local(ConsultationFilter);
	}
    
    /**
     * The userId is appended directly to the gift base, which already ends in a slash.
     */
    public static String getInteralExchangePath(String userId){
		if(VolleyRequest.isDEBUG())
			return local(HTML5_PATH_DEBUG + userId);
		else
			return local(HTML5_PATH + userId);
	}
    
    public static String getInteralProcessPath(String userId){
		if(VolleyRequest.isDEBUG())
			return local(HTML5_PATH_PROCESS_DEBUG + userId);
		else
			return local(HTML5_PATH_PROCESS + userId);
	}
}
