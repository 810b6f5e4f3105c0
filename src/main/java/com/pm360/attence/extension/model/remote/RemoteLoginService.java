/*
 * Sends a login request to the authorization endpoint and delivers the resulting UserBean to the
 * listener asynchronously through Netroid.
 */
package com.pm360.attence.extension.model.remote;

import com.pm360.attence.extension.model.entity.UserBean;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;
import com.vincestyling.netroid.Request;

import java.util.Map;

public class RemoteLoginService {
    public static void login(final Map<String, String> params, final ActionListener<UserBean> listener) {
        Netroid.doRequest(new RestfulRequestBuilder<UserBean>() {
            @Override
            protected String getUrl() {
                // The same params map feeds both the URL built by getAuthorUrl and the parameters
                // returned by getParams. Any entry added to or removed from it therefore changes
                // both.
                return RemoteService.getAuthorUrl("oauth2/authorize", params);
            }

            @Override
            public int getMethod() {
                // POST sends params as the request body, matching the other write calls
                // in these services.
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public ActionListener<UserBean> getActionListener() {
                return listener;
            }
        });
    }
}
