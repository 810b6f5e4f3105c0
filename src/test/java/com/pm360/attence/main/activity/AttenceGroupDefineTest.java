package com.pm360.attence.main.activity;

import static com.pm360.attence.main.activity.AttenceJobs.LISI;
import static com.pm360.attence.main.activity.AttenceJobs.ZHANGSAN;
import static com.pm360.attence.main.activity.AttenceJobs.shows;
import static com.pm360.attence.main.activity.AttenceJobs.signIn;
import static com.pm360.attence.main.activity.AttenceJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

/** A rule group's page, opened from the settings list: its managers picked, its name edited. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttenceGroupDefineTest {
    /**
     * One server instance, started once before the class, answers every test in it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        // Port 8089 must match the address that signIn gives RemoteService.
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** The rule r1's first manager opens its page from the settings list (it lists the rules one manages). */
    private static AttenceGroupDefine openRule() throws Exception {
        // The rule is read from the server's own store, so the user chosen below follows the seed.
        JSONObject rule = server.store.find("attendanceRules", "ruleId", "r1");
        // Signs in as the rule's first manager: a first managerId of "u1" picks ZHANGSAN, and any
        // other id picks LISI.
        signIn("u1".equals(rule.getJSONArray("managers").getJSONObject(0).getString("managerId")) ? ZHANGSAN : LISI);
        final String name = rule.getString("ruleName");
        final AttenceSettingActivity settings = Robolectric.buildActivity(AttenceSettingActivity.class).setup().get();
        // The settings list fills in only after the server answers, so the row exists only once
        // this wait succeeds.
        waitFor(() -> shows(settings, name));
        // find needs an exact text match and returns null when no view holds the name.
        View row = find(settings.getWindow().getDecorView(), name);
        // The matched text view need not take clicks itself, so this climbs through its parents to
        // the clickable row that holds it.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Under Robolectric the click only records the intent, so the page has to be built from it
        // by hand.
        Intent open = shadowOf(settings).getNextStartedActivity();
        final AttenceGroupDefine define = Robolectric.buildActivity(AttenceGroupDefine.class, open).setup().get();
        // Waits until some text on the page contains "人", as a sign that the page has been filled
        // from the server.
        waitFor(() -> shows(define, "人"));
        return define;
    }

    @Test
    public void pickedManagersReplaceTheRulesManagers() throws Exception {
        AttenceGroupDefine define = openRule();
        final TextView shown = (TextView) define.findViewById(R.id.tv_define_leader_name);
        // Before the pick, the label shows the seeded manager 张三.
        waitFor(() -> "张三".equals(shown.getText().toString()));
        // the contact picker's answer (request 6): 李四 instead of 张三
        define.onActivityResult(6, Activity.RESULT_OK, new Intent()
                .putExtra("tt_core_selected_contacts", "[{\"userId\":\"u2\",\"userName\":\"李四\"}]"));
        final JSONArray managers = server.store.find("attendanceRules", "ruleId", "r1").getJSONArray("managers");
        // The label changes only once the page has the server's answer.
        waitFor(() -> "李四".equals(shown.getText().toString()));
        assertEquals("李四", shown.getText().toString());
        // The pick replaces the managers: exactly one remains, and it is u2.
        assertEquals(1, managers.size());
        assertEquals("u2", managers.getJSONObject(0).getString("managerId"));
    }

    @Test
    public void anEditedNameIsSavedAndListed() throws Exception {
        AttenceGroupDefine define = openRule();
        ((EditText) define.findViewById(R.id.tv_group_name)).setText("办公楼一期考勤");
        ((TextView) define.findViewById(R.id.tv_define_start)).setText("08:30");
        define.findViewById(R.id.bt_edit_right).performClick();
        waitFor(define::isFinishing);
        // The page hands back result code 11 when the save completes.
        assertEquals(11, shadowOf(define).getResultCode());
        // A new settings list loads again from the server, so the new name can show only if it was
        // saved.
        final AttenceSettingActivity settings = Robolectric.buildActivity(AttenceSettingActivity.class).setup().get();
        waitFor(() -> shows(settings, "办公楼一期考勤"));
        assertTrue(shows(settings, "办公楼一期考勤"));
        // shows matches by containment, and "办公楼一期考勤" does not contain "办公楼考勤", so this fails only
        // if the old name still shows somewhere.
        assertFalse(shows(settings, "办公楼考勤"));
        assertEquals("08:30", server.store.find("attendanceRules", "ruleId", "r1").getString("startTime"));
    }

    /**
     * Depth-first search for a TextView whose text equals the given one exactly; children are
     * tried in order and the first hit wins.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
