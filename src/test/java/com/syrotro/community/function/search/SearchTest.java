package com.syrotro.community.function.search;

import static org.junit.Assert.assertTrue;

import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.guide.GuidePageActivity;
import com.syrotro.community.function.login.LoginActivity;
import com.syrotro.community.function.main.GCBMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

/** The main page's search: a key word finds a colleague. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SearchTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void aKeyWordFindsTheColleague() {
        AppDriver driver = new AppDriver(new File("target/search-test"));
        driver.start();
        for (int i = 0; i < 20 && !(driver.current() instanceof LoginActivity); i++) {
            if (driver.current() instanceof GuidePageActivity) {
                driver.step("swipe");
                driver.step("swipe");
                driver.step("tap:guide_end_btn");
            }
            driver.settle(500);
        }
        driver.step("type:tt_login_name=zhangsan");
        driver.step("type:tt_login_password=123456");
        driver.step("tap:tt_login_submit_btn");
        for (int i = 0; i < 20 && !(driver.current() instanceof GCBMainActivity); i++) {
            driver.settle(500);
        }
        driver.settle(2000);
        driver.step("tap:搜索");
        for (int i = 0; i < 10 && !(driver.current() instanceof SearchActivity); i++) {
            driver.settle(500);
        }
        assertTrue("on " + driver.current(), driver.current() instanceof SearchActivity);
        driver.step("type:search_edt=李");
        driver.settle(2000);
        assertTrue(driver.texts().toString(), driver.texts().contains("李四"));
    }
}
