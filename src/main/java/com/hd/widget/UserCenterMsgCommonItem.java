/*
 * Renders one row of a user-center message list in one of three forms: a reply (CommentDanmuList),
 * a "liked a post" entry (RspCommonPost_Post) or a notice (RspNotice), chosen by which
 * loadPostData overload the caller uses. The layout is fixed once in the constructor from
 * chooseposition. The loaded object is kept in the untyped field data, and click handlers,
 * parameter builders and response callbacks cast it back, so each of those paths expects the
 * matching overload to have run first. For replies, setUploadStatu drives a send state: NEEDUPLOAD
 * calls submit, which posts request 800040 (voice first goes through addQiNiuRequest); onSuccess
 * marks SERVER, onError marks UPLOADFAILD, and tapping the fail icon sends again. For notices, the
 * link either opens event details or sends request 800077 to claim points, whose success disables
 * the link and broadcasts the score.
 */
package com.hd.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestLinerLayout;
import code.cache.base.view.QiNiuModule;
import code.common.method.CommonMethod;

import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspComment;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPost_Post;
import com.hd.net.response.RspNotice;
import com.hd.net.response.RspSign;
import com.hd.ui.EventDetailsActivity;
import com.hd.ui.IntegralRaidersActivity;
import com.hd.ui.LookAllCommentActivity;
import com.hd.utils.AudioLoader;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.hd.utils.MediaUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public class UserCenterMsgCommonItem extends BaseRequestLinerLayout implements
		View.OnClickListener {
	/**
	 * Fixed at construction: the value 2 inflates handoukuaixun_item and hides recall, and any
	 * other value inflates usecenter_msg_item.
	 */
	private int chooseposition;
	private JumpImageView user_icon;
	private TextView content_title, content_neirong, content_time, voice_time;
	/**
	 * Last non-null object given to loadPostData; its runtime type decides how onClick, the
	 * request builders and onSuccess treat it, and it stays null until such a load.
	 */
	private Object data;
	private ImageView laba;
	private TextView content_xiangqing;
	private AnimationDrawable mLabaDrawable;
	private ImageView content_pic;
	private LinearLayout voice_lay;
	private LinearLayout full_lay;
	/**
	 * True only when the loaded reply has empty or null text, so playSound does nothing for text
	 * replies and for the other two entry kinds.
	 */
	private boolean isSound = false;
	/**
	 * True for entries from another user: it picks the nickname title instead of "我", the "回复我"
	 * prefix instead of "回复<nickname>", and claim-points instead of event details.
	 */
	private boolean isLeftFlag = true;
	private TextView get_zhuanji;
	private PostCommentsGridItem.rbClick rbclick;
	private TextView recall;
	/**
	 * Set only by the reply overload; handed back through rbclick when recall is tapped.
	 */
	private int position = 0;
	private ImageView failImageView;
	private ProgressBar sendingProgressBar;
	/**
	 * Size passed to FaceConversionUtil for every emoji-converted text in this row.
	 */
	private final int emojSize;
	private Context mContext;

	public UserCenterMsgCommonItem(Context context, int postion,
			PostCommentsGridItem.rbClick rb) {
		super(context);
		emojSize = 30;
		mContext = context;
		chooseposition = postion;
		rbclick = rb;
		init_View();
	}

	public interface clearCurrentAnimation {
		void clearAnimation();
	}

	/**
	 * The views wired here with null checks (content_pic, content_xiangqing, get_zhuanji, recall,
	 * failImageView, sendingProgressBar) only get listeners or initial visibility when the
	 * inflated layout contains them.
	 */
	private void init_View() {
		if (chooseposition == 2)
			LayoutInflater.from(mContext).inflate(R.layout.handoukuaixun_item,
					this);
		else
			LayoutInflater.from(mContext).inflate(R.layout.usecenter_msg_item,
					this);

		laba = (ImageView) findViewById(R.id.laba);
		user_icon = (JumpImageView) findViewById(R.id.user_icon);
		content_pic = (ImageView) findViewById(R.id.content_pic);
		if (content_pic != null)
			content_pic.setOnClickListener(this);
		content_title = (TextView) findViewById(R.id.content_title);
		content_neirong = (TextView) findViewById(R.id.content_neirong);
		content_time = (TextView) findViewById(R.id.content_time);
		voice_time = (TextView) findViewById(R.id.time);

		content_xiangqing = (TextView) findViewById(R.id.content_xiangqing);
		if (content_xiangqing != null)
			content_xiangqing.setOnClickListener(this);
		voice_lay = (LinearLayout) findViewById(R.id.voice_lay);
		full_lay = (LinearLayout) findViewById(R.id.full_lay);
		if (content_xiangqing != null)
			content_xiangqing.setOnClickListener(this);
		get_zhuanji = (TextView) findViewById(R.id.get_zhuanji);
		if (get_zhuanji != null) {
			get_zhuanji.setOnClickListener(this);
			get_zhuanji.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		}
		recall = (TextView) findViewById(R.id.recall);
		if (recall != null) {
			recall.setOnClickListener(this);
			if (chooseposition == 2) {
				recall.setVisibility(View.GONE);
			}
		}

		// Both send indicators start hidden; only setUploadStatu, the upload callbacks and the
		// response handlers show them.
		failImageView = (ImageView) findViewById(R.id.failImageView);
		if (failImageView != null) {
			failImageView.setVisibility(View.GONE);
			failImageView.setOnClickListener(this);
		}
		sendingProgressBar = (ProgressBar) findViewById(R.id.sendingProgressBar);
		if (sendingProgressBar != null) {
			sendingProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Voice replies post request 800040 only after addQiNiuRequest reports success; text replies
	 * post it at once. The outcome of 800040 arrives in onSuccess or onError.
	 */
	private void submit() {
		if (((CommentDanmuList) data).isVoice()) {
			addQiNiuRequest(data, new QiNiuModule.QiNiuLister() {
				@Override
				public void success(Object mdata) {
					if (sendingProgressBar != null && failImageView != null) {
						failImageView.setVisibility(View.GONE);
						sendingProgressBar.setVisibility(View.GONE);
					}
					addRequest(800040, createAddBarrageParams());
				}

				@Override
				public void error() {
					((CommentDanmuList) data)
							.setContentState(CommonMethod.ContentState.UPLOADFAILD);
					if (sendingProgressBar != null && failImageView != null) {
						failImageView.setVisibility(View.VISIBLE);
						sendingProgressBar.setVisibility(View.GONE);
					}
				}
			});

		} else
			addRequest(800040, createAddBarrageParams());
	}

	/**
	 * Builds the body for request 800040 nested under "object". Example: a text reply gives
	 * postId, postType, userId, replyUserId, replyCommentId, isReply=1, replyNickName,
	 * commentContent and isBarrage; a voice reply swaps commentContent for commentVoice and
	 * voiceTime.
	 */
	private HashMap<String, Object> createAddBarrageParams() {
		CommentDanmuList data = (CommentDanmuList) this.data;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("postId", data.getPostId());
		param.put("postType", data.getPostType());
		// The sender is the logged-in customer, while replyUserId and replyNickName come from the
		// loaded item's own userId and nickName.
		param.put("userId", LoginConstants.getUserCustomerId());
		param.put("replyUserId", data.getUserId());
		param.put("replyCommentId", data.getReplyCommentId());
		param.put("isReply", 1);
		param.put("replyNickName", data.getNickName());
		if (data.isVoice()) {
			param.put("commentVoice", data.getCommentVoice());
			param.put("voiceTime", data.getVoiceTime());
		} else
			param.put("commentContent", data.getCommentContent());
		param.put("isBarrage", data.getIsBarrage());
		Map<String, Object> wrapper = new HashMap<String, Object>();
		wrapper.put("object", param);
		return (HashMap<String, Object>) wrapper;
	}

	/**
	 * Maps the item's send state to the two indicators. Only NEEDUPLOAD has a side effect: it
	 * starts submit and moves the item to UPLOADING, so binding the same item again shows progress
	 * without posting a second time.
	 */
	private void setUploadStatu(CommentDanmuList d) {
		if (d.getContentState() == CommonMethod.ContentState.NEEDUPLOAD) {
			sendingProgressBar.setVisibility(View.VISIBLE);
			failImageView.setVisibility(View.GONE);
			submit();
			d.setContentState(CommonMethod.ContentState.UPLOADING);
		} else if (d.getContentState() == CommonMethod.ContentState.UPLOADFAILD) {
			sendingProgressBar.setVisibility(View.GONE);
			failImageView.setVisibility(View.VISIBLE);
		} else if (d.getContentState() == CommonMethod.ContentState.UPLOADING) {
			sendingProgressBar.setVisibility(View.VISIBLE);
			failImageView.setVisibility(View.GONE);
		} else if (d.getContentState() == CommonMethod.ContentState.SERVER) {
			// Only this branch checks the indicator views for null.
			if (sendingProgressBar != null && failImageView != null) {
				failImageView.setVisibility(View.GONE);
				sendingProgressBar.setVisibility(View.GONE);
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

	/**
	 * Halts the speaker animation, rewinds it to frame 0 and puts back the static grey speaker
	 * image.
	 */
	@Override
	public void clearAnimation() {
		if (mLabaDrawable != null) {
			mLabaDrawable.stop();
			mLabaDrawable.selectDrawable(0);
		}
		if (laba != null)
			laba.setBackgroundResource(R.drawable.huiselaba3);
	}

	/**
	 * playMode 0 fetches the clip through AudioLoader; any other value plays commentVoice directly
	 * with MediaUtil. Both report through the same listener.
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
					// A zero errorCode is treated as a normal stop and shows no toast.
					if (errorCode != 0)
						ToastUtils.showInUiThread(err);
				}

				@Override
				public void start() {
					laba.setBackgroundResource(R.anim.sound_anim);
					// The cast expects sound_anim to produce an AnimationDrawable; the reference
					// is kept so stop and clearAnimation can halt it later.
					mLabaDrawable = (AnimationDrawable) laba.getBackground();
					mLabaDrawable.stop();
					mLabaDrawable.selectDrawable(0);
					mLabaDrawable.start();
				}

				@Override
				public void otherAudioPlay(String path) {
				}
			};
			if (((CommentDanmuList) data).getPlayMode() == 0)
				AudioLoader.downloadAudio(((CommentDanmuList) data)
						.getCommentVoice(), listener);
			else
				MediaUtil.startPlaying(
						((CommentDanmuList) data).getCommentVoice(), listener);
		}
	}

	// 设置文字内容
	private void setReplayContent() {
		// Text that goes through Html.fromHtml is htmlEncoded first, so a nickname "A<b>" shows
		// literally instead of being parsed as a tag. A null nickname becomes the text "null"
		// through String.valueOf. Plain non-reply comments skip HTML and go straight to emoji
		// conversion.
		String str;
		CommentDanmuList localdata = (CommentDanmuList) data;
		if (localdata.getCommentContent() == null
				|| localdata.getCommentContent().equals(""))// 没有文字时只显示回复前缀
		{
			if (isLeftFlag)
				str = "<font size = '18sp' color = '#ffcf54'>回复我:</font>";
			else
				str = "<font size = '18sp' color = '#ffcf54'>回复"
						+ TextUtils.htmlEncode(String.valueOf(localdata.getReplyNickName())) + ":</font>";
			content_neirong.setText(FaceConversionUtil.getInstace()
					.getExpressionString(mContext, Html.fromHtml(str), emojSize));
		} else {
			if (localdata.getIsReply() == 1) {// 回复类评论需要显示回复前缀
				if (isLeftFlag)
					str = "<font size = '18sp' color = '#ffcf54'>回复我:</font>"
							+ TextUtils.htmlEncode(localdata.getCommentContent());
				else
					str = "<font size = '18sp' color = '#ffcf54'>回复"
							+ TextUtils.htmlEncode(String.valueOf(localdata.getReplyNickName())) + ":</font>"
							+ TextUtils.htmlEncode(localdata.getCommentContent());
				content_neirong.setText(FaceConversionUtil.getInstace()
						.getExpressionString(mContext, Html.fromHtml(str),
								emojSize));
			} else
				content_neirong.setText(FaceConversionUtil.getInstace()
						.getExpressionString(mContext,
								localdata.getCommentContent(), emojSize));
		}
	}

	// 帖子回复的item
	public void loadPostData(final CommentDanmuList data, boolean isleft,
			int pos) {
		// Kept for the recall callback; recall shows only for entries from others.
		position = pos;
		if (recall != null) {
			if (isleft)
				recall.setVisibility(View.VISIBLE);
			else
				recall.setVisibility(View.GONE);
		}

		isLeftFlag = isleft;
		if (data != null) {
			this.data = data;
			// Running setUploadStatu first means an item in NEEDUPLOAD starts its send on its
			// first bind.
			setUploadStatu(data);
			if (data.getCommentContent() != null
					&& !data.getCommentContent().equals("")) {
				content_neirong.setVisibility(View.VISIBLE);
				voice_lay.setVisibility(View.GONE);
				setReplayContent();
				isSound = false;

			} else {
				// Empty text means a voice reply: the voice bar appears and the text line still
				// shows the reply prefix; voice_time shows the raw number from getVoiceTime.
				content_neirong.setVisibility(View.VISIBLE);
				voice_lay.setVisibility(View.VISIBLE);
				setReplayContent();
				voice_time.setText(data.getVoiceTime() + "");
				isSound = true;
			}
			if (isLeftFlag)
				content_title.setText(data.getNickName());
			else
				content_title.setText("我");

			content_time.setText(data.getCreateDate());
			user_icon.setUserId(data.getUserId());
			user_icon.setUserName(data.getUserName());
			// Any exception from displayImage is caught and clears the loader's memory cache
			// instead of failing the bind.
			try {
				ImageLoader.getInstance().displayImage(
						data.getPictureScreenshotPath(), content_pic,
						ImageHelper.options_icon_circle);
			} catch (Exception e) {
				ImageLoader.getInstance().clearMemoryCache();
			}
			try {
				ImageLoader.getInstance().displayImage(data.getHeadPortrait(),
						user_icon, ImageHelper.options_icon_circle);
			} catch (Exception e) {
				ImageLoader.getInstance().clearMemoryCache();
			}
		}
	}

	// 喜欢了帖子
	public void loadPostData(final RspCommonPost_Post data, boolean isLeft) {
		if (recall != null) {
			recall.setVisibility(View.GONE);
		}
		// Like entries never carry audio, so the voice bar is always hidden.
		voice_lay.setVisibility(View.GONE);
		isLeftFlag = isLeft;
		if (data != null) {
			this.data = data;
			if (isLeftFlag) {
				content_neirong.setText("喜欢了你的帖子");
				content_title.setText(data.getNickName());
			} else {
				content_title.setText("我");
				// Own likes name the post's author in a highlight colour between white "喜欢了" and
				// "的帖子".
				String str = "<font color='#ffffff'>喜欢了</font>"
						+ "<font color = '#ffd054'>" + TextUtils.htmlEncode(String.valueOf(data.getPostNickName()))
						+ "</font>" + "<font color='#ffffff'>的帖子</font>";
				SpannableString spannableString = FaceConversionUtil
						.getInstace().getExpressionString(mContext,
								Html.fromHtml(str), emojSize);
				content_neirong.setText(spannableString);
			}
			content_time.setText(data.getCreateDate());
			user_icon.setUserId(data.getUserId());
			user_icon.setUserName(data.getUserName());
			// Same catch-and-clear handling as the reply overload.
			try {
				ImageLoader.getInstance().displayImage(
						data.getPictureScreenshotPath(), content_pic,
						ImageHelper.options_icon_circle);
			} catch (Exception e) {
				ImageLoader.getInstance().clearMemoryCache();
			}
			try {
				ImageLoader.getInstance().displayImage(data.getHeadPortrait(),
						user_icon, ImageHelper.options_icon_circle);
			} catch (Exception e) {
				ImageLoader.getInstance().clearMemoryCache();
			}
		}
	}

	// 通知
	public void loadPostData(final RspNotice data, boolean isLeft) {
		if (recall != null) {
			recall.setVisibility(View.GONE);
		}
		isLeftFlag = isLeft;
		if (data != null) {
			this.data = data;
			if (isLeft) {
				content_title.setText(data.getNickName());
				// noticeType 0 hides both links. Any other type shows the claim link, where
				// getScoreState 1 renders grey, disabled "已领取" and other values render red,
				// enabled "领取积分".
				if (data.getNoticeType() == 0) {
					get_zhuanji.setVisibility(View.GONE);
					content_xiangqing.setVisibility(View.GONE);
				} else {
					get_zhuanji.setVisibility(View.VISIBLE);
					content_xiangqing.setVisibility(View.VISIBLE);
					content_xiangqing.getPaint().setFlags(
							Paint.UNDERLINE_TEXT_FLAG);
					if (data.getGetScoreState() == 1) {
						content_xiangqing.setText("已领取");
						content_xiangqing.setTextColor(Color.GRAY);
						content_xiangqing.setEnabled(false);
					} else {
						content_xiangqing.setText("领取积分");
						content_xiangqing.setTextColor(Color.RED);
						content_xiangqing.setEnabled(true);
					}
				}
			} else {
				// Notices on the right side always offer an enabled "查看详情" link and take their
				// title from the activity title.
				get_zhuanji.setVisibility(View.GONE);
				content_xiangqing.setEnabled(true);
				content_xiangqing.setTextColor(getResources().getColor(R.color.color_blue));
				content_xiangqing.setText("查看详情");
				content_xiangqing.setVisibility(View.VISIBLE);
				content_title.setText(data.getActivityTitle());
			}
			content_neirong.setText(data.getMessageText());
			content_time.setText(data.getCreateDate());
			user_icon.setUserId(data.getUserId());
			user_icon.setUserName(data.getNickName());
			try {
				ImageLoader.getInstance().displayImage(data.getHeadPortrait(),
						user_icon, ImageHelper.options_icon_circle);
			} catch (Exception e) {
				ImageLoader.getInstance().clearMemoryCache();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Resetting to NEEDUPLOAD and running setUploadStatu sends the reply again through submit.
		case R.id.failImageView:
			// 重新上传
			((CommentDanmuList) data)
					.setContentState(CommonMethod.ContentState.NEEDUPLOAD);
			setUploadStatu((CommentDanmuList) data);
			break;

		case R.id.recall:
			rbclick.rb_click(position);
			break;

		case R.id.get_zhuanji:
			mContext.startActivity(new Intent(mContext,
					IntegralRaidersActivity.class));
			break;

		// The same view serves two actions: on the right it opens EventDetailsActivity with the
		// notice converted by CommonMethod, on the left it claims points through getScore.
		case R.id.content_xiangqing:
			if (!isLeftFlag) {
				Intent intent2 = new Intent(mContext,
						EventDetailsActivity.class);
				intent2.putExtra("data",
						CommonMethod.Data2RspHanguoEyeSight((RspNotice) data));
				mContext.startActivity(intent2);
			} else {
				getScore();
			}
			break;

		// Builds a minimal post holding only id, type, user id and nickname from a reply or like
		// entry; for any other data type the post is sent empty.
		case R.id.content_pic:
			Intent intent = new Intent(mContext, LookAllCommentActivity.class);
			RspCommonPostList post = new RspCommonPostList();
			post.setPost(new RspCommonPost_Post());
			if (data instanceof CommentDanmuList) {
				CommentDanmuList d = (CommentDanmuList) data;
				post.getPost().setPostId(d.getPostId());
				post.getPost().setPostType(d.getPostType());
				post.getPost().setUserId(d.getUserId());
				post.getPost().setNickName(d.getNickName());

			} else if (data instanceof RspCommonPost_Post) {
				RspCommonPost_Post f = (RspCommonPost_Post) data;
				post.getPost().setPostId(f.getPostId());
				post.getPost().setPostType(f.getPostType());
				post.getPost().setUserId(f.getUserId());
				post.getPost().setNickName(f.getNickName());
			}
			intent.putExtra("nail_data", post);
			intent.putExtra("position", 0);
			mContext.startActivity(intent);
			break;

		}
	}

	private void getScore() {
		addRequest(800077, createScoreParams());
	}

	/**
	 * Body for request 800077 nested under "object": categoryRelationId, userId (logged-in
	 * customer), categoryId and userIntegral taken from the notice's score.
	 */
	private HashMap<String, Object> createScoreParams() {
		String userId = LoginConstants.getUserCustomerId();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("categoryRelationId",
				((RspNotice) data).getCategoryRelationId());
		param.put("userId", userId);
		param.put("categoryId", ((RspNotice) data).getCategoryId());
		param.put("userIntegral", ((RspNotice) data).getScore());
		Map<String, Object> wrapper = new HashMap<String, Object>();
		wrapper.put("object", param);
		return (HashMap<String, Object>) wrapper;
	}

	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		// On a successful claim the link turns grey and disabled, and the score from the RspSign
		// result is broadcast.
		if (mResponse.indentify == 800077) {
			RspSign rb = (RspSign) mResponse.result;
			content_xiangqing.setText("已领取");
			content_xiangqing.setTextColor(Color.GRAY);
			content_xiangqing.setEnabled(false);
			sendBroadCast(rb.getScore());
		}
		// On a successful send the item records the server's commentId and moves to SERVER, so a
		// later bind shows neither indicator.
		if (mResponse.indentify == 800040) {
			((CommentDanmuList) data)
					.setContentState(CommonMethod.ContentState.SERVER);
			((CommentDanmuList) data)
					.setCommentId(((RspComment) mResponse.result).getCommentId());
			failImageView.setVisibility(View.GONE);
			sendingProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Broadcasts the gained score under HanDouBroadCast.ActionAddScore.
	 */
	private void sendBroadCast(int score) {
		sendBroadCast(HanDouBroadCast.ActionAddScore, score);
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}

	/**
	 * A failed reply send shows the retry icon. The toast is shown for every error code except
	 * 4001.
	 */
	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		// Error code 4001 shows no toast, but the reply is still marked as failed below.
		if (mResponse.indentify != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		}
		if (data instanceof CommentDanmuList) {
			((CommentDanmuList) data)
					.setContentState(CommonMethod.ContentState.UPLOADFAILD);
			failImageView.setVisibility(View.VISIBLE);
			sendingProgressBar.setVisibility(View.GONE);
		}
	}
}
