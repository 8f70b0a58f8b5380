/*
 * Shows RspMyQuestion entries as MyQuestionItem rows in two layouts, chosen by content type. Each
 * row also gets a time flag worked out from its own creation date and that of the row above.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import code.common.method.CommonMethod;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspMyQuestion;
import com.hd.widget.MyQuestionItem;

import java.util.List;

public class MyQuestionAdapter extends MyBaseAdapter<RspMyQuestion> {

	public MyQuestionAdapter(List<RspMyQuestion> datas, Context context) {
		super(datas, context);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent,
			LayoutInflater mInflater) {
		MyQuestionItem item;
		if (convertView == null){
			// The boolean tells the item whether it is built for content type 0 or for any other
			// type.
			item = new MyQuestionItem(getContext(), getItem(position).getContentType() == 0);
		}else{
			item = (MyQuestionItem) convertView;
			// A recycled row whose content type differs from the entry's is dropped and a new one
			// is built.
			if(item.getContentType() != getItem(position).getContentType()){
				item = new MyQuestionItem(getContext(), getItem(position).getContentType() == 0);
			}
		}
		// The first row always gets the flag. A later row gets it only when timeSpace finds a
		// large enough gap from the row above, so the flag is worked out again on every bind.
		boolean timeFlag = false;
		if(position == 0){
			timeFlag = true;
		}else{
			timeFlag = timeSpace(getItem(position - 1).getCreateDate(), getItem(position).getCreateDate());
		}
		item.loadPostData(getItem(position),position, timeFlag);
		return item;
	}

	/**
	 * Returns true when the absolute value from CommonMethod.getTimeSpace is greater than 2.
	 * Results of 3 or -3 give true; 2 or -2 give false.
	 */
	private boolean timeSpace(String beforeTime, String afterTime) {
		return Math.abs(CommonMethod.getTimeSpace(beforeTime, afterTime, 2)) > 2;
	}

}
