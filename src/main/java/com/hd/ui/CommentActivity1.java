/*
 * Shows a post's pictures in a square pager with a row of dot indicators. Tapping a picture opens
 * CommentActivity2 with the post, the picture position and the tap coordinates. The post, an
 * origin tag, the post's list position and the starting picture come from intent extras. initView
 * must run before parseData, because parseData uses the adapter, pager and indicator layout that
 * initView creates. When the second screen returns result code -99, this screen finishes as well.
 */
package com.hd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.raltetia.kidol.R;

import com.hd.base.BaseTitleActivity;
import com.hd.common.AppActivityManager;
import com.hd.net.response.RspCommonPostList;
import com.hd.net.response.RspCommonPostPictureList;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity1 extends BaseTitleActivity implements
		ViewPager.OnPageChangeListener {
	private RelativeLayout mViewPageRelativeLayout;
	private ViewPager mViewPager;
	private ListImgAdapter mAdapter;
	private ArrayList<String> mPathsScreenshot;// 截屏图
	private ArrayList<String> mPathslist;// 列表大图
	private RspCommonPostList data;
	private String where;
	private int imgPosition;
	private final static int REQUEST_CODE = 2014; // REQUEST_CODE差不多就是个标志，也就是请求码

	private LinearLayout indicatorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handou_comment1);
		// If this extra is absent, parseData skips all pager setup and the pager stays empty.
		data = (RspCommonPostList) getIntent().getSerializableExtra("nail_data");
		where = getIntent().getStringExtra("where");
		// getInt yields 0 when "position" is missing; the value is only forwarded to the second
		// screen.
		currentPosition = getIntent().getExtras().getInt("position");
		imgPosition = getIntent().getIntExtra("imgPosition", 0);
		initView();
		initTitleBar();
		parseData();
	}

	/**
	 * Builds two parallel lists holding one screenshot path and one original path per picture at
	 * the same index. Dots are created only when there are at least two pictures; with a single
	 * picture the array has one null slot, which onPageSelected skips through its length check.
	 */
	private void parseData() {
		mPathsScreenshot = new ArrayList<String>();
		mPathslist = new ArrayList<String>();
		if (data != null) {
			List<RspCommonPostPictureList> listPostPicture = data
					.getPicturesList();
			indicators = new ImageView[listPostPicture != null ? listPostPicture.size() : 0];
			indicatorLayout.removeAllViewsInLayout();
			// 指示点
			if (listPostPicture != null) {
				int i = 0;
				int pictureSize = listPostPicture.size();
				for (RspCommonPostPictureList postPicture : listPostPicture) {
					mPathsScreenshot.add(postPicture
							.getPictureScreenshotPath());
					mPathslist.add(postPicture.getPictureOriginalPath());

					if (pictureSize > 1) {
						// 每次new一个新的imageview，避免重复使用同一个imageview
						indicators[i] = new ImageView(this);
						// The first dot starts selected; onPageSelected recolours the dots
						// whenever a page is reported.
						if (i == 0) {
							indicators[i]
									.setBackgroundResource(R.drawable.a_shape_cricle_selected);
						} else {
							indicators[i]
									.setBackgroundResource(R.drawable.a_shape_cricle_default);
						}
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// setMargins takes pixels, so each dot gets 7 px on its left and right.
						layoutParams.setMargins(7, 0, 7, 0);
						indicators[i].setLayoutParams(layoutParams);
						indicatorLayout.addView(indicators[i]);
					}
					i++;
				}
			}

			// Registers mImgClick with the adapter; its onClick is what opens the second screen.
			mAdapter.setTouchIsEnterBigImgMode(false, mImgClick);
			mAdapter.change(mPathslist, mPathsScreenshot);
			mViewPager.setAdapter(mAdapter);
			mViewPager.setOnPageChangeListener(this);
			mViewPager.setCurrentItem(imgPosition);
		}
	}

	private void initView() {
		mViewPageRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout01);
		// Both the container and the pager are screenWidth by screenWidth, which gives a square
		// viewing area.
		mViewPageRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
				screenWidth, screenWidth));
		mViewPager = (ViewPager) findViewById(R.id.imagepager);
		mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,
				screenWidth));
		mAdapter = new ListImgAdapter(this);
		indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
	}

	// 标题栏
	private void initTitleBar() {
		showAndHideRightTitleBar(false);
		setTitleBarTitle("添加弹幕");
		setTitleBarLeftImageListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppActivityManager.getAppManager().finishActivity();
			}
		});
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Stays null until parseData runs; its length equals the number of pictures.
	 */
	private ImageView[] indicators = null;
	private int currentPosition = 0;

	// 切换页卡之后的相应动作
	@Override
	public void onPageSelected(int position) {
		imgPosition = position;
		// Skipped for zero or one picture, where no dots were created.
		if (indicators != null && indicators.length > 1) {
			for (int i = 0; i < indicators.length; i++) {
				if (position == i) {
					indicators[i]
							.setBackgroundResource(R.drawable.a_shape_cricle_selected);
				} else {
					indicators[i]
							.setBackgroundResource(R.drawable.a_shape_cricle_default);
				}

			}
		}
	}

	/**
	 * Sends imgPosition, the page last reported selected, rather than the callback's own position
	 * argument, together with the tapped path and the x and y coordinates.
	 */
	private ListImgAdapter.ImgClick mImgClick = new ListImgAdapter.ImgClick() {
		@Override
		public void onClick(String path, int position, float x, float y) {
			Intent mIntent = new Intent(CommentActivity1.this,
					CommentActivity2.class);
			mIntent.putExtra("imgPosition", imgPosition);
			mIntent.putExtra("img_url", path);
			mIntent.putExtra("x", x);
			mIntent.putExtra("y", y);
			mIntent.putExtra("nail_data", data);
			mIntent.putExtra("where", where);
			mIntent.putExtra("position", currentPosition);
			// 2014 identifies this launch, but onActivityResult does not check the request code.
			CommentActivity1.this.startActivityForResult(mIntent, REQUEST_CODE);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result of -99 closes this screen too, whatever the request code.
		if (-99 == resultCode) {
			CommentActivity1.this.finish();
		}
	}
}
