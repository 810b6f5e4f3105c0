package com.pm360.register.regist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pm360.register.R;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.app.PersonInfoActivity;
import com.syrotro.community.function.login.LoginActivity;
import com.syrotro.community.function.main.GCBMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.StandInServer;

/** Registration as a new user meets it: an invite code, phone, SMS code, name and password, then sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class RegistFlowTest {
    // Static because the @BeforeClass and @AfterClass methods are static; both tests share the
    // same running server and its store.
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

    // Polls up to 20 times with settle(500), so about ten seconds. The assert message names the
    // activity in front, which shows where the flow stopped.
    private static void waitFor(AppDriver driver, Class<?> screen) {
        for (int i = 0; i < 20 && !screen.isInstance(driver.current()); i++) {
            driver.settle(500);
        }
        assertTrue("on " + driver.current(), screen.isInstance(driver.current()));
    }

    // Clicks the positive button of the newest dialog; fails at once if no dialog has been shown.
    private static void tapPositive() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.btn_alert_positive).performClick();
    }

    @Test
    public void aNewUserRegistersWithAnInviteCodeAndThenSignsIn() {
        AppDriver driver = new AppDriver(new File("target/regist-test"));
        driver.toLogin();
        // the invite link, opened as Android opens a link: by the activity whose filter takes it
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gcb://register?inviteCode=GCB2026"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager proves that the manifest's intent filter routes
        // this link to LoginActivity before the link is started.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull("nothing handles " + link, info);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);
        // setClassName pins the resolved component, and NEW_TASK is required because the start
        // comes from the application context, not an activity.
        RuntimeEnvironment.getApplication().startActivity(link.setClassName(info.activityInfo.packageName,
                info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        driver.settle(1000);
        driver.step("tap:login_register_btn");
        waitFor(driver, SmsAuthActivity.class);
        driver.step("type:regist_et_input_phone=13900000009");
        driver.step("tap:regist_btn_next");
        waitFor(driver, CodeActivity.class);
        driver.settle(1000);
        // The code comes from the server's smsCodes record for this phone, so the test types
        // exactly what the server will check.
        JSONObject sms = server.store.find("smsCodes", "phone", "13900000009");
        assertNotNull(sms);
        driver.step("type:code_et_num=" + sms.getString("code"));
        driver.step("tap:code_btn_next");
        waitFor(driver, UserInfoActivity.class);
        driver.step("type:et_user_name=王五");
        driver.step("type:et_password=abc123");
        driver.step("type:et_password_confirm=abc123");
        driver.step("tap:button_next");
        // The dialog message joins the add_in_success string with the organisation name from the
        // seed; 2000 ms gives the submit request time to answer.
        driver.settle(2000);
        assertEquals(driver.current().getString(R.string.add_in_success) + "示范建设有限公司",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_msg)).getText().toString());
        tapPositive();
        waitFor(driver, LoginActivity.class);

        driver.step("type:tt_login_name=13900000009");
        driver.step("type:tt_login_password=abc123");
        driver.step("tap:tt_login_submit_btn");
        waitFor(driver, GCBMainActivity.class);
        // 我 → 个人资料: the new user's department
        for (int i = 0; i < 4; i++) {
            driver.step("swipe");
        }
        driver.step("tap:me_main_personinfo_layout");
        waitFor(driver, PersonInfoActivity.class);
        // On failure, the message lists every text shown so the missing department is easy to see.
        assertTrue(driver.texts().toString(), driver.texts().contains("研发部"));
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
