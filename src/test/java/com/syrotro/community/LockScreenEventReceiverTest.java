/*
 * With a lock pattern stored and enabled, leaving the main page and coming back must put
 * LockPatternActivity in front. The tests leave either with the home key or with the screen going
 * off and on. Sign-in runs against a StandInServer shared by the class. leaveAndReturn signs in
 * through AppDriver, writes the pattern straight into the preferences, and replays the given
 * steps. The @After method clears the stored pattern through clearStoredPattern, which
 * LockPatternTest also calls.
 */
package com.syrotro.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.syrotro.community.function.lockpattern.LockPatternActivity;
import com.syrotro.community.function.lockpattern.LockPatternInfo;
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

/** With a lock pattern set, leaving the main page by the home key or the screen going off asks for the pattern on return. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LockScreenEventReceiverTest {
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

    /** Signs in with a lock pattern set, leaves and comes back by the driver's steps; the screen then in front. */
    private static Activity leaveAndReturn(String... steps) {
        // The driver works under its own directory in target.
        AppDriver driver = new AppDriver(new File("target/lockscreen-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        Activity main = driver.current();
        // Sign-in must land on GCBMainActivity. The message names the screen actually in front if
        // it does not.
        assertTrue("on " + main, main instanceof GCBMainActivity);
        // The pattern is written after sign-in, so the sign-in itself is not stopped by a lock
        // screen. Both the pattern and the open flag are needed.
        LockPatternInfo info = new LockPatternInfo();
        info.setLockPatternLocus("01258");
        SharedPreferencesUtils.getSharedPreferencesUtils().put("spLockPatternInfo", info);
        SharedPreferencesUtils.getSharedPreferencesUtils().put("spLockPatternOpen", true);
        // Each step is a driver command string, such as "key:home" or "screen:off".
        for (String step : steps) {
            driver.step(step);
        }
        return driver.current();
    }

    @After
    public void clearThePattern() {
        clearStoredPattern();
    }

    /** Takes the stored lock pattern away, so the next test starts without one. */
    public static void clearStoredPattern() {
        // Resets the open flag, the stored pattern, lockpattern_home_open and the manager's
        // verify-pattern intent.
        SharedPreferencesUtils.getSharedPreferencesUtils().put("spLockPatternOpen", false);
        SharedPreferencesUtils.getSharedPreferencesUtils().remove("spLockPatternInfo");
        SharedPreferencesUtils.getSharedPreferencesUtils().put("lockpattern_home_open", false);
        com.syrotro.technologytemplate.core.global.TTActivityManager.getInstance().setVerifyLockPatternIntent(null);
    }

    @Test
    public void theHomeKeyAsksForThePatternOnReturn() {
        Activity asked = leaveAndReturn("key:home");
        assertTrue("on " + asked, asked instanceof LockPatternActivity);
        // The lock screen is opened with operatePattern 3. The default of 0 would show that the
        // extra was missing.
        assertEquals(3, asked.getIntent().getIntExtra("operatePattern", 0));
    }

    @Test
    public void theScreenGoingOffAsksForThePatternOnReturn() {
        // The screen goes off and then on again before the front screen is read.
        Activity asked = leaveAndReturn("screen:off", "screen:on");
        assertTrue("on " + asked, asked instanceof LockPatternActivity);
    }
}
