/*
 * Reads and writes boolean settings in the app-private preference file named config, and can erase
 * it.
 */
package com.hd.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存储工具
 */
public class SharedConfig {
	
	Context context;
	SharedPreferences shared;
	
	public SharedConfig(Context context){
		this.context = context;
		shared = context.getSharedPreferences("config",Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String key, boolean defaultBoolean) {
		return shared.getBoolean(key, defaultBoolean);
	}
	public void putBoolean(String key, boolean defaultBoolean) {
		// commit() writes synchronously on the calling thread; its success result is discarded.
		shared.edit().putBoolean(key, defaultBoolean).commit();
	}
	
	public void ClearConfig(){
		shared.edit().clear().commit() ;
	}
	
}
