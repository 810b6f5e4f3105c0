/*
 * Its static initializer sets the server host and port on RemoteService once, when the class is
 * loaded.
 */
package com.pm360.pmisdoc;

import com.pm360.utility.component.application.BaseApplication;
import com.pm360.utility.network.common.RemoteService;

public class PmisDocApplication extends BaseApplication {

    static {
        RemoteService.setServerIp("docs-server.example");
        RemoteService.setServerPort("6217");
    }
}
