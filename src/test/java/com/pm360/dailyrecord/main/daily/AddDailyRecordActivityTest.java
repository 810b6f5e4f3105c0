/*
 * Robolectric tests of the day-log screens, run against a local server that is started once for
 * the class from the seed file. The first test signs in and fills the add screen by handing it a
 * picked project and typing the work, then saves. It then builds a fresh log home that loads from
 * the server, taps the log, and builds the detail screen from the intent that tap recorded. The
 * second test taps the picture cell, grants the permissions it asked for and feeds the result
 * back, expecting the photo picker to start. The detail test in this package also uses this
 * class's waitFor.
 */
package com.pm360.dailyrecord.main.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pm360.dailyrecord.R;
import com.pm360.dailyrecord.main.home.DailyRecordHomeActivity;
import com.pm360.libmup.common.Common;
import com.pm360.libmup.model.entity.Project;
import com.pm360.utility.common.Global;
import com.pm360.utility.network.common.RemoteService;

import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Date;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** A day's log written on the add screen, read back on the log home and opened in its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddDailyRecordActivityTest {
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
    public void aSavedLogShowsOnTheHomeAndInItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the main app hands the pm360 modules after sign-in.
        RemoteService.setUrlRootPath("http", "127.0.0.1:8089");
        Common.initUser("{\"userId\":\"u1\",\"actualName\":\"张三\",\"sessionId\":\"s1\"}");
        Global.initApplicationEnv(app);

        Intent open = new Intent(app, AddDailyRecordActivity.class);
        // The add screen takes the day to log as a Date under "entity_key".
        open.putExtra("entity_key", new Date());
        AddDailyRecordActivity add = Robolectric.buildActivity(AddDailyRecordActivity.class, open).setup().get();
        // The project picker's answer.
        Project project = new Project();
        project.setProjId("p1");
        project.setProjName("办公楼工程");
        Intent picked = new Intent();
        picked.putExtra("result_key", project);
        // Handed in as the project picker's result, so the log is tied to p1 without opening the
        // picker.
        add.onActivityResult(AddDailyRecordActivity.REQUEST_CODE_SELECT_PROJECT, Activity.RESULT_OK, picked);
        ((EditText) add.findViewById(R.id.et_produce_record)).setText("浇筑三层楼板");
        add.findViewById(R.id.bt_edit_right).performClick();
        // The screen finishes once the save has been answered.
        waitFor(add::isFinishing);
        // RESULT_OK tells the caller that the log was saved.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        DailyRecordHomeActivity home = Robolectric.buildActivity(DailyRecordHomeActivity.class).setup().get();
        // The content view exists only once the list has been filled, so it is checked for null
        // before its text is read.
        waitFor(() -> home.findViewById(R.id.tv_content) != null
                && "浇筑三层楼板".equals(((TextView) home.findViewById(R.id.tv_content)).getText().toString()));
        assertEquals("浇筑三层楼板", ((TextView) home.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("办公楼工程", ((TextView) home.findViewById(R.id.tv_project)).getText().toString());

        // Tapping the log's row opens its detail.
        home.findViewById(R.id.rl_content).performClick();
        Intent detailIntent = shadowOf(app).getNextStartedActivity();
        // Intents with no component are skipped until one names an activity or the queue runs out.
        while (detailIntent != null && detailIntent.getComponent() == null) {
            detailIntent = shadowOf(app).getNextStartedActivity(); // the permission request
        }
        assertEquals(DailyRecordDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        DailyRecordDetailActivity detail = Robolectric.buildActivity(DailyRecordDetailActivity.class, detailIntent).setup().get();
        assertEquals("浇筑三层楼板", ((TextView) detail.findViewById(R.id.tv_work_record)).getText().toString());
        // The project label may hold more than the name, so only containment is checked.
        assertTrue(((TextView) detail.findViewById(R.id.tv_project)).getText().toString().contains("办公楼工程"));
    }

    @Test
    public void onceAllowedTheFirstTapOnThePictureCellOpensThePicker() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddDailyRecordActivity.class);
        open.putExtra("entity_key", new Date());
        AddDailyRecordActivity add = Robolectric.buildActivity(AddDailyRecordActivity.class, open).setup().get();
        // The first tap on the picture cell asks for permissions instead of opening the picker.
        add.findViewById(R.id.ll_selector).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        // Granting the permissions in the application shadow lets later permission checks succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as granted.
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);

        // Here the start is recorded on the activity, not on the application.
        Intent started = shadowOf(add).getNextStartedActivity();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(add).getNextStartedActivity(); // the permission request
        }
        assertEquals(PhotoPickerActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Polls up to 50 times with 100 ms sleeps, running the main looper's pending tasks each time;
     * it waits about five seconds at most, and a timeout returns quietly.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
