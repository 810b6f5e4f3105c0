/*
 * A tabbed screen built on ViewPagerActivity, with a news page and a notice page. The launching
 * Intent's extra picks the starting page. initArguments reads that extra, and init then moves the
 * indicator to the chosen page.
 */
package com.pm360.pmisinfo.main.home;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.pm360.pmisinfo.R;
import com.pm360.widget.component.activity.ViewPagerActivity;

/**
 * 项目资讯首页：新闻和公告两页，"default_position_key" 选定打开的页
 */
public class ProjectInfoActivity extends ViewPagerActivity {

    private int mDefaultPosition;

    @Override
    protected void initArguments() {
        super.initArguments();
        // Defaults to 0, the first page, when the extra is absent.
        mDefaultPosition = getIntent().getIntExtra("default_position_key", 0);
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        setTitle(R.string.project_info);
    }

    @Override
    protected void init() {
        super.init();
        // Placed after super.init, and it picks the page only once, when the screen starts.
        mIndicator.setCurrentItem(mDefaultPosition);
    }

    @Override
    public boolean canScroll() {
        return true;
    }

    @Override
    public int getTabsArrayId() {
        return R.array.array_project_info_tab_titles;
    }

    @Override
    public Fragment[] getFragmentArray() {
        return new Fragment[]{
                NewsFragment.newInstance(null),
                NoticeFragment.newInstance(null)
        };
    }

    @Override
    public ViewPager.OnPageChangeListener getOnPageChangeListener() {
        return null;
    }
}
