/*
 * Supplies the app-specific parts of the shared login screen. It builds the credential map, sends
 * it through RemoteLoginService and relays the outcome to the inherited actionListener. It also
 * picks the splash image, the title strings and the home activity to open.
 */
package com.pm360.xcc.main.login;

import android.app.Activity;

import com.pm360.libpmis.component.activity.PmisLoginActivity;
import com.pm360.utility.entity.User;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.xcc.R;
import com.pm360.libmup.model.remote.RemoteLoginService;
import com.pm360.xcc.main.home.XccHomeActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends PmisLoginActivity {
    @Override
    protected void doLogin(String loginName, String passWord) {
        Map<String, String> params = new HashMap<>();
        params.put("username", loginName);
        params.put("password", passWord);
        // client_id, redirect_uri and response_type are sent as fixed "0" values next to the
        // user's credentials.
        params.put("client_id", "0");
        params.put("redirect_uri", "0");
        params.put("response_type", "0");
        requestLogin(params);
    }

    @Override
    protected void requestLogin(Map<String, String> params) {
        // Both callbacks pass straight through to the base class listener, so the login result is
        // handled by whatever the inherited actionListener does.
        RemoteLoginService.login(params, new ActionListener<User>() {
            @Override
            public void onSuccess(User response) {
                actionListener.onSuccess(response);
            }

            @Override
            public void onError(int errorCode, String message) {
                actionListener.onError(errorCode, message);
            }
        });
    }

    @Override
    public int getSplashDrawableId() {
        return R.mipmap.xcc_splash_pager;
    }

    @Override
    public Class<? extends Activity> getJumpActivity() {
        return XccHomeActivity.class;
    }

    @Override
    public int getMainTitleResId() {
        return R.string.finspect_main_title;
    }

    @Override
    public int getSubTitleResId() {
        return R.string.finspect_sub_title;
    }
}
