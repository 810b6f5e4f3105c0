/*
 * Sets the REST server address and path suffix in a static block, which runs when the class loads
 * and so before onCreate sets up the iFlytek speech utility.
 */
package com.pm360.xcc;

import com.iflytek.cloud.SpeechUtility;
import com.pm360.utility.component.application.BaseApplication;
import com.pm360.utility.network.common.RemoteService;

public class XccApplication extends BaseApplication {

    static {
        RemoteService.setServer("server.example:3030");
        RemoteService.setServerSuffix("/webapp/restful/projectcc/");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
    }

}
