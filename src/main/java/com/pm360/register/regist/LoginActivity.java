/*
 * Login screen of the registration module, built on the shared PMIS login activity. It uses its
 * own layout, sends login through RemoteSMSService, and adds a register link that opens the SMS
 * registration flow with any stored invite code. Setting up the top bar also runs
 * RegistCommonUtil.init, which prepares the app environment and saves any invite code found in the
 * launch URI.
 */
package com.pm360.register.regist;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.view.View;

import cn.magicwindow.mlink.annotation.MLinkDefaultRouter;

import com.pm360.libpmis.component.activity.PmisLoginActivity;
import com.pm360.register.R;
import com.pm360.register.RemoteSMSService;

import java.util.Map;

@MLinkDefaultRouter
public class LoginActivity extends PmisLoginActivity {

    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    protected void initTopBarViews() {
        super.initTopBarViews();
        enableBackButton();
        // Runs here so that an invite code from the launching intent is already stored before the
        // user can tap register, which passes the stored code on.
        RegistCommonUtil.init(this);
    }

    @Override
    protected void requestLogin(final Map<String, String> params) {
        // actionListener comes from the base class, so the reply is handled the same way as in the
        // shared login.
        RemoteSMSService.login(params, actionListener);
    }

    @Override
    protected void initViewEvent() {
        super.initViewEvent();

        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistCommonUtil.startRegist(LoginActivity.this);
            }
        });
        findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_DEBUGGABLE is one bit in ApplicationInfo.flags. When it is clear, as in a
                // release build, the click does nothing.
                if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
                    return;
                }
                // Demo hook, debuggable builds only: runs the invite flow with a fixed user and session cookie.
                RegistCommonUtil.inviteUser(LoginActivity.this, "demo_user", "JSESSIONID=<SESSION_ID>; Path=/webapp/; HttpOnly");
            }
        });
    }

    @Override
    public Class<? extends Activity> getJumpActivity() {
        return null;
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

    @Override
    public int getContentViewLayout() {
        return R.layout.activity_login2;
    }
}
