/*
 * Configures the inherited PMIS login screen for this app. It supplies the splash image, the main
 * and sub title strings, and ProjectInfoActivity as the target returned from getJumpActivity.
 */
package com.pm360.pmisinfo.main.login;

import android.app.Activity;

import com.pm360.libpmis.component.activity.PmisLoginActivity;
import com.pm360.pmisinfo.R;
import com.pm360.pmisinfo.main.home.ProjectInfoActivity;

public class LoginActivity extends PmisLoginActivity {
    @Override
    public Class<? extends Activity> getJumpActivity() {
        return ProjectInfoActivity.class;
    }

    @Override
    public int getSplashDrawableId() {
        return R.mipmap.splash_pager;
    }

    @Override
    public int getMainTitleResId() {
        return R.string.main_title;
    }

    @Override
    public int getSubTitleResId() {
        return R.string.sub_title;
    }
}
