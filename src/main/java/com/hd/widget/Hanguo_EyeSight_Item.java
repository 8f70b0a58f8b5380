/*
 * Renders an eye-sight post in one of two layouts chosen at construction: type 0 is a banner with
 * a wide picture and a title, and any other type is a list row with a round icon, title, body,
 * date and participation count. loadPostData branches on the stored view type, so it only calls
 * the setters whose views the matching layout looked up. The setters for the other layout's views
 * must not be called, because those fields stay null. Both image setters drive the same
 * ProgressWheel and center image while Universal Image Loader fetches.
 */
package com.hd.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.net.response.RspHanguoEyeSight;
import com.hd.ui.MainIndexActivity;
import com.hd.utils.ImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import milayihe.utils.ToastUtils;

public class Hanguo_EyeSight_Item extends LinearLayout implements
        View.OnClickListener {
	private ImageView titleImg;
	private TextView titleInfo;
	private TextView content_text;
	private TextView content_date;
	private TextView content_count;
	private TextView content_titile;
	private ImageView leftIcon;
	/**
	 * Together with height_weight this gives the banner's 54:29 width-to-height ratio used in
	 * init_View.
	 */
	private int width_weight = 54;
	private int height_weight = 29;
	/**
	 * Either 0 (banner) or 1 (row); it is set once in init_View and read by loadPostData.
	 */
	private int viewType;
	private Context mContext;
	private ImageView loadImg;
	private ProgressWheel progress;
	/**
	 * Holds the post last passed to loadPostData.
	 */
	private RspHanguoEyeSight datas;

	public Hanguo_EyeSight_Item(Context context, int type) {
		super(context);
		mContext = context;
		init_View(type);
	}

	/**
	 * Loads into the banner picture with options_pic. The loading indicator is shown on start and
	 * hidden on completion or failure.
	 */
	public void settitleImg(String url) {
		try {
			ImageLoader.getInstance().displayImage(url, titleImg,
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
					// Same mapping as the row icon: 256 of 1024 units gives 90 degrees of the
					// wheel.
					int degree = (int) (((float)current / (float)total) * 360.0f);
					progress.updateProgress(degree);
				}
			});

		}

		catch (Exception e) {
			// Any exception while starting the load just clears the loader's memory cache.
			ImageLoader.getInstance().clearMemoryCache();
		}

	}

	/**
	 * Loads the row icon with the circular icon options. It reuses the progress views, which
	 * init_View looks up in both layouts.
	 */
	public void setlefticon(String url) {
		try {
			ImageLoader.getInstance().displayImage(url, leftIcon,
			        ImageHelper.options_icon_circle,
			        new SimpleImageLoadingListener() {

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
					int degree = (int) (((float)current / (float)total) * 360.0f);
					progress.updateProgress(degree);
				}
			});

		}

		catch (Exception e) {
			ImageLoader.getInstance().clearMemoryCache();
		}

	}

	public void setCountText(String text) {
		content_count.setText(text);
	}

	public void setContent(String text) {
		content_text.setText(text);
	}

	public void setdateText(String text) {
		content_date.setText(text);
	}

	public void setcontenttitileText(String text) {
		content_titile.setText(text);
	}

	public void setTitleInfo(String info) {
		titleInfo.setText(info);
	}

	public void loadPostData(RspHanguoEyeSight data) {
		this.datas = data;
		// The banner shows the original picture, while the row shows the screenshot picture.
		if (getViewType() == 0) {
			settitleImg(this.datas.getPictureOriginal());
			setTitleInfo(this.datas.getKoreaPostTitle());
		}
		else {
			setlefticon(this.datas.getPictureScreenshot());
			setcontenttitileText(this.datas.getKoreaPostTitle());
			setContent(this.datas.getKoreaPostBody());
			setdateText(this.datas.getCreateDate());
			// Appending "" turns the participation value into its string form for the count label.
			setCountText(this.datas.getParticipation() + "");
		}

	}

	private void init_View(int type) {
		// Any type other than 0 takes the row branch, so viewType only ever ends up as 0 or 1.
		if (type == 0) {
			viewType = 0;
			LayoutInflater.from(mContext).inflate(
			        R.layout.handou_hanguo_eyesight_title, this);
			loadImg = (ImageView) findViewById(R.id.centerImage);
			progress = (ProgressWheel) findViewById(R.id.loading);
			titleImg = (ImageView) findViewById(R.id.back_img);
			// Reads the width from the MainIndexActivity singleton, so that activity must already
			// be created.
			int w = MainIndexActivity.getInstance().screenWidth;

			// The division runs in floating point, so the 54:29 ratio holds for any width:
			// w=1080 gives 580, w=720 gives 386.
			titleImg.setLayoutParams(new FrameLayout.LayoutParams(w, (int)(w * 1.0
			        / (int)(width_weight * 1.0) * height_weight * 1.0)));
			titleInfo = (TextView) findViewById(R.id.info);
		}

		else {
			viewType = 1;
			LayoutInflater.from(mContext).inflate(
			        R.layout.handou_hanguo_eyssight_item, this);
			loadImg = (ImageView) findViewById(R.id.centerImage);
			progress = (ProgressWheel) findViewById(R.id.loading);
			// Only the row layout's views are looked up here; titleImg and titleInfo stay null for
			// this type.
			leftIcon = (ImageView) findViewById(R.id.left_icon);
			content_titile = (TextView) findViewById(R.id.content_title);
			content_date = (TextView) findViewById(R.id.content_time);
			content_count = (TextView) findViewById(R.id.content_count);
			content_text = (TextView) findViewById(R.id.content_text);
		}
	}

	public int getViewType() {
		return viewType;
	}

	@Override
	public void onClick(View v) {
		// Shows a short toast with the text "c". This class never registers itself as a click
		// listener, so this runs only if a caller attaches it.
		ToastUtils.showShort("c");
	}

}
