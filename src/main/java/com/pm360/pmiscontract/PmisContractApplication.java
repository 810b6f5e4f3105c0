/*
 * Application class whose static initializer points RemoteService at a fixed server host and port
 * when the class is loaded.
 */
package com.pm360.pmiscontract;

import com.pm360.utility.component.application.BaseApplication;
import com.pm360.utility.network.common.RemoteService;

public class PmisContractApplication extends BaseApplication {

    static {
        RemoteService.setServerIp("demo-server.example");
        RemoteService.setServerPort("6217");
    }
}
