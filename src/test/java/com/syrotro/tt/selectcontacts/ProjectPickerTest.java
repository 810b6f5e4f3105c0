/*
 * Runs the project picker end to end. One StandInServer, seeded from stubs/server/seed.json, is
 * started for the whole class. AppDriver signs in, and command 99100 opens SelectContactsActivity
 * for project p1. The driver then picks 李四 and confirms. The test checks that the picker finished
 * with RESULT_OK and that its result intent carries only the chosen person.
 */
package com.syrotro.tt.selectcontacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.pm360.utility.utils.MupCommandsUtil;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.main.GCBMainActivity;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

/** Picking people of a project (command 99100 with a project), as the project modules ask for managers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ProjectPickerTest {
    // Static, so a single server serves every test in the class; it starts before the first test
    // and stops after the last.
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

    @Test
    public void aProjectMemberPickedIsHandedBack() {
        // Each driver works under its own folder in target.
        AppDriver driver = new AppDriver(new File("target/project-picker-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        assertTrue("on " + driver.current(), driver.current() instanceof GCBMainActivity);
        MupCommandsUtil.execute(99100, driver.current(), 4, true, null, "p1", "办公楼工程");
        // The picker opens asynchronously, so this gives it time before current() is read.
        driver.step("wait:2000");
        // Kept because after confirming, current() is the main screen again, and the result must
        // be read from the finished picker's shadow.
        Activity picker = driver.current();
        assertTrue("on " + picker, picker instanceof SelectContactsActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("李四"));
        driver.step("itap:李四");
        driver.step("tap:确定");
        assertTrue(driver.current() instanceof GCBMainActivity);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String picked = shadowOf(picker).getResultIntent().getStringExtra(MupCommandsUtil.CONTACT_SELECTED_RESULT);
        // The result is a JSON string that must hold userId u2, the one picked, and must not hold
        // u1.
        assertTrue(picked, picked.contains("\"userId\":\"u2\"") && !picked.contains("\"userId\":\"u1\""));
    }
}
