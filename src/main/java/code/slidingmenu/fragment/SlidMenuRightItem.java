/*
 * A LinearLayout item view in which only the one-argument constructor keeps the context and
 * inflates the fansgroup_item layout into itself, while the attribute-based constructors leave the
 * view empty.
 */
package code.slidingmenu.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import cn.raltetia.kidol.R;

public class SlidMenuRightItem extends LinearLayout {

	private Context mContext;

	public SlidMenuRightItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidMenuRightItem(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.fansgroup_item, this);
	}

	public SlidMenuRightItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
