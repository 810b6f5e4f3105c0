/*
 * Opens the main page after a login in three variants, each of which first passes the session to a
 * library loaded by reflection. initYggaLibs packs the user id, user name, session id and first
 * organization id and name into a JSON object. It then hands the JSON text to a static method
 * whose class and name come from string resources. The entry points then start GCBMainActivity
 * with different extras and flags.
 */
package com.syrotro.community.function.main;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.mup.utils.ReflectUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 主页面的显示监听
 */
public class OnGCBShowMainPageListenerImpl implements IOnShowMainPageListener {
    @Override
    public void onShowAfterAutoLogin(Context context) {

        initYggaLibs(context);

        Intent mainIntent = new Intent(context, GCBMainActivity.class);
        // 自动登录标识，进入主界面后检查版本更新
        mainIntent.putExtra(BasePageWithSlidingPaneActivity.INTENT_AUTO_LOGIN_REQUEST, true);
        context.startActivity(mainIntent);
    }

    @Override
    public void onShow(Context context) {

        initYggaLibs(context);

        Intent intent = new Intent(context, GCBMainActivity.class);
        // With CLEAR_TOP, if GCBMainActivity is already in the task, the activities above it are
        // cleared rather than a second copy being stacked. NEW_TASK lets a non-Activity context
        // start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onShow(Context context, Object object) {

        initYggaLibs(context);

        Intent mainIntent = new Intent(context, GCBMainActivity.class);
        // 如果有数据项存在，这里是提醒更新密码的标识
        if (object != null) {
            // object must be a Boolean; any other type throws ClassCastException here, while null
            // adds no extra.
            mainIntent.putExtra("showUpdatePwdDialog", ((Boolean) object).booleanValue());
        }
        context.startActivity(mainIntent);
    }

    private void initYggaLibs (Context context) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put(context.getString(R.string.ygga_libs_init_loginconfig_param_1),
                TTCoreUserInfo.getInstance().getUserId());
        jsonObject.put(context.getString(R.string.ygga_libs_init_loginconfig_param_2),
                TTCoreUserInfo.getInstance().getUserName());
        jsonObject.put(context.getString(R.string.ygga_libs_init_loginconfig_param_3),
                TTCoreConfigInfo.getInstance().getDefaultNetConfig().getSessionId());
        jsonObject.put(context.getString(R.string.ygga_libs_init_loginconfig_param_4),
                LoginConfig.getInstance().getFirstOrgId());
        jsonObject.put(context.getString(R.string.ygga_libs_init_loginconfig_param_5),
                LoginConfig.getInstance().getFirstOrgName());

        Class<?> classInstance = ReflectUtils.getClassInstance(context
                .getString(R.string.ygga_libs_init_loginconfig_classname));
        // A null class skips initialization silently, and the main page still opens.
        if (classInstance != null) {
            try {
                Method method = classInstance.getMethod(
                        context.getString(R.string.ygga_libs_init_loginconfig_method), String.class);
                // The null receiver means the target method must be static and take the JSON text
                // as its single String argument.
                method.invoke(null, jsonObject.toJSONString());
            } catch (NoSuchMethodException e) {
                // Each failure is only printed, so a missing method or an exception thrown inside
                // the library does not stop the main page from opening.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
