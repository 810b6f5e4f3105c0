/*
 * Application entry that points the shared RemoteService at its HTTPS server and path suffix once,
 * when the class loads, then sets up global app state and the speech SDK at startup.
 */
package com.pm360.dailyrecord;

import com.iflytek.cloud.SpeechUtility;
import com.pm360.utility.common.Global;
import com.pm360.utility.component.application.BaseApplication;
import com.pm360.utility.network.common.RemoteService;

public class DailyRecordApplication extends BaseApplication {

    static {
        RemoteService.setServerProtocol("https://");
        RemoteService.setServer("server.example");
        RemoteService.setServerSuffix("/webapp/restful/projectcc/");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Global.initApplicationEnv(this);
        // 讯飞语音配置
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
    }
}
