package com.syrotro.community.function.welcome;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.main.GCBMainActivity;
import com.syrotro.technologytemplate.dialog.CustomVersionUpdateDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.StandInServer;

/** The next start after a sign-in that remembered the password: the welcome page signs in by itself. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class WelcomePageTest {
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
    public void theWelcomePageSignsTheRememberedUserInAndOffersTheNewVersion() {
        AppDriver first = new AppDriver(new File("target/welcome-test"));
        first.toLogin();
        first.step("tap:tt_login_remember_password");
        first.signIn("zhangsan", "123456");
        assertTrue("on " + first.current(), first.current() instanceof GCBMainActivity);

        AppDriver again = new AppDriver(new File("target/welcome-test"));
        again.start();
        assertTrue("on " + again.current(), again.current() instanceof WelcomePageActivity);
        for (int i = 0; i < 20 && !(again.current() instanceof GCBMainActivity); i++) {
            again.settle(500);
        }
        assertTrue("on " + again.current(), again.current() instanceof GCBMainActivity);
        // after a sign-in by the welcome page the main page checks for a newer version
        again.settle(1000);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(update), update instanceof CustomVersionUpdateDialog && update.isShowing());
    }
}
