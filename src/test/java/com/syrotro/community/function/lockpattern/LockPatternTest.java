package com.syrotro.community.function.lockpattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.syrotro.smartwork.gcb.R;

import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /** Draws through the cells given as row*3+column on the pattern view, as a finger would. */
    private static void draw(Activity screen, int... cells) {
        View view = screen.findViewById(R.id.lock_pattern_view);
        float w = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
        float h = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            float x = view.getPaddingLeft() + (cells[i] % 3) * w + w / 2;
            float y = view.getPaddingTop() + (cells[i] / 3) * h + h / 2;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        driver.settle(3000);

        // 我 → 设置 → the 使用安全图案 switch, then the login password that it asks for
        driver.step("tap:我");
        driver.step("tap:设置");
        View name = driver.find("使用安全图案");
        ((CompoundButton) ((View) name.getParent()).findViewById(R.id.custom_view_table_col_item_switch_btn)).setChecked(true);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.tt_dialog_edittext_confirm_content)).setText("123456");
        driver.step("dialog:tt_dialog_edittext_confirm_ok_btn");
        Activity setting = driver.current();
        assertTrue("on " + setting, setting instanceof LockPatternActivity);
        draw(setting, 0, 1, 2);
        assertEquals("手势密码，至少要设置4个图案", tip(setting));
        draw(setting, 0, 1, 2, 5, 8);
        assertEquals("请再一次绘制解锁图案", tip(setting));
        draw(setting, 0, 1, 2, 5, 8);
        assertEquals("图形解锁设置成功", tip(setting));
        ShadowDialog.getLatestDialog().findViewById(R.id.tt_dialog_confirm_ok_btn).performClick();
        assertTrue(setting.isFinishing());

        Activity verify = Robolectric.buildActivity(LockPatternActivity.class,
                LockPatternActivity.getVerifyLockPatternIntent(RuntimeEnvironment.getApplication())).setup().get();
        // under the grid, the lock screen's way to sign in with the password instead
        TextView login = (TextView) verify.findViewById(R.id.lock_pattern_login);
        assertEquals("使用密码登录", login.getText().toString());
        assertTrue(login.isShown() && login.getHeight() > 0);
        draw(verify, 0, 3, 6, 7);
        assertTrue(tip(verify), tip(verify).startsWith("解锁图形错误"));
        assertFalse(verify.isFinishing());
        draw(verify, 0, 1, 2, 5, 8);
        assertTrue(verify.isFinishing());
    }
}
