/*
 * Parses timestamps in the fixed pattern year-month-day hour:minute:second and turns a past moment
 * into a relative comment label: seconds, minutes or hours ago within a day, else month, day and
 * clock time.
 */
package com.hd.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtils {
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


	public static Date formatDate(String str) throws ParseException{
		// Throws ParseException when str does not match the pattern, and reads the value in the
		// device's default time zone.
		return sdf.parse(str);
	}
	
	public static String getFormatCommentTime(Date date){
		long oneDayTimeSeconds = 60*60*24;
		Calendar now = Calendar.getInstance();
		Calendar commentTime = Calendar.getInstance();
		commentTime.setTime(date);
		
		String formatCommentTime = "";
		// Elapsed whole seconds, truncated: 3,700 s gives 3700/3600 = 1 hour ago and 150 s gives 2
		// minutes ago; a future date yields a negative count and lands in the just-now branch.
		long commentPastTimeSecond = (now.getTimeInMillis() - commentTime.getTimeInMillis())/1000;
		if(commentPastTimeSecond >= oneDayTimeSeconds){//一天及以上
			String commentTimeMouth = formatNumPreZero(commentTime.get(Calendar.MONTH) + 1);
			String commentTimeDay = formatNumPreZero(commentTime.get(Calendar.DAY_OF_MONTH));
			String commentTimeHour = formatNumPreZero(commentTime.get(Calendar.HOUR_OF_DAY));
			String commentTimeMin = formatNumPreZero(commentTime.get(Calendar.MINUTE));
			
			formatCommentTime += commentTimeMouth +"月" + commentTimeDay + "日";
			formatCommentTime += " "+commentTimeHour +":"+ commentTimeMin;
			
		}else{//一天以内
			if(commentPastTimeSecond < 10){//10秒以内
				formatCommentTime = "刚刚";
			}else if(commentPastTimeSecond >= 10 && commentPastTimeSecond < 60){//10到60秒之间
				formatCommentTime = commentPastTimeSecond + "秒前";
			}else if(60 <= commentPastTimeSecond && commentPastTimeSecond < 60*60){//1分钟到1小时之间
				formatCommentTime = commentPastTimeSecond/60 + "分钟前";
			}else{//大于1小时之间
				formatCommentTime = commentPastTimeSecond/(60*60)	+ "小时前";
			}
		}
		
		return formatCommentTime ;
	}

	public static String formatNumPreZero(int i) {
		// Pads one-digit values: 7 gives 07, while 12 stays 12.
		return i < 10 ? "0" + i : String.valueOf(i);
	}
	
}
