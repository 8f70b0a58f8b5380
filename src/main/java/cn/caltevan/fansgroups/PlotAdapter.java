/*
 * List adapter that binds each RspPlot to a PlotItem row, reusing a recycled row when one is
 * passed in.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspPlot;


import java.util.List;

public class PlotAdapter extends MyBaseAdapter<RspPlot> {

    public PlotAdapter(List<RspPlot> data, Context context) {
        super(data, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent,
            LayoutInflater inflater) {
        PlotItem item;
        if (convertView == null) {
            item = new PlotItem(getContext());
        } else {
            // Recycled views are cast straight to PlotItem, so this list must hold no other view
            // type.
            item = (PlotItem) convertView;
        }
        item.loadData(getItem(position), position);
        return item;
    }
}
