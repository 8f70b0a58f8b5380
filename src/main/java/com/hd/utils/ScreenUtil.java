/*
 * Caches the display width and height in pixels measured on the first call.
 */
package com.hd.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
	
	private static int[] screenSize = new int[2];
	private static boolean isInit = false;
	
	public static int[] getWinSize(Context c){
		if(!isInit){
			DisplayMetrics dm = new DisplayMetrics();  
			dm = c.getResources().getDisplayMetrics();  
		    screenSize[0]=dm.widthPixels;
		    screenSize[1]=dm.heightPixels;
		    isInit=true;
		}
		// Returns the cached array itself; writing into it changes what later callers get.
		return screenSize;
	}
}
