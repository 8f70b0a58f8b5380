/*
 * Renders one row of a post detail list, shaped by the constructor's position argument. Position 0
 * builds a header with title, source line, body and a half-height picture. Any other position
 * builds a comment with avatar, name, time, and either text or a voice clip. For comments,
 * loadPostData also drives sending through setUploadStatu and submit, which may upload the voice
 * through addQiNiuRequest before posting request 800040. onSuccess or onError then switch the
 * row's indicators and write the new state back into the shared CommentDanmuList. playSound works
 * only after a comment is bound, since it reads isVoice and datas set there.
 */
package com.hd.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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
import com.hd.net.response.RspHanguoEyeSight;
import com.hd.ui.MainIndexActivity;
import com.hd.utils.AudioLoader;
import com.hd.utils.ImageHelper;
import com.hd.utils.LoginConstants;
import com.hd.utils.MediaUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.Map;

import milayihe.framework.core.MResponse;
import milayihe.utils.ToastUtils;

public class HanGuoEyeSightChildItem extends BaseRequestLinerLayout implements View.OnClickListener{
	private Context mContext;
	/**
	 * Width and height ratio of the header picture, whose height is screen width / 2 * 1: a
	 * 1080-pixel-wide screen gives a 540-pixel-tall image, and 1081 also gives 540 through integer
	 * division.
	 */
	private final int xSize = 1 * 2;
	private final int ySize = 1 * 1;
	
	/**
	 * 0 for the header shape, 1 for the comment shape; set once in the constructor and read by
	 * loadPostData to pick the cast.
	 */
	private int viewType = 0;
	
	/* 详情 ： 头像、名称、发布时间、内容*/
    private LinearLayout full_lay;
	private JumpImageView user_icon;
	private TextView content_title;
	private TextView content_time;
	private TextView content_neirong;
	private LinearLayout voiceLay;
	private TextView voiceTime;
	private ImageView laba;
	private ImageView failImageView;
	private ProgressBar sendingProgressBar;
    
    
    /*头部 : 名称、出自、内容、图片*/
    private TextView top_content_title;
    private TextView content_content;
    private TextView content_source;
    private ImageView loadImg;
    private ImageView content_image;
    private ProgressWheel progress;
   
    /**
     * Comment bound by loadPostData_Comment; submit, createAddBarrageParams, playSound and both
     * request callbacks read or update it, so it must be set before any of them run.
     */
    private CommentDanmuList datas;
    /**
     * Speaker animation read back from laba's background when playback starts, kept so
     * clearAllAnimation and the stop callback can rewind it to frame 0.
     */
    private AnimationDrawable mLabaDrawable;
    
    /**
     * Position given to the constructor; only the constructor's test against 0 picks the layout,
     * so setP later does not change which layout is inflated.
     */
    public int p;
    
