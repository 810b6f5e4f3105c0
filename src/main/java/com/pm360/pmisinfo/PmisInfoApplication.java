/*
 * Sets the remote server host and port once, when the application class is loaded.
 */
package com.pm360.pmisinfo;

import com.pm360.utility.component.application.BaseApplication;
import com.pm360.utility.network.common.RemoteService;

public class PmisInfoApplication extends BaseApplication{

    static {
        RemoteService.setServerIp("app-server.example");
        RemoteService.setServerPort("6217");
    }
}
