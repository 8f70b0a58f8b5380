/*
 * A grid cell that shows one PhotoItem's display path through ImageLoader and turns taps on the
 * image into selection changes. Unselecting removes the item's path from UserLocalPost; selecting
 * adds it, but only while fewer than maxLoadCount pictures are held there. The cell at position 0
 * selects nothing and instead broadcasts ActionPostStartCamera.
 */
package cn.caltevan.sendpost;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestReleaLayout;

import com.hd.utils.ImageHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import milayihe.HanDouBroadCast;
import milayihe.utils.ToastUtils;

public class PhotoGridItem extends BaseRequestReleaLayout implements OnClickListener {
	private Context mContext;
	private ImageView mImageView;
	private int position;
	private ImageView mSelect;
	private PhotoItem data;
	private String AlbumName="";
	public void setPosition(int position){
		this.position=position;
	}
	public void setChecked(boolean flag){
		mSelect.setImageDrawable(flag?getResources().getDrawable(R.drawable.cb_on):getResources().getDrawable(R.drawable.cb_normal));
	}
	public void setImgResID(int resid){
		if(mImageView!=null)
			mImageView.setBackgroundResource(resid);
	}
	/**
	 * Upper bound compared against UserLocalPost's picture count in checkImageCount.
	 */
	private final int maxLoadCount=9;
	public PhotoGridItem(Context context) {
		this(context,null);
	}

	public PhotoGridItem(Context context,AttributeSet attrs) {
		this(context,attrs,0);
	}
	public PhotoGridItem(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		mContext=context;
		LayoutInflater.from(mContext).inflate(R.layout.photoalbum_gridview_item, this);
		mImageView =(ImageView)findViewById(R.id.photo_img_view);
		mSelect=(ImageView)findViewById(R.id.photo_select);
		mImageView.setOnClickListener(this);
		select_lay=(RelativeLayout) findViewById(R.id.select_lay);
	}
	/**
	 * Position 0 is the camera cell, so its check mark is hidden. loadData must run before any
	 * click, since checkImageCount reads data.
	 */
	public void loadData(PhotoItem data,int position)
	{
		if (position == 0)
		{
			mSelect.setVisibility(View.GONE);
			
		}
		else
			mSelect.setVisibility(View.VISIBLE);
		this.data=data;
		this.SetBitmap(data.getMinipath());
		this.setPosition(position);
		this.setChecked(data.isSelectFlag());
	}
	private RelativeLayout select_lay;
	
	
	private void SetBitmap(String path){
		mImageView.setImageBitmap(null);
		if(mImageView!=null)
		{
			try
			{
				ImageLoader.getInstance().displayImage("file://"+path,mImageView,ImageHelper.options_icon);
			} catch(Exception e){
				ImageLoader.getInstance().clearMemoryCache();
				mImageView.setBackgroundResource(R.drawable.lurenjia320);
			}
		}
	}
	
	
	
	private void checkImageCount()
	{
		if (data.isSelectFlag())
		{
			data.setSelectFlag(false);
			setChecked(data.isSelectFlag());
			UserLocalPost.getIntanse().delPic(data.getPath());
		} else if (UserLocalPost.getIntanse().getPictureSize() >= maxLoadCount)
		{
			ToastUtils.showShort("当前用户最对只能上传9张图片~~");
		} else
		{
			if (position == 0) {
				try{
				sendBroadCast(HanDouBroadCast.ActionPostStartCamera, 0);
				}catch(Exception e){
					e.printStackTrace();
				}
			} else
			{
				data.setSelectFlag(!data.isSelectFlag());
				setChecked(data.isSelectFlag());
				UserLocalPost.getIntanse().addPic(data.getPath());
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.photo_img_view:
			checkImageCount();
			break;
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
	
}
