/*
 * Sets a lock pattern the way a user does: sign in, then 我 → 设置 → the 使用安全图案 switch, the login
 * password, and the pattern drawn twice. The same pattern then unlocks after the home key, and a
 * wrong one does not. A second test stores a pattern directly and checks that the count of tries
 * left keeps falling when a new lock screen replaces the first. The tests share a StandInServer,
 * and tip reads the lock screen's message for the asserts. @After clears the stored pattern
 * through LockScreenEventReceiverTest's helper.
 */
package com.syrotro.community.function.lockpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.smartwork.gcb.R;

import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.StandInServer;

/** Setting a lock pattern from the settings' switch by drawing it twice, then unlocking with it and with a wrong one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LockPatternTest {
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

    // Reads lock_pattern_tip, where the lock screen reports too-short, repeat, success and
    // wrong-pattern messages.
    private static String tip(Activity screen) {
        return ((TextView) screen.findViewById(R.id.lock_pattern_tip)).getText().toString();
    }

    @Test
    public void aPatternDrawnTwiceIsSetAndThenUnlocks() {
        // the lock pattern belongs to a signed-in user
        AppDriver driver = new AppDriver(new File("target/lockpattern-test"));
        driver.toLogin();
        driver.step("type:tt_login_name=zhangsan");
        driver.step("type:tt_login_password=123456");
        driver.step("tap:tt_login_submit_btn");
        // Gives the asynchronous sign-in time to reach the main page before the tabs are tapped.
        driver.settle(3000);

        // 我 → 设置 → the 使用安全图案 switch, then the login password that it asks for
        driver.step("tap:我");
        driver.step("tap:设置");
        // The switch is found through its row: the label's parent holds the switch button.
        View name = driver.find("使用安全图案");
        ((CompoundButton) ((View) name.getParent()).findViewById(R.id.custom_view_table_col_item_switch_btn)).setChecked(true);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tt_dialog_edittext_confirm_content)).setText("123456");
        driver.step("dialog:tt_dialog_edittext_confirm_ok_btn");
        Activity setting = driver.current();
        assertTrue("on " + setting, setting instanceof LockPatternActivity);
        // A three-point pattern is refused with the at-least-four message, and the next draw
        // starts over.
        driver.step("draw:1,2,3");
        assertEquals("手势密码，至少要设置4个图案", tip(setting));
        // The first valid draw is only held. The same pattern must be drawn again.
        driver.step("draw:1,2,3,6,9");
        assertEquals("请再一次绘制解锁图案", tip(setting));
        driver.step("draw:1,2,3,6,9");
        assertEquals("图形解锁设置成功", tip(setting));
        // Confirming the success dialog finishes the setting screen.
        driver.step("dialog:tt_dialog_confirm_ok_btn");
        assertTrue(setting.isFinishing());

        // away with the home key and back: the lock screen
        driver.step("key:home");
        Activity verify = driver.current();
        assertTrue("on " + verify, verify instanceof LockPatternActivity);
        // under the grid, the lock screen's way to sign in with the password instead
        TextView login = (TextView) verify.findViewById(R.id.lock_pattern_login);
        assertEquals("使用密码登录", login.getText().toString());
        // Checks that the view is shown and laid out with a non-zero height, not only present in
        // the layout.
        assertTrue(login.isShown() && login.getHeight() > 0);
        driver.step("draw:1,4,7,8");
        // startsWith is used because the wrong-pattern tip goes on with the tries left, as the
        // second test shows.
        assertTrue(tip(verify), tip(verify).startsWith("解锁图形错误"));
        assertFalse(verify.isFinishing());
        driver.step("draw:1,2,3,6,9");
        // The right pattern finishes the lock screen.
        assertTrue(verify.isFinishing());
    }

    @After
    public void clearThePattern() {
        com.syrotro.community.LockScreenEventReceiverTest.clearStoredPattern();
    }

    @Test
    public void wrongTriesCountOnAcrossANewLockScreen() {
        AppDriver driver = new AppDriver(new File("target/lockpattern-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        // The pattern is stored directly instead of drawn, the same way as in
        // LockScreenEventReceiverTest.
        LockPatternInfo info = new LockPatternInfo();
        info.setLockPatternLocus("01258");
        SharedPreferencesUtils.getSharedPreferencesUtils().put("spLockPatternInfo", info);
        SharedPreferencesUtils.getSharedPreferencesUtils().put("spLockPatternOpen", true);

        // a wrong pattern, then the lock screen closed and shown anew: the tries left go on counting down
        driver.step("key:home");
        Activity first = driver.current();
        driver.step("draw:1,4,7,8");
        // After one wrong try, 4 are left.
        assertEquals("解锁图形错误，还可以输入4次", tip(first));
        driver.step("key:home");
        Activity again = driver.current();
        // The home key brings a new LockPatternActivity instance, not the first one.
        assertTrue("on " + again, again instanceof LockPatternActivity && again != first);
        driver.step("draw:1,4,7,8");
        // 3 are left, one less than before, so the count outlives the lock screen that counted the
        // first try.
        assertEquals("解锁图形错误，还可以输入3次", tip(again));
    }
}
