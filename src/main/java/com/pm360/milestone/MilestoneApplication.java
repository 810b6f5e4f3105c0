/*
 * Application class: a static block sets the server host and path suffix when the class loads, and
 * onCreate initialises the speech SDK with an app id.
 */
package com.pm360.milestone;

import com.iflytek.cloud.SpeechUtility;
import com.pm360.utility.component.application.BaseApplication;
import com.pm360.utility.network.common.RemoteService;

public class MilestoneApplication extends BaseApplication {
    static {
        RemoteService.setServer("server.example:3030");
        RemoteService.setServerSuffix("/webapp/restful/projectcc/");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 科大讯飞语音
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
    }
}
