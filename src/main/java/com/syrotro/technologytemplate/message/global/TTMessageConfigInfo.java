/*
 * Holds the message module's shared settings in one lazily created instance: two injected managers
 * that stay null until their setters run, and helpers that build cache subdirectories msg/temp and
 * msg/camera through CacheUtils.
 */
package com.syrotro.technologytemplate.message.global;

import android.content.Context;

import com.syrotro.mup.utils.CacheUtils;
import com.syrotro.technologytemplate.core.global.ITTCoreDatasourceManager;

import java.io.File;

/**
 * @Description 消息模块功能、数据更改配置Info
 */
public class TTMessageConfigInfo {
    private static TTMessageConfigInfo sInstance;

    /**
     * Null until setDatasourceManager is called; the getter returns whatever was last set.
     */
    private ITTCoreDatasourceManager mDatasourceManager;
    private ITTMsgFunctionManager mMsgFunctionManager;

    private TTMessageConfigInfo() {
    }

    public static TTMessageConfigInfo getInstance() {
        if (sInstance == null) {
            sInstance = new TTMessageConfigInfo();
        }
        return sInstance;
    }

    public ITTCoreDatasourceManager getDatasourceManager() {
        return mDatasourceManager;
    }

    public void setDatasourceManager(ITTCoreDatasourceManager datasourceManager) {
        mDatasourceManager = datasourceManager;
    }

    public ITTMsgFunctionManager getMsgFunctionManager() {
        return mMsgFunctionManager;
    }

    public void setMsgFunctionManager(ITTMsgFunctionManager msgFunctionManager) {
        mMsgFunctionManager = msgFunctionManager;
    }

    public String getMsgTempDir(Context context) {
        // File.separator joins the parts with the platform separator, giving msg/temp on Android.
        return CacheUtils.createCacheDir(context, "msg" + File.separator + "temp");
    }

    public String getMsgCameraDir(Context context) {
        return CacheUtils.createCacheDir(context, "msg" + File.separator + "camera");
    }
}
