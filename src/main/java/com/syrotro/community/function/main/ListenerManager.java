/*
 * Lazily created singleton that hands out page listeners. Each call to getOnShowMainPageListener
 * builds a new OnGCBShowMainPageListenerImpl, so callers get a fresh object every time.
 */
package com.syrotro.community.function.main;

/**
 * 界面操作事件监听代理
 */
public class ListenerManager implements IListenerManager {
    private static ListenerManager sInstance;

    private ListenerManager() {

    }

    public static ListenerManager getInstance() {
        if (sInstance == null) {
            sInstance = new ListenerManager();
        }
        return sInstance;
    }

    @Override
    public IOnShowMainPageListener getOnShowMainPageListener() {
        return new OnGCBShowMainPageListenerImpl();
    }

    @Override
    public IOnChangeCommandListener getOnChangeCommandListener() {
        return null;
    }

}
