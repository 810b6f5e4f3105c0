/*
 * Robolectric tests of the attendance home page, opened as the app centre opens it. An intent with
 * the home action and the user's JSON goes to AttenceDanceReceiver, and the activity it starts is
 * built from the intent recorded on the application. Both tests share one local server, seeded
 * from the seed file and started once for the class. After the page loads, each test feeds it a
 * location fix directly, waits for the clock button, taps it, confirms the dialog and reads the
 * place the page shows. The second test first records an on-work check-in through AttenceJobs, so
 * its clock tap fills the off-work place.
 */
package com.pm360.attence.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import com.pm360.attendance.R;
import com.pm360.attence.main.receiver.AttenceDanceReceiver;
import com.pm360.libmup.common.Common;
import com.pm360.utility.network.common.RemoteService;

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
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** The attendance home page as the app centre opens it (through the module's receiver, with the signed-in user), and a check-in from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttenceHomeActivityTest {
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
    public void openedFromTheAppCentreShowsTheRuleGroupAndChecksIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the main app hands the pm360 modules on start (ygga_libs_init_* strings).
        RemoteService.setUrlRootPath("http", "127.0.0.1:8089");
        // The same JSON goes to Common.initUser and into the receiver's intent, so both see user
        // u1.
        String user = "{\"userId\":\"u1\",\"actualName\":\"张三\",\"sessionId\":\"s1\"}";
        Common.initUser(user);

        Intent open = new Intent("com.pm360.attence.action.ATTENCE_DANCE_HOME");
        open.putExtra("action_user_entity", user);
        new AttenceDanceReceiver().onReceive(app, open);
        // The receiver's start is recorded on the application, not on an activity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AttenceHomeActivity.class.getName(), started.getComponent().getClassName());

        AttenceHomeActivity home = Robolectric.buildActivity(AttenceHomeActivity.class, started).setup().get();
        final TextView title = (TextView) home.findViewById(R.id.tv_main_title);
        // The title holds the rule name only once the server has answered.
        waitFor(() -> title.getText().toString().contains("办公楼考勤"));
        // The expected format is the user name, the rule name, then the rule's hours in
        // parentheses with a space before the closing one.
        assertEquals("张三 办公楼考勤 (09:00~18:00 )", title.getText().toString());
        assertTrue(home.findViewById(R.id.ib_topbar_back).isShown());

        // The location client's answer (the device fix), then on-work check-in.
        AMapLocation fix = new AMapLocation("gps");
        // An error code of 0 marks the fix as successful.
        fix.setErrorCode(0);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setPoiName("办公楼工地");
        fix.setAddress("上海市");
        // Called directly in place of the location client's callback.
        home.onLocationChanged(fix);
        final ImageView clock = (ImageView) home.findViewById(R.id.iv_main_clock);
        waitFor(clock::isEnabled);
        clock.performClick();
        // The confirmation dialog may come only after a server round trip, so the test waits for
        // both the dialog and its positive button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos).performClick();
        final TextView placeIn = (TextView) home.findViewById(R.id.tv_main_location_in);
        // The on-work place is filled from the fix's POI name.
        waitFor(() -> "办公楼工地".equals(placeIn.getText().toString()));
        assertEquals("办公楼工地", placeIn.getText().toString());
    }

    @Test
    public void checkingOutAfterACheckInShowsTheOffWorkPlace() throws Exception {
        // Signs in as 李四 so the module's service sends the record under that user's session.
        AttenceJobs.signIn(AttenceJobs.LISI);
        // Records an on-work check-in for u2 at 08:55 today, placed at 办公楼工地, before the page
        // opens.
        AttenceJobs.checkIn("u2", "李四", "08:55");
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent("com.pm360.attence.action.ATTENCE_DANCE_HOME");
        open.putExtra("action_user_entity", AttenceJobs.LISI);
        new AttenceDanceReceiver().onReceive(app, open);
        AttenceHomeActivity home = Robolectric.buildActivity(AttenceHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        final TextView timeIn = (TextView) home.findViewById(R.id.tv_main_time_in);
        // When 08:55 shows as the on-work time, the page has loaded the recorded check-in.
        waitFor(() -> "08:55".equals(timeIn.getText().toString()));

        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        // A fix at a different place, so the off-work place can be told apart from the on-work
        // one.
        fix.setLatitude(31.24);
        fix.setLongitude(121.48);
        fix.setPoiName("项目部");
        fix.setAddress("上海市");
        home.onLocationChanged(fix);
        final ImageView clock = (ImageView) home.findViewById(R.id.iv_main_clock);
        waitFor(clock::isEnabled);
        clock.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_btn_pos).performClick();
        final TextView placeOut = (TextView) home.findViewById(R.id.tv_main_location_out);
        waitFor(() -> "项目部".equals(placeOut.getText().toString()));
        assertEquals("项目部", placeOut.getText().toString());
        // The on-work place from the earlier record stays as it was.
        assertEquals("办公楼工地", ((TextView) home.findViewById(R.id.tv_main_location_in)).getText().toString());
    }

    /**
     * Polls up to 50 times, sleeping 100 ms and then running the main looper's pending tasks, so
     * it waits about five seconds at most; on timeout it returns quietly and the following assert
     * reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
