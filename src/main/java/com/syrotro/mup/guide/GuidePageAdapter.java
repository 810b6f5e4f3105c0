/*
 * Supplies a ViewPager with a fixed list of prebuilt views, one per page. instantiateItem adds the
 * view at a position to the container and returns that view as the page key, and destroyItem
 * removes it again.
 */
package com.syrotro.mup.guide;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页的ViewPager适配器：每页一个View
 */
public class GuidePageAdapter extends PagerAdapter {

    private List<View> mViews;

    private Activity mActivity;

    public GuidePageAdapter(List<View> views, Activity activity) {
        this.mViews = views;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the view itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
