/*
 * Serves a ViewPager a fixed list of prebuilt views. instantiateItem adds the view at a position
 * to the container and returns it as the page key, isViewFromObject matches the key by identity,
 * and destroyItem detaches the view again.
 */
package com.example.he.lookyi.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the welcome screen: one ready-made view each.
 */
public class WelcomeFragmentViewPagerAdapter extends PagerAdapter {

    private List<View> mList;

    public WelcomeFragmentViewPagerAdapter(List<View> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mList.get(position);
        // A view can have only one parent, so destroyItem must remove it before the pager adds it
        // again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
