/*
 * Holds the list data and a LayoutInflater built once from the context, and routes every getView
 * call to the subclass's createView with that inflater. getCount treats a null list as empty, and
 * changeData swaps the list and triggers a redraw.
 */
package com.hd.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基础类：持有数据列表，子类只需实现createView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected List<T> data;

    private Context context;

    private LayoutInflater inflater;

    public MyBaseAdapter(List<T> data, Context context) {
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract View createView(int position, View convertView,
            ViewGroup parent, LayoutInflater inflater);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike getCount, this needs a non-null list and 0 <= position < size.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item across changeData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, inflater);
    }

    public Context getContext() {
        return context;
    }

    public Context getCurrentContext() {
        return context;
    }

    public void changeData(List<T> data) {
        // Keeps the given list reference itself, so later edits to that list show up after the
        // next notify.
        this.data = data;
        notifyDataSetChanged();
    }
}
