/*
 * A list of years that shows at most one year open at a time. A tap on a year row changes the
 * shared open position and redraws the list. The open row then lists that year's period details
 * directly under it.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.raltetia.kidol.R;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspDiversity;


import java.util.List;

public class DiversityAdapter extends MyBaseAdapter<RspDiversity> {

    /**
     * Position of the open year, or -1 when every year is closed.
     */
    private int open = -1;

    public DiversityAdapter(List<RspDiversity> data, Context context) {
        super(data, context);
    }

    /** A year row; tapping it opens (or closes) that year's periods below it. */
    @Override
    public View createView(final int position, View convertView, ViewGroup parent,
            LayoutInflater inflater) {
        // convertView is never reused, because each call builds a fresh row whose number of
        // children depends on whether it is open.
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        DiversityItem item = new DiversityItem(getContext());
        item.loadData(getItem(position), position);
        item.findViewById(R.id.open_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the open row closes it, and tapping another row opens that row instead.
                // For example, with open at 3, a tap on 5 sets 5, and a second tap on 5 sets -1.
                open = open == position ? -1 : position;
                notifyDataSetChanged();
            }
        });
        row.addView(item);
        // An open year whose period details are null shows only its header row.
        if (position == open && getItem(position).getPeriodDetails() != null) {
            DiverDetailAdapter details = new DiverDetailAdapter(getItem(position).getPeriodDetails(), getContext());
            details.setYear(String.valueOf(getItem(position).getPeriodYear()));
            // Every detail row is built through getView with a null convertView and added inline,
            // so the row grows by one child per period.
            for (int i = 0; i < details.getCount(); i++)
                row.addView(details.getView(i, null, row));
        }
        return row;
    }
}
