/*
 * Shows RspZhuisui entries as UserCenterFenSiItem rows, which can be fixed to a given width. Each
 * bind passes a type value, an own-profile flag and a ZhuisuiClick callback. The constructors
 * differ in which of width, type and flag they set; anything left unset keeps the field's default.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspZhuisui;
import com.hd.widget.UserCenterFenSiItem;

import java.util.List;

public class UsercenterFenSiAdapter extends MyBaseAdapter<RspZhuisui> {

    /**
     * -1 means no width was given, and new rows keep their default layout params.
     */
    private int screenWidth = -1;
    private UserCenterFenSiItem.ZhuisuiClick mZhuisuiClick;
    /**
     * Only the five-argument constructor sets this; the other two leave it at 0.
     */
    private int type = 0;
    private boolean ourself_flag = true;

    public UsercenterFenSiAdapter(List<RspZhuisui> datas, Context context) {
        super(datas, context);
    }

    public UsercenterFenSiAdapter(List<RspZhuisui> datas, Context context, int screenWidth, int type, boolean ourself) {
        super(datas, context);
        this.screenWidth = screenWidth;
        this.type = type;
        ourself_flag = ourself;
    }

    public UsercenterFenSiAdapter(List<RspZhuisui> datas, Context context, int screenWidth, boolean ourself) {
        super(datas, context);
        this.screenWidth = screenWidth;
        ourself_flag = ourself;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent,
                           LayoutInflater mInflater) {
        UserCenterFenSiItem item;
        if (convertView == null) {
            item = new UserCenterFenSiItem(getContext());
            // The width is only applied when a row is built. Recycled rows keep whatever params
            // they got then.
            if (screenWidth != -1) {
                item.setLayoutParams(new AbsListView.LayoutParams(screenWidth,
                        AbsListView.LayoutParams.WRAP_CONTENT));
            }
        } else {
            item = (UserCenterFenSiItem) convertView;
        }
        // The position is written into the entry before binding, so the row can read its own
        // index.
        getItem(position).setIndex(position);
        item.loadPostData(getItem(position), type, ourself_flag);
        // Set on every bind, so a callback given later through setZhuisuiClick reaches each row
        // when it is next bound.
        item.setZhuisuiClick(mZhuisuiClick);
        return item;
    }

    public void setZhuisuiClick(UserCenterFenSiItem.ZhuisuiClick zhuisuiClick) {
        this.mZhuisuiClick = zhuisuiClick;
    }
}
