/*
 * Grid adapter that shows each PhotoItem in a PhotoGridItem, reusing a recycled cell when one is
 * passed in.
 */
package cn.caltevan.sendpost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;


import java.util.List;

public class PhotoAdappter extends MyBaseAdapter<PhotoItem> {

    public PhotoAdappter(List<PhotoItem> data, Context context) {
        super(data, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent,
            LayoutInflater inflater) {
        PhotoGridItem item;
        if (convertView == null) {
            item = new PhotoGridItem(getContext());
        } else {
            // The cast holds only while every cell of this grid is a PhotoGridItem.
            item = (PhotoGridItem) convertView;
        }
        item.loadData(getItem(position), position);
        return item;
    }
}
