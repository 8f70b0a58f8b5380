/*
 * Renders one plot row as a full-width cover image with name, type and actor text, and opens
 * PlotIntoActivity when the cover is tapped. Its touch listener forwards every cover touch as a
 * broadcast, which PlotActivity feeds to its swipe detector, and also marks leftward drags so the
 * click that follows is ignored.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestReleaLayout;
import code.common.method.CommonIndentify;

import com.hd.net.response.RspPlot;
import com.hd.utils.ImageHelper;
import com.hd.utils.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import milayihe.HanDouBroadCast;

/**
 * 剧目进入Item
 * 
 **/
public class PlotItem extends BaseRequestReleaLayout implements View.OnClickListener {
	private ImageView pictures; // 封面
	private TextView name;
	private TextView tip;
	private TextView autors;
	/**
	 * Cover height as a fraction of screen width: a 1080-pixel-wide screen gives a 470-pixel-tall
	 * image.
	 */
	private final float Proportion = 0.4351852f;
	private RspPlot data;
	private Context mContext;
	private int oldPosition = 0;
	private int verticalMinDistance = 180;
	private boolean isNeedClick = true;

	
	public PlotItem(Context context,AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}

	public PlotItem(Context context) {
		this(context, null);
	}

	@Override
	public void initTitle() {
	}

	@Override
	public void initView() {
		View v = LayoutInflater.from(getCurrentContext()).inflate(
				R.layout.plot_item, this);
		pictures = (ImageView) v.findViewById(R.id.pictures);
		int width = ScreenUtil.getWinSize(mContext)[0];
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, (int) (width * Proportion));
		pictures.setLayoutParams(lp);
		pictures.setOnClickListener(this);
		
		pictures.setOnTouchListener(new View.OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A new press resets the flag and records the start x, so a swipe marked on an
				// earlier touch cannot block this tap.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					isNeedClick=true;
					oldPosition=(int) event.getX();
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					// The click runs after this listener sees ACTION_UP, so clearing the flag here
					// cancels it; e.g. down at x=500 and up at x=300 moves 200 pixels, above 180,
					// so no screen opens.
					if(oldPosition-event.getX()>verticalMinDistance){
						isNeedClick=false;
					}
				}
				sendBroadCast(HanDouBroadCast.ActionVipSortItemTouch, event);
				// Returning false leaves the event to the image view, which still produces the
				// click.
				return false;
			}
		});
		name = (TextView) v.findViewById(R.id.name);
		tip = (TextView) v.findViewById(R.id.tip);
		autors = (TextView) v.findViewById(R.id.autors);

	}

	@Override
	public void initData() {
	}

	@Override
	public void getReceiveBroadCast(Context context, Intent intent) {

	}
	
	public void loadData(RspPlot data, int position) {
		// Kept so onClick passes this same entry to PlotIntoActivity.
		this.data = data;
		name.setText(data.getCategoryName());
		autors.setText(data.getPlayActors());
		tip.setText(data.getPlayType());
		ImageLoader.getInstance().displayImage(data.getPictureFanGroup(),pictures,ImageHelper.options_icon);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pictures://封面图片
			if(isNeedClick){
				pictures.setClickable(false);
				Intent it = new Intent(mContext,PlotIntoActivity.class);
				it.putExtra(CommonIndentify.ViewDataIndentify, data);
				mContext.startActivity(it);
				pictures.setClickable(true);
			}
			break;
		default:
			break;
		}
	}
	

}
