/*
 * Binds RspFans items to FansItem rows: the constructor hands the list and context to
 * MyBaseAdapter and keeps the context, and createView builds or reuses a FansItem and loads the
 * item at that position into it.
 */
package cn.caltevan.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspFans;

import java.util.List;

public class SearchFansAdapter extends MyBaseAdapter<RspFans> {
	private Context mContext;

	public SearchFansAdapter(List<RspFans> mData, Context mContext) {
		super(mData, mContext);
		this.mContext = mContext;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater inflater) {
		FansItem item =  null;
		// Reuses recycled rows, so every view in this list must be a FansItem.
		if(convertView == null){
			item= new FansItem(mContext);
		}else{
			item = (FansItem) convertView;
		}
		item.loadData(getItem(position),position);
		return item;
	}

}
