/*
 * Row view for one year group in the diversity list; it shows that year followed by 年. Its views
 * are only looked up in initView, so that must run before loadData.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestReleaLayout;

import com.hd.net.response.RspDiversity;

/**
 * 多样性的item
 *
 */
public class DiversityItem extends BaseRequestReleaLayout implements View.OnClickListener {
    private Context mContext;
    private TextView tip;
    private TextView year;
    private LinearLayout open_lay;
    private ImageView guid;

    public DiversityItem(Context context) {
        this(context, null);
    }

    public DiversityItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        // Inflates with this as the root. The guid, tip and open_lay lookups are kept as fields,
        // but loadData writes only year.
        View rootView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.diversity_item, this);
        guid = (ImageView) rootView.findViewById(R.id.guid);
        tip = (TextView) rootView.findViewById(R.id.tip);
        year = (TextView) rootView.findViewById(R.id.year);
        open_lay = (LinearLayout) rootView.findViewById(R.id.open_lay);
    }

    @Override
    public void initData() {

    }

    @Override
    public void getReceiveBroadCast(Context context, Intent intent) {

    }

    /**
     * Only getPeriodYear is read from the group. The position argument and the group's period
     * details leave this row unchanged.
     */
    public void loadData(RspDiversity data, int position) {
        // For a group whose period year is Y, the row reads "Y年".
        year.setText(data.getPeriodYear() + "年");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
