/*
 * Opens a chat between zhangsan and lisi and reaches the TT task screens from it, checking the
 * task saved in the server's store and the lists shown. Each chat test builds a fresh AppDriver,
 * and before every test LocalBroadcastManager's static instance is cleared by reflection. The last
 * test checks TaskDateUtils' week bounds alone under the UK locale.
 */
package com.syrotro.tt.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.technologytemplate.message.conversation.ChatWindowActivity;
import com.syrotro.technologytemplate.message.conversation.ConversationType;
import com.syrotro.technologytemplate.message.conversation.MessageChatActivityOperator;
import com.syrotro.tt.task.add.TaskAddActivity;
import com.syrotro.tt.task.detail.TaskDetailActivity;
import com.syrotro.tt.task.main.TaskMainActivity;
import com.syrotro.tt.task.utils.TaskDateUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Locale;

import standin.StandInServer;

/** The TT task screens as the chat window reaches them: its more-panel's 任务, and a task link in a message. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TaskFromChatJobTest {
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

    /** LocalBroadcastManager keeps its first application for good: each test starts anew. */
    @Before
    public void forgetEarlierApplications() throws Exception {
        java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Nulling the static field makes the next getInstance build a manager for the current
        // test's application.
        instance.set(null, null);
    }

    /** zhangsan signs in and opens a chat with lisi, as lisi's contact page opens it. */
    private AppDriver chatWithLisi() {
        AppDriver driver = new AppDriver(new File("target/tt-task-job-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        // Opens the chat from the signed-in screen with lisi's name and id u2.
        MessageChatActivityOperator.openChatWindow(driver.current(), ChatWindowActivity.class, null, "李四", "u2",
                ConversationType.personToPerson.getCode(), true, 1, 0, null);
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof ChatWindowActivity);
        return driver;
    }

    @Test
    public void aTaskMadeFromTheChatsMorePanelIsSavedForTheChatsMember() {
        AppDriver driver = chatWithLisi();
        driver.step("tap:tt_chat_window_more");
        driver.step("itap:任务");
        driver.settle(1000);
        assertTrue("on " + driver.current(), driver.current() instanceof TaskAddActivity);
        // The new task form comes prefilled with the chat partner.
        assertTrue(driver.texts().toString(), driver.texts().contains("李四"));

        driver.step("type:task_common_item_text=周报汇总");
        driver.step("tap:task_add_project_name");
        driver.settle(2000);
        driver.step("itap:办公楼工程");
        driver.step("tap:task_add_start_time");
        driver.step("date:2026-12-14");
        driver.step("dialog:确定");
        driver.step("tap:task_add_end_time");
        driver.step("date:2026-12-18");
        driver.step("dialog:确定");
        driver.step("tap:完成");
        driver.settle(2000);

        assertTrue("on " + driver.current(), driver.current() instanceof ChatWindowActivity);
        JSONObject saved = server.store.find("tasks", "taskName", "周报汇总");
        assertEquals("p1", saved.getString("spaceId"));
        // The saved task holds the project's id p1 and only the chat member u2; the creator is not
        // among the members.
        assertEquals("[\"u2\"]", saved.getJSONArray("members").toJSONString());
    }

    @Test
    public void aTaskLinkInAMessageOpensTheListWhereATaskIsOpenedAndPaused() {
        JSONObject task = new JSONObject();
        task.put("taskId", "tt1");
        task.put("taskName", "月度盘点");
        task.put("createId", "u1");
        task.put("createName", "张三");
        task.put("members", JSONArray.parseArray("[\"u1\"]"));
        task.put("spaceId", "p1");
        task.put("taskState", 0);
        task.put("startDate", System.currentTimeMillis());
        // Ends three days after now: 3 × 86,400,000 ms = 259,200,000 ms.
        task.put("endDate", System.currentTimeMillis() + 3 * 86400000L);
        task.put("operationDate", System.currentTimeMillis());
        // Added before the chat opens so the list reached through the link can show it.
        server.store.add("tasks", task);

        AppDriver driver = chatWithLisi();
        // The message wraps a link object between @&@ markers; its span is tapped by name below.
        driver.step("type:tt_chat_window_input=@&@{\"type\":1,\"name\":\"任务列表\"}@&@");
        driver.step("tap:tt_chat_window_send");
        driver.settle(1500);
        driver.step("span:任务列表");
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof TaskMainActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("月度盘点"));
        assertTrue(driver.texts().toString(), driver.texts().contains("办公楼工程"));

        driver.step("tap:月度盘点");
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof TaskDetailActivity);
        driver.step("tap:mup_titlebar_right_1");
        driver.step("dialog:pause_tv");
        driver.settle(1500);

        // The test reads the object it added, so the store must change that same object for the
        // new state 1 to show.
        assertEquals(1, task.getIntValue("taskState"));
        assertTrue("on " + driver.current(), driver.current() instanceof TaskMainActivity);
        // A paused task drops out of the list shown.
        assertTrue(driver.texts().toString(), !driver.texts().contains("月度盘点"));
    }

    @Test
    public void nextWeekStartsRightAfterThisWeekWhereWeeksStartOnMonday() {
        Locale locale = Locale.getDefault();
        // Under the UK locale weeks start on Monday.
        Locale.setDefault(Locale.UK);
        try {
            // This week's last time must fall exactly one second before next week's first, e.g.
            // Sunday 23:59:59.000 plus 1000 ms gives Monday 00:00:00.000.
            assertEquals(TaskDateUtils.getLastTimeOfWeek() + 1000, TaskDateUtils.getFirstTimeOfNextWeek());
        } finally {
            // Restoring the default keeps the locale change out of other tests.
            Locale.setDefault(locale);
        }
    }
}
