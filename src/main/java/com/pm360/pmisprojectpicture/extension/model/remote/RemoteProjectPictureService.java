/*
 * Fetches picture folders as one FolderWrap and a paged list of Picture records. Each goes through
 * Netroid, with the URL from RemoteService.getUrlByMethod and the caller's ActionListener
 * receiving the result. Both methods take an Object-valued map and branch on Remote.isSuperEPIP().
 * When that is true the map is supplied unchanged through getObjectParams. Otherwise a
 * WrapperParamsRequestBuilder supplies getWrapperParams(params) through getParams, so the two
 * branches use different builder hooks.
 */
package com.pm360.pmisprojectpicture.extension.model.remote;

import com.pm360.libpmis.model.remote.Remote;
import com.pm360.pmisprojectpicture.extension.model.entity.FolderWrap;
import com.pm360.pmisprojectpicture.extension.model.entity.Picture;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RequestBuilder;
import com.pm360.utility.network.common.WrapperParamsRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;

import java.util.List;
import java.util.Map;

public class RemoteProjectPictureService {
    /**
     * Calls the server method getPicFolder. The whole response arrives as a single FolderWrap
     * rather than a list.
     */
    public static void getFolderList(final Map<String, Object> params, final ActionListener<FolderWrap> listener) {
        if (Remote.isSuperEPIP()) {
            Netroid.doRequest(new RequestBuilder<FolderWrap>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getPicFolder");
                }

                @Override
                public ActionListener<FolderWrap> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, Object> getObjectParams() {
                    return params;
                }
            });
        } else {
            Netroid.doRequest(new WrapperParamsRequestBuilder<FolderWrap>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getPicFolder");
                }

                @Override
                public ActionListener<FolderWrap> getActionListener() {
                    return listener;
                }

                // Unlike the other branch, this one overrides getParams instead of
                // getObjectParams, and hands over the wrapped form of the Object map.
                @Override
                public Map<String, String> getParams() {
                    return getWrapperParams(params);
                }
            });
        }
    }

    /**
     * Calls getPicListPage using the same two-branch scheme as getFolderList, and delivers a list
     * of Picture.
     */
    public static void getPictureList(final Map<String, Object> params, final ActionListener<List<Picture>> listener) {
        if (Remote.isSuperEPIP()) {
            Netroid.doRequest(new RequestBuilder<List<Picture>>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getPicListPage");
                }

                @Override
                public ActionListener<List<Picture>> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, Object> getObjectParams() {
                    return params;
                }
            });
        } else {
            Netroid.doRequest(new WrapperParamsRequestBuilder<List<Picture>>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getPicListPage");
                }

                @Override
                public ActionListener<List<Picture>> getActionListener() {
                    return listener;
                }

                // Makes the same hook choice as in getFolderList: the wrapped params go out
                // through getParams.
                @Override
                public Map<String, String> getParams() {
                    return getWrapperParams(params);
                }
            });
        }
    }
}
