/*
 * Plays one local audio file at a time through a single shared MediaPlayer and reports to an
 * AudioListener. startPlaying toggles: the same path while playing stops it, another path releases
 * the old player and calls otherAudioPlay first; completion and stopPlaying release the player and
 * send stop code 0 to the latest listener.
 */
package com.hd.utils;

import android.media.MediaPlayer;

import java.io.IOException;

public class MediaUtil {

	private static String playFileName = "";
	private static MediaPlayer mPlayer = null;
	private static AudioListener mAudioListener;

	public static void startPlaying(final String startPath,AudioListener listener) {
		if(startPath==null||"".equals(startPath))
			return;
		mAudioListener=listener;
		try {
			if (mPlayer != null && mPlayer.isPlaying()) {
				// 再次点击正在播放的语音则停止播放
				if(playFileName.equals(startPath)){
					stopPlaying();
					return;
				}
				if (mPlayer != null) {
					mPlayer.release();
					mPlayer = null;
				}
				listener.otherAudioPlay(startPath);
			}
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
			}
			playFileName = startPath;
			mPlayer = new MediaPlayer();
			// Start is signalled before prepare, so on an IOException the listener receives start
			// and then stop code 1.
			listener.start();
			mPlayer.setDataSource(startPath);
			mPlayer.prepare();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// 播放完毕后的操作
					stopPlaying();
				}
			});
			mPlayer.start();
		} catch (IOException e) {
			L.e("audioUtils", "prepare() failed", e);
			listener.stop(1, "语音播放失败");
		}
	}

	public static void stopPlaying() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if(mAudioListener!=null){
			mAudioListener.stop(0, "");
		}
	}
	
	public static interface AudioListener{
		public void start();
		public void stop(int resultCode,String resultMsg);
		public void otherAudioPlay(String currentAudioPath);
	}
}
