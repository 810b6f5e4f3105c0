/*
 * Opens work platform screens through AppDriver against a class-wide StandInServer and checks them
 * against its seed data. The tests cover three things: adding an application writes the user's
 * appIds on the server, a department space page shows the server's boards and counts, and the
 * work-log jump sends a broadcast limited to the app's own package before landing on the daily
 * record home.
 */
package com.syrotro.community.function.workplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pm360.dailyrecord.main.home.DailyRecordHomeActivity;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.knowledge.DepartmentSpaceActivity;
import com.syrotro.community.function.knowledge.GroupSpaceListActivity;
import com.syrotro.community.function.workplatform.app.ApplicationAddActivity;
import com.syrotro.community.function.workplatform.app.command.JumpUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import standin.StandInServer;

/** The work platform's other screens as a user opens them, each showing the server's data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class WorkPlatformJobTest {
    // Shared by every test in the class and stopped only after the last one.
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

    // A new driver per test over the same output directory, signed in with the seeded account.
    private AppDriver signIn() {
        AppDriver driver = new AppDriver(new File("target/work-platform-job-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        return driver;
    }

    @Test
    public void anApplicationAddedFromTheCentreIsKeptOnTheServer() {
        AppDriver driver = signIn();
        driver.step("swipe");
        driver.step("swipe");
        driver.step("tap:添加应用");
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof ApplicationAddActivity);
        // The list on ApplicationAddActivity comes from the server, so the seeded 施工日志 entry must
        // be among the texts shown.
        assertTrue(driver.texts().toString(), driver.texts().contains("施工日志"));

        driver.step("tap:workplatform_application_add_btn");
        driver.settle(1500);
        // The add is checked only on the server: user u1's appIds must be non-empty, and the array
        // is printed when it is not.
        assertTrue(server.store.find("users", "userId", "u1").getJSONArray("appIds").toString(),
                server.store.find("users", "userId", "u1").getJSONArray("appIds").size() > 0);
    }

    @Test
    public void aDepartmentSpaceShowsTheServersBoards() {
        AppDriver driver = signIn();
        // The space list is started directly from the current activity rather than reached by
        // taps.
        GroupSpaceListActivity.startActivity(driver.current());
        driver.settle(2500);
        assertTrue(driver.texts().toString(), driver.texts().contains("研发部空间"));
        // the intent that GroupSpaceListActivity builds for the tapped space (its row positions count
        // the pull-to-refresh header, which the list stand-in does not add)
        Intent intent = new Intent(driver.current(), DepartmentSpaceActivity.class);
        intent.putExtra("INTENT_SPACEID_KEY", "s1");
        intent.putExtra("INTENT_SPACENAME_KEY", "研发部空间");
        // Started from the current activity with space s1 and its name, the way a row tap would
        // start it.
        driver.current().startActivity(intent);
        driver.settle(2500);
        assertTrue("on " + driver.current(), driver.current() instanceof DepartmentSpaceActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("研发部空间"));
        // The task-space count for s1 must read 1, taken from the server's data.
        assertEquals("1", ((TextView) driver.find("department_space_taskspace_counttext")).getText().toString());
    }

    @Test
    public void theWorkLogsBroadcastWithTheSessionStaysInTheAppAndOpensTheWorkLog() {
        AppDriver driver = signIn();
        // The jump is triggered from the signed-in activity, so the session is already set up.
        JumpUtils.gotoLogPage(driver.current());
        driver.settle(1500);
        // The last broadcast recorded on the Robolectric application must be limited to the app's
        // own package. A broadcast with no package, or another one, fails here.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(driver.current().getPackageName(), sent.get(sent.size() - 1).getPackage());
        assertTrue("on " + driver.current(), driver.current() instanceof DailyRecordHomeActivity);
    }
}
