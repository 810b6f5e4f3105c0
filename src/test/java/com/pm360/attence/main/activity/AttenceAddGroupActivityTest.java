/*
 * Drives the attendance rule-group screens against a StandInServer on ports 8089 and 8090. The
 * server is loaded once per class from the seed file and shared by every test, so a test that adds
 * users removes them again. addRule is the common first step: it signs in 张三, feeds the add screen
 * a project and a member, saves, and returns the settings list once the new rule appears there.
 * From that list, or from the server's store, the tests go on to the group page, the repair page's
 * approver picker and the staff picker.
 */
package com.pm360.attence.main.activity;

import static com.pm360.attence.main.activity.AttenceJobs.ZHANGSAN;
import static com.pm360.attence.main.activity.AttenceJobs.shows;
import static com.pm360.attence.main.activity.AttenceJobs.signIn;
import static com.pm360.attence.main.activity.AttenceJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pm360.attence.main.list.ConflictMembersActivity;
import com.pm360.attence.main.list.SelectStaffListActivity;
import com.pm360.attendance.R;
import com.pm360.libmup.model.entity.Project;
import com.pm360.utility.utils.DateUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

/** Rule groups: added from the settings page, read back in its list, members added from the group's page, managers offered as approvers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttenceAddGroupActivityTest {
    /**
     * Static so that one server serves the whole class; it is started before the first test and
     * stopped after the last.
     */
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

    /** 张三 adds a rule of the project 办公楼工程 that he manages; answers the settings page that lists it. */
    private AttenceSettingActivity addRule(String name) throws Exception {
        signIn(ZHANGSAN);
        AttenceAddGroupActivity add = Robolectric.buildActivity(AttenceAddGroupActivity.class).setup().get();
        Project project = new Project();
        project.setProjId("p1");
        project.setProjName("办公楼工程");
        // Feeds the add screen a Project in result_key under request code 2, and the member list
        // as contacts JSON under code 4, as if both pickers had returned RESULT_OK.
        add.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("result_key", project));
        add.onActivityResult(4, Activity.RESULT_OK, new Intent()
                .putExtra("tt_core_selected_contacts", "[{\"userId\":\"u1\",\"userName\":\"张三\"}]"));
        ((EditText) add.findViewById(R.id.et_add_groupname)).setText(name);
        // Saving goes through the server, so the test waits for the screen to finish and then
        // expects the result code 10 that the add screen sets.
        add.findViewById(R.id.btn_add_save).performClick();
        waitFor(add::isFinishing);
        assertEquals(10, shadowOf(add).getResultCode());

        // A fresh settings page loads its list from the server, so waiting until the new name
        // shows proves that the saved rule reads back.
        final AttenceSettingActivity settings = Robolectric.buildActivity(AttenceSettingActivity.class).setup().get();
        waitFor(() -> shows(settings, name));
        return settings;
    }

    @Test
    public void anAddedRuleReadsBackInTheSettingsList() throws Exception {
        AttenceSettingActivity settings = addRule("钢筋班组");
        assertTrue(shows(settings, "钢筋班组"));
        // 办公楼考勤, a rule the server already holds, must still be listed beside the new one.
        assertTrue(shows(settings, "办公楼考勤"));
    }

    @Test
    public void addingAMemberOfAnotherRuleShowsTheConflict() throws Exception {
        AttenceSettingActivity settings = addRule("木工班组");
        // The text view itself is not clickable, so the loop climbs to its nearest clickable
        // ancestor, the list row, and clicks that.
        View row = find(settings.getWindow().getDecorView(), "木工班组");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The click only records the Intent it starts; the test builds the group page from that
        // Intent by hand and waits until its member 张三 shows.
        Intent open = shadowOf(settings).getNextStartedActivity();
        final AttenceGroupDefine define = Robolectric.buildActivity(AttenceGroupDefine.class, open).setup().get();
        waitFor(() -> shows(define, "张三"));

        // 李四, picked in the contact picker, is a member of 办公楼考勤 already
        define.onActivityResult(5, Activity.RESULT_OK, new Intent()
                .putExtra("tt_core_selected_contacts", "[{\"userId\":\"u2\",\"userName\":\"李四\"}]"));
        // The conflict screen is started only after a server round-trip, so the test polls for a
        // started Intent before taking it.
        waitFor(() -> shadowOf(define).peekNextStartedActivity() != null);
        Intent conflict = shadowOf(define).getNextStartedActivity();
        assertEquals(ConflictMembersActivity.class.getName(), conflict.getComponent().getClassName());
        Activity conflicts = Robolectric.buildActivity(ConflictMembersActivity.class, conflict).setup().get();
        assertTrue(shows(conflicts, "李四"));
        assertTrue(shows(conflicts, "办公楼考勤"));
    }

    @Test
    public void aNewRulesManagerIsPickedByNameAsTheApprover() throws Exception {
        addRule("水电班组");
        // The rule id is read from the server's store by the rule's name, and today's date is
        // passed as selectDate in yyyy-MM-dd form.
        Intent open = new Intent().putExtra("ruleId", server.store.find("attendanceRules", "ruleName", "水电班组").getString("ruleId"))
                .putExtra("selectDate", DateUtil.getCurrentDate("yyyy-MM-dd"));
        AttenceRepairActivity repair = Robolectric.buildActivity(AttenceRepairActivity.class, open).setup().get();
        repair.findViewById(R.id.repair_rv_approval).performClick();
        // The approver field starts the contact page for a result. The test builds that page from
        // the same Intent, clicks the first contact row in it, and hands the page's result code
        // and Intent back to the repair page through receiveResult.
        Intent pick = shadowOf(repair).getNextStartedActivityForResult().intent;
        final AttenceContactActivity contacts = Robolectric.buildActivity(AttenceContactActivity.class, pick).setup().get();
        waitFor(() -> shows(contacts, "张三"));
        contacts.findViewById(R.id.item_contact_rl).performClick();
        shadowOf(repair).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertTrue(shows(repair, "张三"));
    }

    @Test
    public void theStaffPickerOffersEveryContactNotOnlyTheFirstTen() throws Exception {
        signIn(ZHANGSAN);
        // Ten extra users, s0 to s9, push the list past ten rows; 12 rows are expected, which is
        // these ten plus two others the picker lists.
        for (int i = 0; i < 10; i++) {
            server.store.add("users", JSON.parseObject("{\"userId\":\"s" + i + "\",\"loginName\":\"s" + i + "\",\"userName\":\"施工员" + i + "\"}"));
        }
        try {
            SelectStaffListActivity staff = Robolectric.buildActivity(SelectStaffListActivity.class).setup().get();
            final ListView list = (ListView) staff.findViewById(R.id.country_lvcountry);
            waitFor(() -> list.getAdapter().getCount() > 0);
            assertEquals(12, list.getAdapter().getCount());
        } finally {
            // The removal sits in finally, so it also runs when the assertion fails, because the
            // server and its store live for the whole class.
            for (int i = 0; i < 10; i++) {
                server.store.remove("users", "userId", "s" + i);
            }
        }
    }

    /**
     * Depth-first search, children in order, for the first TextView whose text equals the given
     * string. It also looks at hidden views, and it returns null when no view matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
