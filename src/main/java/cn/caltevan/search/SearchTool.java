/*
 * Search bar view with a text label, left and right icons, and an action area whose clicks go to
 * the listener given to setLister. changeState shows the given text and swaps which icon is
 * visible on each call. Views are inflated in initView, not in the constructors, so the view
 * fields stay null until initView has run.
 */
package cn.caltevan.search;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

import code.cache.base.view.BaseRequestReleaLayout;

public class SearchTool extends BaseRequestReleaLayout implements View.OnClickListener {
    private ImageView left;
    private FrameLayout actionlay;
    private TextView searchContent;
    private ImageView right;

    public SearchTool(Context context) {
        super(context);
    }

    public SearchTool(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initTitle() {

    }

    @Override
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_tool, this);
        left = (ImageView) findViewById(R.id.left);
        right = (ImageView) findViewById(R.id.right);
        right.setVisibility(View.GONE);
        actionlay = (FrameLayout) findViewById(R.id.action_lay);
        searchContent = (TextView) findViewById(R.id.search_content);
    }

    /**
     * Each call flips the icons: if left is hidden it is shown and right hidden, otherwise right
     * is shown and left hidden, so two calls in a row restore them.
     */
    public void changeState(String content) {
        // 改变状态
        searchContent.setText(content);
        if (left.getVisibility() == View.GONE) {
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.GONE);
        } else {
            right.setVisibility(View.VISIBLE);
            left.setVisibility(View.GONE);
        }
    }

    public void setLister(OnClickListener lister) {
        actionlay.setOnClickListener(lister);
    }

    @Override
    public void initData() {

    }

    @Override
    public void getReceiveBroadCast(Context mContext, Intent intent) {

    }

    /**
     * The null check lets this be called before initView without failing; the text is then simply
     * dropped.
     */
    public void setSeracrContent(String content) {
        if (searchContent != null)
            searchContent.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

}
