/*
 * Shows the about screen: the layout comes from getContentViewLayout, init does no setup, and the
 * top bar gets a back button and the about title.
 */
package com.pm360.superepip.main.home;

import com.pm360.superepip.R;
import com.pm360.utility.component.activity.BaseActivity;

/**
 * <h1>关于页面.</h1>
 * <p/>
 */
public class AboutActivity extends BaseActivity {
    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        setTitle(R.string.about_app);
    }
}
