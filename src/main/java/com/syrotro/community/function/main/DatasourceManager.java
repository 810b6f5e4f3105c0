/*
 * Lazily created singleton implementing ITTCoreDatasourceManager. getInstance builds the single
 * instance on its first call without locking, and getMessageDatasource returns the
 * mMessageDatasource field as it stands.
 */
package com.syrotro.community.function.main;

import android.app.Activity;

import com.syrotro.technologytemplate.core.global.ITTCoreDatasourceManager;
import com.syrotro.technologytemplate.core.message.ITTCoreMessageDatasource;

/**
 * 数据源获取工厂
 */
public class DatasourceManager implements ITTCoreDatasourceManager {
    private static DatasourceManager instance;

    // 本地数据源
    private ITTCoreMessageDatasource mMessageDatasource;

    private DatasourceManager() {

    }

    public static DatasourceManager getInstance() {
        if (instance == null) {
            instance = new DatasourceManager();
        }
        return instance;
    }

    @Override
    public ITTCoreMessageDatasource getMessageDatasource() {
        return mMessageDatasource;
    }

    @Override
    public void buildMessageDatasourceByActivity(Activity activity) {

    }

}
