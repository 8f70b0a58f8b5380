/*
 * A grid cell for choosing a subscription, made of an image, a caption and a checkbox inflated
 * from a layout. The checked state lives in mChecked, and setChecked pushes it to the checkbox. A
 * tap on relativeLayout01 toggles the state. Callers can observe changes through a listener on the
 * checkbox.
 */
package com.hd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

/**
 * 描述: 订阅Gridview的item
 */
public class FirstSubscribeGridItem extends RelativeLayout {

	/**
	 * Returned by isChecked; changed only through setChecked and toggle.
	 */
	private boolean mChecked;
	private CheckBox checkItem;
	private ImageView imageView;
	private TextView imageDescText;
	private Context mContext;
	private RelativeLayout relativeLayout01;

	public FirstSubscribeGridItem(Context context) {
		this(context, null, 0);
	}

	public FirstSubscribeGridItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FirstSubscribeGridItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		// 将layout转换成view
		LayoutInflater.from(mContext).inflate(R.layout.handou_subscribe_item,
				this);
		imageView = (ImageView) findViewById(R.id.img_view);
		checkItem = (CheckBox) findViewById(R.id.checkItem);
		imageDescText = (TextView) findViewById(R.id.img_desc);
		relativeLayout01 = (RelativeLayout) findViewById(R.id.relativeLayout01);
		// A click on the container toggles the state, which also fires any listener on the
		// checkbox when its state changes.
		relativeLayout01.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toggle();
			}
		});
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
		if (checked) {
			checkItem.setChecked(true);
		} else {
			checkItem.setChecked(false);
		}
	}

	public boolean isChecked()

	{
		return mChecked;
	}

	public void toggle() {
		setChecked(!mChecked);
	}

	public void setImgResId(int resId) {
		if (imageView != null) {
			// Sets the resource as the view's background, not its image content.
			imageView.setBackgroundResource(resId);
		}
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setImageDescText(String imageDesc) {
		// A null caption is ignored, so the previous text stays.
		if (imageDesc != null) {
			imageDescText.setText(imageDesc);
		}
	}

	public void OnCheckedItemChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		// A null listener is ignored, so this method cannot clear an existing listener.
		if (listener != null) {
			checkItem.setOnCheckedChangeListener(listener);
		}
	}
	public CheckBox getCheckBoxItem(){
		return checkItem;
	}

}
