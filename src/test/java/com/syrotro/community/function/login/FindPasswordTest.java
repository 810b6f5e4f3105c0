/*
 * Drives the app's forgot-password flow against a local StandInServer, which is started once for
 * the class from the seed file and stopped after the last test. Each test opens the login page
 * with a fresh AppDriver, taps through to FindPasswordActivity and asks for a code for a phone
 * number. The server's store then holds a validateCodes record keyed by that account. The first
 * test reads that record to finish the reset and sign in with the new password. The other two
 * tests only check that the record exists.
 */
package com.syrotro.community.function.login;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.main.GCBMainActivity;
import com.syrotro.smartwork.gcb.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.StandInServer;

/** Password recovery from the login page: a code to the phone, a new password, sign-in with it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class FindPasswordTest {
    // One server is shared by every test in the class, so users that one test adds to its store
    // are still there for later tests.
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

    // Polls up to 20 times with a 500 ms settle each, about 10 seconds of driver time, and stops
    // as soon as the current activity is an instance of screen. On timeout the assert message
    // names the activity actually reached.
    private static void waitFor(AppDriver driver, Class<?> screen) {
        for (int i = 0; i < 20 && !screen.isInstance(driver.current()); i++) {
            driver.settle(500);
        }
        assertTrue("on " + driver.current(), screen.isInstance(driver.current()));
    }

    @Test
    public void aNewPasswordSetWithThePhonesCodeSignsIn() {
        AppDriver driver = new AppDriver(new File("target/findpassword-test"));
        driver.toLogin();
        driver.step("tap:忘记密码");
        waitFor(driver, FindPasswordActivity.class);
        driver.step("type:findpassword_phone_value=13800000001");
        driver.step("tap:btn_get_verification_code");
        driver.settle(1000);
        // The code is read straight from the server's store. The test therefore needs the request
        // above to have been stored within the one-second settle.
        String code = server.store.find("validateCodes", "account", "13800000001").getString("code");
        driver.step("type:et_verification_code=" + code);
        driver.step("tap:btn_next");
        driver.settle(1000);
        // The reset form is a dialog, so it is fetched through Robolectric's latest-dialog record.
        // This assumes no other dialog opened after btn_next.
        Dialog reset = ShadowDialog.getLatestDialog();
        ((EditText) reset.findViewById(R.id.et_password)).setText("abc654321");
        ((EditText) reset.findViewById(R.id.et_confirm_password)).setText("abc654321");
        reset.findViewById(R.id.btn_findpassword).performClick();
        waitFor(driver, LoginActivity.class);

        // Signing in with the password just set shows that the server kept the change, and the
        // flow must end on the main screen.
        driver.step("type:tt_login_name=zhangsan");
        driver.step("type:tt_login_password=abc654321");
        driver.step("tap:tt_login_submit_btn");
        waitFor(driver, GCBMainActivity.class);
    }

    @Test
    public void aMainlandNumberStartingWith19GetsItsCode() {
        // A user with this mobile is stored first. The test then passes only if the app accepted
        // the 19-prefixed number and the server recorded a code for it.
        server.store.add("users", new JSONObject().fluentPut("mobile", "19912345678"));
        AppDriver driver = new AppDriver(new File("target/findpassword-test"));
        driver.toLogin();
        driver.step("tap:忘记密码");
        waitFor(driver, FindPasswordActivity.class);
        driver.step("type:findpassword_phone_value=19912345678");
        driver.step("tap:btn_get_verification_code");
        driver.settle(1000);
        assertTrue(server.store.find("validateCodes", "account", "19912345678") != null);
    }

    @Test
    public void aHongKongNumberGetsItsCode() {
        server.store.add("users", new JSONObject().fluentPut("mobile", "91234567"));
        AppDriver driver = new AppDriver(new File("target/findpassword-test"));
        driver.toLogin();
        driver.step("tap:忘记密码");
        waitFor(driver, FindPasswordActivity.class);
        // The area is switched before the number is typed, so the eight-digit number is entered
        // under that area.
        driver.step("tap:btn_area_choose");
        driver.step("witap:中国香港");
        driver.step("type:findpassword_phone_value=91234567");
        driver.step("tap:btn_get_verification_code");
        driver.settle(1000);
        assertTrue(server.store.find("validateCodes", "account", "91234567") != null);
    }
}
