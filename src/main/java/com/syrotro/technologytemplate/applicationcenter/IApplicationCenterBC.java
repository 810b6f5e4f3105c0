/*
 * Declares the operations on a user's application list: loading items for an app type from a
 * service URL, adding, removing and updating user apps, and querying used and unused apps. Every
 * method also takes a Handler and an int refreshType alongside its data.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.os.Handler;

import com.syrotro.technologytemplate.model.MupModel;
import com.syrotro.tt.contacts.phone.vo.AppItemModel;

import java.util.List;

public interface IApplicationCenterBC {

    /**
     * This overload adds an isSynchronized flag; the shorter overload below leaves it out.
     */
    public MupModel getAppItemList(String appType, String serviceUrl, boolean isSynchronized, Handler handler, int refreshType);

    public MupModel getAppItemList(String appType, String serviceUrl, Handler handler, int refreshType);

    public void addUserApp(String userAppJson, Handler handler, int refreshType);

    public void removeUserApps(String userAppsRemoveJson, Handler handler, int refreshType);

    public void updateUserApps(List<String> userApps, Handler handler, int refreshType);

    /**
     * 查询用户自定义自增应用列表
     * @param handler 回调事件
     * @param refreshType 刷新类型
     */
    public List<AppItemModel> queryUserUnusedApps(Handler handler, int refreshType);

    /**
     * 查询用户自增应用列表
     * @param handler 回调事件
     * @param refreshType 刷新类型
     */
    public List<AppItemModel> queryUserApps(Handler handler, int refreshType);

}
