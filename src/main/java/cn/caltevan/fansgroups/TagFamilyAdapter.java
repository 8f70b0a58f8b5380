/*
 * List adapter that shows each RspTagFamily in a TagFamilyItem, reusing a recycled row when one is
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

public class TagFamilyAdapter extends MyBaseAdapter<RspTagFamily> {

    public TagFamilyAdapter(List<RspTagFamily> data, Context context) {
        super(data, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent,
            LayoutInflater inflater) {
        TagFamilyItem item;
        if (convertView == null) {
            item = new TagFamilyItem(getContext());
        } else {
            item = (TagFamilyItem) convertView;
        }
        // Rebinds on every call, so a recycled row shows the data of its new position.
        item.loadData(getItem(position), position);
        return item;
    }
}
