/*
 * Two AppDrivers over one folder act as two runs of the app. The first signs in with
 * remember-password checked. The second starts from the launcher and must reach the main page
 * through the welcome page without any typing. The remembered flag is removed after each test, so
 * later runs start without it.
 */
package com.syrotro.community.function.welcome;

import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.main.GCBMainActivity;
import com.syrotro.mup.utils.SharedPreferencesUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

    // Removes the remember-password entry that the sign-in saved in shared preferences.
    @After
    public void forgetThePassword() {
        SharedPreferencesUtils.getSharedPreferencesUtils().remove("sp_remember_password");
    }

    @Test
    public void theWelcomePageSignsTheRememberedUserIn() {
        AppDriver first = new AppDriver(new File("target/welcome-test"));
        first.toLogin();
        ((CheckBox) first.find("tt_login_remember_password")).setChecked(true);
        first.signIn("zhangsan", "123456");
        assertTrue("on " + first.current(), first.current() instanceof GCBMainActivity);

        AppDriver again = new AppDriver(new File("target/welcome-test"));
        // start, not toLogin: the second run begins at the launcher, whose first screen is the
        // welcome page.
        again.start();
        assertTrue("on " + again.current(), again.current() instanceof WelcomePageActivity);
        // The auto-login waits on the server, so this polls up to 20 times at 500 ms before the
        // final check.
        for (int i = 0; i < 20 && !(again.current() instanceof GCBMainActivity); i++) {
            again.settle(500);
        }
        assertTrue("on " + again.current(), again.current() instanceof GCBMainActivity);
    }
}
