package com.syrotro.community.function.main;

import android.content.Context;

/**
 * 返回主页面成功与失败的监听
 */
public interface IOnShowMainPageListener {
    /**
     * 自动登录成功回调操作
     *
     * @param context 上下文信息
     */
    void onShowAfterAutoLogin(Context context);

    /**
     * 手动登录成功回调操作
     *
     * @param context
     */
    void onShow(Context context);

    /**
     * 手动登录成功回调操作
     *
     * @param context
     * @param object  此参数为Boolean变量
     */
    void onShow(Context context, Object object);
}
