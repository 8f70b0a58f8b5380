/*
 * Confirmation dialog that previews a local image and lets the user type a message before a
 * big-image share. Cancel tells the share activity, through HandlerWrapper's qqWx handler, to
 * close without awarding points, while OK runs a listener set afterwards. The fields are protected
 * so subclasses can reuse the views and both image paths.
 */
package com.hd.codeshare;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.utils.HandlerWrapper;

public class ShareBigImageDialog extends Dialog {

	protected Context mContext;
	protected Bitmap sharemap;
	protected TextView cancel;
	protected TextView OK;
	protected EditText edittext;
	protected ImageView image;
	public String userinput;
	protected Bundle bundle;
    protected String pic_url;
    protected String pic_url_net;

	/**
	 * Builds no views, so setOkListener can only be used with the bundle constructor.
	 */
	public ShareBigImageDialog(Context context) {
		super(context);

	}

	public ShareBigImageDialog(Context context, Bundle bundle) {
		super(context, R.style.circle_dialog);
		this.bundle = bundle;
		mContext = context;
		setContentView(R.layout.sharedialog_big_image);

		cancel = (TextView) findViewById(R.id.cancel);
		OK = (TextView) findViewById(R.id.sure);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HandlerWrapper.get_qqWxHandler().sendEmptyMessage(1);
				dismiss();
			}
		});
		edittext = (EditText) findViewById(R.id.userinput);
		image = (ImageView) findViewById(R.id.image);

		if (bundle != null) {
			// When a bundle is given it has to hold both pic_url and pic_url_net, because toString
			// is called on each; only pic_url, a file path, is previewed.
			pic_url = bundle.get("pic_url").toString();// 大图
            pic_url_net = bundle.get("pic_url_net").toString();// 大图

			Bitmap map = createBitmap(pic_url);
			image.setImageBitmap(map);
		}

	}

	/**
	 * Decodes the file; if decoding throws, the big_error_load drawable is used instead.
	 */
	private Bitmap createBitmap(String path) {
		Bitmap bm = null;
		try {
			bm = BitmapFactory.decodeFile(path);

		} catch (Exception e) {
			bm = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.big_error_load);
		}
		return bm;
	}

	public void setOkListener(View.OnClickListener listener) {
		if (listener != null)
			OK.setOnClickListener(listener);
	}

	/**
	 * Passes the typed text to the listener and then dismisses; the View.OnClickListener overload
	 * leaves dismissing to the caller.
	 */
	public void setOkListener(final ShareDialog.OKclick listener) {
		if (listener != null)
			OK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String input = edittext.getText().toString();
					listener.click(input);
					dismiss();
				}
			});
	}

}
