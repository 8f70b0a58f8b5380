/*
 * Renders one row of a post detail list as either a header or a comment, the shape fixed by the
 * constructor's position argument. The header holds title, source line, body and a half-height
 * picture. The comment holds avatar, name, time, and either text or a voice clip. loadPostData
 * casts its argument to the matching response type and fills the views. The comment path also
 * records whether the comment is voice, so playSound can later play it through AudioLoader or
 * MediaUtil while animating a speaker icon. The row only displays data and sends no requests.
 */
package com.hd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.net.response.CommentDanmuList;
import com.hd.net.response.RspHanguoEyeSight;
import com.hd.ui.MainIndexActivity;
import com.hd.utils.AudioLoader;
import com.hd.utils.ImageHelper;
import com.hd.utils.MediaUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import milayihe.utils.ToastUtils;

public class HanGuoEyeSightChileItem extends LinearLayout{
	private Context mContext;
	/**
	 * Header picture ratio: height is screen width / 2 * 1, so a 720-pixel-wide screen gives a
	 * 360-pixel-tall picture.
	 */
	private final int xSize = 1 * 2;
	private final int ySize = 1 * 1;
	
	/**
	 * 0 for header, 1 for comment; fixed in the constructor and used by loadPostData to choose the
	 * cast.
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
    
    
    /*头部 : 名称、出自、内容、图片*/
    private TextView top_content_title;
    private TextView content_content;
    private TextView content_source;
    private ImageView loadImg;
    private ImageView content_image;
    private ProgressWheel progress;
   
    /**
     * Comment last bound; playSound reads its play mode and voice url, so playSound must follow
     * loadPostData_Comment.
     */
    private CommentDanmuList datas;
    /**
     * Animation taken from laba's background when playback starts, kept so it can be rewound by
     * clearAllAnimation or the stop callback.
     */
    private AnimationDrawable mLabaDrawable;
    
    /**
     * Constructor position; setP changes only this number, never the inflated layout.
     */
    public int p;
    
    public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}

	/**
	 * Position 0 builds the header, any other value a comment row; the layout is inflated here
	 * once.
	 */
	public HanGuoEyeSightChileItem(Context context,int p) {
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
     * Inflates the comment layout into this view and caches its children; the header-only fields
     * stay null in this shape.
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
    }
    
    /**
     * Rewinds any speaker animation to frame 0 and restores the grey icon; laba is null in the
     * header shape, hence the check.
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
     * Does nothing unless the bound comment had no text. Play mode 0 uses
     * AudioLoader.downloadAudio, other modes MediaUtil.startPlaying, both with a listener that
     * drives the speaker animation.
     */
    public void playSound(){
		if(isVoice){
			MediaUtil.AudioListener mAudioListener = new MediaUtil.AudioListener() {
				
				// Resets the animation and icon when playback ends; a non-zero code also toasts
				// msg.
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
					// Setting the animation as background and reading it back, then stopping at
					// frame 0 before start, restarts it from the first frame on each playback.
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
	 * Inflates the header layout and gives the picture full screen width at the xSize and ySize
	 * ratio; screen width is taken from the MainIndexActivity instance, which must exist by then.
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
     * Shows the avatar with circular options through listeners that do nothing; if displayImage
     * throws, the memory cache is cleared.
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
     * Set by setContentNeiRong, read by playSound.
     */
    private boolean isVoice = false;
    /**
     * Null or empty text marks a voice comment: the voice bar shows the length plus a double
     * quote, 8 becoming 8". Text is HTML-escaped and parsed back so markup shows literally, then
     * passed through FaceConversionUtil.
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
	 * A comment with no id shows a fixed just-now label in place of its creation date; the user id
	 * and name are passed on to the avatar view.
	 */
	public void loadPostData_Comment(CommentDanmuList postData){
		datas = postData;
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
    
	/**
	 * Casts to RspHanguoEyeSight in the header shape and CommentDanmuList in the comment shape; a
	 * mismatched object throws ClassCastException.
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
     * Author, date and source joined by single spaces; a null part shows as null.
     */
    private void setSource(String source,String date,String from){
    	content_source.setText(source+" "+ date+" "+from);
    }
    
    private void setContent(String text){
    	content_content.setText(text);
    }
    
    /**
     * The wheel and placeholder appear when loading starts and hide on success or failure; an
     * exception from displayImage clears the memory cache.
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
                    // Converts progress to degrees: 30 of 120 gives 0.25 * 360 = 90.
                    int v = (int)((float)current/(float)total * 360);
                    progress.updateProgress(v);
                }
            });        
    	} catch (Exception e) {
    		ImageLoader.getInstance().clearMemoryCache();
    	}
    }

}
