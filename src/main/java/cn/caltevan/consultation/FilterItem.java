/*
 * A grid cell that shows one category's name with a check indicator, whose background switches
 * between the on and normal drawables according to the bean's check flag. All constructors chain
 * to the three-argument one, which inflates the item layout into this view and looks up its two
 * children.
 */
package cn.caltevan.consultation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import com.hd.net.response.RspUserTitle;

public class FilterItem extends RelativeLayout {
	private View checkItem;
	private TextView checkText;
	private int position = 0;

	public int getPosition() {
		return position;
	}

	private Context mContext;
	private RspUserTitle title;

	public FilterItem(Context context) {
		this(context, null);
	}

	public FilterItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FilterItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.filter_item, this);
		checkItem = findViewById(R.id.checkItem);
		checkText = (TextView) findViewById(R.id.checkText);
	}

	/**
	 * Expects a colour resource id, which is resolved through the resources; a raw colour value
	 * will not work here.
	 */
	public void setTextColor(int id) {
		checkText.setTextColor(getResources().getColor(id));
	}

	public void setData(CategorysBean data, int position) {
		// The position is stored so getPosition can report which list entry this reused cell
		// currently shows.
		this.position = position;
			checkText.setText(data.getCategory_name());
			checkItem
					.setBackgroundResource(data.isCheck() ? R.drawable.cb_on
							: R.drawable.cb_normal);
	}

}
