/*
 * PagerAdapter whose pages are the given views themselves, with each view also acting as its own
 * key object.
 */
package com.pm360.utility.component.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以一组View为页面的PagerAdapter
 */
public class CommonPagerAdapter<V extends View> extends PagerAdapter {

    private List<V> mViewList;

    public CommonPagerAdapter(List<V> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the key, so checking identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViewList.get(position);
        // A view still attached to a parent is detached first, because addView throws for a view
        // that already has one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 页面在列表中的位置，已不在列表中时为 POSITION_NONE
     */
    @Override
    public int getItemPosition(Object object) {
        int index = mViewList.indexOf(object);
        // POSITION_NONE makes ViewPager drop pages removed from the list when notifyDataSetChanged
        // runs; pages still present report their current index.
        return index < 0 ? POSITION_NONE : index;
    }
}
