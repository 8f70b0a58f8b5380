/*
 * Walks the user through cropping each picture in the shared UserLocalPost list, one at a time,
 * before the post editor is shown. hasCutCount is the index of the picture on screen and the count
 * of pictures already cropped. A right-bar tap crops a screen-width square on a background task
 * and saves it as a WebP file. It then points that list entry at the file and loads the next
 * picture through uiHandler. The left button removes every picture not yet cropped and returns to
 * PhotoFragment. Once the last picture is cropped, SendPostFragment is shown.
 */
package cn.caltevan.sendpost;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.raltetia.kidol.R;

import code.common.method.CommonIndentify;

import com.hd.utils.ScreenUtil;
import com.hd.widget.ClipViewFaTie;
import com.qiniu.utils.InputStreamAt;

import java.io.FileOutputStream;
import java.util.List;

import milayihe.utils.ToastUtils;

public class CutFragment extends SendFragmentBase
{
	/**本地临时图片目录*/
	public final static String postPictureLocalPath = "/handou/temp";
	/**七牛的空间名字*/
	public static String bucketName = "handou";
	/**图片上传的域名*/
	public static String domain = code.volley.lay.ServerAdress.domain(bucketName+".qiniudn.com");
	InputStreamAt input = null;
	private ClipViewFaTie clipView;
	private CodeCutContainer cut_container;
	Button jiancai, jiancaiquxiao;
	String keyfrom;
	Context mContext;
	private List<Bitmap> maps;
	private int currentPosition = 0;
	/**
	 * Index of the next picture to crop; only title_rightClick advances it, and only after a
	 * successful save.
	 */
	private int hasCutCount=0;
	/**
	 * Set by showDialog and cleared by closeDiloag, so a second tap while a picture loads or saves
	 * is ignored.
	 */
	private boolean isloading=false;
	private boolean isFromCaramer =false;
	@Override
	public void setData(Intent intent)
	{
		initTitleBar();
		init_data(intent.getExtras());
	}

