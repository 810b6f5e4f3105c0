package com.syrotro.community.function.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.task.activity.TaskDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

/** The task job as a user runs it: work platform, tasks, add a task, back to the list, its details. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class TaskJobTest {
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

    private AppDriver signIn() {
        AppDriver driver = new AppDriver(new File("target/task-job-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        return driver;
    }

    @Test
    public void aTaskAddedOnTheWorkPlatformIsReadBackFromTheServerAndPaused() {
        AppDriver driver = signIn();
        driver.step("swipe");
        driver.step("swipe");
        driver.step("tap:任务");
        driver.settle(1500);
        assertTrue("on " + driver.current(), driver.current() instanceof TaskMainActivity);

        driver.step("tap:view_rightbg");
        driver.step("tap:task_name_tv");
        driver.step("type:edt_name=整理周报");
        driver.step("tap:完成");
        driver.step("tap:view_rightbg");
        driver.settle(2500);

        assertTrue("on " + driver.current(), driver.current() instanceof TaskMainActivity);
        JSONObject saved = server.store.find("tasks", "taskName", "整理周报");
        assertEquals("u1", saved.getString("createId"));
        assertTrue(driver.texts().toString(), driver.texts().contains("整理周报"));

        driver.step("tap:整理周报");
        driver.settle(2500);
        assertTrue("on " + driver.current(), driver.current() instanceof TaskDetailActivity);
        driver.step("tap:view_rightbg");
        driver.step("wtap:暂停");
        driver.settle(1500);
        assertEquals(1, saved.getIntValue("taskState"));
        assertTrue(driver.texts().toString(), driver.texts().contains("暂停"));
    }
}
