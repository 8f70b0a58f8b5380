/*
 * Shows one comment row: avatar, a nickname line with an optional reply target, text or a voice
 * clip, the time and the like count, all read from the CommentDanmuList given to loadPostData and
 * redrawn by updateUi. Tapping the like area flips the like state, count and icon at once, then
 * sends request 800081 with state -1 (unlike) or 0 (like); onError adjusts the same fields from
 * the response. Tapping the reply area hands the row position to the rbClick callback. playSound
 * works only after setComments has marked the row as voice.
 */
package com.hd.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestReleaLayout;
import code.common.method.CommonMethod;

import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspZan;
import com.hd.utils.AudioLoader;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.hd.utils.MediaUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public class PostCommentsGridItem extends BaseRequestReleaLayout  implements View.OnClickListener {
	private JumpImageView headerPic1;
	private TextView comments, commentsTime, likePeopleNum,voice_time;
	private LinearLayout zan_lay, rb_lay ,voice_lay;
	private CommentDanmuList datas;
	private int position;
	private rbClick rbclick;
	private Context mContext;
	private ImageView feedLikeBtn;
	/**
	 * Speaker frame animation; it is set only when playback starts, so it stays null until the
	 * first play and every user checks it.
	 */
	private AnimationDrawable mLabaDrawable;
	private Animation zanAnimation, zanCancelAnimation;
 
	private ImageView laba;
	/**
	 * True only when the last setComments call showed a voice clip; playSound does nothing
	 * otherwise.
	 */
	private boolean isSound = false;

	/**
	 * Any message redraws the row from datas, so loadPostData must have run first.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateUi();
		}
	};
	
	//获取item的高度，方便计算长度
	public int getHeights(){
		return this.getHeight();
	}

	/**
	 * Inflates the row layout into this view and wires both tap areas to onClick; the like and
	 * unlike animations are built once here and reused for every tap.
	 */
	public PostCommentsGridItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		LayoutInflater.from(mContext).inflate(
				R.layout.handou_post_comments_item, this);
		headerPic1 = (JumpImageView) findViewById(R.id.headerPic1);
		comments = (TextView) findViewById(R.id.comments);
		commentsTime = (TextView) findViewById(R.id.commentsTime);
		zan_lay = (LinearLayout) findViewById(R.id.zan_lay);
		zan_lay.setOnClickListener(this);
		rb_lay = (LinearLayout) findViewById(R.id.rb_lay);
		rb_lay.setOnClickListener(this);
		zan_lay.setOnClickListener(this);
		voice_lay = (LinearLayout) findViewById(R.id.voice_lay);
		voice_time = (TextView) findViewById(R.id.time);
		
		// 点赞
		likePeopleNum = (TextView) findViewById(R.id.likePeopleNum);
		// 点赞动画
		laba = (ImageView) findViewById(R.id.laba);
		zanAnimation = CommonMethod.get_zanAnimation(context, true);
		zanCancelAnimation = CommonMethod.get_zanAnimation(context, false);
		feedLikeBtn = (ImageView) findViewById(R.id.feedLikeBtn);
	}

	/**
	 * The rbClick callback gets the row position when the reply area is tapped; if it is null,
	 * taps there do nothing.
	 */
	public PostCommentsGridItem(Context context,rbClick rb) {
		this(context, null,0);
		this.rbclick = rb;
	}

	public PostCommentsGridItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// 停止所有动画
	public void clearAllAnimation() {
		// Rewinds the speaker animation to its first frame and puts back the grey icon.
		if (mLabaDrawable != null) {
			mLabaDrawable.stop();
			mLabaDrawable.selectDrawable(0);
		}

		if (laba != null) {
			laba.setBackgroundResource(R.drawable.huiselaba3);
		}
	}

	/**
	 * Plays the voice clip: playMode 0 goes through AudioLoader.downloadAudio, any other value
	 * through MediaUtil.startPlaying, both with one listener that runs the speaker animation while
	 * the sound plays.
	 */
	public void playSound() {
		if (isSound) {
			MediaUtil.AudioListener listener = new MediaUtil.AudioListener() {

				@Override
				public void stop(int errorCode, String err) {
					if (mLabaDrawable != null) {
						mLabaDrawable.stop();
						mLabaDrawable.selectDrawable(0);
					}

					laba.setBackgroundResource(R.drawable.huiselaba3);

					// A zero code is a normal stop; any other code also shows the error text.
					if (errorCode != 0)
						ToastUtils.showShort(err);
				}

				@Override
				public void start() {
					// The background is set from the animation resource before it is read back as
					// an AnimationDrawable; stopping and rewinding first makes each play start at
					// frame 0.
					laba.setBackgroundResource(R.anim.sound_anim);
					mLabaDrawable = (AnimationDrawable) laba.getBackground();
					mLabaDrawable.stop();
					mLabaDrawable.selectDrawable(0);

					mLabaDrawable.start();
				}

				@Override
				public void otherAudioPlay(String audioPath) {
				}

			};
			if (datas.getPlayMode() == 0) {
				AudioLoader.downloadAudio(datas.getCommentVoice(), listener);
			} else {
				MediaUtil.startPlaying(datas.getCommentVoice(), listener);
			}
		}
	}

	public ImageView getHeaderPic1() {
		return headerPic1;
	}

	/**
	 * Builds the line as HTML: the nickname (and, for replies, the replied-to nickname) in green,
	 * then, for text comments only, the body in brown. Each name and the body are HTML-escaped
	 * first so they show as plain text, and FaceConversionUtil then processes the result before it
	 * is set.
	 */
	public void setComments(String nickName, String comment, int voiceTime , boolean isVoice) {
		String str = null;
		if (this.datas.getIsReply() == 1) {
			str = "<font color = '#20C55C'>" + TextUtils.htmlEncode(String.valueOf(nickName)) + "</font>"
				 + "回复了" + "<font color = '#20C55C'>" + TextUtils.htmlEncode(String.valueOf(this.datas.getReplyNickName())) + "</font>:";
		} else {
			str = "<font color = '#20C55C'>" + TextUtils.htmlEncode(String.valueOf(nickName)) + ":</font>";
		}
		// Voice comments show the clip length, e.g. 12 is shown as 12 followed by a double quote
		// mark, and leave the body out of the line.
		if(isVoice)
		{
			isSound = true;
			voice_lay.setVisibility(View.VISIBLE);
			voice_time.setText(voiceTime+"\"");
		}
		else
		{
			isSound = false;
			voice_lay.setVisibility(View.GONE);
			if (comments != null)
			{
				str = str + "<font color='#58463d'>" + TextUtils.htmlEncode(String.valueOf(comment)) + "</font>";
			}
		}
		SpannableString msp = FaceConversionUtil.getInstace().getExpressionString(mContext, Html.fromHtml(str));
		comments.setText(msp);
	}

	public void setCommentsTime(String commentsTimeStr) {
		if (commentsTime != null) {
			commentsTime.setText(commentsTimeStr);
		}
	}

	/**
	 * The tag on the like area, not datas, is what zanRequest reads to choose between like and
	 * unlike.
	 */
	public void setIsLike(int isLike) {
		if (isLike == 1) {
			zan_lay.setTag("likeed");
			feedLikeBtn.setBackgroundResource(R.drawable.icon_feed_like_p);
		} else {
			zan_lay.setTag("unlikeed");
			feedLikeBtn.setBackgroundResource(R.drawable.icon_feed_like_n);
		}
	}

	/**
	 * Must come before any other use, since updateUi, setComments and both like requests read
	 * datas.
	 */
	public void loadPostData(CommentDanmuList entity, int pos) {
		this.datas = entity;
		this.position = pos;
		updateUi();
	}

	private void updateUi() {
		headerPic1.setUserId(datas.getUserId());
		headerPic1.setUserName(datas.getUserName());		
		setIsLike(datas.getIsLiked());
		setLikePeopleNum(datas.getLikeCount());
		// If the image loader throws, its memory cache is cleared and the avatar is left as it
		// was.
		try {
			ImageLoader.getInstance().displayImage(datas.getHeadPortrait(), headerPic1, ImageHelper.options_pic);
		} catch (Exception e) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		// A null or empty text body marks a voice comment.
		if(datas.getCommentContent() == null || "".equals(datas.getCommentContent()))		// 语音
		{
			setComments(datas.getNickName(), datas.getCommentContent(), datas.getVoiceTime(), true);
		}
		else
		{
			setComments(datas.getNickName(), datas.getCommentContent(), datas.getVoiceTime(), false);
		}
		setCommentsTime(datas.getCreateDate());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_lay:
			if (rbclick != null)
				rbclick.rb_click(position);
			break;
		case R.id.zan_lay:
			zanRequest();
			break;
		default:
			break;
		}

	}

	/**
	 * Updates the row before the server answers: the tag picks the direction, then icon, count,
	 * datas and tag are flipped, an animation plays and request 800081 goes out with the matching
	 * parameters.
	 */
	private void zanRequest() {
		// The like area is disabled only while this method runs and is enabled again at its end,
		// before any reply.
		zan_lay.setClickable(false);
		if ("likeed".equals(zan_lay.getTag())) {
			feedLikeBtn.setBackgroundResource(R.drawable.icon_feed_like_n);
			int i = datas.getLikeCount();
			feedLikeBtn.clearAnimation();
			feedLikeBtn.startAnimation(zanCancelAnimation);
			// The count never drops below zero: 3 becomes 2, 0 stays 0.
			i = i - 1 > 0 ? i - 1 : 0;
			datas.setLikeCount(i);
			datas.setIsLiked(0);
			setLikePeopleNum(i);
			zan_lay.setTag("unlikeed");			
			// 提前赋值，并不是等到请求返回来再赋值
			this.addRequest(800081, this.createDelZanParams());
		} else {
			int likePeople = datas.getLikeCount();
			zan_lay.setTag("likeed");
			feedLikeBtn.setBackgroundResource(R.drawable.icon_feed_like_p);
			datas.setLikeCount(likePeople + 1);
			datas.setIsLiked(1);
			setLikePeopleNum(likePeople + 1);
			feedLikeBtn.clearAnimation();
			feedLikeBtn.startAnimation(zanAnimation);
			this.addRequest(800081, this.createZanParams());
		}
		zan_lay.setClickable(true);
	}

	// 取消赞
	private HashMap<String, Object> createDelZanParams() {
		// The body is {object: {userId, commentId, state}} with state -1 for unlike;
		// createZanParams builds the same shape with state 0.
		Map<String, Object> obj = new HashMap<String, Object>();
		obj.put("userId", LoginConstants.getUserCustomerId());
		obj.put("commentId", datas.getCommentId());
		obj.put("state", -1);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("object", obj);
		return (HashMap<String, Object>) param;
	}

	// 赞
	private HashMap<String, Object> createZanParams() {
		Map<String, Object> obj = new HashMap<String, Object>();
		obj.put("userId", LoginConstants.getUserCustomerId());
		obj.put("commentId", datas.getCommentId());
		obj.put("state", 0);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("object", obj);
		return (HashMap<String, Object>) param;
	}

	public void setLikePeopleNum(int like) {
		likePeopleNum.setText(like + "");
	}

	/**
	 * Callback for the reply area; it gets the position passed to loadPostData.
	 */
	public interface rbClick {
		public void rb_click(int position);
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
	}

	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		// Re-enables the like area and shows the server message unless the code is 4001.
		zan_lay.setClickable(true);
		if (mResponse.code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		}
		if (mResponse.indentify == 800081) { // 喜欢动态的出错
			RspZan result = (RspZan) mResponse.result;
			// The row is set from the state in the response: -1 marks it unliked and lowers the
			// count by one, floored at 0; any other state marks it liked and raises the count by
			// one.
			if (result.getState() == -1) {
				feedLikeBtn.setBackgroundResource(R.drawable.icon_feed_like_n);
				int i = datas.getLikeCount();
				datas.setLikeCount(i - 1 > 0 ? i - 1 : 0);
				datas.setIsLiked(0);
				setLikePeopleNum(i - 1 > 0 ? i - 1 : 0);
				zan_lay.setTag("unlikeed");
			} else {
				int likePeople = datas.getLikeCount();
				zan_lay.setTag("likeed");
				feedLikeBtn
						.setBackgroundResource(R.drawable.icon_feed_like_p);
				datas.setLikeCount(likePeople + 1);
				datas.setIsLiked(1);
				setLikePeopleNum(likePeople + 1);
			}
		}
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}

}
