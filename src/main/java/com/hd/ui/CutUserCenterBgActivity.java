/*
 * Crops a picked or captured photo and saves it as the user's profile background or avatar, chosen
 * by the KEY_FROM extra ("bg" or "accout_pic"). init_data loads the picture either from the
 * Intent's data Uri, downscaled to the screen and rotated by its EXIF orientation, or from a
 * "data" Bitmap extra, into ClipImageView. Confirming encodes the crop into the input field,
 * request 800010 fetches an upload token, and onSuccess hands it to doUpload. The upload callback
 * sends the returned hash in request 800015, whose success broadcasts the new image URL and score
 * and finishes. The loading dialog opened on confirm stays up across both requests and the upload.
 */
package com.hd.ui;

import android.app.Activity;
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
import com.hd.widget.ClipImageView;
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

/**
 * 个人中心切换背景图片
 * @ClassName: CutUserCenterBgActivity
 */
public class CutUserCenterBgActivity extends BaseRequestActivity{
	/**
	 * 图片剪切工具
	 */
	private ClipImageView imageView;
	Button jiancai;
	Button jiancaiquxiao;
	/**
	 * Written by the crop button and read later by doUpload, so it must be set before getToken is
	 * called.
	 */
	InputStreamAt input = null;
	Context mContext;
	public static String bucketName = "sampleco";
	/**
	 * Host used to turn the stored key into the public image URL in createBgParams.
	 */
	public static String domain = code.volley.lay.ServerAdress.domain(bucketName + ".qiniudn.example");
	private String image_url = "";
	/**
	 * Decides in createBgParams which profile field the uploaded key is written to.
	 */
	String keyfrom;
	/**
	 * Set by createBgParams and read by sendBroadCast to pick the icon or background broadcast.
	 */
	private boolean isIcon = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cut_view);
		mContext = this;
		initTitleBar();
		initViewAndListener();
	}
	
	private void initTitleBar(){
		setTitleBarTitle(R.string.title_account_pic_cut);
		setTitleBarLeftImageListener();
	}
	
	private void initViewAndListener() {
		imageView = (ClipImageView) findViewById(R.id.src_pic);
		jiancai = (Button) findViewById(R.id.jiancai);
		jiancaiquxiao = (Button) findViewById(R.id.jiancaiquxiao);

		Intent intent = getIntent();
		if (intent != null) {
			keyfrom = intent.getStringExtra("KEY_FROM");
			init_data(intent);
		}

		jiancaiquxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("result", "CANCEL");
				setResult(Activity.RESULT_CANCELED, intent);
				finish();
			}
		});

		jiancai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Bitmap bitmap = imageView.clip();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encodes the crop at quality 95 into bytes, after which the bitmap is recycled so
                // only the byte array is kept for the upload.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, baos);
                byte[] bitmapByte = baos.toByteArray();
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                // 先取上传凭证，再上传剪裁后的图片
                input = new InputStreamAt(bitmapByte);
                showLoadingProgressDialog();
                getToken();
			}
		});
		
	}
	
	/***request***/
	void getToken() {
		// The request id is matched in onSuccess to route the token response to doUpload.
		addRequest(800010, createTokenParams());
	}
	private HashMap<String, Object> createTokenParams() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tokenType", "qiniu");
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		// Every request body here nests its parameters under the "object" key.
		return (HashMap<String, Object>) p;
	}
	
	/**
	 * 修改用户信息
	 */
	void updateUserBg(String redirect) {
		addRequest(800015, createBgParams(redirect));
	}

	private HashMap<String, Object> createBgParams(String redirect) {
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("userId", LoginConstants.getUserCustomerId());
		param.put("userInfoId", LoginConstants.getUserInfoId());
		param.put("userName", LoginConstants.getUserName());
		// If KEY_FROM matches neither value, no image field is sent and isIcon keeps its previous
		// value, false at first.
		if ("bg".equals(keyfrom)) {
			param.put("centerBackground", redirect);
			isIcon = false;
		}

		// 头像
		if ("accout_pic".equals(keyfrom)) {
			param.put("headPortrait", redirect);
			isIcon = true;
		}
		image_url = "http://" + domain + "/" + redirect;
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("object", param);
		return (HashMap<String, Object>) p;
	}
	
	@Override
	public void onSuccess(MResponse mResponse) {
		super.onSuccess(mResponse);
		// Routes by request id: 800010 carries the upload token and 800015 the updated user with
		// its score.
		switch (mResponse.indentify) {
		case 800010:
			RspToken rspToken = (RspToken) mResponse.result;
			doUpload(rspToken);
			break;
		case 800015:
			RspUserLogin rspUserLogin = (RspUserLogin) mResponse.result;
			sendBroadCast(rspUserLogin.getScore());
			closeLoadingProgressDialog();
			finish();
		default:
			break;
		}
	}
	/***request***/
	
	/***updata***/
	boolean uploading = false;

	private void sendBroadCast(int score) {
		if (isIcon) {
			sendBroadCast(HanDouBroadCast.ActionChangeIcon, image_url);
		} else {
			sendBroadCast(HanDouBroadCast.ActionChangeBackGround, image_url);
		}
		sendBroadCast(HanDouBroadCast.ActionAddScore,score);
	}
	
	@Override
	public void onError(MResponse mResponse) {
		super.onError(mResponse);
		// The toast is suppressed only when the error code is 4001; the dialog is closed in every
		// case.
		if (mResponse.code != 4001) {
            ToastUtils.showShort(mResponse.errorMsg);
        }
		closeLoadingProgressDialog();
	}

	private void doUpload(RspToken rspToken) {
		// The uploading flag drops a token that arrives while an upload is running; in that case,
		// or with a null token, the dialog is left open.
		if (rspToken != null && !uploading) {
			uploading = true;

			String key = IO.UNDEFINED_KEY; // auto generated
			PutExtra extra = new PutExtra();

			extra.params = new HashMap<String, String>();
			extra.params.put("x:a", "测试中文信息"); // user defined params

			IO.put(rspToken.token, key, input, extra, new JSONObjectRet() {
				@Override
				public void onSuccess(JSONObject resp) {
					uploading = false;
					// The returned hash is used as the stored key; it becomes "" if the response
					// has none, and is sent on in request 800015.
					String hash = resp.optString("hash", "");
					String xa = resp.optString("x:a", "");
					String url = "http://" + domain + "/" + hash;
					Log.e("sampleco", hash);
					updateUserBg(hash);
				}

				@Override
				public void onFailure(QiniuException ex) {
					uploading = false;
					closeLoadingProgressDialog();
					ToastUtils.showShort("上传失败");
				}

				@Override
				public void onProcess(long current, long total) {
				}
			});
		}
	}
	/***updata***/
	
	/***user picture***/
	private void init_data(Intent data) {
		Uri mImageCaptureUri = data.getData();
		// A Uri is decoded from the content resolver; without one, the camera-style "data" Bitmap
		// extra is shown as is, and nothing happens if that is missing too.
		if (mImageCaptureUri != null) {
			String realPath = getRealPathFromURI(mImageCaptureUri);
			// Rotation stays 0 when no file path can be resolved, so such images are shown
			// unrotated.
			int degree = 0;
			if (!StringUtils.isEmpty(realPath)) {
				degree = readPictureDegree(realPath);
			}
			try {
				Bitmap image = getImg(mImageCaptureUri, degree);
				if (image != null) {
					imageView.setVisibility(View.VISIBLE);
					jiancai.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(image);
				} else {
					ToastUtils.showShort("系统资源紧张,请稍候再试");
					Intent intent = new Intent();
					intent.putExtra("result", "CANCEL");
					setResult(Activity.RESULT_CANCELED, intent);
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showShort("系统资源紧张");
				Intent intent = new Intent();
				intent.putExtra("result", "CANCEL");
				setResult(Activity.RESULT_CANCELED, intent);
				finish();
			}
		} else {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap image = (Bitmap) extras.getParcelable("data");
				if (image != null) {
					imageView.setVisibility(View.VISIBLE);
					jiancai.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(image);
				}
			}
		}
	}
	/**
	 * 根据手机屏幕大小加载用户选取的图片
	 */
	private Bitmap getImg(Uri mImageCaptureUri, final int degrees) {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int dw = dm.widthPixels;
		int dh = dm.heightPixels;
		Bitmap bmp = null;
		try {
			// For 90 or 270 degrees the screen sides are swapped, so the unrotated image is
			// compared against the rotated screen.
			if (degrees == 90 || degrees == 270) {
				int temp = dw;
				dw = dh;
				dh = temp;
			}
			BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			// First pass reads only the size; the stream is consumed, so a second stream is opened
			// for the real decode.
			bmpFactoryOptions.inJustDecodeBounds = true;
			InputStream in = this.getContentResolver()
					.openInputStream(mImageCaptureUri);
			try {
				BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
			} finally {
				if (in != null) in.close();
			}
			// Example: a 4000x3000 photo on a 1080x1920 screen gives heightRatio round(1.56) = 2
			// and widthRatio round(3.70) = 4, so the sample size is 4, roughly 1000x750.
			int heightRatio = (int) Math.round((float) bmpFactoryOptions.outHeight
					/ (float) dh);
			int widthRatio = (int) Math.round((float) bmpFactoryOptions.outWidth
					/ (float) dw);
			
			Log.v("HEIGHRATIO", "" + heightRatio);
			Log.v("WIDTHRATIO", "" + widthRatio);
			
			
			// Sampling applies only when both ratios exceed 1; otherwise the image is decoded at
			// full size.
			if (heightRatio > 1 && widthRatio > 1) {
				if (heightRatio > widthRatio) {
					bmpFactoryOptions.inSampleSize = heightRatio;
				} else {
					bmpFactoryOptions.inSampleSize = widthRatio;
				}
			}

			// RGB_565 uses two bytes per pixel, half of ARGB_8888, at the cost of alpha.
			bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
			bmpFactoryOptions.inPurgeable = true;
			bmpFactoryOptions.inInputShareable = true;
			bmpFactoryOptions.inJustDecodeBounds = false;
			in = this.getContentResolver().openInputStream(mImageCaptureUri);
			try {
				bmp = BitmapFactory.decodeStream(in, null, bmpFactoryOptions);
			} finally {
				if (in != null) in.close();
			}

			// Any exception, including a failed rotation, ends with null, which init_data treats
			// as a failure and cancels.
			if (bmp != null)
				bmp = (Bitmap) rotateBitmap(bmp, degrees);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}

	/**
	 * Maps the EXIF orientation to 90, 180 or 270 degrees; every other value, and any read error,
	 * gives 0.
	 */
	private int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	private Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		Bitmap bmp;
		// The input bitmap is recycled in finally even when rotation fails, so the caller must use
		// only the returned bitmap, which is null on failure.
		if (degrees != 0 && bitmap != null) {
			try {
				Matrix matrix = new Matrix();
				matrix.setRotate(degrees, bitmap.getWidth() / 2,
						bitmap.getHeight() / 2);

				bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
			} catch (Throwable ex) {
				bmp = null;
			} finally {
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		} else {
			bmp = bitmap;
		}

		return bmp;
	}

	/**
	 * Looks up the file path behind a content Uri through the media DATA column; a null cursor
	 * gives null, and a failed query falls back to the Uri's own path.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String realPath = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		CursorLoader loader = new CursorLoader(mContext, contentUri, proj,
				null, null, null);
		Cursor cursor = null;
		try {
			cursor = loader.loadInBackground();
			if (cursor == null)
				return realPath;
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			realPath = cursor.getString(column_index);
		} catch (Exception e) {
			realPath = contentUri.getPath();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return realPath;
	}
	/***user picture***/
	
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
