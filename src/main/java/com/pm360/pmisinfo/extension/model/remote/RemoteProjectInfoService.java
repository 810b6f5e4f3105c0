/*
 * Sends the news-list and notice-list requests through Netroid. Each request is an anonymous
 * builder that supplies three things: the URL of a named server method from
 * RemoteService.getUrlByMethod, the parameter map, and the caller's ActionListener, which receives
 * the typed result. Both methods pick the builder on Remote.isSuperEPIP(). When it is true the
 * caller's map is returned unchanged; otherwise a WrapperParamsRequestBuilder passes it through
 * getWrapperParams first. The class keeps no state, and the builders capture params and listener
 * as final locals.
 */
package com.pm360.pmisinfo.extension.model.remote;

import com.pm360.libpmis.model.remote.Remote;
import com.pm360.pmisinfo.extension.model.entity.News;
import com.pm360.pmisinfo.extension.model.entity.Notice;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RequestBuilder;
import com.pm360.utility.network.common.WrapperParamsRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;

import java.util.List;
import java.util.Map;

public class RemoteProjectInfoService {
    public static void getNewsList(final Map<String, String> params, final ActionListener<List<News>> listener) {
        // The branch is decided once per call, so a change in Remote.isSuperEPIP() only affects
        // requests issued afterwards. Both branches call the same getPicNewsListPage method and
        // differ only in how params are shaped.
        if (Remote.isSuperEPIP()) {
            Netroid.doRequest(new RequestBuilder<List<News>>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getPicNewsListPage");
                }

                @Override
                public ActionListener<List<News>> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, String> getParams() {
                    return params;
                }
            });
        } else {
            Netroid.doRequest(new WrapperParamsRequestBuilder<List<News>>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getPicNewsListPage");
                }

                @Override
                public ActionListener<List<News>> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, String> getParams() {
                    // Only this path reshapes the caller's map, using getWrapperParams inherited
                    // from WrapperParamsRequestBuilder.
                    return getWrapperParams(params);
                }
            });
        }
    }

    /**
     * Uses the same two-branch scheme as getNewsList, but calls getNoticeListPage and is typed to
     * a list of Notice.
     */
    public static void getNoticeList(final Map<String, String> params, final ActionListener<List<Notice>> listener) {
        if (Remote.isSuperEPIP()) {
            Netroid.doRequest(new RequestBuilder<List<Notice>>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getNoticeListPage");
                }

                @Override
                public ActionListener<List<Notice>> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, String> getParams() {
                    return params;
                }
            });
        } else {
            Netroid.doRequest(new WrapperParamsRequestBuilder<List<Notice>>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getNoticeListPage");
                }

                @Override
                public ActionListener<List<Notice>> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, String> getParams() {
                    return getWrapperParams(params);
                }
            });
        }
    }
}
