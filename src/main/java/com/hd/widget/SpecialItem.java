/*
 * A list row that shows a theme's cover image, post count and state, and opens SpcialIntoActivity
 * when the cover is tapped. The constructor inflates the layout and sizes the cover to the screen
 * width at a 64:27 ratio. loadPostData then stores the RspSpecial, starts the cover load and fills
 * both texts. The cover's click handler reads that stored data and the shown state text, so
 * loadPostData has to run before the cover can be tapped.
 */
package com.hd.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.net.response.RspSpecial;
import com.hd.ui.MainIndexActivity;
import com.hd.ui.SpcialIntoActivity;
import com.hd.utils.ImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SpecialItem extends RelativeLayout {
	// images
	private ImageView backImg;

	private View mBottomView;

	private Context mContext;

	// for load image
	private ProgressWheel progress;
	private ImageView loadImg;

	// 内容
	private TextView content_count;
	private TextView content_statu;

	/**
	 * Width and height parts of the cover's aspect ratio, used only when the cover's layout params
	 * are built in init_View.
	 */
	private int width_weight = 64;
	private int height_weight = 27;

	// 当前数据
	private RspSpecial datas;

	public SpecialItem(Context context) {
		super(context);
		mContext = context;
		init_View();
	}

	/**
	 * 设置背面图
	 * 
	 * @param path
	 *            图片路径
	 */
	public void setBackImg(String path) {
		try {
			// The progress wheel and the center image appear when loading starts and are hidden
			// again on either success or failure, so neither stays on screen after the load ends.
			ImageLoader.getInstance().displayImage(path, backImg,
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
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							progress.setVisibility(View.GONE);
							loadImg.setVisibility(View.GONE);
						}
					}, new ImageLoadingProgressListener() {

						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// The byte progress is mapped onto 0..360 for the wheel: 512 of 1024
							// gives 0.5 * 360 = 180.
							int percent = (int) (((float) current / (float) total) * 360);
							progress.updateProgress(percent);
						}
					});
		} catch (Exception e) {
			// Any exception thrown while starting the load only clears the loader's memory cache;
			// the image is not requested again.
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	public void setCountText(String content) {
		content_count.setText("帖子数:" + content);
	}

	public void setStatuText(String statu) {
		content_statu.setText(statu);
	}

	public void loadPostData(RspSpecial data) {
		datas = data;
		setBackImg(data.getThemeImage());
		// The number is turned into a string by concatenation, and setCountText adds the label in
		// front of it.
		setCountText("" + data.getThemePostCount());
		// 0 持续更新...
		// -1冻结
		// 1已完结
		int statu = data.getThemeState();
		// Only -1, 0 and 1 map to a status text; any other state leaves the status text as it was.
		if (statu == -1) {
			setStatuText("冻结");
		} else if (statu == 0) {
			setStatuText("持续更新...");
		} else if (statu == 1) {
			setStatuText("已完结");
		}
	}

	private void init_View() {
		LayoutInflater.from(mContext).inflate(R.layout.special_item, this);
		backImg = (ImageView) findViewById(R.id.img_view);
		backImg.setOnClickListener(backImgLister);

		// 背投缩放
		int w = MainIndexActivity.getInstance().screenWidth;
		// The height is computed with integer division first: w = 1080 gives 1080 / 64 = 16, then
		// 16 * 27 = 432; w = 720 gives 11 * 27 = 297, not the exact 303.75.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w,
				(w / width_weight) * height_weight);
		backImg.setLayoutParams(params);

		// 加载中
		loadImg = (ImageView) findViewById(R.id.centerImage);
		progress = (ProgressWheel) findViewById(R.id.loading);
		
		content_count = (TextView) findViewById(R.id.content_count);
		content_count.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
		content_statu = (TextView) findViewById(R.id.content_statu);
		content_statu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});

		content_count = (TextView) findViewById(R.id.content_count);
	}

	OnClickListener backImgLister = new OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The extras carry the state as the displayed text, not the numeric theme state, along
			// with the theme id and name.
			String statu = content_statu.getText().toString();
			String themeId = datas.getThemeId();
			String themeTopic = datas.getThemeName();
			Intent intent = new Intent(mContext, SpcialIntoActivity.class);
			intent.putExtra("statu", statu);
			intent.putExtra("themeId", themeId);
			intent.putExtra("themeTopic", themeTopic);
			mContext.startActivity(intent);
		}
	};
	
}
