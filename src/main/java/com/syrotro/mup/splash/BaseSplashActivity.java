package com.syrotro.mup.splash;

import com.syrotro.mup.activitymanager.BaseActivity;

/**
 * 欢迎页（启动闪屏）的父类，由BaseStartupActivity在非首次启动时打开
 */
public abstract class BaseSplashActivity extends BaseActivity {
}
