/*
 * Login screen for this app: it extends PmisLoginActivity and only supplies what that base screen
 * asks for, namely the activity class to jump to, the splash image, and the title and subtitle
 * string resources.
 */
package com.pm360.pmiscontract.main.login;

import android.app.Activity;
import android.os.Bundle;

import com.pm360.libpmis.component.activity.PmisLoginActivity;
import com.pm360.pmiscontract.R;
import com.pm360.pmiscontract.main.home.PmisContractActivity;

public class LoginActivity extends PmisLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Class<? extends Activity> getJumpActivity() {
        return PmisContractActivity.class;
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
