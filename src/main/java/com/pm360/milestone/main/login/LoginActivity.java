/*
 * Builds the login parameters for a PmisLoginActivity subclass and sends them through
 * RemoteLoginService.login. Both results are handed unchanged to the inherited actionListener. The
 * class also supplies the splash image, the main and sub title strings, and MileStoneHomeActivity
 * as the screen class returned by getJumpActivity.
 */
package com.pm360.milestone.main.login;

import android.app.Activity;

import com.pm360.libmup.model.remote.RemoteLoginService;
import com.pm360.libpmis.component.activity.PmisLoginActivity;
import com.pm360.milestone.R;
import com.pm360.milestone.main.home.MileStoneHomeActivity;
import com.pm360.utility.entity.User;
import com.pm360.utility.network.common.ActionListener;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends PmisLoginActivity {
    @Override
    protected void doLogin(final String loginName, final String passWord) {
        Map<String, String> params = new HashMap<>();
        params.put("username", loginName);
        params.put("password", passWord);
        // client_id, redirect_uri and response_type are sent on every login as the fixed string
        // "-1", next to the entered name and password.
        params.put("client_id", "-1");
        params.put("redirect_uri", "-1");
        params.put("response_type", "-1");
        requestLogin(params);
    }

    @Override
    protected void requestLogin(Map<String, String> params) {
        // Success and error are relayed to the inherited actionListener without any handling here,
        // so what follows a login is decided outside this class.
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
        return R.mipmap.splash_pager;
    }

    @Override
    public int getMainTitleResId() {
        return R.string.project_milestone_main_title;
    }

    @Override
    public int getSubTitleResId() {
        return R.string.project_milestone_sub_title;
    }


    @Override
    public Class<? extends Activity> getJumpActivity() {
        return MileStoneHomeActivity.class;
    }
}
