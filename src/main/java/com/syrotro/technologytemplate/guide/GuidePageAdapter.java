/*
 * Feeds a fixed list of prebuilt page views to a ViewPager. Each page's view doubles as its key
 * object: instantiateItem adds the list's view to the container and returns it, and destroyItem
 * removes that same view again.
 */
package com.syrotro.technologytemplate.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页、欢迎页的ViewPager适配器，每页为一个View
 */
public class GuidePageAdapter extends PagerAdapter {

    private List<View> mPageViewList;
    private Context mContext;

    public GuidePageAdapter(List<View> pageViewList, Context context) {
        this.mPageViewList = pageViewList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager shows nothing instead of failing.
        return mPageViewList == null ? 0 : mPageViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mPageViewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
