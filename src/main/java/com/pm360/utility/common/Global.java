/*
 * Static app-wide state shared by every page. It holds two user slots, where getLoginUser falls
 * back to the current user while no login user is set, plus flags for how the module runs.
 * initApplicationEnv must run before SharedPrefUtil, xUtils or Netroid are used.
 * initProjectCCServer changes the server suffix held by RemoteService.
 */
package com.pm360.utility.common;

import android.app.Application;

import com.pm360.utility.entity.User;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.netroid.core.Netroid;
import com.pm360.utility.utils.SharedPrefUtil;

import org.xutils.x;

/**
 * 全局状态：当前用户、登录用户与应用环境的初始化
 */
public class Global {

    /** ProjectCC 接口的路径前缀 */
    public static final String PROJECT_CC_SUFFIX = "/webapp/restful/projectcc/";

    /**
     * 是否作为主应用（Syrotro）的子模块运行：是则选人等功能走主应用的接口。
     * 各模块都运行在主应用中，所以默认为true
     */
    public static boolean sUseSyrotroInterface = true;

    /** 是否由模块自己的登录页登录 */
    public static boolean sSelfWithLogin = false;

    /** 项目模块（考勤、日志、里程碑、巡检）的当前用户 */
    private static User sCurrentUser;

    /** PMIS 模块登录页登录的用户 */
    private static User sLoginUser;

    /**
     * Guard for initApplicationEnv. It is set only after all three inits return, so if one throws,
     * the whole sequence runs again on the next call.
     */
    private static boolean sIsEnvInitialized;

    public static User getCurrentUser() {
        return sCurrentUser;
    }

    public static void setCurrentUser(User user) {
        sCurrentUser = user;
    }

    public static User getLoginUser() {
        // 由主应用进入时，PMIS 模块用主应用的当前用户
        return sLoginUser != null ? sLoginUser : sCurrentUser;
    }

    public static void setLoginUser(User user) {
        sLoginUser = user;
    }

    /**
     * 初始化网络请求、本地存储与数据库，多次调用只做一次
     */
    public static synchronized void initApplicationEnv(Application application) {
        // Because the method is synchronized, a second caller waits and then returns here, so the
        // inits run once even when two threads race.
        if (sIsEnvInitialized) {
            return;
        }
        SharedPrefUtil.init(application);
        x.Ext.init(application);
        Netroid.init(application);
        sIsEnvInitialized = true;
    }

    /**
     * 服务器地址变更后，接口路径改为 ProjectCC 的 restful 前缀
     */
    public static void initProjectCCServer() {
        RemoteService.setServerSuffix(PROJECT_CC_SUFFIX);
    }
}
