/*
 * Binds each RspSpecial to a SpecialItem row, creating the row only when the list has no recycled
 * view and otherwise casting and refilling the old one.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspSpecial;
import com.hd.widget.SpecialItem;


import java.util.List;

public class SpecialAdapter extends MyBaseAdapter<RspSpecial> {

    public SpecialAdapter(List<RspSpecial> data, Context context) {
        super(data, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent,
            LayoutInflater inflater) {
        SpecialItem item;
        if (convertView == null) {
            item = new SpecialItem(getContext());
        } else {
            item = (SpecialItem) convertView;
        }
        // Only the item is passed here, not its position.
        item.loadPostData(getItem(position));
        return item;
    }
}
