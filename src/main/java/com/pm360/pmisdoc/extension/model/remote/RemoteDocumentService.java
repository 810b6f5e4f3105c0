/*
 * Static entry points for three document endpoints: the project document list, the navigation data
 * returned as BadMan, and document search. Each method builds an anonymous request for
 * Netroid.doRequest. Its URL comes from RemoteService.getUrlByMethod with the endpoint name, and
 * its result goes to the caller's listener. Remote.isSuperEPIP() picks between two builders.
 * RequestBuilder is given the caller's map as object parameters. WrapperParamsRequestBuilder is
 * given a string map that getWrapperParams produces from the same map. The methods keep no state
 * of their own.
 */
package com.pm360.pmisdoc.extension.model.remote;

import com.pm360.libpmis.model.remote.Remote;
import com.pm360.pmisdoc.extension.model.entity.BadMan;
import com.pm360.pmisdoc.extension.model.entity.Document;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RequestBuilder;
import com.pm360.utility.network.common.WrapperParamsRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;

import java.util.List;
import java.util.Map;

public class RemoteDocumentService {

    /**
     * 请求文档列表
     */
    public static void getProjDocList(final Map<String, Object> params, final ActionListener<List<Document>> listener) {
        // The check is made on every call, so the builder choice follows whatever
        // Remote.isSuperEPIP() returns at that moment.
        if (Remote.isSuperEPIP()) {
            Netroid.doRequest(new RequestBuilder<List<Document>>() {

                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getProjDocList");
                }

                @Override
                public ActionListener<List<Document>> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, Object> getObjectParams() {
                    // The caller's map is returned unchanged, Object values included.
                    return params;
                }
            });
        } else {
            Netroid.doRequest(new WrapperParamsRequestBuilder<List<Document>>() {

                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getProjDocList");
                }

                @Override
                public ActionListener<List<Document>> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, String> getParams() {
                    // getWrapperParams belongs to WrapperParamsRequestBuilder and turns the
                    // Object-valued map into the String-valued map this builder's getParams must
                    // return.
                    return getWrapperParams(params);
                }
            });
        }
    }

    /**
     * 获取左右列表
     */
    public static void getDocNav(final Map<String, Object> params, final ActionListener<BadMan> listener) {
        // Same two-way split as getProjDocList; only the endpoint name and the listener's result
        // type, BadMan, differ.
        if (Remote.isSuperEPIP()) {
            Netroid.doRequest(new RequestBuilder<BadMan>() {

                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getDocNav");
                }

                @Override
                public ActionListener<BadMan> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, Object> getObjectParams() {
                    return params;
                }
            });
        } else {
            Netroid.doRequest(new WrapperParamsRequestBuilder<BadMan>() {

                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getDocNav");
                }

                @Override
                public ActionListener<BadMan> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, String> getParams() {
                    return getWrapperParams(params);
                }
            });
        }
    }

    /**
     * 搜索文档
     */
    public static void searchProjDoc(Map<String, Object> params, final ActionListener<List<Document>> listener) {
        // Same shape as getProjDocList except for the endpoint name searchProjDoc.
        if (Remote.isSuperEPIP()) {
            Netroid.doRequest(new RequestBuilder<List<Document>>() {

                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("searchProjDoc");
                }

                @Override
                public ActionListener<List<Document>> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, Object> getObjectParams() {
                    return params;
                }
            });
        } else {
            Netroid.doRequest(new WrapperParamsRequestBuilder<List<Document>>() {

                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("searchProjDoc");
                }

                @Override
                public ActionListener<List<Document>> getActionListener() {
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
