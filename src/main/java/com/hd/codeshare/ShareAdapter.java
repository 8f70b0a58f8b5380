/*
 * Supplies a fixed grid of share targets from two parallel arrays, one icon and one title string
 * resource per cell, and marks the cell chosen through setSeclection as selected.
 */
package com.hd.codeshare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.raltetia.kidol.R;

/**
 * 分享平台格子：0微信 1QQ 2新浪微博 3朋友圈 4QQ空间 5腾讯微博
 */
public class ShareAdapter extends BaseAdapter {

    /**
     * ICONS and TITLES must keep the same length and order, because getCount uses ICONS.length and
     * getView indexes both arrays with the same position.
     */
    private static final int[] ICONS = { R.drawable.share_weixin_selector,
            R.drawable.share_qq_selector, R.drawable.share_sinaweibo_selector,
            R.drawable.share_weixinquan_selector, R.drawable.share_qzone_selector,
            R.drawable.share_qqweibo_selector };

    private static final int[] TITLES = { R.string.wechat, R.string.qq,
            R.string.sinaweibo, R.string.wechatmoments, R.string.qzone,
            R.string.tencentweibo };

    private Context context;

    /**
     * -1 matches no position, so no cell starts selected.
     */
    private int selection = -1;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the index; the grid shows the change after notifyDataSetChanged or another
     * getView pass.
     */
    public void setSeclection(int position) {
        selection = position;
    }

    @Override
    public int getCount() {
        return ICONS.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the title's string resource id boxed as an Integer, not the text.
        return TITLES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.share_icon)).setImageResource(ICONS[position]);
        ((TextView) convertView.findViewById(R.id.share_title)).setText(TITLES[position]);
        // Set on every call because recycled views keep the selected state of their previous
        // position; on a ViewGroup it also passes down to the icon and title.
        convertView.setSelected(position == selection);
        return convertView;
    }
}
