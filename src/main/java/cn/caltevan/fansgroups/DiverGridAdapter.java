/*
 * Grid adapter that shows each string in a DiversityGridItem and reuses a recycled cell when one
 * is passed in.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;


import java.util.List;

public class DiverGridAdapter extends MyBaseAdapter<String> {

    public DiverGridAdapter(List<String> data, Context context) {
        super(data, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent,
            LayoutInflater inflater) {
        DiversityGridItem item;
        if (convertView == null) {
            item = new DiversityGridItem(getContext());
        } else {
            // The cast holds only while every view in this grid comes from this adapter.
            item = (DiversityGridItem) convertView;
        }
        item.loadData(getItem(position), position);
        return item;
    }
}
