package com.syrotro.community.function.main;

import android.app.Activity;

/**
 * 注册与销毁动作
 */
public interface IOnChangeCommandListener {
    /**
     * 注册操作
     *
     * @param activity
     */
    void onRegister(Activity activity);

    /**
     * 销毁操作
     */
    void onUnRegister();
}
