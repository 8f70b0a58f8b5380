/*
 * Supplies the rows for the period details list. Each row is a DiversityDetailItem, and a recycled
 * view is reused instead of building a new one. Each row is filled with its Diversity entry, the
 * year last stored by setYear, and its list index.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspDiversity;

import java.util.List;

/**
 * 多样性详情页面的adapter
 *
 */
public class DiverDetailAdapter extends MyBaseAdapter<RspDiversity.Diversity> {

    public DiverDetailAdapter(List<RspDiversity.Diversity> datas, Context context) {
        super(datas, context);

    }

    @Override
    public View createView(int index, View convertView, ViewGroup parent, LayoutInflater inflater) {
        DiversityDetailItem item;
        if (convertView == null) {
            item = new DiversityDetailItem(getCurrentContext());
        } else {
            // The cast assumes every recycled view came from this adapter, which only ever returns
            // DiversityDetailItem.
            item = (DiversityDetailItem) convertView;
        }
        // If setYear was never called, year is null, and the row's string concatenation prints it
        // as "null" before the year suffix.
        item.loadData(getItem(index), year, index);
        return item;
    }

    private String year;

    public void setYear(String year) {
        this.year = year;
    }
}
