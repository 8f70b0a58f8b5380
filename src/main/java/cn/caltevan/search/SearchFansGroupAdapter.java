/*
 * Search result adapter that shows each RspFansGroup in a FansGroupItem, reusing a recycled row
 * when one is passed in.
 */
package cn.caltevan.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspFansGroup;


import java.util.List;

public class SearchFansGroupAdapter extends MyBaseAdapter<RspFansGroup> {

    public SearchFansGroupAdapter(List<RspFansGroup> data, Context context) {
        super(data, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent,
            LayoutInflater inflater) {
        FansGroupItem item;
        if (convertView == null) {
            item = new FansGroupItem(getContext());
        } else {
            // The cast holds only while every row in this list is a FansGroupItem.
            item = (FansGroupItem) convertView;
        }
        item.loadData(getItem(position), position);
        return item;
    }
}
