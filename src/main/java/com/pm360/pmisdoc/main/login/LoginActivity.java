/*
 * Configures the shared PMIS login screen for this app: after login it goes to
 * PmisDocHomeActivity, and it supplies the splash image and the main and sub title strings.
 */
package com.pm360.pmisdoc.main.login;

import android.app.Activity;

import com.pm360.libpmis.component.activity.PmisLoginActivity;
import com.pm360.pmisdoc.R;
import com.pm360.pmisdoc.main.home.PmisDocHomeActivity;

public class LoginActivity extends PmisLoginActivity {
    @Override
    public Class<? extends Activity> getJumpActivity() {
        return PmisDocHomeActivity.class;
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
