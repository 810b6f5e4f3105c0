/*
 * Builds request parameters and passes them to AccessServerRequest, calling endpoints under the
 * "app" path. These endpoints query the app list, the user's apps and unused apps, and update, add
 * or remove user apps. Each call runs inline and returns whatever AccessServerRequest returns.
 */
package com.syrotro.technologytemplate.applicationcenter;

import android.os.Handler;

import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.CacheMode;
import com.syrotro.technologytemplate.core.remote.RequestMode;
import com.syrotro.technologytemplate.model.MupModel;
import com.syrotro.technologytemplate.network.MupNetConfig;
import com.syrotro.tt.contacts.phone.vo.AppItemModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class ApplicationCenterBC implements IApplicationCenterBC {

    private static final String SERVICE_PTAH = "app";

    @Override
    public MupModel getAppItemList(String appId, String compId,
                                   Handler handler, int waiMessage) {
        // Defaults isFromMup to false, so this overload always takes the queryAppListGM request.
        return getAppItemList(appId, compId, false, handler, waiMessage);
    }

    @Override
    public MupModel getAppItemList(String appId, String compId,
                                   boolean isFromMup, Handler handler, int waiMessage) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", appId);
        params.put("compId", compId);

        MupModel model = null;
        // The flag picks both the endpoint and the call form: queryAppList goes through
        // MupNetConfig with caching off, while queryAppListGM uses the shorter invokeService
        // overload.
        if (isFromMup) {
            model = AccessServerRequest.invokeService(SERVICE_PTAH + "/queryAppList", params,
                    RequestMode.HTTP_GET, MupModel.class, MupNetConfig.getInstance(),
                    CacheMode.CACHE_NO, true);
        } else {
            model = AccessServerRequest.invokeService(SERVICE_PTAH + "/queryAppListGM", params,
                    RequestMode.HTTP_GET, MupModel.class, true);
        }
        return model;
    }

    @Override
    public List<AppItemModel> queryUserApps(Handler handler, int what) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The params map is empty, so the request carries no parameters of its own, and the
        // AppItemModel list comes straight from invokeServiceList.
        return AccessServerRequest.invokeServiceList(SERVICE_PTAH
                        + "/queryUserApps", params, RequestMode.HTTP_GET,
                AppItemModel.class);
    }

    @Override
    public void updateUserApps(List<String> appIds, Handler handler, int what) {

        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Each id becomes a separate appIds[] pair, so ids [a, b] post appIds[]=a and appIds[]=b;
        // a null list throws a NullPointerException here, and an empty one posts no ids.
        for(String appId : appIds){
            params.add(new BasicNameValuePair("appIds[]",appId));
        }
        // The result is discarded, and the POST uses the default net config with caching off.
        AccessServerRequest.invokeService(SERVICE_PTAH
                        + "/updateUserApps",params, RequestMode.HTTP_POST,
                AccessServerRequest.getDefaultNetConfig(), CacheMode.CACHE_NO, true);
    }

    @Override
    public void removeUserApps(String appId, Handler handler, int what) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", appId);
        // Only the single appId is sent; removeUserApp and addUserApp differ only in their
        // endpoint.
        AccessServerRequest.invokeService(SERVICE_PTAH
                + "/removeUserApp", params, RequestMode.HTTP_POST);
    }

    @Override
    public void addUserApp(String appId, Handler handler, int what) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("appId", appId);
        AccessServerRequest.invokeService(SERVICE_PTAH
                + "/addUserApp", params, RequestMode.HTTP_POST);
    }

    @Override
    public List<AppItemModel> queryUserUnusedApps(Handler handler, int what){
        Map<String, Object> params = new HashMap<String, Object>();
        return AccessServerRequest.invokeServiceList(SERVICE_PTAH
                + "/queryUserUnusedApps", params, RequestMode.HTTP_GET,
                AppItemModel.class);
    }
}
