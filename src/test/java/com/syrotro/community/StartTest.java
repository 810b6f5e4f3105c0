/*
 * Drives the app from its launcher to the main page against a StandInServer seeded from a JSON
 * file, once signing in with a seeded account and once leaving the password empty. Both tests
 * share one server, started before the first and stopped after the last. Each test builds its own
 * AppDriver over the same target folder, so every test passes the login-page check in toLogin
 * before it acts.
 */
package com.syrotro.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrotro.community.function.login.LoginActivity;
import com.syrotro.community.function.main.GCBMainActivity;
import com.syrotro.smartwork.gcb.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.StandInServer;

/** The app's start, as a user meets it: launcher, login page, sign-in, main page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class StartTest {
    // Shared by every test of the class: built and started once in startServer, stopped once in
    // stopServer.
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

    // Fails at once, naming the screen actually shown, when the launcher does not lead to the
    // login page, so later steps never run on the wrong screen.
    private AppDriver toLogin() {
        AppDriver driver = new AppDriver(new File("target/start-test"));
        driver.toLogin();
        assertTrue("on " + driver.current(), driver.current() instanceof LoginActivity);
        return driver;
    }

    @Test
    public void signInWithASeededUserReachesTheMainPage() {
        AppDriver driver = toLogin();
        driver.signIn("zhangsan", "123456");
        assertTrue("on " + driver.current(), driver.current() instanceof GCBMainActivity);
    }

    @Test
    public void anEmptyPasswordStaysOnTheLoginPage() {
        AppDriver driver = toLogin();
        // Only the name is typed. With the password empty, submit keeps the login page and toasts
        // the string that asks for both name and password.
        driver.step("type:tt_login_name=zhangsan");
        driver.step("tap:tt_login_submit_btn");
        assertTrue(driver.current() instanceof LoginActivity);
        assertEquals(driver.current().getString(R.string.tt_login_input_name_and_password),
                ShadowToast.getTextOfLatestToast());
    }
}
