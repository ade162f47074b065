/*
 * Supplies a ViewPager with one page per layout resource id in the given array, in array order.
 * Each page is inflated only when the pager asks for it and added to the container, and the
 * inflated view itself is returned as the page key.
 */
package com.evbebex.proxygavazn.activity.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class AppGuideAdapter extends PagerAdapter {

    private Context context;
    private int[] layouts;

    public AppGuideAdapter(int[] layouts, Context context) {
        this.layouts = layouts;
        this.context = context;
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(layouts[position], container, false);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because the key returned for each page is the page view itself.
        return view == object;
    }
}
