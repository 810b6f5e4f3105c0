/*
 * Feeds a ViewPager one Fragment per tab from a list given at construction, the same way
 * MainPagerAdapter does. The page count is the list size and page i is element i.
 */
package com.syrotro.community.function.task.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 任务详情与新建任务的页签（简要、详细）适配器，一个页签一页。
 */
public class TaskTabsAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public TaskTabsAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so its order decides the order of the tabs.
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
