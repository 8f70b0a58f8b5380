/*
 * List adapter that shows each RspTagFamily in a MembersItem, reusing a recycled row when one is
 * passed in.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspTagFamily;


import java.util.List;

public class MembersAdapter extends MyBaseAdapter<RspTagFamily> {

    public MembersAdapter(List<RspTagFamily> data, Context context) {
        super(data, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent,
            LayoutInflater inflater) {
        MembersItem item;
        if (convertView == null) {
            item = new MembersItem(getContext());
        } else {
            // The cast assumes that every recycled view in this list is a MembersItem built here.
            item = (MembersItem) convertView;
        }
        item.loadData(getItem(position), position);
        return item;
    }
}
