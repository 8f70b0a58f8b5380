/*
 * Stores the user's profile values in the app's default SharedPreferences, using
 * FrameworkController.getIntance() as the Context, and saves profile pictures as PNG files. Each
 * getter falls back to a constant when its key is absent, such as ERR_NAME for the name or 0 for
 * USER_INDENTIFY, and each saver commits at once. save_pictolocal maps the HEAD_PIC or BACK_PIC
 * key to a fixed file name under handou/user on external storage.
 */
package com.hd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;

import milayihe.FrameworkController;

public class UserCentureDatas {
	public final static String USER_NAME="nickeName";
	public final static String ERR_NAME="路人甲";
	
	public final static String USER_INDENTIFY="user_indentify";
	public final static String HEAD_PIC="headerPortrait";
	public final static String BACK_PIC="BackgroundPortrait";
	/**
	 * Default returned when no picture path is saved; callers can compare a returned path with it
	 * to tell that none exists.
	 */
	public final static String ERR_PATH="centure_errorpath";
	
	public final static String VERSION_CODE="version_code";
	
	public final static String USER_SCORE="centure_userscore";
	/**
	 * Returned both as the missing-score default and as the failure result of save_pictolocal.
	 */
	public final static String ERR_GET="获取失败";
	
	
	public final static String USER_TITLE="centure_usertitle";
	
	public static String get_headpic_path()
	{
		String file_path;
		file_path=PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance()).getString(HEAD_PIC, ERR_PATH);
		
		return file_path;
	}
	
	public static String get_username()
	{
		String file_path;
		file_path=PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance()).getString(USER_NAME, ERR_NAME)	;	
		
		return file_path;
	}
	
	public static int get_userindentify()
	{
		int  indentify;
		indentify=PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance()).getInt(USER_INDENTIFY, 0);
		return indentify;
	}
	
	public static String get_userscore()
	{
		String score;
		score=PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance()).getString(USER_SCORE, ERR_GET);
		return score;
	}
	
	public static String get_backpath()
	{
		String file_path;
		file_path=PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance()).getString(BACK_PIC, ERR_PATH);
		
		return file_path;
	}
	
	public static String get_usertitle()
	{
		return PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance()).getString(USER_TITLE, "");
	}
	
	public static int get_VersionCode()
	{
		return PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance()).getInt(VERSION_CODE, 0);
		
	}
	
	public static void save_data_perefence(String key,String value)
	{
		PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance()).edit().putString(key, value).commit();
		return;
	}
	public static int get_noReadMsgCount(String key){
		return PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance()).getInt(key, 0) ;
	}
	/**
	 * Keys written with this int overload must be read with getInt, as get_noReadMsgCount does,
	 * because getString on an int value throws ClassCastException.
	 */
	public static void save_data_perefence(String key,int value)
	{
		PreferenceManager.getDefaultSharedPreferences(FrameworkController.getIntance()).edit().putInt(key, value).commit();
		return;
	}
	
	
	
	
	public static String save_pictolocal(String key,String sourcepic_path)
	{	
		try {
			// The folder is not created here; if it is absent createNewFile throws and the method
			// returns ERR_GET.
			String fileDir = Environment.getExternalStorageDirectory()+ File.separator + "handou" + File.separator + "user" + File.separator;	
			String file_name = "";
			File dest_file=new File(fileDir+"BackgroundPortrait");
			switch (key)
			{
				case HEAD_PIC:
					file_name="headerPortrait";
					break;
				case BACK_PIC:
					file_name="BackgroundPortrait";
					break;	
			}
			File file = new File(fileDir + file_name);	
			
			file.createNewFile();
						
			// decodeFile gives null for an unreadable image, and the resulting exception is caught
			// below, so the result is ERR_GET.
			Bitmap pic=BitmapFactory.decodeFile(sourcepic_path);			
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// PNG ignores the quality value; an existing file at this path is overwritten.
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
			return fileDir+file_name;
		} catch (Throwable t) { 	
			t.printStackTrace();
			return ERR_GET;
		}
	}

}
