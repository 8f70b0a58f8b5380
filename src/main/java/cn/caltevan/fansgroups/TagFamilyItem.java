/*
 * Draws one tag cell, a logo with a cover view of the same size plus the tag name, and opens
 * TagsIntoActivity with that tag when the cell is tapped. loadData must be called before a tap,
 * since onClick sends the entry it stored.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestReleaLayout;
import code.common.method.CommonIndentify;

import com.hd.net.response.RspTagFamily;
import com.hd.utils.ImageHelper;
import com.hd.utils.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 标势fragment 的item
 * 
 **/
public class TagFamilyItem extends BaseRequestReleaLayout implements
		View.OnClickListener {
	private Context mContext;
	private ImageView tagImage;
	private TextView tagName;
	/**
	 * Height-to-width ratio of the logo and cover.
	 */
	private final float Proportion = 0.6f;
	private View cover;
	private int position = 0;
	private RelativeLayout full_lay;
	private RspTagFamily datas;

	public TagFamilyItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public TagFamilyItem(Context context) {
		this(context, null);
	}

	@Override
	public void initTitle() {

	}

	@Override
	public void initView() {
		View v = LayoutInflater.from(getCurrentContext()).inflate(
				R.layout.tagfamily_item, this);
		cover = v.findViewById(R.id.cover);
		tagImage = (ImageView) v.findViewById(R.id.tagImage);
		int width = ScreenUtil.getWinSize(mContext)[0];
		// Each cell takes half of the screen width less 20 pixels, using integer division: a
		// 720-pixel screen gives 350 wide and 210 tall.
		tagImage.setLayoutParams(new RelativeLayout.LayoutParams((width - 20) / 2,
				(int) (((width - 20) / 2) * Proportion)));
		cover.setLayoutParams(new RelativeLayout.LayoutParams((width - 20) / 2,
				(int) (((width - 20) / 2) * Proportion)));
		tagName = (TextView) v.findViewById(R.id.tagName);
		full_lay = (RelativeLayout) v.findViewById(R.id.full_lay);
		// The whole cell layout, not only the image, receives the tap.
		full_lay.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}

	public void loadData(RspTagFamily data, int position) {
		this.position = position;
		// Stored so onClick forwards this entry to TagsIntoActivity.
		datas = data;
		ImageLoader.getInstance().displayImage(data.getTagLogo(), tagImage,
				ImageHelper.options_pic);
		tagName.setText(data.getTagName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.full_lay:
			full_lay.setClickable(false);
			Intent it = new Intent(mContext, TagsIntoActivity.class);
			it.putExtra(CommonIndentify.ViewDataIndentify, datas);
			mContext.startActivity(it);
			full_lay.setClickable(true);
			break;
		}
	}
}
