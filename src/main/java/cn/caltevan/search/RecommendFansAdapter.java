package cn.caltevan.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspFans;

import java.util.List;

public class RecommendFansAdapter extends MyBaseAdapter<RspFans> {
	private Context mContext;

	public RecommendFansAdapter(List<RspFans> mData, Context mContext) {
		super(mData, mContext);
		this.mContext = mContext;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater inflater) {
		RecommendFansItem item =  null;
		// Reuses recycled rows, so every view in this list must be a RecommendFansItem.
		if(convertView == null){
			item= new RecommendFansItem(mContext);
		}else{
			item = (RecommendFansItem) convertView;
		}
		// Rebinds on every call so a recycled row shows the new item's data.
		item.loadData(getItem(position),position);
		return item;
	}

}
