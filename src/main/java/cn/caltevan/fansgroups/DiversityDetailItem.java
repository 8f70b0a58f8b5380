/*
 * Row view for one period. It shows the year with a 年 suffix, the period with its guests, and a
 * grid of highlight strings. loadData stores the current Diversity and list position, so a
 * recycled row always acts on the entry it shows now. A tap on the grid or on content_lay opens
 * DiversIntoActivity with that Diversity. A tap on firstItem broadcasts ActionCloseDiverDetail
 * with the stored position.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestReleaLayout;
import code.common.method.CommonIndentify;

import com.hd.net.response.RspDiversity;

import java.util.ArrayList;
import java.util.List;

import milayihe.HanDouBroadCast;

/**
 * 多样性详情的item
 */
public class DiversityDetailItem extends BaseRequestReleaLayout implements View.OnClickListener {
    private Context mContext;
    private TextView tip;
    private TextView year;
    private GridView detail_gridview;
    private DiverGridAdapter adapter;
    /**
     * Starts as an empty list for the grid adapter. loadData later points the field at the
     * response's highlight list and passes that list on through changeData.
     */
    List<String> gridDatas = new ArrayList<String>();
    private RelativeLayout content_lay;
    private RelativeLayout firstItem;
    private RspDiversity.Diversity data;
    /**
     * The row's index in the detail list, sent with the close broadcast so the receiver knows
     * which row asked.
     */
    private int position = 0;

    public DiversityDetailItem(Context context) {
        this(context, null);
    }

    /**
     * The tapped cell's position is ignored: every cell opens the same period as the row itself.
     */
    AdapterView.OnItemClickListener gridLister = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            content_lay.setClickable(false);
            Intent it = new Intent(mContext, DiversIntoActivity.class);
            it.putExtra(CommonIndentify.ViewDataIndentify, data);
            mContext.startActivity(it);
            content_lay.setClickable(true);
        }

    };

    public DiversityDetailItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as the root attaches the layout's children directly under this view.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.diversity_detail_item, this);
        year = (TextView) rootView.findViewById(R.id.year);
        tip = (TextView) rootView.findViewById(R.id.tip);
        detail_gridview = (GridView) rootView.findViewById(R.id.detail_gridview);
        // ColorDrawable(0) is fully transparent, so the grid shows no pressed or selected
        // highlight.
        detail_gridview.setSelector(new ColorDrawable(0));
        adapter = new DiverGridAdapter(gridDatas, mContext);
        detail_gridview.setAdapter(adapter);
        detail_gridview.setOnItemClickListener(gridLister);
        firstItem = (RelativeLayout) rootView.findViewById(R.id.firstItem);
        firstItem.setOnClickListener(this);
        content_lay = (RelativeLayout) rootView.findViewById(R.id.content_lay);
        content_lay.setOnClickListener(this);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void getReceiveBroadCast(Context context, Intent intent) {

    }

    /**
     * Must run before any click. Until then data is null and position is 0, so a click would send
     * those values.
     */
    public void loadData(RspDiversity.Diversity data, String y, int position) {
        this.data = data;
        this.position = position;
        gridDatas = data.getBrightSpot();
        tip.setText(data.getPeriod() + "(嘉宾:" + data.getGuests() + ")");
        // y comes from the adapter's setYear.
        year.setText(y + "年");
        adapter.changeData(gridDatas);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firstItem:
                //点击关闭详细页面
                sendBroadCast(HanDouBroadCast.ActionCloseDiverDetail, position);
                break;
            case R.id.content_lay:
                content_lay.setClickable(false);
                Intent it = new Intent(mContext, DiversIntoActivity.class);
                it.putExtra(CommonIndentify.ViewDataIndentify, data);
                mContext.startActivity(it);
                content_lay.setClickable(true);
                break;
            default:
                break;
        }
    }

}
