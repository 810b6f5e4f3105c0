/*
 * Sets the remote server address and port and clears the Remote SuperEPIP flag when the class
 * loads, before any request is made.
 */
package com.pm360.pmisflow;

import com.pm360.libpmis.model.remote.Remote;
import com.pm360.utility.component.application.BaseApplication;
import com.pm360.utility.network.common.RemoteService;

public class PmisFlowApplication extends BaseApplication {

    static {
        RemoteService.setServerIp("app-server.example");
        RemoteService.setServerPort("6217");
        Remote.setIsSuperEPIP(false);
    }
}
