/*
 * Voice-message bubble that shows a duration label and plays audio when the speaker image or the
 * label is tapped. setVoice must run before a tap, since it stores the path, length and source
 * state. playSound downloads and plays through AudioLoader for SERVER voices and plays the local
 * path through MediaUtil otherwise. The listener passed to either call animates the speaker while
 * audio plays and restores the still image when it stops.
 */
package com.hd.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.common.method.CommonMethod;

import com.hd.utils.AudioLoader;
import com.hd.utils.MediaUtil;

import milayihe.utils.ToastUtils;

public class MediaImageView extends RelativeLayout {
	private ImageView mediaImage;
	private TextView mediaTimes;
	private AnimationDrawable mLabaDrawable;

	/**
	 * Defaults to SERVER, so a voice is treated as remote unless setVoice says otherwise.
	 */
	private CommonMethod.VoiceState voiceState=CommonMethod.VoiceState.SERVER;
	private String voicePath;
	private int VoiceTime = 0;

	public MediaImageView(Context context) {
		this(context, null);
	}

	public MediaImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(getContext()).inflate(
		        R.layout.mediaimageview, this);
		mediaImage = (ImageView) view.findViewById(R.id.mediaImage);
		mediaImage.setOnClickListener(click);
		mediaTimes = (TextView) view.findViewById(R.id.mediaTimes);
		mediaTimes.setOnClickListener(click);
	}

	OnClickListener click = new OnClickListener() {
		@Override
		public void onClick(View v) {
			playSound();
		}
	};

	public void setVoice(String path, int times, CommonMethod.VoiceState st) {
		voiceState=st;
		voicePath = path;
		VoiceTime = times;
		// A length of 12 is shown as 12".
		mediaTimes.setText(VoiceTime + "\"");
	}

	public void playSound() {
		// Each tap builds a new listener, and mLabaDrawable is replaced by whichever playback
		// started last.
		MediaUtil.AudioListener o = new MediaUtil.AudioListener() {

			@Override
			public void stop(int code, String errMessage) {
				if (mLabaDrawable != null) {
					mLabaDrawable.stop();
					mLabaDrawable.selectDrawable(0);
				}
				// Stop always restores the still speaker image, even if start never ran; a
				// non-zero code also shows errMessage.
				mediaImage.setBackgroundResource(R.drawable.huiselaba3);
				if (code != 0) {
					ToastUtils.showInUiThread(errMessage);
				}

			}

			@Override
			public void start() {
				// Uses the animation list as the background and reads it back as an
				// AnimationDrawable. Stopping and selecting frame 0 before start makes every
				// replay begin from the first frame.
				mediaImage.setBackgroundResource(R.anim.sound_anim);
				mLabaDrawable = (AnimationDrawable) mediaImage
				        .getBackground();

				mLabaDrawable.stop();
				mLabaDrawable.selectDrawable(0);
				mLabaDrawable.start();
			}

			@Override
			public void otherAudioPlay(String recentlyId) {
			}

		};
		
		if(voiceState==CommonMethod.VoiceState.SERVER){
			//online 
			AudioLoader.downloadAudio(voicePath, o);
		}else{
			//local
			MediaUtil.startPlaying(voicePath, o);
		}
		
	}

}
