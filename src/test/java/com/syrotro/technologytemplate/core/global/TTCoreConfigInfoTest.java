package com.syrotro.technologytemplate.core.global;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The bundled res/raw/config.xml read the way the application reads it at start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TTCoreConfigInfoTest {

    @Test
    public void bundledConfigPointsAtTheLocalServer() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.initSharedPreferencesUtils(app);
        TTCoreConfigInfo.initConfigInfo(app);

        // initAppConfig fills the static fields asserted below, so they are read from the class
        // rather than from the instance.
        TTCoreConfigInfo.getInstance().initAppConfig(app, R.raw.config, "");
        GlobalConfigInfo global = GlobalConfigInfo.getInstance(app, R.raw.config);

        assertEquals("http://127.0.0.1:8089/webapp/", TTCoreConfigInfo.server);
        assertEquals("http://127.0.0.1:8089/", TTCoreConfigInfo.imageServer);
        assertEquals("ws://127.0.0.1:8090/push", TTCoreConfigInfo.pushMsgServer);
        // The connection timeout is expected as 10000.
        assertEquals(10000, TTCoreConfigInfo.netConnectionTimeOut);
        assertEquals("http://127.0.0.1:8089/", global.getMupServerUrl());
        // An empty version download URL is the expected value from the bundled file.
        assertEquals("", global.getVersionInfoDownloadUrl());
    }
}
