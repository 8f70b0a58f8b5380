package cn.caltevan.fansgroups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspDiversity;


import java.util.List;

public class DiversityAdapter extends MyBaseAdapter<RspDiversity> {

    public DiversityAdapter(List<RspDiversity> data, Context context) {
        super(data, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent,
            LayoutInflater inflater) {
        DiversityItem item;
        if (convertView == null) {
            item = new DiversityItem(getContext());
        } else {
            item = (DiversityItem) convertView;
        }
        item.loadData(getItem(position), position);
        return item;
    }
}
