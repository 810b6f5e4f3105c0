/*
 * Contract for building a message data source from the Activity that is currently open, and for
 * returning the data source built that way.
 */
package com.syrotro.technologytemplate.core.global;

import android.app.Activity;

import com.syrotro.technologytemplate.core.message.ITTCoreMessageDatasource;

public interface ITTCoreDatasourceManager {

    /**
     * 根据当前打开的Activity，构建消息数据源对象
     * 
     * @param activity 当前打开的Activity
     */
    public void buildMessageDatasourceByActivity(Activity activity);

    /**
     * 获取消息数据源对象
     * 
     * @return
     */
    public ITTCoreMessageDatasource getMessageDatasource();

}
