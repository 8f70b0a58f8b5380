/*
 * Adapts a list of already built views to a ViewPager. Each page's key object is its view, which
 * is added to the pager when instantiated and removed when destroyed.
 */
package com.hd.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over a fixed list of page views.
 */
public class GuidePagerAdapter extends PagerAdapter {

    private ArrayList<View> views;

    public GuidePagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so each page must be destroyed before the same position
        // is instantiated again.
        View v = views.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
