package com.pm360.superepip.main.login;

import android.app.Activity;

import com.pm360.libpmis.component.activity.PmisLoginActivity;
import com.pm360.superepip.R;
import com.pm360.superepip.main.home.HomeActivity;

/**
 * Login of the report app; after login it goes to HomeActivity.
 */
public class LoginActivity extends PmisLoginActivity {

    /**
     * True when the host app opened the report app (it hands an "action_key_type"), so its home
     * page can go back.
     */
    public static boolean sIsModule = false;

    @Override
    protected void initArguments() {
        super.initArguments();
        // Static, so it holds the value from the last login intent for the whole process; other
        // pages read it without an intent.
        sIsModule = getIntent().hasExtra("action_key_type");
    }

    @Override
    public Class<? extends Activity> getJumpActivity() {
        return HomeActivity.class;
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
