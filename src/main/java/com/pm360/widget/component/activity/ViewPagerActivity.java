/*
 * Builds a tabbed screen. init reads the tab titles from an array resource and the fragments from
 * the subclass, then wraps both in a FragmentPagerAdapter. It attaches that adapter to the
 * ViewPager and binds a TabPageIndicator to the pager. canScroll picks one of two layouts, and
 * page-change events reach the subclass through the indicator.
 */
package com.pm360.widget.component.activity;

import android.support.annotation.ArrayRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.pm360.utility.component.activity.BaseActivity;
import com.pm360.widget.R;
import com.viewpagerindicator.TabPageIndicator;

public abstract class ViewPagerActivity extends BaseActivity {

    protected String[] mTabTitles;

    protected Fragment[] mFragmentArray;

    protected TabPageIndicator mIndicator;
    protected ViewPager mViewPager;

    private FragmentPagerAdapter mAdapter;

    @Override
    protected int getContentViewLayout() {
        return canScroll() ? R.layout.activity_viewpager : R.layout.activity_noscroll_viewpager;
    }

    @Override
    protected void init() {
        mTabTitles = getResources().getStringArray(getTabsArrayId());
        mFragmentArray = getFragmentArray();

        mIndicator = getViewById(R.id.indicator);
        mViewPager = getViewById(R.id.view_pager);

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentArray[position];
            }

            @Override
            public int getCount() {
                // The page count comes from the titles, so getFragmentArray must return at least
                // as many fragments. For example, three titles with two fragments make getItem(2)
                // throw ArrayIndexOutOfBoundsException.
                return mTabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabTitles[position];
            }
        };

        mViewPager.setAdapter(mAdapter);
        // The adapter must already be on the pager, because the indicator builds its tabs from it.
        mIndicator.setViewPager(mViewPager);
        // The indicator registers itself as the pager's page listener and forwards events. That is
        // why the subclass listener is given to the indicator and not to the pager.
        mIndicator.setOnPageChangeListener(getOnPageChangeListener());
    }

    /**
     * 是否可以滚动ViewPager
     *
     * @return boolean
     */
    public abstract boolean canScroll();

    /**
     * TabLayout的ArrayRes资源id
     *
     * @return int
     */
    @ArrayRes
    public abstract int getTabsArrayId();

    /**
     * 初始化Fragment
     *
     * @return Fragment[]
     */
    public abstract Fragment[] getFragmentArray();

    /**
     * ViewPager页面变换监听
     *
     * @return ViewPager.OnPageChangeListener
     */
    public abstract ViewPager.OnPageChangeListener getOnPageChangeListener();
}