    public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}

	/**
	 * Position 0 yields the header; every other value, negative included, yields a comment row.
	 * The layout is inflated here, so the shape stays fixed for the life of the view.
	 */
	public HanGuoEyeSightChildItem(Context context,int p) {
        super(context);
        mContext = context;
        if(p == 0){
	        viewType = 0;
	        init_View_Top();
        }else{
    		viewType = 1;
    		init_View();
        }
        this.p = p;
	}

    public int getViewType(){
    	return viewType;
    }
	
    /**
     * Inflates the comment layout into this view and caches its children. The failure icon and
     * sending spinner are null-checked because the layout may lack them; both start hidden, and
     * the failure icon gets this view as its click listener.
     */
    public void init_View() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.hanguoeyesight_child_item, this);
        user_icon = (JumpImageView)findViewById(R.id.user_icon);
        content_title = (TextView)findViewById(R.id.content_title);
        content_time = (TextView)findViewById(R.id.content_time);
        content_neirong = (TextView)findViewById(R.id.content_neirong);
        voiceTime = (TextView)findViewById(R.id.time);
        laba = (ImageView) findViewById(R.id.laba);
        voiceLay = (LinearLayout) findViewById(R.id.voice_lay);
        full_lay = (LinearLayout)findViewById(R.id.full_lay);
        failImageView = (ImageView) findViewById(R.id.failImageView);
        if (failImageView != null){
        	failImageView.setVisibility(View.GONE);
        	failImageView.setOnClickListener(this);
        }
        sendingProgressBar = (ProgressBar)findViewById(R.id.sendingProgressBar);
        if(sendingProgressBar != null)
        	sendingProgressBar.setVisibility(View.GONE);
    }
    
    /**
     * Stops and rewinds any speaker animation and restores the static grey icon; laba is only
     * looked up in the comment shape, hence the null check.
     */
    public void clearAllAnimation(){
    	if(mLabaDrawable != null){
			mLabaDrawable.stop();
			mLabaDrawable.selectDrawable(0);
    	}
    	if(laba != null)
    		laba.setBackgroundResource(R.drawable.huiselaba3);
    }
    
    /**
     * Plays only when setContentNeiRong found no text. Play mode 0 goes through
     * AudioLoader.downloadAudio and any other mode through MediaUtil.startPlaying, both given one
     * listener that animates the speaker while sound plays.
     */
    public void playSound(){
		if(isVoice){
			MediaUtil.AudioListener mAudioListener = new MediaUtil.AudioListener() {
				
				// On end of playback the animation is rewound and the static icon restored; msg is
				// toasted only for a non-zero code.
				@Override
				public void stop(int code, String msg) {
					if(mLabaDrawable != null){
						mLabaDrawable.stop();
						mLabaDrawable.selectDrawable(0);
					}
					laba.setBackgroundResource(R.drawable.huiselaba3);
					if(code != 0)
						ToastUtils.showInUiThread(msg);
				}
				
				@Override
				public void start() {
					// The animation is set as background and then read back from it; stopping and
					// selecting frame 0 before start makes every playback begin on the first
					// frame.
					laba.setBackgroundResource(R.anim.sound_anim);
					mLabaDrawable=(AnimationDrawable)laba.getBackground();
					mLabaDrawable.stop();
					mLabaDrawable.selectDrawable(0);
					mLabaDrawable.start();
				}

				@Override
				public void otherAudioPlay(String url) {
				}
			};
			if(datas.getPlayMode() == 0)
				AudioLoader.downloadAudio(datas.getCommentVoice(), mAudioListener);
			else
				MediaUtil.startPlaying(datas.getCommentVoice(), mAudioListener);
		}
    }
    
	/**
	 * Inflates the header layout and sizes the picture to full screen width at the ratio from
	 * xSize and ySize. Screen width comes from the MainIndexActivity instance, so that activity
	 * must exist before a header row is built.
	 */
	public void init_View_Top(){
		LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.hanguoeyesight_child_item_title, this);        
        content_content = (TextView)findViewById(R.id.content_content); 
        content_source = (TextView)findViewById(R.id.content_source);    
        content_title = (TextView)findViewById(R.id.content_title);      
        loadImg = (ImageView) findViewById(R.id.centerImage);
		int mScreenWidth = MainIndexActivity.getInstance().screenWidth;
		progress = (ProgressWheel) findViewById(R.id.loading);
        content_image = (ImageView)findViewById(R.id.img_view);
        FrameLayout.LayoutParams pram = new FrameLayout.LayoutParams(mScreenWidth,mScreenWidth/xSize * ySize);
        content_image.setLayoutParams(pram);
	}
	
    /**
     * Loads the avatar with circular options; the listeners do nothing. If displayImage throws,
     * the loader's memory cache is cleared and the icon is left unchanged.
     */
    private void setUserIcon(String url){
    	try {
    		ImageLoader.getInstance().displayImage(url,user_icon, ImageHelper.options_icon_circle,new SimpleImageLoadingListener() {

            	@Override
            	public void onLoadingStarted(String imageUri, View view) {
            		
            	}

            	@Override
            	public void onLoadingFailed(String imageUri, View view,
            			FailReason failReason) {
            		
            	}

            	@Override
            	public void onLoadingComplete( String imageUri, View view, Bitmap loadedImage) {
            		
            	}
            	
            },new ImageLoadingProgressListener() {
                
                @Override
                public void onProgressUpdate(String imageUri, View view, int current,
                        int total) {
                    
                }
            });       
    	} catch (Exception e) {
    		ImageLoader.getInstance().clearMemoryCache();
    	}
    }
    
    private void setContentTitle(String text){
    	content_title.setText(text);
    }
    
    private void setContentTime(String text){
    	content_time.setText(text);
    }
    
    /**
     * Written by setContentNeiRong and read by playSound to decide whether there is a clip to
     * play.
     */
    private boolean isVoice = false;
    /**
     * Null or empty text means a voice comment: the voice bar shows its length followed by a
     * double quote, so 12 becomes 12". Otherwise the text is HTML-escaped and parsed back, so
     * markup in it shows literally, before FaceConversionUtil builds the displayed text.
     */
    private void setContentNeiRong(CommentDanmuList model){
    	if(model.getCommentContent() == null || "".equals(model.getCommentContent())){
    		voiceLay.setVisibility(View.VISIBLE);
    		content_neirong.setVisibility(View.GONE);
    		voiceTime.setText(model.getVoiceTime()+"\"");
    		isVoice = true;
    	}else{
    		voiceLay.setVisibility(View.GONE);
    		content_neirong.setVisibility(View.VISIBLE);
    		content_neirong.setText(FaceConversionUtil.getInstace().getExpressionString(getContext(), Html.fromHtml(TextUtils.htmlEncode(model.getCommentContent()))));
    		isVoice = false;
    	}
    }
    
    /**
     * A voice comment must finish its addQiNiuRequest upload before request 800040 is posted; an
     * upload error marks the comment UPLOADFAILD and shows the failure icon without posting. A
     * text comment posts at once. The request's result arrives in onSuccess or onError.
     */
    private void submit(){
    	if(datas.isVoice()){
    		// upload the voice file first, then send the comment request
    		addQiNiuRequest(datas, new QiNiuModule.QiNiuLister() {
				
				@Override
				public void success(Object model) {
					if(sendingProgressBar != null && failImageView != null){
						failImageView.setVisibility(View.GONE);
						sendingProgressBar.setVisibility(View.GONE);
					}
					addRequest(800040, createAddBarrageParams());
				}
				
				@Override
				public void error() {
					datas.setContentState(CommonMethod.ContentState.UPLOADFAILD);
					if(sendingProgressBar != null && failImageView != null){
						failImageView.setVisibility(View.VISIBLE);
						sendingProgressBar.setVisibility(View.GONE);
					}
				}
			});
    	}else{
			addRequest(800040, createAddBarrageParams());
    	}
    }
    
	/**
	 * Builds the body of request 800040 as an inner map stored under the key object. isReply is
	 * always 0; a voice comment carries commentVoice and voiceTime, a text comment carries
	 * commentContent, never both.
	 */
	private HashMap<String,Object> createAddBarrageParams(){
		CommentDanmuList commentDanmuList = datas;
		Map<String,Object> object = new HashMap<String,Object>();
		object.put("postId", commentDanmuList.getPostId());
		object.put("postType", commentDanmuList.getPostType());
		object.put("userId", LoginConstants.getUserCustomerId());
		object.put("isReply", 0);
		if(commentDanmuList.isVoice()){
			object.put("commentVoice", commentDanmuList.getCommentVoice());
			object.put("voiceTime", commentDanmuList.getVoiceTime());
		}
		else
			object.put("commentContent", commentDanmuList.getCommentContent());
		object.put("isBarrage", commentDanmuList.getIsBarrage());
		
		Map<String, Object> child = new HashMap<String, Object>();
		child.put("object", object);
		return (HashMap<String, Object>) child;
    }
    
    /**
     * Maps the upload state onto the two indicators. NEEDUPLOAD shows the spinner, calls submit
     * and then marks the comment UPLOADING, so binding the same comment again shows progress
     * rather than sending it again. UPLOADFAILD shows the failure icon, UPLOADING the spinner,
     * SERVER hides both; any other state leaves them as they were.
     */
    private void setUploadStatu(CommentDanmuList comment){
    	if(comment.getContentState() == CommonMethod.ContentState.NEEDUPLOAD){
    		sendingProgressBar.setVisibility(View.VISIBLE);
    		failImageView.setVisibility(View.GONE);
    		submit();
    		comment.setContentState(CommonMethod.ContentState.UPLOADING);
    	}else if(comment.getContentState() == CommonMethod.ContentState.UPLOADFAILD){
    		sendingProgressBar.setVisibility(View.GONE);
    		failImageView.setVisibility(View.VISIBLE);
    	}else if(comment.getContentState() == CommonMethod.ContentState.UPLOADING){
    		sendingProgressBar.setVisibility(View.VISIBLE);
    		failImageView.setVisibility(View.GONE);
    	}else if(comment.getContentState() == CommonMethod.ContentState.SERVER){
    		if(sendingProgressBar != null && failImageView != null)
    		{
    			failImageView.setVisibility(View.GONE);
    			sendingProgressBar.setVisibility(View.GONE);
    		}
    	}
    }
    
	/**
	 * datas is assigned before setUploadStatu because submit and createAddBarrageParams read it. A
	 * comment without an id, one the server has not yet confirmed, shows a fixed just-now label
	 * instead of its creation date.
	 */
	public void loadPostData_Comment(CommentDanmuList postData){
		datas = postData;
    	setUploadStatu(datas);
        setUserIcon(postData.getHeadPortrait());
        setContentTitle(postData.getNickName());
        if(datas.getCommentId() == null || "".equals(datas.getCommentId())){
        	setContentTime("刚刚");
        }else{
        	setContentTime(postData.getCreateDate());
        }
        setContentNeiRong(postData);
        user_icon.setUserId(postData.getUserId());
    	user_icon.setUserName(postData.getUserName());
	}
	
    @Override
	public void onClick(View v) {
	}
	
	@Override
	public void onSuccess(MResponse msg) {
		super.onSuccess(msg);
		// Only request 800040 is handled here: the comment becomes SERVER and takes the id the
		// server returned, so the next bind shows its creation date.
		if (msg.indentify == 800040){
			datas.setContentState(CommonMethod.ContentState.SERVER);
			datas.setCommentId(((RspComment)msg.result).getCommentId());
			failImageView.setVisibility(View.GONE);
			sendingProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onError(MResponse msg) {
		// Every error, whichever request raised it, marks the bound comment UPLOADFAILD and shows
		// the failure icon.
		super.onError(msg);
		// errors with id 4001 show no toast
		if (msg.indentify != 4001){
			ToastUtils.showShort(msg.errorMsg);
		}
			
		datas.setContentState(CommonMethod.ContentState.UPLOADFAILD);
		failImageView.setVisibility(View.VISIBLE);
		sendingProgressBar.setVisibility(View.GONE);
	}

	/**
	 * The argument must be a RspHanguoEyeSight for the header shape and a CommentDanmuList for a
	 * comment row, or the cast throws ClassCastException.
	 */
	public void loadPostData(Object object){
		if(viewType == 0)
			loadPostData_Top((RspHanguoEyeSight)object);
		else if(viewType == 1)
			loadPostData_Comment((CommentDanmuList)object);
	}
    
	public void loadPostData_Top(RspHanguoEyeSight postData){
		setTitle(postData.getKoreaPostTitle());
		setSource(postData.getKoreaPostAuthor(),postData.getCreateDate(), postData.getKoreaPostSource());
		setContent(postData.getKoreaPostBody());
		setImg(postData.getPictureOriginal());
	}
    
    private void setTitle(String text){
    	content_title.setText(text);
    }
    
    /**
     * Joins author, date and source with single spaces; a null part appears as the text null.
     */
    private void setSource(String source,String date,String from){
    	content_source.setText(source+" "+ date+" "+from);
    }
    
    private void setContent(String text){
    	content_content.setText(text);
    }
    
    /**
     * Loads the header picture; the wheel and centre placeholder show while loading and hide on
     * both success and failure. If displayImage throws, the memory cache is cleared.
     */
    private void setImg(String url){
    	try {
    		ImageLoader.getInstance().displayImage(url,content_image, ImageHelper.options_pic,new SimpleImageLoadingListener() {

            	@Override
            	public void onLoadingStarted(String imageUri, View view) {
                    progress.setVisibility(View.VISIBLE);
                    loadImg.setVisibility(View.VISIBLE);
            	}

            	@Override
            	public void onLoadingFailed(String imageUri, View view,
            			FailReason failReason) {
                    progress.setVisibility(View.GONE);
                    loadImg.setVisibility(View.GONE);
            	}

            	@Override
            	public void onLoadingComplete(
            			String imageUri, View view, Bitmap loadedImage) {
                    progress.setVisibility(View.GONE);
                    loadImg.setVisibility(View.GONE);
            	}
            	
            },new ImageLoadingProgressListener() {
                
                @Override
                public void onProgressUpdate(String imageUri, View view, int current,
                        int total) {
                    // Maps progress onto the wheel's 0 to 360 degrees: 50 of 200 gives 0.25 * 360
                    // = 90.
                    int v = (int)((float)current/(float)total * 360);
                    progress.updateProgress(v);
                }
            });        
    	} catch (Exception e) {
    		ImageLoader.getInstance().clearMemoryCache();
    	}
    }

	/**
	 * Overrides from BaseRequestLinerLayout left empty; all setup happens in the constructor and
	 * in loadPostData.
	 */
	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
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

}
