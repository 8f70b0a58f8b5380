/*
 * Builds a list cell for one RspHanguoEyeSight post. Callers construct it and then call
 * loadPostData, which fills a title, a one-line source text and the body text, and loads a square
 * picture through Universal Image Loader. A ProgressWheel and a center image are shown while that
 * picture loads. The constructor reads the screen width from the MainIndexActivity singleton, so
 * that instance must exist before this view is built.
 */
package com.hd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.net.response.RspHanguoEyeSight;
import com.hd.ui.MainIndexActivity;
import com.hd.utils.ImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class HanGuoEyeSightTitleItem extends RelativeLayout {
	private ImageView content_image;
	private TextView content_title;
	private TextView content_source;
	private TextView content_content;
	// 加载图片的进度
    private ProgressWheel progress;
	private ImageView loadImg;
	private Context mContext;
	public HanGuoEyeSightTitleItem(Context context) {
		super(context);
		mContext=context;
		init_View();
	}

	private void init_View(){
		LayoutInflater.from(mContext).inflate(R.layout.hanguoeyesight_child_item_title, this);
		content_content=(TextView) findViewById(R.id.content_content);
		content_source=(TextView) findViewById(R.id.content_source);
		content_title=(TextView) findViewById(R.id.content_title);
		loadImg = (ImageView) findViewById(R.id.centerImage);
		progress = (ProgressWheel) findViewById(R.id.loading);
		content_image=(ImageView) findViewById(R.id.img_view);
		// Width and height both take the screen width, so the picture is square: a 1080-pixel
		// screen gives a 1080×1080 view.
		int w= MainIndexActivity.getInstance().screenWidth;
		content_image.setLayoutParams(new FrameLayout.LayoutParams(w, w));
	}
	
	private void setTitle(String title){
		content_title.setText(title);
	}
	private void setSource(String Authors,String Date,String source){
		// Joins the parts with single spaces; a null part is written as "null" by Java string
		// concatenation.
		String SourceTitle=Authors+" " +Date+" "+source;
		content_source.setText(SourceTitle);
	}
	private void setContent(String content){
		content_content.setText(content);
	}
	public void loadPostData(RspHanguoEyeSight data){
		setTitle(data.getKoreaPostTitle());
		setSource(data.getNickName(), data.getCreateDate(), data.getNickName());
		setContent(data.getKoreaPostBody());
		setImg(data.getPictureScreenshot());
	}
	/**
	 * onLoadingStarted shows the spinner and center image, and both the complete and the failed
	 * callbacks hide them again, so neither stays visible after a finished load.
	 */
	private void setImg(String url){
		try {
			ImageLoader.getInstance().displayImage(url, content_image,
			        ImageHelper.options_pic, new SimpleImageLoadingListener() {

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
				public void onLoadingComplete(String imageUri, View view,
				        Bitmap loadedImage) {
					progress.setVisibility(View.GONE);
					loadImg.setVisibility(View.GONE);
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view,
				        int current, int total) {
					// Maps the loaded share onto a full turn: 512 of 1024 units gives 0.5 × 360 =
					// 180 degrees.
					int degree = (int) (((float)current / (float)total) * 360.0f);
					progress.updateProgress(degree);
				}
			});

		}

		catch (Exception e) {
			// An exception thrown while starting the load only clears the loader's memory cache;
			// the image view keeps whatever it showed before.
			ImageLoader.getInstance().clearMemoryCache();
		}

	}

}
