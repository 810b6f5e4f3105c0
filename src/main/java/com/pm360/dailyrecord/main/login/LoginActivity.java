/*
 * Supplies the login steps for a base login screen: doLogin packs the typed credentials into a
 * parameter map, requestLogin sends that map through RemoteLoginService and relays the outcome to
 * the inherited actionListener, and the remaining overrides give the screen's splash image, titles
 * and the activity to open next.
 */
package com.pm360.dailyrecord.main.login;

import android.app.Activity;

import com.pm360.dailyrecord.R;
import com.pm360.dailyrecord.main.home.DailyRecordHomeActivity;
import com.pm360.libmup.model.remote.RemoteLoginService;
import com.pm360.libpmis.component.activity.PmisLoginActivity;
import com.pm360.utility.entity.User;
import com.pm360.utility.network.common.ActionListener;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends PmisLoginActivity {

    @Override
    protected void doLogin(String loginName, String passWord) {
        // The keys name the form fields sent to the login call; the last three always carry the
        // fixed text "-1".
        Map<String, String> params = new HashMap<>();
        params.put("username", loginName);
        params.put("password", passWord);
        params.put("client_id", "-1");
        params.put("redirect_uri", "-1");
        params.put("response_type", "-1");
        requestLogin(params);
    }

    @Override
    protected void requestLogin(Map<String, String> params) {
        // Both outcomes are passed on unchanged, so whatever the base class set as actionListener
        // decides what a success or an error code leads to.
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
        return R.string.project_log_main_title;
    }

    @Override
    public int getSubTitleResId() {
        return R.string.project_log_sub_title;
    }


    /**
     * Handed to the base class as the activity to open next.
     */
    @Override
    public Class<? extends Activity> getJumpActivity() {
        return DailyRecordHomeActivity.class;
    }

}
