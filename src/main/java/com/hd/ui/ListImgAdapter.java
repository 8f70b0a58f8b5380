/*
 * Supplies one ViewPager page per entry in mPathsScreenshot, each loading that image through
 * Universal Image Loader while a ProgressWheel and a centre image show progress. change must run
 * before the pager asks for getCount, because mPathsScreenshot starts out null. Depending on
 * touchIsEnterBigImgMode, tapping an image either opens BigImgActivity with both path lists and
 * the page index, or passes the touch-down point to the ImgClick callback as fractions of the
 * image size. The touch coordinates live in adapter fields shared by all pages.
 */
package com.hd.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.raltetia.kidol.R;

import com.hd.utils.ImageHelper;
import com.hd.widget.ProgressWheel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class ListImgAdapter extends PagerAdapter {
	/**
	 * Coordinates of the last ACTION_DOWN on any page, in image-view pixels; -1 until a touch, and
	 * reset each time a page is built.
	 */
	private float x = -1, y = -1;
	private LayoutInflater inflater;
	/**
	 * mPathsScreenshot sets the page count and the images loaded; mPaths is only forwarded to
	 * BigImgActivity.
	 */
	private ArrayList<String> mPaths, mPathsScreenshot;
	private boolean touchIsEnterBigImgMode = true;
	private float _x, _y;
	private Context mContext;
	private ImgClick mImgClick;

	/**
	 * When the mode is false, imgClick must be non-null, because ACTION_UP calls it without a
	 * check.
	 */
	public void setTouchIsEnterBigImgMode(boolean touchIsEnterBigImgMode,
			ImgClick imgClick) {
		this.touchIsEnterBigImgMode = touchIsEnterBigImgMode;
		this.mImgClick = imgClick;
	}


	/**
	 * Keeps the list references as given; the pager is not told to refresh here.
	 */
	public void change(ArrayList<String> paths, ArrayList<String> mPathsScreenshot) {
		this.mPaths = paths;
		this.mPathsScreenshot = mPathsScreenshot;
	}

	public ListImgAdapter(Context cx) {
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		inflater = ((Activity) cx).getLayoutInflater();
		mContext = cx;
	}

	@Override
	public int getCount() {
		// The count follows the screenshot list alone, so mPaths may differ in size without
		// affecting the pager.
		return mPathsScreenshot.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View imageLayout = initView(container, position);
		((ViewPager) container).addView(imageLayout, 0);
		return imageLayout;
	}

	/**
	 * Builds one page: inflates the layout, starts the image load, then attaches either the click
	 * listener or the touch listener depending on the current mode.
	 */
	private View initView(final ViewGroup container, final int position) {
		x = -1;
		y = -1;
		_x = -2;
		_y = -2;
		View imageLayout = inflater.inflate(R.layout.post_item_pager_image,
				container, false);
		final ImageView centureLoadimage1 = (ImageView) imageLayout
				.findViewById(R.id.post_item_paper_centerImage);
		final ImageView iv = (ImageView) imageLayout
				.findViewById(R.id.image);
		final ProgressWheel spinner = (ProgressWheel) imageLayout
				.findViewById(R.id.post_item_paperloading);
		// The spinner and centre image are visible while loading and hidden again on both success
		// and failure.
		ImageLoader.getInstance().displayImage(mPathsScreenshot.get(position),iv,ImageHelper. options_pic,new SimpleImageLoadingListener(){
				@Override
				public void onLoadingStarted(java.lang.String imageUri,
						View view) {
							spinner.setVisibility(View.VISIBLE);
							centureLoadimage1.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(java.lang.String imageUri,
						View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
							centureLoadimage1.setVisibility(View.GONE);
				}

				@Override
				public void onLoadingComplete(java.lang.String imageUri,
						View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							centureLoadimage1.setVisibility(View.GONE);
				}
				
			},new ImageLoadingProgressListener(){
				@Override
				public void onProgressUpdate(String arg0, View arg1,
						int arg2, int arg3 ){
					// Maps downloaded bytes to wheel degrees, for example 512 of 2048 gives 0.25 *
					// 360 = 90; a zero total gives NaN or Infinity, which the cast turns into 0 or
					// Integer.MAX_VALUE.
					int percent = (int)(((float)arg2)/(arg3) *360);
					spinner.updateProgress(percent);
				}
			});
		// Final copy of the position so the listeners below can capture it.
		final int indexP=position;
		if (touchIsEnterBigImgMode) {
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent myIntent = new Intent(mContext,
							BigImgActivity.class);
					myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Bundle b = new Bundle();
					// Both lists go into the bundle along with the tapped index so BigImgActivity
					// can open at that page.
					b.putStringArrayList("mPaths", mPaths);
					b.putStringArrayList("mPathsScreenshot", mPathsScreenshot);
					b.putInt("currentPage", indexP);
					myIntent.putExtras(b);
					mContext.startActivity(myIntent);
				}
			});
		} else {

			iv.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x = event.getX();
						y = event.getY();
						// consume the down event so that the up event is delivered
						return true;
					case MotionEvent.ACTION_UP:
						_x = event.getX();
						_y = event.getY();
						// The ratios come from the down point, not the up point. For example, a
						// down at (150, 100) on a 300x200 view gives 0.5, 0.5. _x and _y are
						// recorded but not passed on.
						ListImgAdapter.this.mImgClick.onClick(mPathsScreenshot.get(indexP), indexP, x/iv.getMeasuredWidth(), y/iv.getMeasuredHeight());
					// ACTION_UP falls through to default, so the listener returns false after the
					// callback.
					default:
						break;
					}
					return false;
				}
			});
		}
		return imageLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * Receives the tapped image path, its page index and the touch point as fractions of the
	 * view's width and height.
	 */
	public interface ImgClick {
		void onClick(String imagePath, int position, float xRatio, float yRatio);
	}
}