	@Override
	public void set_TitleBar()
	{
	}

	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle)
	{
		return createView(paramLayoutInflater, paramViewGroup,
				R.layout.cutfatie_view);
	}

	@Override
	public void initFragment()
	{
		super.initFragment();
		mContext = getActivity();
		initViewAndListener();
		initTitleBar();
	}

	@Override
	public void keyBack()
	{

	}

	@Override
	public void initView()
	{
	}

	@Override
	public void initData()
	{
	}

	/** 删除还未裁剪的图片（位于列表末尾） */
	private void delCutData()
	{
		// Pictures from hasCutCount on are the uncropped ones; with 5 pictures and 2 cropped, 3
		// are removed.
		int uncutCount=UserLocalPost.getIntanse().getPictureSize()-hasCutCount;
		for(int j=0;j<uncutCount;j++)
		{
			// Always deletes the current last entry, so the list shrinks from the end until only
			// cropped pictures remain.
			UserLocalPost.getIntanse().delPic(UserLocalPost.getIntanse().getPictureList().get(UserLocalPost.getIntanse().getPictureSize()-1).getPictureScreenshotPath());
		}
	}
	
	/**
	 * doInBackground is not on the UI thread, so the title text change is sent as message 0 to
	 * uiHandler.
	 */
	private void setTitleBarAtUiThread(String message)
	{
		Message m=new Message();
		m.what=0;
		m.obj=message;
		uiHandler.sendMessage(m);
	}
	
	/**
	 * Message codes: 0 sets the right title text, 1 loads the picture at hasCutCount into the crop
	 * view, and 3 switches to SendPostFragment.
	 */
	Handler uiHandler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(msg.what==0)
			{
				((SendPostActivity) getActivity()).setTitleBarRightText(msg.obj.toString());
			}
			if(msg.what==1)
			{
				// After the last crop, hasCutCount equals the list size, so there is nothing left
				// to load.
				if(hasCutCount>=UserLocalPost.getIntanse().getPictureSize())
				{
					return;
				}
				// The progress dialog stays open until this load succeeds or fails.
				cut_container.updateView(UserLocalPost.getIntanse().getPictureList().get(hasCutCount).getPictureScreenshotPath(), new CodeCutContainer.loadLister()
				{
					@Override
					public void onLoadingFailed() 
					{
						closeDiloag();
					}
									
					@Override
					public void onLoadingComplete()
					{
						closeDiloag();
					}
				});
			}
			if(msg.what==3)
			{
				((SendPostActivity) getActivity()).changeView(SendPostFragment.class, null);
			}
		}
	};
	
	
	@Override
	public void title_leftClick()
	{
		// Uncropped pictures are dropped before going back, so the list keeps only cropped images.
		delCutData();
		((SendPostActivity) getActivity()).changeView(PhotoFragment.class, null);
	}

	@Override
	public void title_rightClick()
	{
		if(isloading)
		{
			return ;
		}
		isloading=true;
		new AsyncTask<Void, Void, Boolean>()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				showDialog();
			}
			@Override
			protected Boolean doInBackground(Void... params)
			{
				// Both clip arguments are the screen width, so the crop is a square as wide as the
				// screen.
				getWebP(cut_container.clip(ScreenUtil.getWinSize(mContext)[0],ScreenUtil.getWinSize(mContext)[0]));
				// getWebP leaves the path empty on failure; returning true without advancing makes
				// onPostExecute reload the same picture.
				if(fullTempPath.length()==0)
				{
					return true;
				}
				// Both paths point at the cropped file, so later steps use the crop in place of
				// the source image.
				UserLocalPost.getIntanse().getPictureList().get(hasCutCount).setPictureScreenshotPath(fullTempPath);
				UserLocalPost.getIntanse().getPictureList().get(hasCutCount).setPictureOriginalPath(fullTempPath);
				hasCutCount+=1;
				// The last picture is done: message 3 opens the post editor, and false tells
				// onPostExecute to close the dialog.
				if(hasCutCount==UserLocalPost.getIntanse().getPictureSize())
				{
					uiHandler.sendEmptyMessage(3);
					closeDiloag();
					return false;
				}else
				{
					// One picture remains, so the button now reads "确认". With 3 pictures, this
					// happens after the second crop.
					if(hasCutCount==UserLocalPost.getIntanse().getPictureSize()-1)
					{
						setTitleBarAtUiThread("确认");
					}
					return true;
				}
			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				// Message 1 loads the picture at hasCutCount; when all are cropped, the handler
				// returns at once.
				uiHandler.sendEmptyMessage(1);
				if(!result)
				{
					closeDiloag();
				}
				super.onPostExecute(result);
			}
		}.execute();
	}

	public void initTitleBar()
	{
		((SendPostActivity) getActivity())
				.setTitleBarTitle(R.string.title_account_pic_cut);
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
		// The button reads "下一张" while more than one picture is left, else "确认". For example, 3
		// pictures with 1 cropped leaves 2, so it reads "下一张".
		String text="";
		if(UserLocalPost.getIntanse().getPictureSize()-hasCutCount>1)
		{
			text="下一张";
		}else
		{
			text="确认";
		}
		((SendPostActivity) getActivity())
				.setTitleBarRightTextAndListener(
						text,false, new View.OnClickListener()
						{
							@Override
							public void onClick(View arg0)
							{
								title_rightClick();
							}
						});
	}

	private void initViewAndListener()
	{
		clipView = (ClipViewFaTie) getActivity().findViewById(R.id.clipview);
		jiancai = (Button) getActivity().findViewById(R.id.jiancai);
		jiancaiquxiao = (Button) getActivity().findViewById(
				R.id.jiancaiquxiao);
		
		cut_container = (CodeCutContainer) getActivity().findViewById(
				R.id.cut_container);
		init_data(getArguments());
	}

	private void init_data(Bundle paramBundle)
	{
		// A null bundle leaves isFromCaramer false.
		if (paramBundle != null) 
		{
			isFromCaramer = paramBundle.getBoolean(CommonIndentify.ViewDataIndentify, false);
		}
		// The dialog and isloading block the crop button until the picture at hasCutCount finishes
		// loading.
		showDialog();
		cut_container.updateView(UserLocalPost.getIntanse().getPictureList().get(hasCutCount).getPictureScreenshotPath(), new CodeCutContainer.loadLister()
		{
			@Override
			public void onLoadingFailed() 
			{
				closeDiloag();
			}
							
			@Override
			public void onLoadingComplete()
			{
				closeDiloag();
			}
		});
	}

	private void showDialog()
	{
		isloading=true;
		((SendPostActivity) getActivity()).showProgressDialogCanceledOnTouchOutside("正在处理...", false);
	}
	private void closeDiloag()
	{
		isloading=false;
		((SendPostActivity) getActivity()).closeLoadingProgressDialog();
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
	
	/**
	 * Written by getWebP and read by doInBackground right after, so the two run in that order on
	 * the same task.
	 */
	private String fullTempPath = "";

	private void getWebP(Bitmap map)
	{
		// Reset first, so an early return or exception leaves it empty, which the caller treats as
		// failure.
		fullTempPath="";
		if(map==null)
		{
			ToastUtils.showShort("图片处理失败了~~");
			return ;
		}
		String LogoDir = Environment
				.getExternalStorageDirectory() + postPictureLocalPath;// 设置为默认存储Dir
		// The file name is the current time in milliseconds, with no extension.
		String localPicFullPath = LogoDir+"/"+System.currentTimeMillis();
		fullTempPath = localPicFullPath;
		
		java.io.File logo = new java.io.File(LogoDir);
		try
		{
			if (!logo.exists())
			{
				logo.mkdirs();// 如果该目录不存在就穿件他
			}
			java.io.File logoFile = new java.io.File(localPicFullPath);
			logoFile.createNewFile();
			java.io.FileOutputStream fos = new FileOutputStream(logoFile);
			try
			{
				// The crop is written as lossless-quality WebP, at quality 100.
				map.compress(Bitmap.CompressFormat.WEBP, 100, fos);
				fos.flush();
			} finally
			{
				fos.close();
			}
		} catch (Throwable e)
		{
			// Any error while making the folder, file or stream clears the path, so the crop
			// counts as failed.
			fullTempPath="";;
		}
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
