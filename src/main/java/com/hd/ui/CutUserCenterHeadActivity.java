/*
 * Lets the user crop an image and upload it as a profile picture or center background. The image
 * comes from the launching intent's URI or its "data" bitmap; it is decoded at about screen size,
 * turned upright from its EXIF orientation and shown in a clip view. On confirm, the clipped area
 * becomes JPEG bytes in input and a token request (800010) is sent. Its success handler uploads
 * those bytes through the Qiniu IO client, and the upload callback sends request 800015 with the
 * returned hash. The 800015 success broadcasts the new image URL and score, then finishes.
 * keyfrom, set on creation, decides which profile field, image_url and isIcon that last request
 * fills.
 */
package com.hd.ui;

import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestActivity;

import com.hd.net.response.RspToken;
import com.hd.net.response.RspUserLogin;
import com.hd.utils.LoginConstants;
import com.hd.widget.ClipImageView2;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.InputStreamAt;
import com.qiniu.utils.QiniuException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import milayihe.HanDouBroadCast;
import milayihe.framework.core.MResponse;
import milayihe.utils.StringUtils;
import milayihe.utils.ToastUtils;

import org.json.JSONObject;

public class CutUserCenterHeadActivity extends BaseRequestActivity {

	private ClipImageView2 imageView;
	Button jiancai, jiancaiquxiao;
	Context mContext;
	String keyfrom;
	/**
	 * Holds the JPEG bytes of the last clip between the confirm click and the upload that starts
	 * once the token response arrives.
	 */
	InputStreamAt input = null;
	public static String bucketName = "sample-bucket";
	/**
	 * Host used to build image_url from an uploaded key.
	 */
	public static String domain = code.volley.lay.ServerAdress.domain(bucketName + ".qiniudn.example");
	private String image_url = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cut_view2);
		mContext = this;
		initTitleBar();
		initViewAndListener();
	}

	private void initTitleBar() {
		/**标题*/
		this.setTitleBarTitle(R.string.title_account_pic_cut);
		setTitleBarLeftImageListener();
	}

	private void initViewAndListener() {
		imageView = (ClipImageView2) this.findViewById(R.id.src_pic);
		jiancai = (Button) this.findViewById(R.id.jiancai);
		jiancaiquxiao = (Button) this.findViewById(R.id.jiancaiquxiao);
		Intent i = getIntent();
		if (i != null) {
			// Read before init_data and kept for createHdParams, which uses it to choose whether
			// the upload replaces the head portrait or the background.
			keyfrom = i.getStringExtra("KEY_FROM");
			this.init_data(i);
		}
		// Cancel returns RESULT_CANCELED with result "CANCEL", the same reply init_data gives when
		// decoding fails.
		jiancaiquxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent result = new Intent();
				result.putExtra("result", "CANCEL");
				setResult(RESULT_CANCELED, result);
				finish();
			}
		});
		jiancai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clip is turned into JPEG at quality 95 and recycled once its bytes are
				// copied, so only the byte array in input lives on into the upload.
				Bitmap bmp = imageView.clip();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.JPEG, 95, baos);
				byte[] ba = baos.toByteArray();
				if(!bmp.isRecycled()){
					bmp.recycle() ;
				}
				input = new InputStreamAt(ba);
				// The loading dialog opened here is closed by the 800015 success, onError or the
				// upload failure callback.
				showLoadingProgressDialog();
				getToken();
			}
		});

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
	void getToken(){
		this.addRequest(800010, createTokenParams());
	}
	/**
	 * Builds {"object": {"tokenType": "qiniu"}} for request 800010, whose RspToken reply is passed
	 * to doUpload.
	 */
	private HashMap<String, Object> createTokenParams(){
		Map<String, Object> object = new HashMap<String, Object>();
		object.put("tokenType", "qiniu");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("object", object);
		return (HashMap<String, Object>) params;
	}
	
	void updateUserBg(String key){
		this.addRequest(800015, createHdParams(key));
	}
	/**
	 * Also sets isIcon and image_url as side effects, which sendBroadCast reads after the 800015
	 * response. "bg" fills centerBackground and "accout_pic" fills headPortrait. Any other keyfrom
	 * sends only the user fields and leaves isIcon as it was (initially false).
	 */
	private HashMap<String, Object> createHdParams(String key){
		HashMap<String, Object> object = new HashMap<String, Object>();
		object.put("userId", LoginConstants.getUserCustomerId());
		object.put("userInfoId", LoginConstants.getUserInfoId());
		object.put("userName", LoginConstants.getUserName());
		if ("bg".equals(keyfrom)) {
			//封面背景：上传后 ，更新bg请求参数设置
			object.put("centerBackground", key);
			isIcon = false;
		}
		if ("accout_pic".equals(keyfrom)) {
			//头像：上传后 , 更新bg请求参数设置
			object.put("headPortrait", key);
			isIcon = true;
		}
		image_url = "http://" + domain +"/" +key ;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("object", object);
		return (HashMap<String, Object>) params;
	}
	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		switch (mResponse.indentify) {
		case 800010:
			RspToken rspToken =(RspToken)mResponse.result;
			doUpload(rspToken);
			break;
		case 800015:
			RspUserLogin rspUserLogin =(RspUserLogin)mResponse.result;
			sendBroadCast(rspUserLogin.getScore());
			closeLoadingProgressDialog();
			finish();
			break;
		}
	}

	private boolean isIcon = false ;
	/**
	 * Picks the icon or background action from isIcon and broadcasts the score in every case.
	 */
	private void sendBroadCast(int score ){
		if (isIcon) {
			sendBroadCast(HanDouBroadCast.ActionChangeIcon,image_url );
		}else{
			sendBroadCast(HanDouBroadCast.ActionChangeBackGround,image_url );
			
		}
		sendBroadCast(HanDouBroadCast.ActionAddScore,score );
	}
	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		int code = mResponse.code;
		// Every error closes the dialog, but code 4001 gets no toast message.
		if (code != 4001) {
			ToastUtils.showShort(mResponse.errorMsg);
		}
		closeLoadingProgressDialog();
	}

	@Override
	public void getReceiveBroadCast(Context mContext, Intent mIntent) {
	}
	
	private void doUpload(RspToken rspToken){
		
		if (rspToken == null) {
			return ;
		}
		// Returns early while an upload is in flight, so a second token response cannot start a
		// second upload of the same bytes. Both upload callbacks clear the flag.
		if(!uploading){
			uploading = true;
		}else{
			return;
		}
		String uptoken = rspToken.token ;
        // With the undefined key the upload supplies no name of its own, and the hash from the
        // response is used as the stored key instead.
        String key = IO.UNDEFINED_KEY;
        // 设置上传的参数
        PutExtra extra = new PutExtra();
        extra.params = new HashMap<String, String>();
        extra.params.put("x:a", "测试中文信息");
        IO.put(uptoken, key, input, extra, new JSONObjectRet() {
            @Override
            public void onProcess(long current, long total) {
            }

            @Override
            public void onSuccess(JSONObject resp) {
            	uploading = false;
			// The hash becomes the key for updateUserBg. If it is missing, an empty key is sent.
			String key = resp.optString("hash", "");
			String a = resp.optString("x:a", "");
			String url = "http://" + domain + "/" + key;
			Log.e("sample", key);
			updateUserBg(key);
            }

            @Override
            public void onFailure(QiniuException ex) {
            	uploading = false;
                // 上传出错，关闭加载框并提示
                closeLoadingProgressDialog();
                ToastUtils.showShort("上传失败");
            }
        });
    }
	boolean uploading = false ;
	private void init_data(Intent data) {
		// A URI means a gallery or file pick. Without one, the only source tried is a "data"
		// bitmap in the extras. If neither exists, nothing is shown and the activity stays open.
		Uri mImageCaptureUri = data.getData();
		if (mImageCaptureUri != null) {

			Bitmap bitmap;
			String realPath = getRealPathFromURI(mImageCaptureUri);
			int rotateDegree  = 0;
			if(!StringUtils.isEmpty(realPath)){
				// realPath can be null or empty when the URI has no file path, and the rotation
				// then stays 0.
				rotateDegree =	readPictureDegree(realPath);
			}
			try {
				bitmap = getImg(mImageCaptureUri,rotateDegree);
				// A null bitmap here means decoding or rotating failed inside getImg, which logs
				// its exceptions and returns null.
				if (bitmap != null) {
					imageView.setVisibility(View.VISIBLE);
					jiancai.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(bitmap);
					
				} else {
					ToastUtils.showShort( "系统资源紧张,请稍候再试");
					Intent result = new Intent();
					result.putExtra("result", "CANCEL");
					setResult(RESULT_CANCELED, result);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showShort("系统资源紧张");
				Intent result = new Intent();
				result.putExtra("result", "CANCEL");
				setResult(RESULT_CANCELED, result);
				finish();
			}
		} else {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap bitmap = extras.getParcelable("data");
				if (bitmap != null) {
					imageView.setVisibility(View.VISIBLE);
					jiancai.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	}

	/**
	 * Decodes in two passes over two streams: bounds first, then the pixels with a sample size.
	 * The result is passed through rotateBitmap.
	 */
	private Bitmap getImg(Uri mImageCaptureUri,int rotateDegree) {
        // 压缩图片与旋转图片
        Bitmap bmp = null;
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int dw = dm.widthPixels;
        int dh = dm.heightPixels;
        try {
        	BitmapFactory.Options bmpFactoryOptions;
            // Width and height are swapped for 90 or 270 degrees because the bitmap is rotated
            // after decoding, so its stored width ends up along the screen height.
            if(rotateDegree==90||rotateDegree==270){
                int temp = dw;
                dw = dh;
                dh = temp;
            }
            bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inJustDecodeBounds = true;
			InputStream boundsIn = getContentResolver().openInputStream(mImageCaptureUri);
			try {
				BitmapFactory.decodeStream(boundsIn, null,
						bmpFactoryOptions);
			} finally {
				closeStream(boundsIn);
			}
            // 检测比例
            int heightRatio = (int) Math.round((float)bmpFactoryOptions.outHeight/(float)dh);
            int widthRatio = (int) Math.round((float)bmpFactoryOptions.outWidth/(float)dw);
            Log.v("HEIGHRATIO",""+heightRatio);
            Log.v("WIDTHRATIO",""+widthRatio);
            // Sampling is applied only when both ratios exceed 1. A ratio pair of 3 and 1 decodes
            // at full size.
            if(heightRatio > 1 && widthRatio > 1){
               if(heightRatio > widthRatio){
                  bmpFactoryOptions.inSampleSize = heightRatio;
               } else {
                  bmpFactoryOptions.inSampleSize = widthRatio; 
                }
            }
            // RGB_565 uses two bytes per pixel instead of four, which halves the decoded memory.
            bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            bmpFactoryOptions.inPurgeable = true;
            bmpFactoryOptions.inInputShareable = true;
            bmpFactoryOptions.inJustDecodeBounds = false;
			InputStream decodeIn = getContentResolver().openInputStream(mImageCaptureUri);
			try {
				bmp = BitmapFactory.decodeStream(decodeIn, null,
						bmpFactoryOptions);
			} finally {
				closeStream(decodeIn);
			}
			if (bmp != null) {
				bmp = rotateBitmap(bmp, rotateDegree);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;

	}
	private void closeStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270. Normal, missing or flipped orientations,
	 * and read errors, all give 0.
	 */
	private int readPictureDegree(String imgfilePath){
		int degree  = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(imgfilePath);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			switch (orientation){
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90 ;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180 ;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270 ;
					break;
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		return degree ;
	}
	 /**
	   * 图片旋转度 
	   */
	  private Bitmap rotateBitmap(Bitmap bitmap ,int degress) {
	       Bitmap bmp = null ;
	      // A zero angle returns the same bitmap. Otherwise the source is recycled in the finally
	      // block even when creating the rotated copy fails, so failure yields null and never a
	      // recycled bitmap.
	      if (degress!=0&&bitmap != null) {
	  	    try{
			    Matrix matrix = new Matrix();
			    matrix.setRotate(degress, (float) bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			    bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	      	}catch(Throwable e){
	      		bmp = null ;
			}finally{
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		  }else{
	    	  bmp = bitmap ;
	      }
		return bmp;
	  }
	/**
	 * Looks up the file path in the MediaStore DATA column. A null cursor gives null, and any
	 * exception, such as a missing column, falls back to the URI's own path.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(mContext, contentUri, proj, null,
				null, null);
		Cursor cursor = null;
		String result = null;
		try {
			cursor = loader.loadInBackground();
			if (cursor == null)
				return result;
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} catch (Exception e) {
			result = contentUri.getPath();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
}
