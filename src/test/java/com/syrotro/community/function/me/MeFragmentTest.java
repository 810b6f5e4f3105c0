/*
 * Tests the "me" page: the customer-service shortcut opens a chat, and settings change the
 * password and show 关于. Each test signs in through AppDriver with password 123456 against a
 * StandInServer shared by the class. The password tests check the change in the server's store and
 * in the preferences that a new start reads. The zhangsan test sets the server's password back
 * afterwards, since the later tests sign in with 123456.
 */
package com.syrotro.community.function.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.app.SettingActivity;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.login.utils.LoginUtils;
import com.syrotro.technologytemplate.message.conversation.ChatWindowActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import standin.StandInServer;

/** The "me" page: talking to the customer service, and changing the password and 关于 in the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MeFragmentTest {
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

    // Every test signs in with 123456, so a password left changed on the server would break the
    // next sign-in as that user.
    private static AppDriver signIn(String user) {
        AppDriver driver = new AppDriver(new File("target/me-test"));
        driver.toLogin();
        driver.signIn(user, "123456");
        return driver;
    }

    @Test
    public void contactingTheCustomerServiceOpensAChatWithIt() {
        AppDriver driver = signIn("zhangsan");
        driver.step("tap:me_main_contact_circle_layout_click");
        // The chat opens after an asynchronous load, so the driver settles before reading the
        // screen.
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof ChatWindowActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("李四"));
    }

    @Test
    public void aChangedPasswordIsTheOneTheServerSignsInWith() throws Exception {
        AppDriver driver = signIn("lisi");
        driver.step("tap:me_main_setting_circle_layout_click");
        assertTrue("on " + driver.current(), driver.current() instanceof SettingActivity);
        driver.step("tap:修改密码");
        driver.step("type:change_password_oldpwd=123456");
        driver.step("type:change_password_newpwd=abc123");
        driver.step("type:change_password_confirmpwd=abc123");
        driver.step("dialog:save_update");
        String password = null;
        // The change reaches the server asynchronously. This polls the stored user up to 50 times,
        // 100 ms apart (about 5 seconds), and stops as soon as it reads abc123.
        for (int i = 0; i < 50 && !"abc123".equals(password); i++) {
            Thread.sleep(100);
            password = server.store.find("users", "loginName", "lisi").getString("password");
        }
        assertEquals("abc123", password);
        driver.settle(300);
        // The success dialog comes after the server answers, hence the short settle before it is
        // read.
        Dialog answer = ShadowDialog.getLatestDialog();
        assertEquals("密码修改成功", ((TextView) answer.findViewById(R.id.dialog_common_toast_content)).getText().toString());
    }

    @Test
    public void aChangedPasswordIsTheOneKeptForTheNextStart() throws Exception {
        AppDriver driver = signIn("zhangsan");
        try {
            driver.step("tap:me_main_setting_circle_layout_click");
            driver.step("tap:修改密码");
            driver.step("type:change_password_oldpwd=123456");
            driver.step("type:change_password_newpwd=abc123");
            driver.step("type:change_password_confirmpwd=abc123");
            driver.step("dialog:save_update");
            driver.settle(3000);
            // a new start reads the signed-in user from the preferences
            Field kept = LoginConfig.class.getDeclaredField("sLoginConfig");
            kept.setAccessible(true);
            kept.set(null, null);
            // The kept password is compared with LoginUtils.encryptLoginPassword of the user and
            // the new password.
            assertEquals(LoginUtils.encryptLoginPassword("zhangsan", "abc123"), LoginConfig.getInstance().getPassword());
        } finally {
            // Runs even when the assert fails, so later tests can still sign in as zhangsan with
            // 123456.
            server.store.find("users", "loginName", "zhangsan").put("password", "123456");
        }
    }

    @Test
    public void aboutShowsItsPageAtTheScreensSizeWithTheDownloadQrCode() {
        AppDriver driver = signIn("zhangsan");
        driver.step("tap:me_main_setting_circle_layout_click");
        // The 关于 row is scrolled into view before it is tapped.
        driver.step("scroll:关于");
        driver.step("tap:关于");
        View screen = driver.current().getWindow().getDecorView();
        View page = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The sizes are compared as "width x height" strings, so a failure shows both sizes at
        // once.
        assertEquals(screen.getWidth() + "x" + screen.getHeight(), page.getWidth() + "x" + page.getHeight());
        // The about page must have loaded an image into the QR code view.
        assertNotNull(((ImageView) page.findViewById(R.id.dialog_about_qrcode_image)).getDrawable());
    }
}
