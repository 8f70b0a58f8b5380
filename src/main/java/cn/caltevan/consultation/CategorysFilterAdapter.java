/*
 * Supplies the grid cells for the filter screen's category lists. Each position is drawn by a
 * FilterItem, which is reused when the grid passes back a recycled view and is then filled from
 * the CategorysBean at that position.
 */
package cn.caltevan.consultation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.hd.base.MyBaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategorysFilterAdapter extends MyBaseAdapter<CategorysBean> {

    private Context mContext;

    public CategorysFilterAdapter(List<CategorysBean> data, boolean flag,
	    Context context) {
	super(data, context);
	mContext = context;
	// Field initializers run right after super, so this assignment is not reset by the false
	// default declared below.
	isSignal = flag;
    }

    private Map<Integer, CheckBox> checkBoxMap = new HashMap<Integer, CheckBox>();
    private boolean isSignal = false;

    @Override
    public View createView(int position, View convertView, ViewGroup parent,
	    LayoutInflater mInflater) {
    	FilterItem item;
		if (convertView == null) {
			item = new FilterItem(mContext);
		} else {
			item= (FilterItem) convertView;
		}
		// Passes a colour resource id rather than a colour value, because FilterItem resolves the
		// id through its resources.
		item.setTextColor(android.R.color.white);
		item.setData(getItem(position), position);
		
		return item;
    }

}
