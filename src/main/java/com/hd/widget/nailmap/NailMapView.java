/*
 * Shows one barrage comment as two mirrored layouts, each with a head image, a text line, an audio
 * icon and a delete button; buildItem fills both and changeItemViewOrientation shows only one of
 * them. Two point images pulse in an endless loop because each animation's end listener starts the
 * other one. playAudio pauses the owning BarrageView, swaps the audio icons to frame animations
 * and plays the clip, and mAudioListener drives those frames and resumes the barrage on stop.
 * setBarrage must be called before changeItemViewOrientation, which reads the barrage mode without
 * a null check.
 */
package com.hd.widget.nailmap;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.utils.AudioLoader;
import com.hd.utils.ImageHelper;
import com.hd.utils.MediaUtil;
import com.hd.widget.FaceConversionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import milayihe.utils.ToastUtils;

public class NailMapView extends RelativeLayout {

	private BarrageView mBarrageView;

	// 图片
	private ImageView mHeadLeftImg;
	private ImageView mHeadRightImg;

	// 评论text
	private TextView mCommentLeftText;
	private TextView mCommentRightText;

	// 评论音频
	private ImageView mCommentLeftAudio;
	private ImageView mCommentRightAudio;

	// 删除按钮
	private ImageView mLeftDelete;
	private ImageView mRightDelete;

	private ImageView mYuandian1;
	private ImageView mYuandian2;

	private Animation mAnim1;
	private Animation mAnim2;

	/**
	 * Gate for the play click listeners set in changeItemViewOrientation; buildItem resets it to
	 * true for every new entity.
	 */
	private boolean canTouch = true;

	private View mLeftLayout;
	private View mRightLayout;

	/**
	 * Index of this item inside the barrage, handed back to BarrageView.cleanAudioAnimation when
	 * another clip starts playing.
	 */
	private int position = 0;

	private boolean isPlay = false;

	private BarrageView.BarrageListener mBarrageListener;

	/**
	 * Set by buildItem; while it is null, playAudio does nothing.
	 */
	public NailMapEntity mNailMapEntity;

	// 头像显示位置
	static final int NAIL_MAP_ORIENTATION_LEFT = 1;
	/**
	 * Values accepted by changeItemViewOrientation; any other value leaves both layouts and
	 * listeners as they were.
	 */
	static final int NAIL_MAP_ORIENTATION_RIGHT = 2;

	public boolean isCanTouch() {
		return canTouch;

	}

