/*
 * Feeds a ViewPager one Fragment per position from a list given at construction. The page count is
 * the list size, and page i is element i of that list.
 */
package com.syrotro.community.function.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 主页面的页面适配器：每个底部页签一页，顺序与页签一致。
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, not copied, so its order and size decide the pages from
        // then on.
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager caches fragments it has already created, so this is called only for positions
        // that have no cached fragment yet.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
