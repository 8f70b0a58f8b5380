/*
 * Shows a swipeable pager of full-size images passed in through the launching intent, keeps a
 * "current/total" counter in step with the visible page, and lets the user save or share the image
 * on that page. Both actions pick a path the same way: the original-image entry if it is
 * non-empty, otherwise the screenshot entry at the same position. Saving copies the file that the
 * image loader already holds in its disc cache into an app folder on external storage and then
 * asks the media scanner to index it. Sharing builds a ShareBean and hands it to the share
 * activity. The index field changes only in onPageSelected, so both buttons act on the page most
 * recently reported as selected.
 */
package com.hd.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;

import com.hd.codeshare.NewMyShareActivity;
import com.hd.codeshare.ShareBean;
import com.hd.codeshare.ShareType;
import com.hd.common.AppActivityManager;
import com.hd.widget.HackyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import milayihe.utils.ToastUtils;

public class BigImgActivity extends BaseRequestActivity implements
	ViewPager.OnPageChangeListener{

	
	private final static String TAG = "BigImgActivity";
	
	HackyViewPager mViewPager;
	TextView bigimgpager;
	BigImgAdapter mAdapter;

	Button bigimagedownload;

	//当前所所选的图片位置
	int index = 0;
	//大图片总页数
	int pagetotal = 1;
	//截图路径
	ArrayList<String> mPathsScreenshot;
	//大图路径
	ArrayList<String> mPaths;
	// 保存图片的sd卡路径
	File appDir = new File(Environment.getExternalStorageDirectory(), "韩豆");
	//用来分享的图片地址
	private String sharePath ="";

	private LinearLayout bigimagedownload_lay;
	Button bigimageshare;
	private LinearLayout bigimageshare_lay;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TITLE_TYPE = 0;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigimg);

		mViewPager = (HackyViewPager) findViewById(R.id.pager);
		bigimgpager = (TextView) findViewById(R.id.bigimgpager);
		bigimagedownload = (Button) findViewById(R.id.bigimagedownload);
		bigimagedownload_lay = (LinearLayout) findViewById(R.id.bigimagedownload_lay);
		bigimageshare_lay = (LinearLayout) findViewById(R.id.bigimageshare_lay);
		bigimageshare = (Button) findViewById(R.id.bigimageshare);

		// 获取传递过来的参数
		Bundle bundle = getIntent().getExtras();
		// With no extras nothing below runs: the pager gets no adapter, the counter keeps its
		// layout text and neither button gets a listener.
		if (bundle != null) {
			mPaths = bundle.getStringArrayList("mPaths");//大图
			mPathsScreenshot = bundle.getStringArrayList("mPathsScreenshot");//截图
			int currentPage = bundle.getInt("currentPage");
			// Either list is enough to build the pager; the page total prefers the original list,
			// so with mPaths null and three screenshots the total is 3.
			if (mPaths != null || mPathsScreenshot != null) {
				mAdapter = new BigImgAdapter(this, this);
				mAdapter.change(mPaths, mPathsScreenshot);

				mViewPager.setAdapter(mAdapter);
				mViewPager.setOnPageChangeListener(this);

				// 设置当前选择的页面
				mViewPager.setCurrentItem(currentPage);

				// 总页数
				pagetotal = mPaths != null ? mPaths.size() : mPathsScreenshot.size();
				// 当前页数
				int pagecurrent = currentPage + 1;
				// currentPage is zero-based and getInt yields 0 when the key is absent; for
				// example currentPage 2 of 5 shows "3/5".
				String tips = pagecurrent + "/" + pagetotal;

				bigimgpager.setText(tips);

				// 底部按钮点击事件
				bigimageshare_lay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The position comes from the index field rather than from the pager.
						showShare(index);
					}
				});

				bigimagedownload_lay.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Stays "" only when neither list has a non-empty entry at index; the
						// screenshot is consulted only while picpath is still "".
						String picpath = "";//图片路径
						//如果大图存在，则使用大图
						if(mPaths != null && mPaths.get(index)!=null && !"".equals(mPaths.get(index))){
							picpath = mPaths.get(index);
						}
						//如果大图不存在，则使用截图
						if("".equals(picpath) && mPathsScreenshot != null && mPathsScreenshot.get(index)!=null
								&& !"".equals(mPathsScreenshot.get(index))){
							picpath = mPathsScreenshot.get(index);
						}
						
						// Any read or write failure during the copy ends in the failure toast
						// here.
						try {
							saveFile(picpath);
						} catch (IOException e) {
							ToastUtils.showShort("图片保存失败！");
						}
					}
				});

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

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
	}

	/**
	 * Copies the disc-cached file for this URL into appDir. If the URL is not in the cache it only
	 * shows the failure toast. The target name is the cache file name plus ".jpg", so saving the
	 * same image again finds an existing file, skips the copy and the scan, and still shows the
	 * success toast.
	 */
	public void saveFile(String uri) throws IOException {
		if (!appDir.exists()) {
			appDir.mkdir();
		}

		// 获取缓存中的图片文件
		File file = ImageLoader.getInstance().getDiscCache().get(uri);
		if (file == null) {
			ToastUtils.showShort("图片保存失败！");
		} else {
			String fileName = file.getName() + ".jpg";
			File myCaptureFile = new File(appDir, "/" + fileName);
			if (!myCaptureFile.exists()) {
				InputStream in = new FileInputStream(file);
				try {
					FileOutputStream outStream = new FileOutputStream(
							myCaptureFile);
					try {
						// Copies in 1024-byte chunks until read returns -1; the nested finally
						// blocks close the output and then the input even when a write throws.
						byte[] buffer = new byte[1024];
						int intReade = 0;
						while ((intReade = in.read(buffer)) != -1) {
							outStream.write(buffer, 0, intReade);
						}
						outStream.flush();
					} finally {
						outStream.close();
					}
				} finally {
					in.close();
				}
				// The media scan is requested only for a file written by this call.
				String path = myCaptureFile.getAbsolutePath();
				scanPhotos(path, this);
			}
			ToastUtils.showShort("成功保存到相册~");
		}
	}

	/**
	 * Same copy as saveFile but under a fresh timestamp name, so every call writes a new file; it
	 * requests no scan, shows no toast and returns the saved path, or "" when the URL is not in
	 * the disc cache.
	 */
	String saveFile2(String uri) throws IOException {
		String fileName = getSaveFileName() + ".jpg";
		if (!appDir.exists()) {
			appDir.mkdir();
		}

		// 获取缓存中的图片文件
		File file = ImageLoader.getInstance().getDiscCache().get(uri);
		if (file == null) {
			return "";
		} else {
			File myCaptureFile = new File(appDir, "/" + fileName);
			InputStream in = new FileInputStream(file);
			try {
				FileOutputStream outStream = new FileOutputStream(myCaptureFile);
				try {
					byte[] buffer = new byte[1024];
					int intReade = 0;
					while ((intReade = in.read(buffer)) != -1) {
						outStream.write(buffer, 0, intReade);
					}
					outStream.flush();
				} finally {
					outStream.close();
				}
			} finally {
				in.close();
			}
			return appDir.getPath() + "/" + fileName;
		}
	}

	// 通知媒体库扫描图片
	public void scanPhotos(String filePath, Context context) {
		// Broadcasts a scan request for the file's URI so the system media store picks up the
		// saved image.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

		Uri uri = Uri.fromFile(new File(filePath));
		intent.setData(uri);
		context.sendBroadcast(intent);
	}

	// 以当前时间生成文件名
	public String getSaveFileName() {
		// Milliseconds since the epoch as plain digits, with no extension; saveFile2 appends
		// ".jpg".
		String CapturePath = System.currentTimeMillis() + "";
		return CapturePath;
	}

	/**
	 * 创建分享对象
	 */
	private ShareBean createAndUpdateShareBean() {

		ShareBean bean = new ShareBean();

		bean.setShareType(ShareType.SHARE_IMAGE);
		bean.setShareContent("亲，告诉你个好东西。全网最高清的韩娱大图，在这里应有尽有。韩星，韩剧，综艺，原创图文都一网打尽。赶快下载韩豆 （http://www.app.example/apps/）吧~！和你的明星们一起玩耍~一般人我不告诉他");

		// sharePath must already be set by showShare; the local path is set only when it is in the disc cache.
		File cached = ImageLoader.getInstance().getDiscCache().get(sharePath);
		if (cached != null) {
			bean.setShareLocalUrl(cached.getPath());
		}
		// The network URL is always set, so the bean carries the remote address even when no
		// cached local copy exists.
		bean.setShareNetUrl(sharePath);

		return bean;
	}

	/**
	 * Resolves sharePath with the same precedence as the download button; if neither list has a
	 * usable entry it clears sharePath, shows a toast and returns without opening the share
	 * screen.
	 */
	protected void showShare(int bigIndex) {

		//如果大图存在，则使用大图
		if(mPaths != null && mPaths.get(bigIndex)!=null && !"".equals(mPaths.get(bigIndex))){
			sharePath = mPaths.get(bigIndex);
		}else if(mPathsScreenshot != null && mPathsScreenshot.get(bigIndex)!=null 
				&& !"".equals(mPathsScreenshot.get(bigIndex))){
			//如果大图不存在，则使用截图
			sharePath = mPathsScreenshot.get(bigIndex);
		}else{
			sharePath = "";
			ToastUtils.showShort("没有发现可用图片~~");
			return ;
		}
		
		Intent intent = new Intent(this, NewMyShareActivity.class);
		// Must follow the sharePath assignment above, because createAndUpdateShareBean reads that
		// field.
		intent.putExtra("share", createAndUpdateShareBean());// 被分享的实体对象
		startActivity(intent);
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	// 页面切换完成
	@Override
	public void onPageSelected(int i) {
		// i is zero-based, so the counter shows i + 1.
		int pagecurrent = i + 1;
		index = i;
		String tips = pagecurrent + "/" + pagetotal;
		bigimgpager.setText(tips);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * 重写BaseAcitivity中的onKeyDown方法，当物理返回键点击的时候
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and closes the screen through AppActivityManager; every other key
		// goes to the base class.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppActivityManager.getAppManager().finishActivity();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
