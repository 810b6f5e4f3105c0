/*
 * Uploads local files together with a parameter map to RemoteService.getUploadUrl through Netroid,
 * and reports completion to an ActionListener typed to the library's Void. Like the other remote
 * services it branches on Remote.isSuperEPIP(). When that is true params are sent as given;
 * otherwise WrapperParamsRequestBuilder passes them through getWrapperParams.
 */
package com.pm360.pmisprojectpicture.extension.model.remote;

import com.pm360.libpmis.model.remote.Remote;
import com.pm360.utility.network.common.ActionListener;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.RequestBuilder;
import com.pm360.utility.network.common.Void;
import com.pm360.utility.network.common.WrapperParamsRequestBuilder;
import com.pm360.utility.network.netroid.core.Netroid;

import java.util.List;
import java.util.Map;

public class RemoteDocService {
    /**
     * Parameters are typed Object rather than String and are supplied through getObjectParams, so
     * values other than text can go with the files.
     */
    public static void upload(final Map<String, Object> params, final List<String> filePaths, final ActionListener<Void> listener) {
        if (Remote.isSuperEPIP()) {
            Netroid.doRequest(new RequestBuilder<Void>() {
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

                // The file path list is passed unchanged in both branches; only the parameter map
                // differs between them.
                @Override
                public List<String> getFilePathList() {
                    return filePaths;
                }
            });
        } else {
            Netroid.doRequest(new WrapperParamsRequestBuilder<Void>() {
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
                    return getWrapperParams(params);
                }

                @Override
                public List<String> getFilePathList() {
                    return filePaths;
                }
            });
        }
    }
}
