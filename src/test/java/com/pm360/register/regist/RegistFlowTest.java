package com.pm360.register.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pm360.register.R;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.login.LoginActivity;
import com.syrotro.community.function.main.GCBMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.StandInServer;

/** Registration as a new user meets it: an invite code, phone, SMS code, name and password, then sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class RegistFlowTest {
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

    private static void waitFor(AppDriver driver, Class<?> screen) {
        for (int i = 0; i < 20 && !screen.isInstance(driver.current()); i++) {
            driver.settle(500);
        }
        assertTrue("on " + driver.current(), screen.isInstance(driver.current()));
    }

    private static void tapPositive() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_alert_positive).performClick();
    }

    @Test
    public void aNewUserRegistersWithAnInviteCodeAndThenSignsIn() {
        AppDriver driver = new AppDriver(new File("target/regist-test"));
        driver.toLogin();
        // what an invite link leaves behind (RegistCommonUtil.getSchemaUri)
        RegistCommonUtil.setInvitedCode("GCB2026");
        driver.step("tap:login_register_btn");
        waitFor(driver, SmsAuthActivity.class);
        driver.step("type:regist_et_input_phone=13900000009");
        driver.step("tap:regist_btn_next");
        waitFor(driver, CodeActivity.class);
        driver.settle(1000);
        JSONObject sms = server.store.find("smsCodes", "phone", "13900000009");
        assertNotNull(sms);
        driver.step("type:code_et_num=" + sms.getString("code"));
        driver.step("tap:code_btn_next");
        waitFor(driver, UserInfoActivity.class);
        driver.step("type:et_user_name=王五");
        driver.step("type:et_password=abc123");
        driver.step("type:et_password_confirm=abc123");
        driver.step("tap:button_next");
        driver.settle(2000);
        assertEquals(driver.current().getString(R.string.add_in_success) + "示范建设有限公司",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg)).getText().toString());
        tapPositive();
        waitFor(driver, LoginActivity.class);

        driver.step("type:tt_login_name=13900000009");
        driver.step("type:tt_login_password=abc123");
        driver.step("tap:tt_login_submit_btn");
        waitFor(driver, GCBMainActivity.class);
    }

    @Test
    public void withoutAnInviteCodeTheRegistrationPageClosesOnConfirm() {
        AppDriver driver = new AppDriver(new File("target/regist-test"));
        driver.toLogin();
        driver.step("tap:login_register_btn");
        waitFor(driver, SmsAuthActivity.class);
        tapPositive();
        waitFor(driver, LoginActivity.class);
    }
}
