/*
 * Follows one inspection from report to review against a StandInServer shared by the class,
 * switching the signed-in user with signIn between steps. Screens are driven by feeding
 * onActivityResult what their pickers would return, clicking save and waiting for them to finish.
 * The server is then queried directly through search. Other tests cover the rector row toggled by
 * the rectification switch, the work-platform entry with a fixed type and a chosen problem type,
 * the filter's contacts tab, and which origins the statistics page may ask for location.
 */
package com.pm360.xcc.main.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.pm360.libmup.common.Common;
import com.pm360.libmup.model.entity.Contact;
import com.pm360.libmup.model.entity.Project;
import com.pm360.utility.common.Global;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.xcc.R;
import com.pm360.xcc.extension.model.entity.CommonType;
import com.pm360.xcc.extension.model.entity.Condition;
import com.pm360.xcc.extension.model.entity.Inspection;
import com.pm360.xcc.extension.model.entity.InspectionPager;
import com.pm360.xcc.extension.model.entity.InspectionSearch;
import com.pm360.xcc.extension.model.remote.RemoteInspectionService;
import com.pm360.xcc.main.detail.HistoryActivity;
import com.pm360.xcc.main.detail.InspectionDetailActivity;
import com.pm360.xcc.main.filter.FilterActivity;
import com.pm360.xcc.main.filter.InspectorSelectFragment;
import com.pm360.xcc.main.home.StatisticsFragment;
import com.pm360.xcc.main.home.XccHomeActivity;
import com.pm360.xcc.main.rectify.RectifyActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * An inspection's course: reported with a defect and its rector, found by the filter, rectified
 * by the rector, reviewed by the inspector, and its history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InspectionActivityTest {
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

    /** What the main app hands the pm360 modules after the user signs in. */
    /** The filter's search, as the list asks it; waits for its first rows. */
    private static List<Inspection> search(InspectionSearch search) throws InterruptedException {
        // Filled by the listener and polled by waitFor. It stays empty if nothing arrives within
        // the wait, and the caller's size assertion then fails.
        final List<Inspection> found = new ArrayList<>();
        RemoteInspectionService.inspectSearch(search, new SimpleActionListener<InspectionPager>() {
            @Override
            public void onSuccess(InspectionPager response) {
                found.addAll(response.getContent());
            }
        });
        waitFor(() -> !found.isEmpty());
        return found;
    }

    /**
     * Called again at each change of user. It resets the server address, the signed-in user with
     * org o1 and session s1, and the application environment, so requests made afterwards go out
     * as that user.
     */
    private static void signIn(String userId, String name) {
        RemoteService.setUrlRootPath("http", "127.0.0.1:8089");
        Common.initUser("{\"userId\":\"" + userId + "\",\"actualName\":\"" + name
                + "\",\"orgId\":\"o1\",\"orgName\":\"研发部\",\"sessionId\":\"s1\"}");
        Global.initApplicationEnv(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anInspectionIsReportedRectifiedAndReviewed() throws Exception {
        signIn("u1", "张三");
        InspectionActivity add = Robolectric.buildActivity(InspectionActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_inspect_idea)).setText("三层临边防护缺失");
        Project project = new Project();
        project.setProjId("p1");
        project.setProjName("办公楼工程");
        // Delivers the project under the activity's own request code, in result_key as a picker
        // returns it.
        add.onActivityResult(InspectionActivity.REQUEST_CODE_SELECT_PROJECT, Activity.RESULT_OK,
                new Intent().putExtra("result_key", project));
        CommonType daily = new CommonType();
        daily.setId("a");
        daily.setName("日常巡查");
        ArrayList<CommonType> types = new ArrayList<>();
        types.add(daily);
        // The type answer is a list of CommonType, here holding only 日常巡查 with id a.
        add.onActivityResult(InspectionActivity.REQUEST_CODE_SELECT_INSPECT_TYPE, Activity.RESULT_OK,
                new Intent().putExtra("result_key", types));
        ((Switch) add.findViewById(R.id.s_rect)).setChecked(true);
        // The contact picker's answer: the rector.
        add.onActivityResult(InspectionActivity.REQUEST_CODE_SELECT_RECTOR, Activity.RESULT_OK,
                new Intent().putExtra("tt_core_selected_contacts", "[{\"userId\":\"u2\",\"userName\":\"李四\"}]"));
        // Saving posts to the server, so the test waits for the page to finish before checking
        // RESULT_OK.
        add.findViewById(R.id.bt_edit_right).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // The filter: zhangsan's inspections waiting for rectification.
        List<Inspection> found = search(InspectionSearch.fromCondition(new Condition(), 2, "u1", 10, 1));
        // Exactly one match is expected, the inspection just reported, with 李四 as its rector.
        assertEquals(1, found.size());
        Inspection inspection = found.get(0);
        assertEquals("李四", inspection.getRectmans().get(0).getName());

        // lisi opens it and rectifies; the inspector is asked to review.
        signIn("u2", "李四");
        // as the message of a rectification to do opens it: by its id
        Intent show = new Intent(RuntimeEnvironment.getApplication(), InspectionDetailActivity.class);
        // Only the id is passed, so the detail page loads the rest from the server; its status
        // text becomes 待整改 once that reply arrives.
        show.putExtra(InspectionDetailActivity.INSPECT_ID, inspection.getInspectId());
        InspectionDetailActivity detail = Robolectric.buildActivity(InspectionDetailActivity.class, show).setup().get();
        final TextView status = (TextView) detail.findViewById(R.id.tv_rect);
        waitFor(() -> "待整改".equals(status.getText().toString()));
        assertEquals("待整改", status.getText().toString());
        Intent rectify = new Intent(RuntimeEnvironment.getApplication(), RectifyActivity.class);
        rectify.putExtra("entity_key", inspection);
        // RectifyActivity serves both steps: IS_RECTIFY true opens it for the rector's feedback,
        // and false opens it for the inspector's review.
        rectify.putExtra(RectifyActivity.IS_RECTIFY, true);
        RectifyActivity feedback = Robolectric.buildActivity(RectifyActivity.class, rectify).setup().get();
        ((EditText) feedback.findViewById(R.id.et_inspect_idea)).setText("已补设护栏");
        feedback.findViewById(R.id.bt_edit_right).performClick();
        waitFor(feedback::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());

        // zhangsan reviews it and passes it.
        signIn("u1", "张三");
        Intent review = new Intent(RuntimeEnvironment.getApplication(), RectifyActivity.class);
        review.putExtra("entity_key", inspection);
        review.putExtra(RectifyActivity.IS_RECTIFY, false);
        RectifyActivity pass = Robolectric.buildActivity(RectifyActivity.class, review).setup().get();
        ((EditText) pass.findViewById(R.id.et_inspect_idea)).setText("复查通过");
        pass.findViewById(R.id.bt_edit_right).performClick();
        waitFor(pass::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pass).getResultCode());

        Intent history = new Intent(RuntimeEnvironment.getApplication(), HistoryActivity.class);
        history.putExtra("entity_key", inspection);
        HistoryActivity rows = Robolectric.buildActivity(HistoryActivity.class, history).setup().get();
        final ListView list = (ListView) rows.findViewById(R.id.history_lv);
        // Three history rows are expected, oldest first: 张三's report awaiting rectification, 李四's
        // rectification with its text, and the review marked 已复查.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("待整改"));
        assertTrue(list.getAdapter().getItem(1).toString().contains("已补设护栏"));
        // each step under its author: the rectification is lisi's
        assertTrue(list.getAdapter().getItem(0).toString().contains("张三"));
        assertTrue(list.getAdapter().getItem(1).toString().contains("李四"));
        assertTrue(list.getAdapter().getItem(2).toString().contains("已复查"));
    }

    @Test
    public void anInspectionAddedFromTheWorkPlatformKeepsTheChosenProblemType() throws Exception {
        signIn("u1", "张三");
        // as the work platform opens the module (XccHomeActivity;a): the type fixed to 日常巡查
        CommonType daily = new CommonType();
        daily.setId("a");
        daily.setName("日常巡查");
        List<CommonType> types = new ArrayList<>();
        types.add(daily);
        // sCondition is a static on XccHomeActivity. It is set just before the page is built and
        // replaced by an empty Condition right after, so the fixed type does not carry over into
        // later tests.
        XccHomeActivity.sCondition = new Condition();
        XccHomeActivity.sCondition.setInspectTypeList(types);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InspectionActivity.class)
                .putExtra(InspectionActivity.HIDE_INSPECT_TYPE_VIEW, true);
        InspectionActivity add = Robolectric.buildActivity(InspectionActivity.class, open).setup().visible().get();
        XccHomeActivity.sCondition = new Condition();
        // Even with HIDE_INSPECT_TYPE_VIEW set, the problem-type row must stay shown; visible()
        // attached the window, so isShown reflects the row's real state.
        assertTrue(add.findViewById(R.id.rl_select_problem_type).isShown());
        ((EditText) add.findViewById(R.id.et_inspect_idea)).setText("脚手架连墙件松动");
        Project project = new Project();
        project.setProjId("p1");
        project.setProjName("办公楼工程");
        add.onActivityResult(InspectionActivity.REQUEST_CODE_SELECT_PROJECT, Activity.RESULT_OK,
                new Intent().putExtra("result_key", project));
        // 较大隐患
        ((Spinner) add.findViewById(R.id.tv_problem_type)).setSelection(1);
        // Idling the looper lets the spinner's pending selection callback run before save reads
        // the chosen problem type.
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.bt_edit_right).performClick();
        waitFor(add::isFinishing);

        // the filter's 较大隐患 finds it
        CommonType larger = new CommonType();
        // The search asks only by problem type id 2, and exactly one match is expected: the
        // inspection saved above.
        larger.setId("2");
        Condition condition = new Condition();
        condition.setProblemType(larger);
        List<Inspection> found = search(InspectionSearch.fromCondition(condition, -1, null, 10, 1));
        assertEquals(1, found.size());
        assertEquals("脚手架连墙件松动", found.get(0).getInspectDetailContent());

        // the filter reopened with its 发起人 shows them on its contacts tab
        condition.setInitiatorList(Contact.fromMupContactJson("[{\"userId\":\"u1\",\"userName\":\"张三\"}]"));
        Intent reopen = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class)
                .putExtra("entity_key", condition);
        // The filter is reopened with the condition in entity_key, then its pager is moved to the
        // contacts tab and the looper idled, so that tab's fragment is created and bound.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, reopen).setup().get();
        ((ViewPager) filter.findViewById(R.id.view_pager)).setCurrentItem(FilterActivity.INDEX_CONTACT);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = null;
        // The loop keeps the RecyclerView of the last InspectorSelectFragment it finds; that tab
        // is expected to list the single initiator, 张三.
        for (Fragment tab : filter.getSupportFragmentManager().getFragments()) {
            rows = tab instanceof InspectorSelectFragment ? (RecyclerView) tab.getView().findViewById(R.id.rv) : rows;
        }
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void theRectorIsAskedForOnlyWhenRectificationIsNeeded() throws Exception {
        signIn("u1", "张三");
        InspectionActivity add = Robolectric.buildActivity(InspectionActivity.class).setup().visible().get();
        // The rector row starts hidden, and each click on the switch flips it: shown after the
        // first click, hidden again after the second.
        assertFalse(add.findViewById(R.id.rl_select_rector).isShown());
        add.findViewById(R.id.s_rect).performClick();
        assertTrue(add.findViewById(R.id.rl_select_rector).isShown());
        add.findViewById(R.id.s_rect).performClick();
        assertFalse(add.findViewById(R.id.rl_select_rector).isShown());
    }

    /** The statistics tab gives the location to the server's page, not to another site reached from it. */
    @Test
    public void onlyTheServersStatisticsPageIsGivenTheLocation() {
        signIn("u1", "张三");
        XccHomeActivity home = Robolectric.buildActivity(XccHomeActivity.class).setup().get();
        WebView web = null;
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            web = tab instanceof StatisticsFragment ? (WebView) tab.getView().findViewById(R.id.wv_content) : web;
        }
        List<Boolean> given = new ArrayList<>();
        GeolocationPermissions.Callback answer = (origin, allow, retain) -> given.add(allow);
        // The callback records each allow flag in call order; the server's own origin at port 8089
        // is expected to get true, and the other origin false.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:8089/", answer);
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://other.example/", answer);
        assertEquals(Arrays.asList(true, false), given);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 50 rounds of 100 ms. idle() runs the tasks already due on the main looper
        // without moving its clock, and a timeout returns quietly, leaving the assertions that
        // follow to fail.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