	public void setCanTouch(boolean canTouch) {
		this.canTouch = canTouch;

	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Child views only exist after the inflate, so initNailmapItemView has to run before the
	 * delete buttons get their listener, or mLeftDelete and mRightDelete would still be null.
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.nailmap_view, this);
		initNailmapItemView();
		mYuandian1 = (ImageView) findViewById(R.id.nailmap_point);
		mYuandian2 = (ImageView) findViewById(R.id.nailmap_point_bg);
		mAnim1 = AnimationUtils.loadAnimation(getContext(), R.anim.nailmap_anim1);
		mAnim2 = AnimationUtils.loadAnimation(getContext(), R.anim.nailmap_anim2);
		// Each listener starts the other animation when its own ends, so one call to
		// startAnimation keeps the two points pulsing until cleanAnimation clears them.
		mAnim1.setAnimationListener(mAnimationListener1);
		mAnim2.setAnimationListener(mAnimationListener2);
		mLeftDelete.setOnClickListener(deleteClickListener);
		mRightDelete.setOnClickListener(deleteClickListener);
	}

	public void setBarrage(BarrageView barrage) {
		mBarrageView = barrage;
	}

	public NailMapView(Context context, int type) {
		super(context);
		initView();
	}

	public NailMapView(Context context) {
		super(context);
		initView();
	}

	public NailMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Frame animations taken from the audio icon backgrounds in playAudio; null until the first
	 * playAudio, which is why cleanAudioAnimation checks them.
	 */
	private AnimationDrawable mLeftDrawable;
	private AnimationDrawable mRightDrawable;

	/**
	 * Only audio comments play. Previous frames are reset first, then each icon background is
	 * replaced by the right_audio_anim resource and read back as an AnimationDrawable. A play mode
	 * of 0 downloads the clip from its URL; any other value plays the local path. Both routes
	 * report to mAudioListener.
	 */
	public void playAudio() {
		if (mNailMapEntity != null && mNailMapEntity.getViewType() == NailMapEntity.CommentType.AUDIO) {
			if (mBarrageView != null) {
				mBarrageView.setPause(true);
			}
			cleanAudioAnimation();
			mCommentLeftAudio.setBackgroundResource(R.anim.right_audio_anim);
			mCommentRightAudio.setBackgroundResource(R.anim.right_audio_anim);
			mLeftDrawable = (AnimationDrawable) mCommentLeftAudio.getBackground();
			mRightDrawable = (AnimationDrawable) mCommentRightAudio.getBackground();
			if (mNailMapEntity.getPlayMode() == 0) {
				AudioLoader.downloadAudio(mNailMapEntity.getAudioUrl(), mAudioListener);
			} else {
				MediaUtil.startPlaying(mNailMapEntity.getAudioPath(), mAudioListener);
			}
		}

	}

	/**
	 * Playback callbacks: start runs the icon frames, stop resumes the barrage and restores the
	 * static icon, and otherAudioPlay lets the barrage clear this item's animation by position.
	 */
	private MediaUtil.AudioListener mAudioListener = new MediaUtil.AudioListener() {

		@Override
		public void stop(int eroCode, String err) {
			if (mBarrageView != null) {
				mBarrageView.setPause(false);
			}
			mLeftDrawable.stop();
			mLeftDrawable.selectDrawable(0);
			mRightDrawable.stop();
			mRightDrawable.selectDrawable(0);
			mCommentLeftAudio.setBackgroundResource(R.drawable.laba3);
			mCommentRightAudio.setBackgroundResource(R.drawable.laba3);
			isPlay = false;
			// A non-zero code marks a failed playback, and its message is shown as a short toast.
			if (eroCode != 0) {
				ToastUtils.showShort(err);
			}
		}

		@Override
		public void start() {

			// Stopping and rewinding to frame 0 before start makes the animation begin from its
			// first frame even if it was still running.
			mLeftDrawable.stop();
			mLeftDrawable.selectDrawable(0);
			mRightDrawable.stop();
			mRightDrawable.selectDrawable(0);
			mLeftDrawable.start();
			mRightDrawable.start();
		}

		@Override
		public void otherAudioPlay(String path) {
			mBarrageView.setPause(true);
			mBarrageView.cleanAudioAnimation(position);
		}

	};

	private Animation.AnimationListener mAnimationListener1 = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The second point is made visible only while mAnim2 runs and is hidden again in
			// mAnimationListener2.
			mYuandian2.setVisibility(View.VISIBLE);
			mYuandian2.clearAnimation();
			mYuandian2.startAnimation(mAnim2);
		}

	};

	private Animation.AnimationListener mAnimationListener2 = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			mYuandian2.setVisibility(View.INVISIBLE);
			mYuandian1.clearAnimation();
			mYuandian1.startAnimation(mAnim1);
		}

	};

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Audio is stopped before the barrage is told to delete, so a clip of the removed
			// comment does not keep playing; delete() receives no argument about which item fired.
			MediaUtil.stopPlaying();
			if (mBarrageListener != null) {
				mBarrageListener.delete();
			}
		}
	};

	/**
	 * 初始化弹幕评论view
	 */
	private void initNailmapItemView() {
		mLeftLayout = this.findViewById(R.id.nailmap_left_layout);
		mRightLayout = this.findViewById(R.id.nailmap_right_layout);
		mHeadLeftImg = (ImageView) findViewById(R.id.head_img_l);
		mCommentLeftText = (TextView) findViewById(R.id.comment_text_l);
		mCommentLeftAudio = (ImageView) findViewById(R.id.comment_audio_l);
		mLeftDelete = (ImageView) findViewById(R.id.delete_l);
		mHeadRightImg = (ImageView) findViewById(R.id.head_img_r);
		mCommentRightText = (TextView) findViewById(R.id.comment_text_r);
		mCommentRightAudio = (ImageView) findViewById(R.id.comment_audio_r);
		mRightDelete = (ImageView) findViewById(R.id.delete_r);
	}

	/**
	 * Text comments are HTML-encoded and then parsed with Html.fromHtml, so markup characters in
	 * the content show literally before emoticon codes are converted. Audio comments show their
	 * duration instead.
	 */
	public void buildItem(NailMapEntity entity) {
		setCanTouch(true);
		this.mNailMapEntity = entity;
		if (entity.getViewType() == NailMapEntity.CommentType.TEXT) {
			mCommentLeftText.setText(FaceConversionUtil.getInstace().getExpressionString(getContext(),
					Html.fromHtml(TextUtils.htmlEncode(String.valueOf(entity.getContent())))));
			mCommentRightText.setText(FaceConversionUtil.getInstace().getExpressionString(getContext(),
					Html.fromHtml(TextUtils.htmlEncode(String.valueOf(entity.getContent())))));
			mCommentLeftAudio.setVisibility(View.GONE);
			mCommentRightAudio.setVisibility(View.GONE);
		} else {
			// A duration of 5 is shown as 5'' next to the visible audio icon.
			mCommentLeftText.setText(entity.getDuration() + "''");
			mCommentRightText.setText(entity.getDuration() + "''");
			mCommentLeftAudio.setVisibility(View.VISIBLE);
			mCommentRightAudio.setVisibility(View.VISIBLE);
		}
		ImageLoader.getInstance().displayImage(entity.getHeadImgPath(), mHeadLeftImg, ImageHelper.options_icon_circle);
		ImageLoader.getInstance().displayImage(entity.getHeadImgPath(), mHeadRightImg, ImageHelper.options_icon_circle);
	}

	/**
	 * 改变评论布局的位置
	 * 
	 * @param Orientation
	 *            1 左侧显示 2 右侧显示
	 */
	public void changeItemViewOrientation(int Orientation) {
		// Left orientation hides the left layout and shows the right one, and right orientation
		// does the opposite. Only in show mode does the visible layout get a click listener that
		// plays the audio when touch is allowed; the hidden layout is made unclickable so a
		// listener from an earlier call with the other orientation no longer reacts.
		if (Orientation == NAIL_MAP_ORIENTATION_LEFT) {
			// 左侧显示 隐藏头像左侧
			mLeftLayout.setVisibility(View.INVISIBLE);
			mRightLayout.setVisibility(View.VISIBLE);
			// 展示模式下添加点击 播放
			if (mBarrageView.getMode() == BarrageView.Mode.showMode) {
				mLeftLayout.setClickable(false);
				mRightLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isCanTouch()) {
							playAudio();
						}

					}
				});
			}
		} else if (Orientation == NAIL_MAP_ORIENTATION_RIGHT) {
			// 右侧显示 隐藏头像有侧
			mLeftLayout.setVisibility(View.VISIBLE);
			mRightLayout.setVisibility(View.INVISIBLE);
			// 展示模式下添加点击 播放
			if (mBarrageView.getMode() == BarrageView.Mode.showMode) {
				mRightLayout.setClickable(false);
				mLeftLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isCanTouch()) {
							playAudio();
						}

					}
				});
			}


		}
	}

	public void startAnimation() {
		// Both points are cleared first so that restarting does not run the pulse on top of a
		// chain that is still active.
		mYuandian1.clearAnimation();
		mYuandian2.clearAnimation();
		mYuandian1.startAnimation(mAnim1);
	}

	public void cleanAnimation() {
		mYuandian1.clearAnimation();
		mYuandian2.clearAnimation();
	}

	/**
	 * Rewinds any existing frame animation and puts the static icon back; before the first
	 * playAudio this does nothing.
	 */
	public void cleanAudioAnimation() {

		if (mLeftDrawable != null) {
			mLeftDrawable.stop();
			mLeftDrawable.selectDrawable(0);
			mCommentLeftAudio.setBackgroundResource(R.drawable.laba3);
		}
		if (mRightDrawable != null) {
			mRightDrawable.stop();
			mRightDrawable.selectDrawable(0);
			mCommentRightAudio.setBackgroundResource(R.drawable.laba3);
		}
	}

	/**
	 * 监听主view触发的事件
	 * 
	 * @param barrageListener
	 */
	public void setBarrageListener(BarrageView.BarrageListener barrageListener) {
		this.mBarrageListener = barrageListener;
	}

	/**
	 * 隐藏删除按钮
	 */
	public void hideDelete() {
		// INVISIBLE rather than GONE, so the layout keeps the space of the buttons.
		mLeftDelete.setVisibility(View.INVISIBLE);
		mRightDelete.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

}
