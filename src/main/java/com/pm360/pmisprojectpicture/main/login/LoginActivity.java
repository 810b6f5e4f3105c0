/*
 * Supplies the shared PMIS login screen with this app's settings. After login it moves on to
 * ProjectPictureActivity, and it names the splash image and the main and sub title strings to
 * display.
 */
package com.pm360.pmisprojectpicture.main.login;

import android.app.Activity;

import com.pm360.libpmis.component.activity.PmisLoginActivity;
import com.pm360.pmisprojectpicture.R;
import com.pm360.pmisprojectpicture.main.home.ProjectPictureActivity;

public class LoginActivity extends PmisLoginActivity {
    @Override
    public Class<? extends Activity> getJumpActivity() {
        return ProjectPictureActivity.class;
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
