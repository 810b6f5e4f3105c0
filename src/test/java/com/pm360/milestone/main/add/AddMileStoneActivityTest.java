package com.pm360.milestone.main.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.pm360.milestone.extension.model.entity.MileStone;
import com.pm360.milestone.main.home.MileStoneActivity;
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
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Adding a milestone to a project, and choosing the project's milestone administrators. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddMileStoneActivityTest {
    /**
     * Started once from the seed file; tests read its store to see what the app sent.
     */
    private static StandInServer server;
    /**
     * Rebuilt before each test, so one test's changes to it never reach another.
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
        // Makes u1 the signed-in user, the same id that the administrator test later expects to
        // see.
        Common.initUser("{\"userId\":\"u1\",\"actualName\":\"张三\",\"sessionId\":\"s1\"}");
        Global.initApplicationEnv(RuntimeEnvironment.getApplication());
        project = new Project();
        project.setProjId("p1");
        project.setProjName("办公楼工程");
    }

    @Test
    public void anAddedMilestoneIsListedForItsProject() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMileStoneActivity.class);
        intent.putExtra("entity_key", project);
        AddMileStoneActivity add = Robolectric.buildActivity(AddMileStoneActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_plan_name)).setText("二次结构完成");
        // The contact picker's answer: the operator.
        Intent picked = new Intent();
        picked.putExtra("tt_core_selected_contacts", "[{\"userId\":\"u2\",\"userName\":\"李四\"}]");
        // Calls onActivityResult directly with the operator request code instead of launching a
        // picker, so u2 becomes the operator.
        add.onActivityResult(AddMileStoneActivity.REQUEST_CODE_OPERATOR, Activity.RESULT_OK, picked);
        // The right-hand button saves, and the save completes asynchronously, hence the wait for
        // finishing.
        add.findViewById(R.id.bt_edit_right).performClick();
        waitFor(add::isFinishing);
        // The saved milestone comes back under "result_key"; its id must be set and its handler
        // must be the picked operator's name.
        MileStone saved = (MileStone) shadowOf(add).getResultIntent().getSerializableExtra("result_key");
        assertNotNull(saved.getId());
        assertEquals("李四", saved.getProcessBy());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), MileStoneActivity.class);
        open.putExtra("entity_key", project);
        // visible() puts the window on screen so the list is laid out and its rows are created as
        // views that find can search.
        MileStoneActivity list = Robolectric.buildActivity(MileStoneActivity.class, open).setup().visible().get();
        // The milestone list is fetched from the server, so the new name is polled for rather than
        // expected at once.
        waitFor(() -> find(list.getWindow().getDecorView(), "二次结构完成") != null);
        assertNotNull(find(list.getWindow().getDecorView(), "二次结构完成"));
    }

    @Test
    public void chosenAdministratorsReplaceTheProjectsList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdminSettingsActivity.class);
        intent.putExtra("entity_key", project);
        AdminSettingsActivity admins = Robolectric.buildActivity(AdminSettingsActivity.class, intent).setup().visible().get();
        View root = admins.getWindow().getDecorView();
        // Waits for the current administrators to load before delivering the new selection, so the
        // screen is in its loaded state first.
        waitFor(() -> find(root, "张三") != null);
        Intent picked = new Intent();
        picked.putExtra("tt_core_selected_contacts",
                "[{\"userId\":\"u1\",\"userName\":\"张三\"},{\"userId\":\"u2\",\"userName\":\"李四\"}]");
        // Sends a selection of two users; the test then polls the server's record for project p1
        // until it holds exactly two managers.
        admins.onActivityResult(AdminSettingsActivity.REQUEST_CODE_ADD_CONTACT, Activity.RESULT_OK, picked);
        waitFor(() -> server.store.find("milestoneAdmins", "projectId", "p1").getJSONArray("managers").size() == 2);

        // A second screen built from the same intent loads afresh, so it shows what was stored,
        // not what the first screen kept in memory.
        AdminSettingsActivity again = Robolectric.buildActivity(AdminSettingsActivity.class, intent).setup().visible().get();
        waitFor(() -> find(again.getWindow().getDecorView(), "李四") != null);
        assertNotNull(find(again.getWindow().getDecorView(), "李四"));
        assertNotNull(find(again.getWindow().getDecorView(), "张三"));
    }

    /**
     * Exact-match form of the search below.
     */
    private static View find(View v, String text) {
        return find(v, text, false);
    }

    /** The shown view whose text is the given one (or starts with it). */
    private static View find(View v, String text, boolean prefix) {
        // Search is depth-first in child order, and a view that is not VISIBLE is skipped with its
        // whole subtree, so text in hidden rows never matches. With prefix true, "ab" matches a
        // TextView showing "abc"; with false it matches only one showing exactly "ab".
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView) {
            String t = ((TextView) v).getText().toString();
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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 50 times, 100 ms apart, so for about five seconds at most. It returns
        // quietly when time runs out, which is why callers assert after waiting.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            // Runs the tasks queued on the main looper, so callbacks posted from background work
            // reach the views before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
