package com.syrotro.technologytemplate.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.app.SettingActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

/** When the server publishes no version newer than the app's own, the settings' check says the app is the newest. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class NewestVersionTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        server.start(8089, 8090);
        server.store.all("appVersions").clear();
        JSONObject version = new JSONObject();
        version.put("version", "1.0.0");
        version.put("details", new JSONArray());
        version.put("fileId", "apk100");
        version.put("force", false);
        server.store.add("appVersions", version);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void theCheckSaysTheAppIsTheNewest() {
        AppDriver driver = new AppDriver(new File("target/newest-version-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        driver.step("tap:me_main_setting_circle_layout_click");
        assertTrue("on " + driver.current(), driver.current() instanceof SettingActivity);
        driver.step("tap:版本更新");
        driver.step("dialog:1.0.0");
        assertEquals("您当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
