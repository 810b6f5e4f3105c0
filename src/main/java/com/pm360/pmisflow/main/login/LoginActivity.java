/*
 * Supplies the settings a base login activity asks for through overrides: the activity class to
 * jump to, a splash drawable and two title string ids. onCreate adds nothing beyond the base class
 * setup.
 */
package com.pm360.pmisflow.main.login;

import android.app.Activity;
import android.os.Bundle;

import com.pm360.libpmis.component.activity.PmisLoginActivity;
import com.pm360.pmisflow.R;
import com.pm360.pmisflow.main.home.PmisFlowActivity;

public class LoginActivity extends PmisLoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Class<? extends Activity> getJumpActivity() {
        // Class object only; the base activity decides when and how it is started.
        return PmisFlowActivity.class;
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
