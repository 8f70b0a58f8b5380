/*
 * One grid cell that shows a single highlight string in its tip view.
 */
package cn.caltevan.fansgroups;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestReleaLayout;

/**
 * 多样性详情界面的GridView的Item样式
 */
public class DiversityGridItem extends BaseRequestReleaLayout implements View.OnClickListener {
    private Context mContext;
    private TextView tip;

    public DiversityGridItem(Context context) {
        this(context, null);
    }

    public DiversityGridItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        // tip is assigned only here, so loadData works only after initView has run. Calling it
        // earlier would dereference a null tip.
        View rootView = LayoutInflater.from(getCurrentContext()).inflate(R.layout.diversity_grid_item, this);
        tip = (TextView) rootView.findViewById(R.id.tip);
    }

    @Override
    public void initData() {

    }

    @Override
    public void getReceiveBroadCast(Context context, Intent intent) {

    }

    /**
     * The position argument plays no part in what is shown.
     */
    public void loadData(String data, int position) {
        tip.setText(data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

}
