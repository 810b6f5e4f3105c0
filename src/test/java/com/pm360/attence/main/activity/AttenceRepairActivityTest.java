/*
 * Drives the supplement-card flow through Robolectric activities against one StandInServer, which
 * is read from the seed file, started on ports 8089 and 8090 before the first test, and stopped
 * after the last. The apply helper signs in as LISI and fills a repair form for today. It picks
 * the approver by running the contact picker and handing its result back to the form, then submits
 * and returns the supplementId that the detail page is opened with. The approval tests then sign
 * in as ZHANGSAN and act on that card. The server lives for the whole class, so each test applies
 * with its own reason text and searches the lists for that text.
 */
package com.pm360.attence.main.activity;

import static com.pm360.attence.main.activity.AttenceJobs.LISI;
import static com.pm360.attence.main.activity.AttenceJobs.ZHANGSAN;
import static com.pm360.attence.main.activity.AttenceJobs.shows;
import static com.pm360.attence.main.activity.AttenceJobs.signIn;
import static com.pm360.attence.main.activity.AttenceJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pm360.attendance.R;
import com.pm360.utility.utils.DateUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import standin.StandInServer;

/** Supplement cards: applied from the home page's 申请补卡, approved by the rule's manager, and the applicant's history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AttenceRepairActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The seed is read before start, so the server answers with the seeded users, rule r1 and
        // project p1 from its first request.
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** 李四 applies for an on-work card with 张三, the rule's manager, as approver; answers the card's id. */
    private String apply(String reason) throws Exception {
        // Signing in first makes the form's requests go out as 李四, the applicant whose history the
        // last test reads.
        signIn(LISI);
        // The extras describe rule r1 and its project, hours and place. selectDate is today's date
        // formatted yyyy-MM-dd, so the card is for today's on-work check.
        Intent open = new Intent().putExtra("state", "on").putExtra("ruleId", "r1").putExtra("ruleName", "办公楼考勤")
                .putExtra("projectId", "p1").putExtra("projectName", "办公楼工程").putExtra("startTime", "09:00")
                .putExtra("endTime", "18:00").putExtra("location", "办公楼工地").putExtra("address", "上海市")
                .putExtra("latitude", 31.23).putExtra("longitude", 121.47)
                .putExtra("selectDate", DateUtil.getCurrentDate("yyyy-MM-dd"));
        // setup() runs the form through create, start and resume, so its views exist and can be
        // filled and clicked.
        AttenceRepairActivity repair = Robolectric.buildActivity(AttenceRepairActivity.class, open).setup().get();
        ((EditText) repair.findViewById(R.id.repair_et_reason)).setText(reason);

        // The click starts the contact picker for a result. Robolectric only records that start,
        // so the next lines build the picker from the recorded intent and deliver its answer by
        // hand.
        repair.findViewById(R.id.repair_rv_approval).performClick();
        Intent pick = shadowOf(repair).getNextStartedActivityForResult().intent;
        final AttenceContactActivity contacts = Robolectric.buildActivity(AttenceContactActivity.class, pick).setup().get();
        // The contact list loads from the server, so the test waits for 张三 to appear before it
        // taps the row.
        waitFor(() -> shows(contacts, "张三"));
        contacts.findViewById(R.id.item_contact_rl).performClick();
        // Passes the picker's result code and intent back with the same request intent, which
        // reaches the form's onActivityResult as a real return would.
        shadowOf(repair).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertTrue(shows(repair, "张三"));

        // Submitting is asynchronous. The form finishes only after the server answers, and only
        // then has it started the detail page that is read next.
        repair.findViewById(R.id.bt_edit_right).performClick();
        waitFor(() -> repair.isFinishing());
        Intent detail = shadowOf(repair).getNextStartedActivity();
        assertEquals(AttenceApprovalDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id comes from the detail page's intent. It is null if that extra is absent.
        return detail.getStringExtra("supplementId");
    }

    @Test
    public void aRepairForADayWithoutACheckInCarriesNoPlaceOfAnotherDay() throws Exception {
        // A check-in for today at 08:55 gives today's data a place, 办公楼工地. The test then makes
        // sure that place does not follow into a repair for yesterday, which has no check-in.
        signIn(LISI);
        AttenceJobs.checkIn("u2", "李四", "08:55");
        final AttenceAllDataActivity all = Robolectric.buildActivity(AttenceAllDataActivity.class,
                new Intent().putExtra("ruleId", "r1")).setup().get();
        waitFor(() -> shows(all, "办公楼工地"));

        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Calls the calendar's selection callback directly, with its own view and yesterday's
        // date, as a tap on that day would.
        all.onDateSelected((MaterialCalendarView) all.findViewById(R.id.cv_data_calendarView), CalendarDay.from(yesterday), true);
        final TextView apply = (TextView) all.findViewById(R.id.tv_all_on_repair);
        // Waits both for today's place to disappear and for the button to read 申请补卡, so that the
        // click uses yesterday's loaded state.
        waitFor(() -> !shows(all, "办公楼工地") && "申请补卡".equals(apply.getText().toString()));
        apply.performClick();
        Intent repair = shadowOf(all).getNextStartedActivity();
        assertEquals(AttenceRepairActivity.class.getName(), repair.getComponent().getClassName());
        // Yesterday has no check-in, so the repair intent must carry no location, not the one from
        // today.
        assertNull(repair.getStringExtra("location"));
    }

    @Test
    public void anAppliedCardWaitsInTheApproversList() throws Exception {
        // The card stays in 审批中 until ZHANGSAN acts on it, so his approval list must show both its
        // reason and that status.
        apply("忘记打卡");
        signIn(ZHANGSAN);
        final Activity approval = Robolectric.buildActivity(AttenceApprovalActivity.class).setup().get();
        waitFor(() -> shows(approval, "忘记打卡"));
        assertTrue(shows(approval, "审批中"));
    }

    @Test
    public void aTransmitWithNoOneChosenIsNotReportedAsDone() throws Exception {
        String id = apply("外出办事");
        signIn(ZHANGSAN);
        final AttenceApprovalDetailActivity detail = Robolectric.buildActivity(AttenceApprovalDetailActivity.class,
                new Intent().putExtra("supplementId", id)).setup().get();
        // The agree button is shown only once the detail has loaded from the server. Acting before
        // that would act on an empty page.
        waitFor(() -> detail.findViewById(R.id.detail_rb_agree).isShown());
        // The contact picker's answer with nobody chosen.
        detail.onActivityResult(18, Activity.RESULT_OK, new Intent().putExtra("tt_core_selected_contacts", "[]"));
        // The picker's answer makes the detail page start the suggestion page. That page is built
        // from the recorded intent.
        final AttenceApprovalSuggestionActivity suggestion = Robolectric.buildActivity(
                AttenceApprovalSuggestionActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) suggestion.findViewById(R.id.suggest_et_reason)).setText("请处理");
        suggestion.findViewById(R.id.bt_edit_right).performClick();
        // Waits for either outcome, finishing or the toast, so that a wrong finish is reported by
        // the asserts below and does not stall the wait.
        waitFor(() -> suggestion.isFinishing() || "请选择转交人".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(suggestion.isFinishing());
        assertEquals("请选择转交人", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anApprovedCardShowsAsPassedInTheApplicantsHistory() throws Exception {
        String id = apply("手机没电");
        signIn(ZHANGSAN);
        final AttenceApprovalDetailActivity detail = Robolectric.buildActivity(AttenceApprovalDetailActivity.class,
                new Intent().putExtra("supplementId", id)).setup().get();
        waitFor(() -> detail.findViewById(R.id.detail_rb_agree).isShown());
        // Agreeing opens the suggestion page, and the approval is sent only when that page is
        // submitted.
        detail.findViewById(R.id.detail_rb_agree).performClick();
        Intent agree = shadowOf(detail).getNextStartedActivity();
        final AttenceApprovalSuggestionActivity suggestion =
                Robolectric.buildActivity(AttenceApprovalSuggestionActivity.class, agree).setup().get();
        ((EditText) suggestion.findViewById(R.id.suggest_et_reason)).setText("同意");
        suggestion.findViewById(R.id.bt_edit_right).performClick();
        waitFor(suggestion::isFinishing);
        // The suggestion page finishes with result code 206 after an approval.
        assertEquals(206, shadowOf(suggestion).getResultCode());

        // The history is read as the applicant, so the approval has to reach LISI's own list, not
        // only the approver's.
        signIn(LISI);
        final Activity history = Robolectric.buildActivity(AttenceRepairHistoryActivity.class).setup().get();
        waitFor(() -> shows(history, "已通过"));
        assertTrue(shows(history, "已通过"));
    }
}
