/*
 * Shows one picture from the shared UserLocalPost list full width and lets the user delete it. The
 * Bundle in currentData holds the picture's index under CommonIndentify.ViewDataIndentify; the
 * title, the image load and the delete all read it. Deleting asks first, removes that index from
 * the list and returns to SendPostFragment. The back button returns without changes. setData can
 * swap in a new index and reload the screen.
 */
package cn.caltevan.sendpost;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.raltetia.kidol.R;

import code.common.method.CommonIndentify;

import com.hd.utils.ImageHelper;
import com.hd.utils.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import milayihe.utils.ToastUtils;

public class DelFragment extends SendFragmentBase
{	
	/**
	 * Comes from getArguments in initFragment or from intent extras in setData; initData does
	 * nothing while it is null.
	 */
	private Bundle currentData = null;
	private ImageView delView;
	private byte[] img;
	private String path;

	@Override
	public void set_TitleBar()
	{
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
	{
		return createView(paramLayoutInflater, paramViewGroup,
				R.layout.fatie_delete_activity);
	}

	@Override
	public void initFragment()
	{
		super.initFragment();
		inti_View();
		currentData=getArguments();
	}

	private void inti_View()
	{ 
		delView = (ImageView) getActivity().findViewById(R.id.del_img);
		// Width and height are both the screen width, so the picture shows as a square.
		int screen = ScreenUtil.getWinSize(getActivity())[0];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen,screen);
		delView.setLayoutParams(params);
	}
	/**
	 * Shows a 1-based position; index 0 of 3 pictures gives "1/3".
	 */
	public void initTitleBar()
	{
		((SendPostActivity) getActivity())
				.setTitleBarTitle((currentData
						.getInt(CommonIndentify.ViewDataIndentify) + 1)+"/"+UserLocalPost.getIntanse().getPictureSize());
		((SendPostActivity) getActivity())
				.setTitleBarLeftImageAndListener(
						R.drawable.btn_back_bckg, new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								title_leftClick();
							}
						});
		((SendPostActivity) getActivity())
				.setTitleBarRightTextAndListener(
						"删除", false, new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								dialogshow();
							}
						});
	}
	
	/**
	 * Gets the decoded bitmap from loadLocalImage's thread and sets it on the view on this
	 * handler's thread.
	 */
	private Handler _handler=new Handler()
	{
		@SuppressLint("NewApi")
		public void handleMessage(android.os.Message msg)
		{	
			delView.setImageBitmap((Bitmap)msg.obj);
		}
	};
	
	private void loadLocalImage(final byte[] map)
	{
		// Decoding runs off the calling thread. Any exception is swallowed, so a failed decode
		// sends no message and leaves the view unchanged.
		new Thread(new Runnable()
		{	
			@Override
			public void run()
			{
				try
				{
					Message m=new Message();
					m.obj=BitmapFactory.decodeByteArray(map, 0, map.length);
					_handler.sendMessage(m);
				} catch (Exception e)
				{
				}
			}
		}).start();;
	}

	public void dialogshow()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity(), R.style.Lightdialog);
		builder.setMessage("亲,确定删除这张图片么？").setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						// Deletes by the index from currentData, then leaves this screen, since
						// that index no longer names this picture.
						UserLocalPost.getIntanse().delPic(currentData.getInt(CommonIndentify.ViewDataIndentify));
						((SendPostActivity)getActivity()).changeView(SendPostFragment.class, null);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public void leftClick()
	{
		title_leftClick();
	}

	@Override
	public void rightClick()
	{

	}

	@Override
	public void initView()
	{

	}

	@Override
	public void initData()
	{
		// Without a Bundle there is no index, so the title and image are not set.
		if(currentData!=null)
		{
			initTitleBar();
			// Clears the view first, so an earlier picture is not shown while the new one loads.
			delView.setImageBitmap(null);
			// Loads the screenshot path of the indexed entry through the shared ImageLoader; only
			// failure has a visible effect, a toast.
			ImageLoader.getInstance().displayImage(UserLocalPost.getIntanse().getPictureList().get(currentData.getInt(CommonIndentify.ViewDataIndentify)).getPictureScreenshotPath(), delView, ImageHelper.options_pic, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String arg0, View arg1)
				{
					
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2)
				{
					ToastUtils.showShort("很抱歉,图片载入失败了~~");
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1,
						Bitmap arg2)
				{
					
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1)
				{
					
				}
			});
		}
	}

	@Override
	public void keyBack()
	{
		
	}

	@Override
	public void title_leftClick()
	{
		((SendPostActivity)getActivity()).changeView(SendPostFragment.class, null);
	}

	@Override
	public void title_rightClick()
	{
		
	}

	@Override
	public void setData(Intent nIntent)
	{
		// Replaces the index and rebuilds the title and image for the new picture.
		currentData = nIntent.getExtras();
		initTitleBar();
		initData();
	}

	@Override
	public void initTitle()
	{
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent)
	{
	}
}
