/*
 * Starts an upload of form fields and local files to the service's upload address and reports the
 * outcome to the caller's listener. upload passes Netroid.doRequest an anonymous RequestBuilder
 * whose overrides return the URL from RemoteService.getUploadUrl plus the caller's listener, field
 * map and path list. Those arguments are captured by reference, so the builder reads the caller's
 * own map and list.
 */
package com.pm360.utility.network.remote;

import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RequestBuilder;
import com.pm360.utility.network.common.Void;
import com.pm360.utility.network.netroid.core.Netroid;

import java.util.List;
import java.util.Map;

public class RemoteDocTransferService {

    public static void upload(final Map<String, Object> params,
                              final List<String> paths,
                              final ActionListener<Void> listener) {
        // Each override returns its value unchanged each time it is called. Nothing is validated
        // here, so null params or paths reach the builder as null.
        Netroid.doRequest(new RequestBuilder<Void>(){
            @Override
            protected String getUrl() {
                return RemoteService.getUploadUrl();
            }

            @Override
            public ActionListener<Void> getActionListener() {
                return listener;
            }

            @Override
            public Map<String, Object> getObjectParams() {
                return params;
            }

            @Override
            public List<String> getFilePathList() {
                return paths;
            }
        });
    }

}
