/*
 * Sends a login as a POST to the oauth2/authorize endpoint through Netroid.doRequest and reports
 * the resulting User to the caller's listener.
 */
package com.pm360.libmup.model.remote;

import com.pm360.utility.entity.User;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RestfulRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;
import com.vincestyling.netroid.Request;

import java.util.Map;

public class RemoteLoginService {

    public static void login(final Map<String, String> params, ActionListener<User> actionListener) {
        Netroid.doRequest(new RestfulRequestBuilder<User>() {
            @Override
            protected String getUrl() {
                // The same params map feeds both the authorization URL built here and the POST
                // parameters from getParams, so both draw on the one map the caller passed.
                return RemoteService.getAuthorUrl("oauth2/authorize", params);
            }

            @Override
            public int getMethod() {
                return Request.Method.POST;
            }

            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public ActionListener<User> getActionListener() {
                return actionListener;
            }
        });
    }

}
