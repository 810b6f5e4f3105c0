/*
 * Sets the server address and port on RemoteService in a static initializer. They are therefore in
 * place once this class is loaded, before any instance is created.
 */
package com.pm360.pmisprojectpicture;

import com.pm360.utility.component.application.BaseApplication;
import com.pm360.utility.network.common.RemoteService;

public class PmisProjectPictureApplication extends BaseApplication {
    static {
        RemoteService.setServerIp("server.example");
        RemoteService.setServerPort("6217");
    }
}
