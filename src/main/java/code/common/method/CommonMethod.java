/*
 * Static helpers shared across the app: they pick and create working folders under a handou
 * directory on external storage, build file names for images and uploads, parse and compare times
 * in one text pattern, and copy fields between server response types. The folder getters try to
 * create their directory when it is absent before returning its path. The time helpers all go
 * through getDateFormat, so strings from getCurrentDateString can be passed back to getTimeSpace
 * and compareDate. createLocalPost reads the current user from LoginConstants and hands a post
 * marked for upload to UserLocalPost.
 */
package code.common.method;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.caltevan.sendpost.UserLocalPost;
import cn.raltetia.kidol.R;

import com.hd.net.response.RspCommonPost;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPost_LiveRoom;
import com.hd.net.response.RspCommonPost_Post;
import com.hd.net.response.RspEventDetails;
import com.hd.net.response.RspEyeSightChild;
import com.hd.net.response.RspFansGroup;
import com.hd.net.response.RspHanguoEyeSight;
import com.hd.net.response.RspNotice;
import com.hd.utils.LoginConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CommonMethod {
	/***
	 * 内容发生于的位置 服务器 正在上传 待上传
	 *
	 */
	public enum ContentState {
		/**
		 * Where a post's content currently is; createLocalPost marks new local posts NEEDUPLOAD.
		 */
		SERVER, UPLOADING, NEEDUPLOAD, UPLOADFAILD
	};

	/***
	 * 语音所在的位置
	 *
	 */
	public enum VoiceState {
		SERVER, LOCAL
	};

	/***
	 * 帖子发送的分类
	 */
	public enum ServerPostType {
		/**
		 * Turned into server numbers by getServerPostType: USER becomes 4 and OFFICAL becomes 0.
		 */
		OFFICAL, USER
	};

	/**
	 * 获取服务器上的post类型
	 */
	public static int getServerPostType(ServerPostType type) {
		// Any value other than USER, null included, falls through to 0.
		if (type == ServerPostType.USER)
			return 4;
		return 0;
	}

	/**
	 * Any exception is caught and dropped, so a recursive deleteFiles run carries on with the next
	 * entry.
	 */
	private static void delFile(File temp) {
		try {
			if (temp.exists()) {
				temp.delete();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 获取存放应用图片的sd卡指定地址
	 * 
	 * @return
	 */
	public static String getAppImagePath() {
		// The path is the external storage root plus handou/applocal; the directory is made on
		// first use so image files can be written into it.
		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "handou" + File.separator + "applocal");
		if (file.exists()) {
			return file.getPath();
		} else {
			file.mkdirs();
			return file.getPath();
		}
	}

	/**
	 * 上传录音的本地存放地址
	 * 
	 * @return
	 */
	public static String getAudioPath() {
		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "handou" + File.separator + "audio");
		if (file.exists()) {
			// A plain file already sitting at this path is removed first, because mkdirs cannot
			// create a directory where a file exists.
			if (!file.isDirectory()) {
				file.delete();
				file.mkdirs();
			}
			return file.getPath();
		} else {
			file.mkdirs();
			return file.getPath();
		}
	}

	/**
	 * 获取存放帖子文件的sd卡指定地址
	 * 
	 * @return
	 */
	public static String getPostPath() {
		// Also the parent folder in which getPostDir names upload files.
		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "handou" + File.separator + "post");
		if (file.exists()) {
			return file.getPath();
		} else {
			file.mkdirs();
			return file.getPath();
		}
	}

	/**
	 * 获取拍摄照片的存放地址
	 * 
	 * @return
	 */
	public static String getCarmareFilePath() {
		// The file name is fixed, so every call returns the same path; each call also makes sure
		// the image directory exists through getAppImagePath.
		return getAppImagePath() + File.separator + "carmare.webp";
	}

	/**
	 * 获取LOGO图片的地址
	 * 
	 * @return
	 */
	public static String getLogoFilePath() {
		return getAppImagePath() + File.separator + "logo.webp";
	}

	public static boolean StringIsNullOrEmpty(String string) {
		// A string made only of spaces counts as not empty.
		return string == null || string.isEmpty();
	}

	/**
	 * 微粉群本地帖子
	 * 
	 */
	public static void createLocalPost(RspFansGroup data) {
		RspCommonPostList t = new RspCommonPostList();
		RspCommonPost_Post p = new RspCommonPost_Post();
		// Only category, author fields and post type are set; the author fields are read from
		// LoginConstants at call time.
		p.setCategoryId(data.getCategoryId());
		p.setHeadPortrait(LoginConstants.getUserHeaderPortrait());
		p.setUserId(LoginConstants.getUserCustomerId());
		p.setUserName(LoginConstants.getUserName());
		p.setNickName(LoginConstants.getUserNickName());
		p.setPostType(getServerPostType(ServerPostType.USER));
		t.setPost(p);
		// The post starts in the NEEDUPLOAD state of ContentState, meaning it is not yet on the
		// server.
		t.getPost().setContentState(ContentState.NEEDUPLOAD);
		UserLocalPost.getIntanse().addPost(t);
	}
	/**
	 * 可录音
	 * @return
	 */
	public static boolean getSDCardState(){
		// True only for MEDIA_MOUNTED; a card mounted read-only reports MEDIA_MOUNTED_READ_ONLY
		// and gives false.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取七牛的token的传入参数
	 * tokenType=“qiniu” 这种格式
	 * @return
	 */
	public static HashMap<String,Object>  createTokenParams(){
		// Builds the nested body {object: {tokenType: qiniu}}; the outer map is created as a
		// HashMap, so the cast on return always holds.
		Map<String,Object> param = new HashMap<String, Object>();
		param.put("tokenType","qiniu");
		Map<String,Object> p = new HashMap<String, Object>();
		p.put("object",param);
		return (HashMap<String, Object>) p;
	}

	/**
	 * 获取两个日期之间的时间差
	 * @param date1   前面时间
	 * @param date2   后面那个时间
	 * @param resultType    返回结果   0  返回天   1 返回小时   2 返回分钟   3 返回秒(不是毫秒）  其他 返回0
	 * @return
	 */
	public static long getTimeSpace(String date1, String date2,int resultType) {
		long result = 0;
		// Both strings must follow the yyyy-MM-dd HH:mm:ss pattern of getDateFormat; if either
		// fails to parse, result stays 0.
		DateFormat df = getDateFormat();
		Date d1, d2;
		try {
			d1 = df.parse(date1);
			d2 = df.parse(date2);
			// Positive when date1 is later than date2 and negative when earlier; the units below
			// keep that sign because Java integer division truncates toward zero.
			long diff = d1.getTime() - d2.getTime();//这样得到的差值是毫秒级别
			long days = diff / (1000 * 60 * 60 * 24);
			// Each unit is a remainder, not a total: 93,784,000 ms gives 1 day, 2 h, 3 min, 4 s,
			// so resultType 1 returns 2, not 26.
			long hours = (diff-days*(1000 * 60 * 60 *24))/(1000* 60 * 60);
			long minutes = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60))/(1000* 60);
			long miao = (diff-days*(1000 * 60 * 60 * 24)-hours*(1000* 60 * 60)-minutes*(1000* 60))/(1000);
			// A resultType outside 0 to 3 returns 0, the same value a parse failure gives, so
			// these cases look like a true zero to the caller.
			if(resultType==0){
				result=days;
			}else{
				if(resultType==1){
					result=hours;
				}else{
					if(resultType==2){
						result=minutes;
					}else{
										if(resultType==3){
											result=miao;
										}else{
											result=0;
										}
					}
				}
			}

		} catch (ParseException e) {

			e.printStackTrace();
		}
		return result;
	}
	@SuppressLint("SimpleDateFormat")
	public static DateFormat getDateFormat(){
		// A new instance on each call, because a SimpleDateFormat holds mutable state and must not
		// be shared across threads; it uses the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	/**
	 * 获取当前系统时间
	 * @return
	 */
	public static String getCurrentDateString(){
		Date d = new Date(System.currentTimeMillis());
		// Uses the same pattern as the parsers here, so the result can be passed straight to
		// getTimeSpace or compareDate.
		String result = getDateFormat().format(d);
		return result;
	}
	/**
	 * 比较两个时间
	 * @param date1   前面时间
	 * @param date2   后来时间
	 * @return      1 前面那个时间晚    0 相等或无法比较   -1 后来那个时间晚
	 */
	public static int compareDate(String date1, String date2){
		int result = 0;
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try{
			// Together with the next check, this returns 0 whenever either string is null or
			// empty, before any parsing.
			if((date1==null)||"".equals(date2)){
				return result;
			}
			if((date2==null)||"".equals(date1)){
				return result;
			}
			// Text that does not fit the pattern throws ParseException and ends in the catch,
			// which returns 0.
			c1.setTime(getDateFormat().parse(date1));
			c2.setTime(getDateFormat().parse(date2));
		}catch(ParseException e){

			return result;
		}
/**
 * 比较返回参数说明
 * 返回  1、0  或者 -1
 */
		result = c1.compareTo(c2);
		return result;
	}
	/**
	 * 删除文件
	 * 
	 * @param file
	 */
	public static void deleteFiles(File file) {
		// A plain file is removed directly; a path that is neither file nor directory, such as one
		// that does not exist, is left as it is.
		if (file.isFile()) {
			delFile(file);
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			// listFiles returns null on an I/O error; that case is handled like an empty folder.
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			// Children go first because File.delete removes a directory only when it is empty.
			for (int i = 0; i < childFiles.length; i++) {
				deleteFiles(childFiles[i]);
			}
			file.delete();
		}
	}

	/***
	 * 上传的webp临时文件路径生成
	 * 
	 * @return
	 */
	public static String getPostDir() {
		String LogoDir = getPostPath() + File.separator;
		// The name is the current time in milliseconds plus .webp, so two calls in the same
		// millisecond give the same name; only the folder is created here, not the file.
		String result = LogoDir + System.currentTimeMillis() + ".webp";
		File file = new File(LogoDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return result;

	}

	/***
	 * 
	 * 根据bitmap转化为 .webp文件
	 * 
	 * 
	 * @param map
	 * @return
	 */
	public static String getWebP(Bitmap map) {
		// Writes into handou/temp on external storage, apart from the folders returned above.
		String LogoDir = Environment.getExternalStorageDirectory()
				+ "/handou/temp";
		String result = LogoDir + "/" + System.currentTimeMillis() + ".webp";

		File file = new File(LogoDir);
		FileOutputStream fos = null;
		try {
			if (!file.exists()) {
				file.mkdirs();
			}
			File file2 = new File(result);
			file2.createNewFile();
			fos = new FileOutputStream(file2);
			// Quality 100 is the highest setting Bitmap.compress accepts.
			map.compress(Bitmap.CompressFormat.WEBP, 100, fos);
			fos.flush();
			fos.close();

		} catch (Throwable e) {
			// On any failure the empty string is returned instead of a path, so callers should
			// check for it before use.
			result = "";
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
				}
			}
		}

		return result;
	}

	/**
	 * 帖子列表的item 封装类 转变为主题系列的item封装类
	 * 
	 * @param data
	 * @return
	 */
	public static RspCommonPostList Data2RspZhuanTiChild(RspCommonPostList data) {
		RspCommonPostList result = new RspCommonPostList();
		// Post fields are renamed on the way: postId becomes themePostId and postDescription
		// becomes themePostDescription; post fields not listed here are not carried over.
		result.setPicturesList(data.getPicturesList());
		result.setThemePost(new RspCommonPost_Post());
		result.getThemePost().setCreateDate(data.getPost().getCreateDate());
		result.getThemePost().setGender(data.getPost().getGender());
		result.getThemePost().setHeadPortrait(data.getPost().getHeadPortrait());
		result.getThemePost().setIsLiked(data.getPost().getIsLiked());
		result.getThemePost().setLikeCount(data.getPost().getLikeCount());
		result.getThemePost().setNickName(data.getPost().getNickName());
		result.getThemePost().setThemePostId(data.getPost().getPostId());
		result.getThemePost().setThemePostDescription(
				data.getPost().getPostDescription());
		result.getThemePost().setUserId(data.getPost().getUserId());
		result.getThemePost().setPostType(data.getPost().getPostType());
		return result;
	}

	/**
	 * 韩国系列的封装转化
	 * 
	 * @param data
	 * @return
	 */
	public static RspHanguoEyeSight Data2RspHanguoEyeSight(RspNotice data) {
		RspHanguoEyeSight result = new RspHanguoEyeSight();
		// Start and end are joined with two dashes, e.g. start S and end E give S--E.
		result.setCreateDate(data.getActivityStartDate() + "--"
				+ data.getActivityEndDate());
		result.setKoreaPostTitle(data.getActivityTitle());
		result.setPictureOriginal(data.getActivityImage());
		// The single activity image serves as both the original picture and the screenshot.
		result.setPictureScreenshot(data.getActivityImage());
		result.setPostType(data.getPostType());
		result.setKoreaPostId(data.getMessageId());
		result.setKoreaPostBody(data.getActivityDescription());
		return result;
	}

	/**
	 * 韩国系列的封装转化
	 * 
	 * @param data
	 * @return
	 */
	public static RspEyeSightChild Data2RspHanguoEyeSight(
			RspEventDetails data) {
		// Same mapping as the RspNotice overload, read from the event's message activity and then
		// wrapped together with the event's comments list.
		RspEyeSightChild result = new RspEyeSightChild();
		RspHanguoEyeSight tb = new RspHanguoEyeSight();
		tb.setCreateDate(data.getMessageActivity()
				.getActivityStartDate()
				+ "--"
				+ data.getMessageActivity().getActivityEndDate());
		tb.setKoreaPostTitle(data.getMessageActivity()
				.getActivityTitle());
		tb.setPictureOriginal(data.getMessageActivity()
				.getActivityImage());
		tb.setPostType(data.getMessageActivity().getPostType());
		tb.setKoreaPostId(data.getMessageActivity().getMessageId());
		tb.setPictureScreenshot(data.getMessageActivity()
				.getActivityImage());
		tb.setKoreaPostBody(data.getMessageActivity().getActivityDescription());
		result.setKoreaPost(tb);
		result.setCommentsList(data.getCommentsList());
		return result;
	}

	/***
	 * 直播系列到主题系列的封装转化
	 * 
	 * @param data
	 * @return
	 */
	public static RspCommonPostList Data2RspZhuanTiChild(RspCommonPost data) {
		RspCommonPostList result = new RspCommonPostList();
		result.setPicturesList(data.getPicturesList());
		result.setThemePost(new RspCommonPost_Post());
		RspCommonPost_Post changeData = new RspCommonPost_Post();
		// When neither post nor userPost is present, an existing themePost is reused as it is; if
		// that is also null, the empty post set above stays.
		if(data.getUserPost()==null&&data.getPost()==null){
			if(data.getThemePost()!=null){
				result.setThemePost(data.getThemePost());
			}
		}else{
			if(data.getPost()!=null){
				changeData = data.getPost();
				result.getThemePost().setThemePostId(changeData.getPostId());
				result.getThemePost().setThemePostDescription(changeData.getPostDescription());
			}
			// This runs after the post branch, so when both are present the userPost id,
			// description and the shared fields below win.
			if(data.getUserPost()!=null){
				changeData = data.getUserPost();
				result.getThemePost().setThemePostId(changeData.getUserPostId());
				result.getThemePost().setThemePostDescription(changeData.getUserPostDescription());
			}
			// changeData is always one of the two source posts here, since this branch is only
			// reached when at least one of them is non-null.
			result.getThemePost()
					.setCreateDate(changeData.getCreateDate());
			result.getThemePost().setGender(changeData.getGender());
			result.getThemePost().setHeadPortrait(changeData.getHeadPortrait());
			result.getThemePost().setIsLiked(changeData.getIsLiked());
			result.getThemePost().setLikeCount(changeData.getLikeCount());
			result.getThemePost().setNickName(changeData.getNickName());

			result.getThemePost().setUserId(changeData.getUserId());
			result.getThemePost().setPostType(changeData.getPostType());
		}



		return result;
	}

	/**
	 * 将RspCommonPost_LiveRoom 封装类转变为
	 * RspCommonPost封装类
	 * 
	 * @param data
	 * @return
	 */
	public static RspCommonPost Data2RspCommonPost(RspCommonPost_LiveRoom data) {
		RspCommonPost result = new RspCommonPost();
		result.setPost(new RspCommonPost_Post());
		// Only the studio description and the comments list are carried over; every other post
		// field stays unset.
		result.getPost().setPostDescription(
				data.getStudio().getStudioDescription());
		result.setCommentsList(data.getCommentsList());

		return result;
	}
	
/**
 * 时间转换，目前始终返回空字符串
 * @param createDate
 * @return
 */
	public static String DateChange(String createDate){
		String R = "";
		
		return R;
	}
	
	public static Animation get_zanAnimation(Context mContext,boolean flag){
		if(flag){
			// flag chooses between zan_anim and zan_cancel_anim; each call loads its Animation
			// from resources again.
			return AnimationUtils.loadAnimation(mContext, R.anim.zan_anim);
		}else{
			return AnimationUtils.loadAnimation(mContext, R.anim.zan_cancel_anim);
		}
	}
	
	
}
