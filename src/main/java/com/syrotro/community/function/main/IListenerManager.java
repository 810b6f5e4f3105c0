package com.syrotro.community.function.main;

/**
 * 界面操作事件监听接口
 */
public interface IListenerManager {
    /**
     * 返回主页面界面操作的监听
     *
     * @return
     */
    IOnShowMainPageListener getOnShowMainPageListener();

    /**
     * 操作事件注册监听
     *
     * @return
     */
    IOnChangeCommandListener getOnChangeCommandListener();
}
