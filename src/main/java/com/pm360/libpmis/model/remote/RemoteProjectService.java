/*
 * Requests the project list from the getProjList method and takes the request format from the
 * global flag in Remote. With the flag set, the caller's map is sent as it is. Otherwise a
 * WrapperParamsRequestBuilder passes the map through getWrapperParams before sending. Either way
 * the same listener receives the list of Project objects.
 */
package com.pm360.libpmis.model.remote;

import com.pm360.libpmis.model.entity.Project;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RequestBuilder;
import com.pm360.utility.network.common.WrapperParamsRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;

import java.util.List;
import java.util.Map;

public class RemoteProjectService {
    public static void getProjectList(final Map<String, String> params, final ActionListener<List<Project>> listener) {
        // The two branches differ only in builder type and in how params are returned, so any
        // change to the URL or the listener must be made in both.
        if (Remote.isSuperEPIP()) {
            Netroid.doRequest(new RequestBuilder<List<Project>>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getProjList");
                }

                @Override
                public ActionListener<List<Project>> getActionListener() {
                    return listener;
                }

                @Override
                public Map<String, String> getParams() {
                    return params;
                }
            });
        } else {
            Netroid.doRequest(new WrapperParamsRequestBuilder<List<Project>>() {
                @Override
                protected String getUrl() {
                    return RemoteService.getUrlByMethod("getProjList");
                }

                @Override
                public ActionListener<List<Project>> getActionListener() {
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
