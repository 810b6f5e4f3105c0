/*
 * Exercises the task module as a signed-in user through AppDriver steps against a class-wide
 * StandInServer. Each test checks both what the screens show and what the server's tasks store
 * holds. Tests seed tasks directly with stored(), reach TaskMainActivity through toTasks(), then
 * create, open, pause, review or attach files to tasks. They assert on store fields such as
 * taskState, others, verifiers and endDate. The server and its store live for the whole class, so
 * tasks from earlier tests stay visible to later ones, and lookups go by names that no other test
 * uses.
 */
package com.syrotro.community.function.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.task.activity.TaskCreateWorkItemActivity;
import com.syrotro.community.function.task.activity.TaskDetailActivity;
import com.syrotro.community.function.task.activity.TaskSubDetailActivity;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.community.function.task.activity.TaskUserChoosedActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import standin.StandInServer;

/** The task job as a user runs it: work platform, tasks and their counts, add a task (quickly or with its detail rows), its details, sub-tasks and attachments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TaskJobTest {
    // Shared by every test and never reset between them.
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

    // Each call makes a new driver over the same output directory and signs in with the seeded
    // account before returning it.
    private AppDriver signIn() {
        AppDriver driver = new AppDriver(new File("target/task-job-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        return driver;
    }

    /** zhangsan's task in the store, under the parent task pid if one is given. */
    private static JSONObject stored(String name, String pid) {
        JSONObject task = new JSONObject();
        // newId gives each task its own id, so a sub-task can point at its parent through taskPid.
        // A null pid makes a top-level task.
        task.put("taskId", server.newId());
        task.put("taskPid", pid);
        task.put("taskName", name);
        // createId u1 and a members array holding u1 make the task the signed-in user's own, which
        // the creation count filter below depends on.
        task.put("createId", "u1");
        task.put("createName", "张三");
        task.put("members", JSONArray.parseArray("[\"u1\"]"));
        task.put("taskState", 0);
        task.put("createDate", System.currentTimeMillis());
        task.put("operationDate", System.currentTimeMillis());
        // The same object is returned after being added, and several tests change it afterwards
        // (members, others, owners) and expect the app to see those changes.
        server.store.add("tasks", task);
        return task;
    }

    private AppDriver toTasks() {
        AppDriver driver = signIn();
        driver.step("swipe");
        driver.step("swipe");
        driver.step("tap:任务");
        driver.settle(1500);
        // Fails at once, naming the activity actually shown, if the tap did not reach the task
        // main screen.
        assertTrue("on " + driver.current(), driver.current() instanceof TaskMainActivity);
        return driver;
    }

    @Test
    public void aTaskAddedAfterATabSwitchIsListedReadBackAndPaused() {
        stored("周例会纪要", null);
        AppDriver driver = toTasks();
        driver.step("tap:task_tab");
        driver.settle(1500);
        // The expected creation count is computed from the store rather than written in. It counts
        // every task created by u1 whose taskState is not 2, including tasks left by earlier
        // tests, so it holds whatever order the tests run in.
        long mine = server.store.all("tasks").stream().map(t -> (JSONObject) t)
                .filter(t -> "u1".equals(t.getString("createId")) && t.getIntValue("taskState") != 2).count();
        assertEquals(String.valueOf(mine), ((TextView) driver.find("create_total_num")).getText().toString());
        // Switching back to the to-do tab before adding is the case this test is about: a task
        // added after a tab switch.
        driver.step("tap:task_tab_todo");

        driver.step("tap:view_rightbg");
        driver.step("tap:task_name_tv");
        driver.step("type:edt_name=整理周报");
        driver.step("tap:完成");
        // The same title-bar button that opened the create form now submits it.
        driver.step("tap:view_rightbg");
        driver.settle(2500);

        assertTrue("on " + driver.current(), driver.current() instanceof TaskMainActivity);
        // The pause check further down reads this same object again with no new lookup.
        JSONObject saved = server.store.find("tasks", "taskName", "整理周报");
        assertEquals("u1", saved.getString("createId"));
        assertTrue(driver.texts().toString(), driver.texts().contains("整理周报"));

        driver.step("tap:整理周报");
        driver.settle(2500);
        assertTrue("on " + driver.current(), driver.current() instanceof TaskDetailActivity);
        driver.step("tap:view_rightbg");
        driver.step("wtap:暂停");
        driver.settle(1500);
        // Pausing from the detail menu is expected to set taskState to 1 and show 暂停 on the page.
        assertEquals(1, saved.getIntValue("taskState"));
        assertTrue(driver.texts().toString(), driver.texts().contains("暂停"));
    }

    @Test
    public void aTaskAddedWithItsDetailRowsReadsThemBackWithAnAttachmentPickedForIt() throws Exception {
        AppDriver driver = toTasks();
        driver.step("tap:view_rightbg");
        // The detail tab collects start time, importance, who is informed and the publish range.
        // The simple tab is then used for the name, and one submit saves everything.
        driver.step("tap:tab_detail");
        driver.step("tap:开始时间");
        driver.step("date:2026-12-16");
        driver.step("dialog:确定");
        driver.step("tap:重要程度");
        driver.step("witap:非常重要");
        driver.step("tap:通知对象");
        // The notify picker's list loads over the network, so the settle must come before the row
        // is tapped by its text.
        driver.settle(2000);
        driver.step("itap:张三");
        driver.step("tap:确定");
        driver.step("tap:tt_common_titlebar_left");
        driver.step("tap:publish_range_linear");
        driver.settle(1000);
        // The publish range is chosen level by level, space then board then column, with a settle
        // so each list loads before the next tap. The detail page later shows the three names
        // joined by commas.
        driver.step("witap:研发部空间");
        driver.settle(1000);
        driver.step("witap:研发看板");
        driver.settle(1000);
        driver.step("witap:待办");
        driver.step("tap:tab_simple");
        driver.step("tap:task_name_tv");
        driver.step("type:edt_name=核对图纸");
        driver.step("tap:完成");
        driver.step("tap:view_rightbg");
        driver.settle(2500);

        JSONObject saved = server.store.find("tasks", "taskName", "核对图纸");
        // The user picked to be notified is stored in the others array, serialised exactly as
        // ["u1"].
        assertEquals("[\"u1\"]", saved.getJSONArray("others").toJSONString());
        driver.step("tap:核对图纸");
        driver.settle(2500);
        assertTrue("on " + driver.current(), driver.current() instanceof TaskDetailActivity);
        assertEquals("张三", ((TextView) driver.find("inform_text")).getText().toString());
        List<String> texts = driver.texts();
        // The start date must read back in the Chinese year-month-day form followed by its
        // weekday.
        assertTrue(texts.toString(), texts.contains("非常重要") && texts.contains("2026年12月16日 周三")
                && texts.contains("研发部空间,研发看板,待办"));

        // a card in the phone, with a file on it
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File card = Environment.getExternalStorageDirectory();
        // mkdirs makes sure the storage directory exists before the file is written into it.
        card.mkdirs();
        Files.write(new File(card, "图纸目录.txt").toPath(), "一层平面图".getBytes("UTF-8"));
        // the attachments row is on the detail page
        driver.step("swipe");
        driver.step("tap:附件");
        driver.step("tap:tt_common_titlebar_right");
        driver.step("witap:本地文件");
        driver.step("wtap:存储卡");
        driver.step("witap:图纸目录.txt");
        driver.settle(2500);
        // Two backs return to the task list, and the task is opened again, so the attachment count
        // comes from a freshly loaded detail page.
        driver.step("back");
        driver.step("back");
        driver.step("tap:核对图纸");
        driver.settle(2500);
        assertTrue(driver.texts().toString(), driver.texts().contains("1个附件"));
    }

    @Test
    public void aTaskAddedAfterTheWorkItemPageClosedLeavesThatPageAlone() {
        AppDriver driver = toTasks();
        // The work-item page is built outside the driver, given time to load and then destroyed
        // before the task is added. The final check ensures the add does not start a refresh on
        // that destroyed page.
        ActivityController<TaskCreateWorkItemActivity> page = Robolectric.buildActivity(TaskCreateWorkItemActivity.class).setup();
        driver.settle(1500);
        page.pause().stop().destroy();
        driver.step("tap:view_rightbg");
        driver.step("tap:task_name_tv");
        driver.step("type:edt_name=复核轴线");
        driver.step("tap:完成");
        driver.step("tap:view_rightbg");
        driver.settle(2500);
        assertTrue(server.store.find("tasks", "taskName", "复核轴线") != null);
        // page.get() still returns the destroyed activity, whose views can still be read.
        assertFalse(((SwipeRefreshLayout) page.get().findViewById(R.id.swipe_layout)).isRefreshing());
    }

    @Test
    public void aTaskWithNoMembersShowsWhoItIsCopiedTo() {
        JSONObject task = stored("安全技术交底", null);
        // The task is edited after being stored: no members, with u1 only in others. The detail
        // page must still show the copied user under inform_text.
        task.put("members", new JSONArray());
        task.put("others", JSONArray.parseArray("[\"u1\"]"));
        AppDriver driver = toTasks();
        driver.step("tap:安全技术交底");
        driver.settle(2500);
        assertTrue("on " + driver.current(), driver.current() instanceof TaskDetailActivity);
        assertEquals("张三", ((TextView) driver.find("inform_text")).getText().toString());
    }

    @Test
    public void anOwnerPickCancelledKeepsTheOwner() {
        // The returned task gets u1 as its owner before the list loads.
        stored("基坑监测", null).put("owners", JSONArray.parseArray("[\"u1\"]"));
        AppDriver driver = toTasks();
        driver.step("tap:基坑监测");
        driver.settle(2500);
        driver.step("swipe");
        driver.step("tap:owner_linear");
        driver.step("tap:tt_common_titlebar_right");
        // The owner pick is left with back. Tapping the owner row again must still open the user
        // picker, which shows the owner was kept.
        driver.step("back");
        driver.step("tap:owner_linear");
        assertTrue("on " + driver.current(), driver.current() instanceof TaskUserChoosedActivity);
    }

    @Test
    public void whoIsInformedIsChosenOnTheDetailPage() {
        stored("模板验收", null);
        AppDriver driver = toTasks();
        driver.step("tap:模板验收");
        driver.settle(2500);
        driver.step("swipe");
        // The same choice of who is informed, made on an existing task's detail page. It is
        // checked after returning to that page.
        driver.step("tap:inform_linear");
        driver.settle(2000);
        driver.step("itap:张三");
        driver.step("tap:确定");
        driver.step("tap:tt_common_titlebar_left");
        driver.settle(1500);
        assertEquals("张三", ((TextView) driver.find("inform_text")).getText().toString());
    }

    @Test
    public void aSubTaskOpensFromItsParentsDetail() {
        JSONObject parent = stored("主体结构验收", null);
        // The sub-task's taskPid is the parent's generated id, which is how it gets listed under
        // that parent.
        JSONObject sub = stored("钢筋隐蔽验收", parent.getString("taskId"));
        AppDriver driver = toTasks();
        driver.step("tap:主体结构验收");
        driver.settle(2500);
        driver.step("itap:子任务");
        driver.step("itap:钢筋隐蔽验收");
        driver.settle(2500);
        assertTrue("on " + driver.current(), driver.current() instanceof TaskSubDetailActivity);
        // Opening the row must pass the sub-task's own id, not the parent's, as the task_id extra.
        assertEquals(sub.getString("taskId"), driver.current().getIntent().getStringExtra("task_id"));
    }

    @Test
    public void aSubTaskJustAddedInItsParentsDetailOpensAtOnce() {
        stored("外墙保温施工", null);
        AppDriver driver = toTasks();
        driver.step("tap:外墙保温施工");
        driver.settle(2500);
        driver.step("itap:子任务");
        driver.step("keyboard:show");
        driver.step("type:subtask_input_edittext=保温板进场验收");
        driver.step("tap:view_rightbg");
        driver.settle(2500);
        driver.step("keyboard:hide");
        driver.step("itap:保温板进场验收");
        driver.settle(2500);
        assertTrue("on " + driver.current(), driver.current() instanceof TaskSubDetailActivity);
        // The id opened must match the id the server generated, so the row added a moment ago must
        // carry the server's id.
        assertEquals(server.store.find("tasks", "taskName", "保温板进场验收").getString("taskId"),
                driver.current().getIntent().getStringExtra("task_id"));
    }

    @Test
    public void twoQuickAddsKeepTheirOwnDeadlines() {
        AppDriver driver = toTasks();
        driver.step("focus:task_add_input");
        driver.step("type:task_add_input=检查塔吊限位器");
        driver.step("keyboard:show");
        // Only the first quick add gets a deadline. The second is submitted without opening the
        // picker.
        driver.step("tap:ll_task_deadline");
        driver.step("date:2026-12-22");
        driver.step("dialog:确定");
        driver.step("tap:view_rightbg");
        driver.settle(1500);
        driver.step("focus:task_add_input");
        driver.step("type:task_add_input=清理施工现场");
        driver.step("tap:view_rightbg");
        driver.settle(1500);

        assertTrue(server.store.find("tasks", "taskName", "检查塔吊限位器").containsKey("endDate"));
        // The second task must have no endDate: a deadline picked for one quick add must not carry
        // over to the next.
        assertEquals(null, server.store.find("tasks", "taskName", "清理施工现场").get("endDate"));
    }

    @Test
    public void aReviewedTaskPassedIsFinishedAndOneFailedIsBackInProgress() {
        AppDriver driver = toTasks();
        // Each task is created, then its finish checkbox is ticked from the list. The checks after
        // the loop show this sends the task for review.
        for (String name : new String[] {"验收消防通道", "验收临时用电"}) {
            driver.step("tap:view_rightbg");
            driver.step("tap:task_name_tv");
            driver.step("type:edt_name=" + name);
            driver.step("tap:完成");
            driver.step("tap:view_rightbg");
            driver.settle(2500);
            driver.step("tap:checkbox_finish");
            driver.settle(2500);
        }
        JSONObject passed = server.store.find("tasks", "taskName", "验收消防通道");
        JSONObject failed = server.store.find("tasks", "taskName", "验收临时用电");
        // Ticking finish is expected to set u1 as the verifier and set taskState to 5.
        assertEquals("[\"u1\"]", passed.getJSONArray("verifiers").toJSONString());
        assertEquals(5, failed.getIntValue("taskState"));

        // Each pair is a task name and the review action tapped from that task's detail menu.
        String[][] reviews = {{"验收消防通道", "审核通过"}, {"验收临时用电", "审核未通过"}};
        for (String[] review : reviews) {
            driver.step("tap:" + review[0]);
            driver.settle(2500);
            driver.step("tap:view_rightbg");
            driver.step("wtap:" + review[1]);
            driver.settle(2500);
        }
        // A pass sets taskState to 3 and a finishDate. A fail sets it back to 0. The to-do list
        // then shows the failed task as 进行中 and no longer lists the passed one.
        assertEquals(3, passed.getIntValue("taskState"));
        assertTrue(passed.get("finishDate") != null);
        assertEquals(0, failed.getIntValue("taskState"));
        List<String> todo = driver.texts();
        assertTrue(todo.toString(), todo.contains("验收临时用电") && todo.contains("进行中") && !todo.contains("验收消防通道"));

        driver.step("tap:task_tab");
        driver.settle(1500);
        // The my-verify page's finished records must list the passed task as 已完成, with a text
        // ending in 日完成.
        driver.step("tap:ll_my_verify");
        driver.settle(2500);
        driver.step("tap:tv_search_finished_record");
        driver.settle(2500);
        List<String> done = driver.texts();
        assertTrue(done.toString(), done.contains("验收消防通道") && done.contains("已完成")
                && done.stream().anyMatch(t -> t.endsWith("日完成")));
    }

    @Test
    public void aFailedPullDownOnTheTaskNoticesEndsItsRefresh() {
        // The sign-in is only for the session. The notices activity is then built directly with
        // Robolectric.
        AppDriver driver = signIn();
        // the stand-in serves no task notices, so each load fails
        PullToRefreshListView list = (PullToRefreshListView) Robolectric.buildActivity(TaskNoticesActivity.class)
                .setup().get().findViewById(R.id.task_notices_list);
        // setRefreshing starts a pull-down refresh from code. Once the failing load settles, the
        // list must no longer be refreshing.
        list.setRefreshing();
        driver.settle(1500);
        assertFalse(list.isRefreshing());
        // a pull up on the list, still empty
        for (int[] e : new int[][] {{0, 400}, {2, 380}, {2, 370}, {2, 0}, {1, 0}}) {
            // Each pair is a MotionEvent action and a y value at x 10: down (0) at 400, moves (2)
            // to 380, 370 and 0, then up (1). That is an upward drag over the empty list, which
            // must not leave a refresh running either.
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
        }
        assertFalse(list.isRefreshing());
    }
}
