/*
 * Sends a login request through Netroid. An anonymous RequestBuilder points at the URL for the
 * userLogin method, passes the caller's parameter map unchanged and returns the caller's listener,
 * which is typed to receive a User.
 */
package com.pm360.libpmis.model.remote;

import com.pm360.utility.entity.User;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;

import java.util.Map;

public class RemoteLoginService {
    public static void login(final Map<String, String> params, final ActionListener<User> listener) {
        Netroid.doRequest(new RequestBuilder<User>() {
            @Override
            protected String getUrl() {
                return RemoteService.getUrlByMethod("userLogin");
            }

            @Override
            public ActionListener<User> getActionListener() {
                return listener;
            }

            @Override
            public Map<String, String> getParams() {
                return params;
            }
        });
    }
}
