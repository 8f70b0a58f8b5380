/*
 * Shows one CommonQuestionItem row per RspCommonQuestion, reusing a recycled row when the list
 * offers one and rebinding it with the item and its position.
 */
package com.hd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.base.MyBaseAdapter;
import com.hd.net.response.RspCommonQuestion;
import com.hd.widget.CommonQuestionItem;


import java.util.List;

public class CommonQuestionAdapter extends MyBaseAdapter<RspCommonQuestion> {

    public CommonQuestionAdapter(List<RspCommonQuestion> data, Context context) {
        super(data, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent,
            LayoutInflater inflater) {
        CommonQuestionItem item;
        // The cast on reuse holds because this adapter only ever returns CommonQuestionItem views,
        // so any convertView the list hands back is one of them.
        if (convertView == null) {
            item = new CommonQuestionItem(getContext());
        } else {
            item = (CommonQuestionItem) convertView;
        }
        item.loadPostData(getItem(position), position);
        return item;
    }
}
