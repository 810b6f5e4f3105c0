/*
 * Supplies this app's login request and branding to a shared login screen. doLogin builds the form
 * parameters and hands them to requestLogin, which calls the remote login service and forwards
 * success or error unchanged to the inherited actionListener. The remaining overrides choose the
 * activity opened after the welcome page, the welcome image and the title strings.
 */
package com.pm360.attence.main.login;

import android.app.Activity;

import com.pm360.attence.extension.model.entity.UserBean;
import com.pm360.attence.extension.model.remote.RemoteLoginService;
import com.pm360.attence.main.activity.AttenceHomeActivity;
import com.pm360.attendance.R;
import com.pm360.libpmis.component.activity.PmisLoginActivity;
import com.pm360.utility.network.common.ActionListener;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends PmisLoginActivity{

    /**
     * 登录账号
     */
    @Override
    protected void doLogin(String loginName, String passWord) {
        Map<String,String> params = new HashMap<>();
        params.put("username",loginName);
        params.put("password",passWord);
        // These three fields go out with the fixed value "-1" alongside the credentials.
        params.put("client_id","-1");
        params.put("redirect_uri","-1");
        params.put("response_type","-1");
        requestLogin(params);
    }

    /**
     * 登录请求
     */
    @Override
    protected void requestLogin(Map<String, String> params) {
        RemoteLoginService.login(params,new ActionListener<UserBean>(){
            @Override
            public void onSuccess(UserBean response) {
                // The inherited listener decides what follows a login; this method only relays the
                // result.
                actionListener.onSuccess(response);
            }

            @Override
            public void onError(int errorCode, String message) {
                actionListener.onError(errorCode,message);
            }
        });
    }

    /**
     * 欢迎页后 跳转的首页面
     */
    @Override
    public Class<? extends Activity> getJumpActivity() {
        return  AttenceHomeActivity.class;
    }

    /**
     * 欢迎页资源Id
     */
    @Override
    public int getSplashDrawableId() {
        return  R.mipmap.splash_pager;
    }

    /**
     * 配置登录页面Title
     */
    @Override
    public int getMainTitleResId() {
        return R.string.attencedance_main_title;
    }

    @Override
    public int getSubTitleResId() {
        return R.string.attencedance_sub_title;
    }
}
