/*
 * A tabbed screen built on ViewPagerActivity. It sets the title, allows swiping between pages and
 * supplies the tab titles array. Its two fragments are to-do first and resolved second, and it
 * gives no page listener.
 */
package com.pm360.pmisflow.main.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.pm360.pmisflow.R;
import com.pm360.widget.component.activity.ViewPagerActivity;

/**
 * 流程审批首页：待办和已办两页
 */
public class PmisFlowActivity extends ViewPagerActivity {

    /**
     * Raised when a to-do was handled, so the resolved page reloads when it is next shown.
     */
    public static boolean sIsRefresh = false;

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        setTitle(R.string.flow_approval);
    }

    @Override
    public boolean canScroll() {
        return true;
    }

    @Override
    public int getTabsArrayId() {
        return R.array.array_flow_home_tab_titles;
    }

    @Override
    public Fragment[] getFragmentArray() {
        return new Fragment[]{
                TodoFragment.newInstance(null),
                ResolvedFragment.newInstance(null)
        };
    }

    @Override
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        // No page-change listener is supplied, so switching pages does no extra work in this
        // class.
        return null;
    }
}
