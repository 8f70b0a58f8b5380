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
    
    public static String getShareAdress(String postId, String userId){
		if(VolleyRequest.isDEBUG())
			return SHARE_PATH_DEBUG + userId + File.separator + postId;
		else
			return SHARE_PATH + userId + File.separator + postId;
	}
    
    public static String getFilterAdress(){
		if(VolleyRequest.isDEBUG())
			return Filter_DEBUG;
		else
			return Filter;
	}
    
    public static String getConsultationAdress(){
		if(VolleyRequest.isDEBUG())
			return Consultation_DEBUG;
		else
			return Consultation;
	}
    
    public static String getConsultationFilterAdress(){
		if(VolleyRequest.isDEBUG())
			return ConsultationFilter_DEBUG;
		else
			return ConsultationFilter;
	}
    
    public static String getInteralExchangePath(String userId){
		if(VolleyRequest.isDEBUG())
			return HTML5_PATH_DEBUG + userId;
		else
			return HTML5_PATH + userId;
	}
    
    public static String getInteralProcessPath(String userId){
		if(VolleyRequest.isDEBUG())
			return HTML5_PATH_PROCESS_DEBUG + userId;
		else
			return HTML5_PATH_PROCESS + userId;
	}
}
