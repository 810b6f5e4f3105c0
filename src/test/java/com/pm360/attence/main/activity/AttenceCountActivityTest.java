package com.pm360.attence.main.activity;

import static com.pm360.attence.main.activity.AttenceJobs.LISI;
import static com.pm360.attence.main.activity.AttenceJobs.checkIn;
import static com.pm360.attence.main.activity.AttenceJobs.shows;
import static com.pm360.attence.main.activity.AttenceJobs.signIn;
import static com.pm360.attence.main.activity.AttenceJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.pm360.attendance.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

/** The statistics page (考勤统计 of the home page's menu) counts this month's late check-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttenceCountActivityTest {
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
    public void aLateCheckInIsCountedAndListed() throws Exception {
        signIn(LISI);
        checkIn("u2", "李四", "09:30");
        final AttenceCountActivity count = Robolectric.buildActivity(AttenceCountActivity.class).setup().get();
        // The counters are read only after the 09:30 row appears, so they are checked against
        // loaded data rather than the page's first layout.
        waitFor(() -> shows(count, "09:30 迟到"));
        assertEquals("1次", ((TextView) count.findViewById(R.id.count_tv_late)).getText().toString());
        // Only one check-in was made, so the early counter must still show 0次 while the late one
        // shows 1次.
        assertEquals("0次", ((TextView) count.findViewById(R.id.count_tv_early)).getText().toString());
        assertTrue(shows(count, "下班 未打卡"));
    }
}
