/*
 * Downloads a voice clip from an http URL on a background thread and plays it once saved, unless a
 * newer request came first. The static map marks which URL is still wanted: each new request first
 * sets every entry to false, then its own to true, and onSuccess plays only a file whose URL is
 * still true, otherwise it reports stop code 0.
 */
package com.hd.utils;

import android.util.Log;

import com.qiniu.utils.Download;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import milayihe.utils.StringUtils;

public class AudioLoader {
	private static Map<String, Boolean> map = new HashMap<String, Boolean>();
	private final static String AUDIO_PATH = "handou" + File.separator+ "audio"+ File.separator;
	
	public static void stop(){
		for(String key:map.keySet()){
			map.put(key, false);
		}
	}
	
	public static void downloadAudio(String audioUrl, MediaUtil.AudioListener listener){
		// Runs before the URL check, so even a blank or non-http URL cancels playback of any
		// download still in flight.
		stop();
		if(StringUtils.isBlank(audioUrl)||!audioUrl.startsWith("http"))
			return;
		
		map.put(audioUrl, true);
		final String filename=audioUrl.substring(audioUrl.lastIndexOf("/")+1);
		final Download d=new Download(audioUrl);
		final AudioDownhandler adh=new AudioDownhandler(listener);
		new Thread(new Runnable(){

			@Override
			public void run() {
				d.down2sd(AUDIO_PATH,filename,adh);
			}
			
		}).start();
	}
	
	
	static class AudioDownhandler extends Download.Downhandler{
		private MediaUtil.AudioListener listener;
		
		public AudioDownhandler(MediaUtil.AudioListener listener) {
			this.listener = listener;
		}
		@Override
		public void setSize(int totalSize) {

		}

		@Override
		public void onSuccess(File f,String url) {
			if(map.containsKey(url)&&map.get(url)){
				MediaUtil.startPlaying(f.getAbsolutePath(), listener);
			}else{
				listener.stop(0, "下载完成,但是已经被用户滑过去了或者已经点击其他的语音去下载播放了");
			}
		}
		@Override
		public void onFail(String e) {
			Log.e("audio", "AudioDownhandler:"+e);
			listener.stop(1, "语音下载异常");
		}
		
	}
	
}
