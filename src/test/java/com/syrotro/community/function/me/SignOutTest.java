/*
 * Signs one account in, signs out through the settings page and its confirm dialog, then signs a
 * second account in with the same driver. It checks that the new main page shows the new user and
 * the contacts tab. waitFor polls, because each screen change waits on the server's answer. The
 * server is shared by the class.
 */
package com.syrotro.community.function.me;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.app.SettingActivity;
import com.syrotro.community.function.login.LoginActivity;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.main.GCBMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

/** Signing out from the "me" page's settings, and signing in again as another user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SignOutTest {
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

    // Polls up to 20 times at 500 ms, about ten seconds, then fails with the screen it is on.
    private static void waitFor(AppDriver driver, Class<?> screen) {
        for (int i = 0; i < 20 && !screen.isInstance(driver.current()); i++) {
            driver.settle(500);
        }
        assertTrue("on " + driver.current(), screen.isInstance(driver.current()));
    }

    // Types into the login page's own fields instead of calling AppDriver.signIn, then waits for
    // the main page, since the login answer arrives later.
    private static void signIn(AppDriver driver, String name) {
        driver.step("type:tt_login_name=" + name);
        driver.step("type:tt_login_password=123456");
        driver.step("tap:tt_login_submit_btn");
        waitFor(driver, GCBMainActivity.class);
    }

    @Test
    public void signingOutReturnsToTheLoginPageAndAnotherUserCanSignIn() {
        AppDriver driver = new AppDriver(new File("target/signout-test"));
        driver.toLogin();
        signIn(driver, "zhangsan");
        driver.step("tap:me_main_setting_circle_layout_click");
        waitFor(driver, SettingActivity.class);
        driver.step("tap:setting_logout");
        driver.step("dialog:tt_dialog_confirm_ok_btn");
        waitFor(driver, LoginActivity.class);
        // After sign-out, LoginConfig no longer reports the user as authenticated.
        assertFalse(LoginConfig.getInstance().isAuthenticated());

        signIn(driver, "lisi");
        // The second sign-in shows the second account's user name on the main page.
        assertTrue(driver.texts().toString(), driver.texts().contains("李四"));
        // the contacts tab of the new main page
        driver.step("swipe");
        driver.step("wait:1000");
        assertTrue(driver.texts().toString(), driver.texts().contains("常用"));
    }
}
