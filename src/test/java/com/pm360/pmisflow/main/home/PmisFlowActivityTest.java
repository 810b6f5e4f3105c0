package com.pm360.pmisflow.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pm360.pmisflow.R;
import com.pm360.pmisflow.extension.model.entity.Todo;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.pm360.superepip.PmisRun;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.StandInServer;

/** Flows: the todo list, and an item sent back, delegated, or approved to a picked successor. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PmisFlowActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PmisRun.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Reads the server's live store, so each call sees the changes made so far.
     */
    private static JSONObject item(String id) {
        return server.store.find("flowItems", "workItemId", id);
    }

    /** Opens the todo list and, from it, the item of the given title. */
    private static FlowTodoActivity open(String title) throws Exception {
        PmisRun.signIn();
        final PmisFlowActivity flows = Robolectric.buildActivity(PmisFlowActivity.class).setup().get();
        final ExpandableListView list = PmisRun.find(flows, ExpandableListView.class);
        PmisRun.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(0) > 0);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int c = 0; c < adapter.getChildrenCount(0); c++) {
            if (title.equals(((Todo) adapter.getChild(0, c)).getBizItemName())) {
                list.expandGroup(0);
                // Clicks go by flat position, which counts group rows and the children of expanded
                // groups only. Group 0 is expanded first, so with it expanded, child c sits at
                // flat position c + 1, right after the group row.
                int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, c));
                // performItemClick takes the ListView position, which also counts header views, so
                // their number is added.
                list.performItemClick(null, flat + list.getHeaderViewsCount(), 0);
                final FlowTodoActivity todo = PmisRun.next(flows, FlowTodoActivity.class);
                // The shown log panel marks the item's details as loaded, and the opinion is
                // filled in only after that.
                PmisRun.waitFor(() -> todo.findViewById(R.id.ll_flow_log).isShown());
                ((EditText) todo.findViewById(R.id.tv_approval_opinion)).setText("请按意见办理");
                return todo;
            }
        }
        // Reached only when no child of group 0 has the title.
        throw new AssertionError(title + " not in the todo list");
    }

    /** Picks an entry of the todo page's menu: 0 approve, 1 send back, 2 delegate. */
    private static void menu(FlowTodoActivity todo, int entry) {
        // The popup is found as the latest one Robolectric recorded for the application, so it
        // must be the one opened by this click.
        todo.findViewById(R.id.bt_edit_right).performClick();
        ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv);
        lv.performItemClick(null, entry, entry);
    }

    /** Hands the result of a page that the todo page opened back to it. */
    private static void finish(FlowTodoActivity todo, Intent started, Activity page) throws Exception {
        PmisRun.waitFor(page::isFinishing);
        shadowOf(todo).receiveResult(started, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        PmisRun.waitFor(todo::isFinishing);
    }

    @Test
    public void aTodoIsSentBackToAnEarlierStep() throws Exception {
        FlowTodoActivity todo = open("办公楼第二期进度款付款审批");
        menu(todo, 1);
        // Peeking leaves the launch queued for PmisRun.next, and the intent is kept so the result
        // can be delivered against it later.
        Intent started = shadowOf(todo).peekNextStartedActivityForResult().intent;
        final TodoBackActivity back = PmisRun.next(todo, TodoBackActivity.class);
        final ListView steps = ((PullToRefreshListView) back.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        PmisRun.waitFor(() -> PmisRun.texts(back).contains("申请（李四）"));
        // Choosing list position 1 should leave item w2 at step 0 with u2 as its handler.
        steps.performItemClick(null, 1, 1);
        finish(todo, started, back);
        assertTrue(todo.isFinishing());
        assertEquals("u2", item("w2").getString("handler"));
        assertEquals(0, item("w2").getIntValue("current"));
    }

    @Test
    public void aTodoIsDelegatedToAnotherUser() throws Exception {
        FlowTodoActivity todo = open("脚手架搭设方案审批");
        menu(todo, 2);
        Intent started = shadowOf(todo).peekNextStartedActivityForResult().intent;
        final SelectDelegateActivity pick = PmisRun.next(todo, SelectDelegateActivity.class);
        final ListView users = (ListView) pick.findViewById(R.id.country_lvcountry);
        PmisRun.waitFor(() -> users.getAdapter().getCount() > 0);
        // Tapping a user both picks and returns; no confirm is pressed, and finish waits for the
        // picker to close by itself.
        users.performItemClick(null, 0, 0);
        finish(todo, started, pick);
        assertEquals("u2", item("w3").getString("handler"));
        // The delegation is also written to the item's log.
        assertTrue(item("w3").getJSONArray("log").toString().contains("委托李四"));
    }

    @Test
    public void anApprovedTodoGoesToThePickedSuccessor() throws Exception {
        final FlowTodoActivity todo = open("办公楼钢材采购合同审批");
        // the next step's own handler is picked until another is chosen
        PmisRun.waitFor(() -> PmisRun.texts(todo).contains("李四"));
        // The add-person icon opens the successor picker for a result.
        todo.findViewById(R.id.iv_person_add).performClick();
        Intent started = shadowOf(todo).peekNextStartedActivityForResult().intent;
        final SelectSuccessorActivity pick = PmisRun.next(todo, SelectSuccessorActivity.class);
        final ListView users = (ListView) pick.findViewById(R.id.country_lvcountry);
        PmisRun.waitFor(() -> users.getAdapter().getCount() == 2);
        for (int i = 0; i < 2; i++) {
            // 李四 off, 张三 on
            users.getAdapter().getView(i, null, users).performClick();
        }
        pick.findViewById(R.id.bt_edit_right).performClick();
        PmisRun.waitFor(pick::isFinishing);
        shadowOf(todo).receiveResult(started, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        List<String> shown = PmisRun.texts(todo);
        assertTrue(shown.toString(), shown.contains("张三") && !shown.contains("李四"));

        // Approving sends w1 onward with the chosen successor, u1, as its handler.
        menu(todo, 0);
        PmisRun.waitFor(todo::isFinishing);
        assertTrue(todo.isFinishing());
        assertEquals("u1", item("w1").getString("handler"));
        assertEquals(2, item("w1").getIntValue("current"));
    }

    @Test
    public void nothingIsSentWithoutAnOpinion() throws Exception {
        FlowTodoActivity todo = open("办公楼钢材采购合同审批");
        ((EditText) todo.findViewById(R.id.tv_approval_opinion)).setText("");
        // The log length before the attempts; any action that reached the server would make it
        // grow.
        int logged = item("w1").getJSONArray("log").size();
        for (int entry = 0; entry < 3; entry++) {
            menu(todo, entry);
            // Every entry is refused with the empty-opinion toast.
            assertEquals(todo.getString(R.string.exception_idea_empty), ShadowToast.getTextOfLatestToast());
        }
        // None of the three entries started a page.
        assertEquals(null, shadowOf(todo).peekNextStartedActivity());
        assertEquals(logged, item("w1").getJSONArray("log").size());
    }
}
