/*
 * Base Application that runs the framework's own onCreate first and then hands itself to Global to
 * set up the shared app environment.
 */
package com.pm360.utility.component.application;

import android.app.Application;

import com.pm360.utility.common.Global;
import com.pm360.utility.custinterface.ApplicationInterface;

/**
 * 各模块Application的基类，启动时初始化应用环境
 */
public class BaseApplication extends Application implements ApplicationInterface {

    @Override
    public void onCreate() {
        super.onCreate();
        Global.initApplicationEnv(this);
    }
}
