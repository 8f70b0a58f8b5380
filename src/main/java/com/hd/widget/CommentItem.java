/*
 * Renders one row of a post's comment screen in one of two forms. One form is the post header: a
 * square picture pager with dot indicators, plus the poster's avatar and HTML-styled description.
 * The other is a single comment: avatar, coloured name or reply line with emoji, an optional voice
 * clip, a like toggle and an upload status. The constructor's type picks the layout, and
 * loadPostData must then be given the matching object. Comment rows still in NEEDUPLOAD are sent
 * when bound (voice through addQiNiuRequest and then request 800040, text straight to 800040), and
 * likes use request 800081. The onSuccess and onError callbacks update the shared datas state and
 * the spinner or retry icon.
 */
package com.hd.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestLinerLayout;
import code.cache.base.view.QiNiuModule;
import code.common.method.CommonMethod;

import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspComment;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPostPictureList;
import com.hd.net.response.RspCommonPost_Post;
import com.hd.net.response.RspZan;
import com.hd.ui.ListImgAdapter;
import com.hd.ui.MainIndexActivity;
import com.hd.utils.AudioLoader;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.hd.utils.MediaUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public class CommentItem extends BaseRequestLinerLayout  implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private Context mContext;

	/**
	 * Retry icon (failImageView). It is shown after a failed send, and clicking it resends the
	 * comment.
	 */
	private ImageView re_SendView; // 重发

	private JumpImageView headerPic1;

	private LinearLayout zan_lay;
	private TextView comments;
	private ImageView feedLikeBtn;
	private TextView likePeopleNum; //点赞人数
	private TextView commentsTime;
	private TextView voice_time;
	private LinearLayout voice_lay;
	private LinearLayout rb_lay;
	private ImageView laba;

	private ImageView posterHeaderPic; // 用户头像
	private TextView postContent; // 动态描述
	private ViewPager imagepager;
	private TextView lookalMoreComments;
	private ArrayList<String> mPathsScreenshot;
	private ArrayList<String> mPathslist;

	/**
	 * Both animations are built in init_View, so they exist only for comment rows.
	 */
	private Animation zanAnimation;// 赞事件 动画
	private Animation zanCancelAnimation;// 赞取消事件 动画
	
	ListImgAdapter mAdapter;
	/**
	 * Comment bound to a comment row by loadPostData_Comment. Clicks, playSound and the network
	 * callbacks all read it, so it must be loaded before they fire.
	 */
	private CommentDanmuList datas;
	private ProgressBar sendingProgressBar;
	
	private LinearLayout indicatorLayout;
	/**
	 * One dot per picture. The array has length 0 when there is a single picture, and it is null
	 * when the post has no picture list.
	 */
	private ImageView[] indicators;
	
	/**
	 * Kept across loadPostData_Top calls, so a re-bound header reopens at the last selected page.
	 */
	private int currentImageIndex;
	
	/**
	 * Set once in the constructor. 0 uses the header layout and any other type uses the comment
	 * layout; fields of the other layout stay null.
	 */
	private int viewType = 0;  //0  顶部view    1 评论列表view
	/**
	 * Position passed to rb_click on reply. It starts as the constructor's type and is replaced by
	 * loadPostData.
	 */
	public int p;
	
	private PostCommentsGridItem.rbClick rbclick;
	
	private final int xSize = 2;
	private final int ySize = 1;
	
	/**
	 * Set by setComments for voice comments; playSound does nothing while it is false.
	 */
	private boolean isSound = false;
	private boolean isVoice = false;
	private AnimationDrawable mLabaDrawable;
	/**
	 * Size passed to getExpressionString when emoji codes in the HTML text are converted.
	 */
	private final int emojSize = 30;
	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}

	public int getViewType() {
		return viewType;
	}

	/**
	 * Type 0 builds the header view and anything else builds the comment view. viewType is set
	 * before inflation because later calls branch on it.
	 */
	public CommentItem(Context context,int type,PostCommentsGridItem.rbClick rbclicks) {
		super(context);
		mContext = context;
		mAdapter = new ListImgAdapter(mContext);
		
		mPathsScreenshot = new ArrayList<String>();
		mPathslist = new ArrayList<String>();
		
		if (type == 0) {
			viewType = 0;
			init_View_Top();
		}else {
			viewType = 1;
			init_View();
		}
	
		p = type;
		rbclick = rbclicks;
	}
	
	/**
	 * Inflates comment_item and wires clicks for the retry icon, the reply area and the like area
	 * to onClick.
	 */
	public void init_View() {
		LayoutInflater.from(mContext).inflate(R.layout.comment_item, this);
		
		re_SendView = (ImageView) findViewById(R.id.failImageView);
		re_SendView.setVisibility(View.GONE);
		re_SendView.setOnClickListener(this);
		
		sendingProgressBar = (ProgressBar) findViewById(R.id.sendingProgressBar);
		
		headerPic1 = (JumpImageView)findViewById(R.id.headerPic1);
		comments = (TextView)findViewById(R.id.comments);
		commentsTime = (TextView)findViewById(R.id.commentsTime);
		zan_lay = (LinearLayout)findViewById(R.id.zan_lay);
		zan_lay.setOnClickListener(this);
		rb_lay = (LinearLayout)findViewById(R.id.rb_lay);
		rb_lay.setOnClickListener(this);
		zan_lay.setOnClickListener(this);
        voice_lay = (LinearLayout)findViewById(R.id.voice_lay);
        voice_time = (TextView)findViewById(R.id.time);
		likePeopleNum = (TextView)findViewById(R.id.likePeopleNum);
		laba = (ImageView)findViewById(R.id.laba);
		
		// true gives the like animation and false gives the cancel animation.
		zanAnimation = CommonMethod.get_zanAnimation(mContext,true);
		zanCancelAnimation = CommonMethod.get_zanAnimation(mContext,false);
		
		feedLikeBtn = (ImageView)findViewById(R.id.feedLikeBtn);
	}
	/**
	 * Stops the speaker animation at its first frame and restores the static grey speaker image.
	 */
	public void clearAllAnimation() {
		if (mLabaDrawable!=null) {
			mLabaDrawable.stop();
			mLabaDrawable.selectDrawable(0);
		}
		if (laba!=null) {
			laba.setBackgroundResource(R.drawable.huiselaba3);
		}
	}
	/**
	 * Plays the bound comment's voice. With playMode 0 the path goes to AudioLoader.downloadAudio,
	 * otherwise to MediaUtil.startPlaying. Both drive the same listener, which starts the speaker
	 * animation on start and resets it on stop.
	 */
	public void playSound() {
		if (!isSound)return;
		MediaUtil.AudioListener audioListener = new MediaUtil.AudioListener() {
			
			@Override
			public void stop(int error, String errorMessage) {
				if(mLabaDrawable!=null){
					mLabaDrawable.stop();
					mLabaDrawable.selectDrawable(0);
				}
				laba.setBackgroundResource(R.drawable.huiselaba3);
				// A nonzero error code shows errorMessage as a toast.
				if (error!=0) {
					ToastUtils.showInUiThread(errorMessage);
				}
			}
			
			@Override
			public void otherAudioPlay(String error) {
				
			}
			
			@Override
			public void start() {
				// The animation resource is set as the background and read back as an
				// AnimationDrawable, then rewound to frame 0 so each playback starts from the
				// beginning.
				laba.setBackgroundResource(R.anim.sound_anim);
				mLabaDrawable=(AnimationDrawable)laba.getBackground();
				mLabaDrawable.stop();
				mLabaDrawable.selectDrawable(0);
				mLabaDrawable.start();
			}
		};
		if (datas.getPlayMode()==0) {
			AudioLoader.downloadAudio(datas.getCommentVoice(), audioListener);
		}else {
			MediaUtil.startPlaying(datas.getCommentVoice(), audioListener);
		}
	}
	/**
	 * Inflates first_comment_item. The pager is made a square whose side is the screen width held
	 * by the MainIndexActivity instance.
	 */
	public void init_View_Top() {
		
		LayoutInflater.from(mContext).inflate(R.layout.first_comment_item, this);
		
		posterHeaderPic = (ImageView)findViewById(R.id.posterHeaderPic);
		postContent = (TextView)findViewById(R.id.postContent);

		int w = MainIndexActivity.getInstance().screenWidth;
		imagepager = (ViewPager)findViewById(R.id.imagepager);
		imagepager.setLayoutParams(new RelativeLayout.LayoutParams(w, w));
		lookalMoreComments = (TextView)findViewById(R.id.lookalMoreComments);
		lookalMoreComments.setOnClickListener(this);
		
		indicatorLayout = (LinearLayout)findViewById(R.id.indicator);
	}

	/**
	 * Rebuilds the pager and dots from the post's pictures. For example, 3 pictures give 3 dots
	 * with the first selected, 1 picture gives no dots, and a null list leaves both path lists
	 * empty.
	 */
	public void loadPostData_Top(RspCommonPostList data) {
		mPathsScreenshot.clear();
		mPathslist.clear();
		List<RspCommonPostPictureList> listPostPicture = data.getPicturesList();
		indicators = null;
		indicatorLayout.removeAllViews();
		if (listPostPicture!=null) {
			indicators = new ImageView[listPostPicture.size() > 1 ? listPostPicture.size() : 0];
			int i = 0;
			int pictureSize = listPostPicture.size();
			for (RspCommonPostPictureList postPicture : listPostPicture) {
				// A missing path becomes "", so both path lists stay index-aligned with the
				// pictures.
				if (postPicture.getPictureScreenshotPath() == null||"".equals(postPicture.getPictureScreenshotPath())) {
					
					mPathsScreenshot.add("");
				}else {
					mPathsScreenshot.add(postPicture.getPictureScreenshotPath());
				}
				
				if (postPicture.getPictureOriginalPath() == null||"".equals(postPicture.getPictureOriginalPath())) {
					
					mPathslist.add("");
				}else {
					mPathslist.add(postPicture.getPictureOriginalPath());
				}
				
				
				if (pictureSize>1) {
					indicators[i] = new ImageView(mContext);
					if (i == 0) {
						indicators[i].setBackgroundResource(R.drawable.a_shape_cricle_selected);
					}else {
						indicators[i].setBackgroundResource(R.drawable.a_shape_cricle_default);
					}
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(7, 7, 7, 7);
					indicators[i].setLayoutParams(params);
					indicatorLayout.addView(indicators[i]);
				}
				i++;
			}
		}
		
		// The adapter gets the original paths and the screenshot paths; the pager then restores
		// currentImageIndex.
		mAdapter.change(mPathslist, mPathsScreenshot);
		imagepager.setAdapter(mAdapter);
		imagepager.setOnPageChangeListener(this);
		imagepager.setCurrentItem(currentImageIndex);
		
		// The poster line is filled last, from the post object rather than the picture list.
		initPostWriterInfo(data.getPost());
	}

	/**
	 * Loads the avatar and, if it throws, clears ImageLoader's memory cache. It then builds green
	 * name plus full-width colon, white description, a line break and a grey date. The name and
	 * description are HTML-escaped; the date is not.
	 */
	public void initPostWriterInfo(RspCommonPost_Post writer) {
		String headPortrait = writer.getHeadPortrait();
		try {
			ImageLoader.getInstance().displayImage(headPortrait, posterHeaderPic,ImageHelper.options_icon_circle);
		} catch (Exception e) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		if (postContent!=null) {
			String name = writer.getNickName()+"：";
			String time = writer.getCreateDate();
			String str = "<font color = '#a0d468'>" + TextUtils.htmlEncode(name) + "</font><font color='#ffffff'>" + TextUtils.htmlEncode(String.valueOf(writer.getPostDescription())) +"</font><br><font color ='#a4a4a4'>" +time+"</font>";
			SpannableString spannableString = FaceConversionUtil.getInstace()
					.getExpressionString(mContext, Html.fromHtml(str),emojSize);
			postContent.setText(spannableString);
		}
	}
	
    /**全角转半角
     * @param input String.
     * @return 半角字符串.
     */
    private String ToDBC(String input) {
        // Full-width to half-width: U+3000 becomes a space, and 65281–65374 shift down by 65248
        // (for example 'Ａ' 65313 becomes 'A' 65).
        char[] c = input.toCharArray();
        for (int i = 0; i< c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i]> 65280&& c[i]< 65375)
               c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
    
    /**半角转全角
     * @param input String.
     * @return 全角字符串
     */
    public static String ToSBC(String input) {
        // Half-width to full-width: a space becomes 12288, and every other char below 127 shifts
        // up by 65248 (for example 'a' 97 becomes 65345, and '\n' 10 becomes 65258).
        char[] c = input.toCharArray();
        for (int i = 0; i< c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i]< 127)
                c[i] = (char) (c[i] + 65248);
            }
        return new String(c);
    }
    
    private String stringFilter(String str){
		// Example: "【好！】" becomes "[好!]". The 『』 characters are then removed and the result is
		// trimmed.
		str = str.replaceAll("【","[").replaceAll("】","]").replaceAll("！","!").replaceAll("：",":");//替换中文标号
		String regEx="[『』]"; //清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	
	/**
	 * Status views are set before updateUi, because updateUi may move a NEEDUPLOAD comment to
	 * UPLOADING and start sending it.
	 */
	public void loadPostData_Comment(CommentDanmuList data) {
		datas = data;
		setUploadStatu(data);
		updateUi();
	}
	
	/**
	 * The tag "likeed" or "unlikeed" is what zanRequest reads to decide which way to toggle. Any
	 * value other than 1 counts as unliked.
	 */
	public void setIsLike(int isLiked) {
		if (isLiked == 1) {
			zan_lay.setTag("likeed");
			feedLikeBtn.setBackgroundResource(R.drawable.icon_feed_like_p);
		}else {
			zan_lay.setTag("unlikeed");
			feedLikeBtn.setBackgroundResource(R.drawable.icon_feed_like_gray_n);
		}
	}
	
	public void setLikePeopleNum(int num) {
		// The count is turned into a String because TextView.setText(int) would treat the number
		// as a resource id.
		likePeopleNum.setText(""+num);
	}
	
	/**
	 * Starts with the green name, or "name 回复了 replyName:" when isReply is 1. A voice comment
	 * shows voice_lay with its seconds plus a quote mark (12 shows 12") and ignores the comment
	 * argument. Text is appended in white.
	 */
	public void setComments(String nickName, String comment, int voiceTime, boolean isVoice) {
		String name = nickName;
		String str;
		if (datas.getIsReply() == 1) {
			str = "<font color = '#a0d468'>"+ TextUtils.htmlEncode(String.valueOf(name))+"</font><font color = '#ffd054'>回复了</font><font color = '#a0d468'>"+TextUtils.htmlEncode(String.valueOf(datas.getReplyNickName()))+"</font>:";
		}else {
			str = "<font color = '#a0d468'>"+ TextUtils.htmlEncode(String.valueOf(name))+":</font>";
		}
		if (isVoice) {
			isSound = true;
			voice_lay.setVisibility(View.VISIBLE);
			voice_time.setText(voiceTime+"\"");
		}else {
			isSound = false;
			voice_lay.setVisibility(View.GONE);
	         if(comments!=null){
	        	 str = str + "<font color='#ffffff'>" + TextUtils.htmlEncode(String.valueOf(comment)) +"</font>";
	         }
		}
		
		SpannableString spannableString = FaceConversionUtil.getInstace()
				.getExpressionString(mContext, Html.fromHtml(str),emojSize);
		comments.setText(spannableString);
	}
	
	public void setCommentsTime(String time) {
		if (commentsTime!=null) {
			commentsTime.setText(time);
		}	
	}
	
	/**
	 * Binds the avatar, name, like state and time. Empty content is treated as a voice comment.
	 */
	private void updateUi(){
		headerPic1.setUserId(datas.getUserId());
		headerPic1.setUserName(datas.getUserName());

		setIsLike(datas.getIsLiked());
		
		setLikePeopleNum(datas.getLikeCount());

		try {
			ImageLoader.getInstance().displayImage(datas.getHeadPortrait(), headerPic1,ImageHelper.options_icon_circle);
		} catch (Exception e) {
			ImageLoader.getInstance().clearMemoryCache();
		}
		if (datas.getCommentContent() == null || "".equals(datas.getCommentContent())) {//注释音频
			setComments(datas.getNickName(), datas.getCommentContent(),datas.getVoiceTime(),true);
			// The state is switched to UPLOADING before sending, so re-binding the same object
			// does not send it a second time. A voice comment goes through addQiNiuRequest, and
			// qiLister then submits it.
			if (datas.getContentState() == CommonMethod.ContentState.NEEDUPLOAD) {
				datas.setContentState(CommonMethod.ContentState.UPLOADING);
				sendingProgressBar.setVisibility(View.VISIBLE);
				addQiNiuRequest(datas,qiLister);
			}
		}else {//注释文本
			setComments(datas.getNickName(), datas.getCommentContent(),datas.getVoiceTime(),false);
			if (datas.getContentState() == CommonMethod.ContentState.NEEDUPLOAD) {
				datas.setContentState(CommonMethod.ContentState.UPLOADING);
				sendingProgressBar.setVisibility(View.VISIBLE);
				addRequest(800040,createSubmitParams());
			
			}
		}

		String createTime = datas.getCreateDate();
		setCommentsTime(createTime);
	}
	
	/**
	 * Builds {"object": {...}} for request 800040. The voice or text fields are chosen by
	 * datas.isVoice(), reply fields are added only when isReply is nonzero, and isBarrage is
	 * always 0.
	 */
	private HashMap<String, Object> createSubmitParams() {
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("postId", datas.getPostId());
		param.put("postType", datas.getPostType());
		param.put("userId", LoginConstants.getUserCustomerId());
		
		if (datas.isVoice()) {
			param.put("commentVoice", datas.getCommentVoice());
			param.put("voiceTime", datas.getVoiceTime());
		}else {
			param.put("commentContent", datas.getCommentContent());
		}
		param.put("isReply", datas.getIsReply());
		if (datas.getIsReply()!=0) {
			param.put("replyCommentId", datas.getReplyCommentId());
			param.put("replyUserId", datas.getReplyUserId());
			param.put("replyNickName", datas.getReplyNickName());
		}
		param.put("nickName", LoginConstants.getUserNickName());
		param.put("isBarrage", 0);
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}
	private int allSize = 0;
	/**
	 * @param size 评论list总数
	 */
	public void loadPostData(Object obj,int position,PostCommentsGridItem.rbClick listener,int size) {
		// size is the total number of comments; fewer than 10 hides the "more" link. obj is cast
		// by viewType, so it must be RspCommonPostList for 0 and CommentDanmuList for 1.
		this.rbclick = listener;
		this.p = position;
		allSize = size;
		if (allSize < 10) {//不足10条时隐藏查看更多
			if (this.lookalMoreComments!=null) {
				lookalMoreComments.setVisibility(View.GONE);
			}
		}
		if (viewType == 0) {
			loadPostData_Top((RspCommonPostList)obj);
		}else if (viewType == 1) {
			loadPostData_Comment((CommentDanmuList)obj);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lookalMoreComments:  //查看更多评论
			// -1 tells the listener to show more comments rather than reply to a position.
			rbclick.rb_click(-1);
			break;
			
		case R.id.failImageView:  //重发
			re_SendView.setVisibility(View.GONE);
			// Marks UPLOADING first, then resends by the same route as updateUi. For voice,
			// datas.isVoice() decides the route here, not empty content.
			datas.setContentState(CommonMethod.ContentState.UPLOADING);
			if (datas.isVoice()) {
				addQiNiuRequest(datas,qiLister);
			}else {
				addRequest(800040,createSubmitParams());
			}
			
			break;
		case R.id.rb_lay:  //回复评论
			// Replies are blocked while uploading; the comment gets its commentId only in
			// onSuccess.
			if (datas.getContentState() != CommonMethod.ContentState.UPLOADING) {
				rbclick.rb_click(p);
			}
			break;
		case R.id.zan_lay:  //赞
			zanRequest();
			
			break;
		default:
			break;
			
		}

	}
	
	/**
	 * Applies the like change to the UI and datas at once, then sends 800081. Unliking floors the
	 * count at 0 (5 becomes 4, 0 stays 0) and sends state -1. Liking adds 1 and sends state 0.
	 * Nothing happens while the comment is uploading.
	 */
	private void zanRequest() {
		if (datas.getContentState() != CommonMethod.ContentState.UPLOADING) {
			zan_lay.setClickable(false);
			if ("likeed".equals(zan_lay.getTag())) {
				feedLikeBtn.setBackgroundResource(R.drawable.icon_feed_like_gray_n);
				int likePeopleNumInt2 = datas.getLikeCount();
				feedLikeBtn.clearAnimation();  
				feedLikeBtn.startAnimation(zanCancelAnimation);
				datas.setLikeCount((likePeopleNumInt2-1)>0?likePeopleNumInt2-1:0);
				datas.setIsLiked(0);
				setLikePeopleNum((likePeopleNumInt2-1)>0?likePeopleNumInt2-1:0);
				
				zan_lay.setTag("unlikeed");
				addRequest(800081, createDelZanParams());
			}else {
				int likePeopleNumInt = datas.getLikeCount();
				zan_lay.setTag("likeed");  		
				feedLikeBtn.setBackgroundResource(R.drawable.icon_feed_like_p);
				datas.setLikeCount(likePeopleNumInt+1);
				datas.setIsLiked(1);
				setLikePeopleNum(likePeopleNumInt+1);
				
				feedLikeBtn.clearAnimation();  
				feedLikeBtn.startAnimation(zanAnimation);
			    
				addRequest(800081, createZanParams());
			}
			zan_lay.setClickable(true);
		}
		
	}
	
	/**
	 * state -1 in the request marks a like removal.
	 */
	private HashMap<String, Object> createDelZanParams() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userId",LoginConstants.getUserCustomerId());
		param.put("commentId", datas.getCommentId());
		param.put("state", -1);
		
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}
	
	/**
	 * state 0 in the request marks a new like.
	 */
	private HashMap<String, Object> createZanParams() {
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("userId",LoginConstants.getUserCustomerId());
		param.put("commentId", datas.getCommentId());
		param.put("state", 0);
		
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}
	
	/**
	 * Only request 800040 is handled: the comment becomes SERVER, takes the id from RspComment,
	 * and hides the spinner and retry icon. Like results need no work because zanRequest already
	 * updated the UI.
	 */
	@Override
	public void onSuccess(MResponse mresponse) {
		super.onSuccess(mresponse);
		if (mresponse.indentify == 800040) {
			datas.setContentState(CommonMethod.ContentState.SERVER);
			datas.setCommentId(((RspComment)mresponse.result).getCommentId());
			re_SendView.setVisibility(View.GONE);
			sendingProgressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Maps each upload state to the spinner and retry icon. Any other state leaves both views as
	 * they were.
	 */
	private void setUploadStatu( CommentDanmuList d) {
		if (d.getContentState() == CommonMethod.ContentState.NEEDUPLOAD) {
			sendingProgressBar.setVisibility(View.VISIBLE);
			re_SendView.setVisibility(View.GONE);
		}else if (d.getContentState() == CommonMethod.ContentState.UPLOADFAILD) {
			sendingProgressBar.setVisibility(View.GONE);
			re_SendView.setVisibility(View.VISIBLE);
		}else if (d.getContentState() == CommonMethod.ContentState.UPLOADING) {
			sendingProgressBar.setVisibility(View.VISIBLE);
			re_SendView.setVisibility(View.GONE);
		}else if (d.getContentState() == CommonMethod.ContentState.SERVER) {
			sendingProgressBar.setVisibility(View.GONE);
			re_SendView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onError(MResponse mresponse) {
		super.onError(mresponse);
		zan_lay.setClickable(true);
		if (mresponse.code != 4001) {
			ToastUtils.showShort(mresponse.errorMsg);
		}
		if (mresponse.indentify == 800040) {
			datas.setContentState(CommonMethod.ContentState.NEEDUPLOAD);
			sendingProgressBar.setVisibility(View.GONE);
			re_SendView.setVisibility(View.VISIBLE);
			
		}
		if (mresponse.indentify == 800081) {
			
			
			// Reads state from the RspZan result. -1 applies the unliked look and a floored
			// decrement; any other value applies the liked look and adds 1.
			if (((RspZan)mresponse.result).getState() == -1) {
				feedLikeBtn.setBackgroundResource(R.drawable.icon_feed_like_gray_n);
				int likePeopleNumInt2 = datas.getLikeCount();
				datas.setLikeCount((likePeopleNumInt2-1)>0?likePeopleNumInt2-1:0);
				datas.setIsLiked(0);
				setLikePeopleNum((likePeopleNumInt2-1)>0?likePeopleNumInt2-1:0);
				zan_lay.setTag("unlikeed");
			}else {
				int likePeopleNumInt = datas.getLikeCount();
				zan_lay.setTag("likeed");
				feedLikeBtn.setBackgroundResource(R.drawable.icon_feed_like_p);
				datas.setLikeCount(likePeopleNumInt+1);
				datas.setIsLiked(1);
				setLikePeopleNum(likePeopleNumInt+1);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Selects the dot for page and clears the rest. When indicators is not null, which includes
	 * the zero-length single-picture case, it then calls rb_click(page - 100), for example page 2
	 * gives -98.
	 */
	@Override
	public void onPageSelected(int page) {
		currentImageIndex = page;
		if (indicators!=null) {
			for (int i = 0; i < indicators.length; i++) {
	           if (page == i) {
		            indicators[i]
		                    .setBackgroundResource(R.drawable.a_shape_cricle_selected);
	             } else {
		            indicators[i]
		                    .setBackgroundResource(R.drawable.a_shape_cricle_default);
	                }
			}
			rbclick.rb_click(page-100);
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
	
	  /**
	   * Handles the result of addQiNiuRequest for voice comments. Success submits 800040. Error
	   * reverts to NEEDUPLOAD, shows a toast and the retry icon, and hides the spinner.
	   */
	  private QiNiuModule.QiNiuLister qiLister = new QiNiuModule.QiNiuLister() {
			
			@Override
			public void success(Object data) {
				addRequest(800040,createSubmitParams());
				re_SendView.setVisibility(View.GONE);
			}
			
			@Override
			public void error() {
				datas.setContentState(CommonMethod.ContentState.NEEDUPLOAD);
				ToastUtils.showShort("发送失败了~~");
				re_SendView.setVisibility(View.VISIBLE);
				sendingProgressBar.setVisibility(View.GONE);
			}
		};
	
}
