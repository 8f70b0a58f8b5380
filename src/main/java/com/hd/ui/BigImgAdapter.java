/*
 * A ViewPager adapter that shows one full-size image per page from two address lists supplied
 * through change(). For each position it uses the entry in the first list and falls back to the
 * same index in the second. Each page loads its image with the image loader, shows a progress
 * wheel and a centre image while loading, and hides both on success or failure. A tap on the image
 * finishes tapOwner.
 */
package com.hd.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

/**
 * 大图浏览页：优先显示原图，没有原图时显示截图，点击图片关闭浏览
 */
public class BigImgAdapter extends PagerAdapter {

    /**
     * Used only to get a layout inflater for new pages.
     */
    private Activity mContext;

    /**
     * The activity finished when a page image is tapped; it may differ from mContext.
     */
    private Activity mTapOwner;

    /**
     * pathAt falls back to the second list at the same index, so the second list must cover every
     * position where the first has a null or empty entry.
     */
    private ArrayList<String> mPaths, mPathsScreenshot;

    public BigImgAdapter(Activity context, Activity tapOwner) {
        this.mContext = context;
        this.mTapOwner = tapOwner;
    }

    /**
     * Only swaps the references. The caller must call notifyDataSetChanged for the pager to pick
     * up the new lists.
     */
    public void change(ArrayList<String> paths, ArrayList<String> pathsScreenshot) {
        this.mPaths = paths;
        this.mPathsScreenshot = pathsScreenshot;
    }

    @Override
    public int getCount() {
        if (mPaths != null) {
            return mPaths.size();
        }
        // With both lists null the count is 0, so no page is built.
        return mPathsScreenshot == null ? 0 : mPathsScreenshot.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = mContext.getLayoutInflater().inflate(R.layout.post_item_pager_big_image,
                container, false);
        ImageView image = (ImageView) page.findViewById(R.id.image);
        final ImageView centerImage = (ImageView) page
                .findViewById(R.id.post_item_paper_big_centerImage);
        final ProgressWheel spinner = (ProgressWheel) page
                .findViewById(R.id.post_item_paper_big_centerloading);
        ImageLoader.getInstance().displayImage(pathAt(position), image, ImageHelper.options_pic,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        spinner.setVisibility(View.VISIBLE);
                        centerImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        spinner.setVisibility(View.GONE);
                        centerImage.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        spinner.setVisibility(View.GONE);
                        centerImage.setVisibility(View.GONE);
                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // Maps current/total onto a 0-360 sweep; for example, 512 of 2048 gives
                        // 0.25 * 360 = 90.
                        spinner.updateProgress((int) (((float) current) / total * 360));
                    }
                });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTapOwner.finish();
            }
        });
        ((ViewPager) container).addView(page, 0);
        return page;
    }

    private String pathAt(int position) {
        // A null or empty first-list entry counts as missing. For example, first list [""] with
        // second list ["s.jpg"] yields "s.jpg" for position 0.
        if (mPaths != null && mPaths.get(position) != null && !"".equals(mPaths.get(position))) {
            return mPaths.get(position);
        }
        // When neither list supplies an address, the loader is handed null for this page.
        return mPathsScreenshot == null ? null : mPathsScreenshot.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
