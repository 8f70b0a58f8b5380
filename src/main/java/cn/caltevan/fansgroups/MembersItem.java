/*
 * Lays out one member row. initView inflates members_item into this layout and sizes the picture,
 * and loadData fills the picture, name, birthday and position from an RspTagFamily. loadData uses
 * the views found in initView, so initView must run first.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestReleaLayout;

import com.hd.net.response.RspTagFamily;
import com.hd.utils.ImageHelper;
import com.hd.utils.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MembersItem extends BaseRequestReleaLayout{
	private Context mContext;

	/**
	 * Ratio of the member picture's height to its width.
	 */
	private final float Proportion = 0.625f;// 长宽比例因子
	public MembersItem(Context paramContext) {
		this(paramContext, null);
	}
	
	public MembersItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	private TextView memberName;
	private TextView memberBirthdy;
	private TextView memberPosition;
	private ImageView memberImage;
	
	@Override
	public void initTitle() {
		
	}

	@Override
	public void initView() {
		View rootView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.members_item, this);
		memberImage = (ImageView) rootView.findViewById(R.id.memberImage);
		// The picture is half the screen width wide and Proportion of that tall: on a
		// 1080-pixel-wide screen it is 540 by 337, since the int cast truncates 337.5.
		int width = ScreenUtil.getWinSize(mContext)[0]/2;
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int)(width*Proportion));
		memberImage.setLayoutParams(params);
		memberName = (TextView) rootView.findViewById(R.id.memberName);
		memberBirthdy = (TextView) rootView.findViewById(R.id.memberBirthdy);
		memberPosition = (TextView) rootView.findViewById(R.id.memberPosition);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {
		
	}

	public void loadData(RspTagFamily data,int position) {
		// The image is loaded through the shared ImageLoader with the circular icon options, and
		// the text fields below get fixed label prefixes.
		ImageLoader.getInstance().displayImage(
				data.getTagLogo(),memberImage, ImageHelper.options_icon_circle);
		memberName.setText(data.getTagName());
		memberBirthdy.setText("生日:"+data.getTagBirthday());
		memberPosition.setText("组合职务:"+data.getTagPosition());
	}
}
