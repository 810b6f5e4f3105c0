/*
 * Runs the milestone page of project p1 against a StandInServer shared by the class, then checks
 * the month-and-day formatting of a plan period. Before each test the client is pointed at the
 * server's first port and signed in as 张三. open passes the project in entity_key and waits until
 * the next milestone 主体结构封顶 is on screen. The tests then click through visible views found by
 * their text, while waitFor advances both real time and the main looper's clock so that posted
 * work and animations run.
 */
package com.pm360.milestone.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pm360.libmup.common.Common;
import com.pm360.libmup.model.entity.Project;
import com.pm360.milestone.R;
import com.pm360.milestone.extension.common.MonthDayUtil;
import com.pm360.utility.common.Global;
import com.pm360.utility.network.common.RemoteService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.GregorianCalendar;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** A project's milestones: the next one opened to its details, and a comment on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MileStoneActivityTest {
    private static StandInServer server;
    /**
     * Rebuilt in signIn before each test, so every test starts from a fresh p1.
     */
    private Project project;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void signIn() {
        // What the main app hands the pm360 modules after sign-in.
        RemoteService.setUrlRootPath("http", "127.0.0.1:8089");
        Common.initUser("{\"userId\":\"u1\",\"actualName\":\"张三\",\"sessionId\":\"s1\"}");
        Global.initApplicationEnv(RuntimeEnvironment.getApplication());
        project = new Project();
        project.setProjId("p1");
        project.setProjName("办公楼工程");
    }

    private MileStoneActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MileStoneActivity.class);
        intent.putExtra("entity_key", project);
        // visible() also attaches the activity's window, so its views are laid out and shown
        // before the test searches them.
        MileStoneActivity activity = Robolectric.buildActivity(MileStoneActivity.class, intent).setup().visible().get();
        waitFor(() -> find(activity.getWindow().getDecorView(), "主体结构封顶") != null);
        return activity;
    }

    @Test
    public void theNextMilestoneShowsItsDetailAndTakesAComment() throws Exception {
        MileStoneActivity activity = open();
        View root = activity.getWindow().getDecorView();
        // The next milestone, opened: its plan date and operator.
        clickable(find(root, "主体结构封顶")).performClick();
        // The detail opens after a server reply; once 李四 shows, the plan date 2027-03-01 must be
        // shown with it.
        waitFor(() -> find(root, "李四") != null);
        assertNotNull(find(root, "李四"));
        assertNotNull(find(root, "2027-03-01"));
        clickable(find(root, "评论")).performClick();
        ((EditText) activity.findViewById(R.id.circleEt)).setText("进度符合计划");
        activity.findViewById(R.id.sendIv).performClick();
        // The posted comment shows prefixed with the signed-in user's actualName, so it is matched
        // by prefix: 张三: 进度符合计划 and any text after it.
        waitFor(() -> find(root, "张三: 进度符合计划", true) != null);
        assertNotNull(find(root, "张三: 进度符合计划", true));
    }

    @Test
    public void aProjectsPlanPeriodCountsAWholeMonthAsAMonth() {
        // the project list's plan period, 1 March to 31 March
        assertEquals("1月", MonthDayUtil.getFormatSubMonthsDays(new GregorianCalendar(2024, 2, 1).getTimeInMillis(),
                new GregorianCalendar(2024, 2, 31).getTimeInMillis(), "月", "天"));
    }

    @Test
    public void aProjectsPlanPeriodBorrowsTheDaysOfTheMonthBeforeTheEnd() {
        // 15 June 2023 to 10 January 2024: 15 June to 14 December, then 15 December to 10 January
        assertEquals("6月27天", MonthDayUtil.getFormatSubMonthsDays(new GregorianCalendar(2023, 5, 15).getTimeInMillis(),
                new GregorianCalendar(2024, 0, 10).getTimeInMillis(), "月", "天"));
        // 15 January to 10 March 2023: one month, then 15 February (28 days) to 10 March
        assertEquals("1月24天", MonthDayUtil.getFormatSubMonthsDays(new GregorianCalendar(2023, 0, 15).getTimeInMillis(),
                new GregorianCalendar(2023, 2, 10).getTimeInMillis(), "月", "天"));
    }

    /**
     * Exact-match search; the three-argument form does the work.
     */
    private static View find(View v, String text) {
        return find(v, text, false);
    }

    /** The shown view whose text is the given one (or starts with it). */
    private static View find(View v, String text, boolean prefix) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so text in a
        // collapsed detail is not found.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
            // With prefix true the view's full text is compared with startsWith; with prefix false
            // it is compared with equals.
            if (prefix ? t.startsWith(text) : t.equals(text)) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text, prefix);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View clickable(View v) {
        // Climbs to the nearest clickable ancestor. At the top, where the parent is no longer a
        // View, it stops and returns that last view even if it is not clickable.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 50 rounds of 100 ms, about five seconds. On timeout it returns quietly, so
        // the assertion after each call is what reports the failure.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            // the list scrolls to its next milestone by an animation, on the looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
