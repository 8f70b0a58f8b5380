/*
 * Produces one TestBarrageItem row per RspCommonPostList entry, creating a row only when no
 * recycled one is offered.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonPostList;
import com.hd.widget.nailmap.TestBarrageItem;


import java.util.List;

public class TestBarrageAdapter extends MyBaseAdapter<RspCommonPostList> {

    public TestBarrageAdapter(List<RspCommonPostList> data, Context context) {
        super(data, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent,
            LayoutInflater inflater) {
        TestBarrageItem item;
        if (convertView == null) {
            item = new TestBarrageItem(getContext());
        } else {
            item = (TestBarrageItem) convertView;
        }
        // loadData takes no argument, so what a row shows does not depend on getItem(position);
        // the data list only sets how many rows appear.
        item.loadData();
        return item;
    }
}
