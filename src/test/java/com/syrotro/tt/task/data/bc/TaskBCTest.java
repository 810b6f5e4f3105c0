/*
 * Runs TaskBC requests against a local HttpServer that records each request's method and URI and
 * its body, in arrival order, and answers every request with mAnswer as UTF-8 JSON. setUp clears
 * the TTCoreConfigInfo singleton by reflection, re-initialises it, and points DefaultNetConfig at
 * the server in restful mode, so each test begins with a config aimed at its own port. Tests check
 * the request path and body, how the reply is parsed, and the TaskUtils rules on cloning, user
 * names and ids, and task times.
 */
package com.syrotro.tt.task.data.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.DefaultNetConfig;
import com.syrotro.tt.task.data.model.CreatedTaskVo;
import com.syrotro.tt.task.data.model.NewTaskVo;
import com.syrotro.tt.task.data.model.TaskUserVo;
import com.syrotro.tt.task.data.model.VerboseTaskVo;
import com.syrotro.tt.task.utils.TaskUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Task requests against a local HTTP server, and the task rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskBCTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so no test sees another's requests.
     */
    private HttpServer mServer;
    private final List<String> mPaths = new ArrayList<String>();
    private final List<String> mBodies = new ArrayList<String>();
    /**
     * The handler reads this on every request, so each test must set it before calling TaskBC.
     */
    private String mAnswer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which is read back when building the server
        // URL; backlog 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                // Copies the request body in 1024-byte chunks until read reports no more data.
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
                // Recorded as, for example, "POST /restful/projectTask/saveTask".
                mPaths.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
                mBodies.add(body.toString("UTF-8"));
                byte[] answer = mAnswer.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                // The fixed length is the byte count of the UTF-8 answer, not its character count,
                // since the Chinese text takes more than one byte per character.
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer);
                // Closing the response body completes the exchange.
                out.close();
            }
        });
        mServer.start();
        // Nulls the private static instance, so that initConfigInfo starts with no instance
        // instead of keeping a previous test's server URL.
        java.lang.reflect.Field f = TTCoreConfigInfo.class.getDeclaredField("sTTCoreConfigInfo");
        f.setAccessible(true);
        f.set(null, null);
        TTCoreConfigInfo.initConfigInfo(RuntimeEnvironment.getApplication());
        DefaultNetConfig netConfig = DefaultNetConfig.getInstance();
        netConfig.setServerUrl("http://127.0.0.1:" + mServer.getAddress().getPort() + "/");
        // In restful mode the tests expect request paths under /restful/.
        netConfig.setIsRestful(true);
        TTCoreConfigInfo.getInstance().setDefaultNetConfig(netConfig);
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void saveTaskPostsTheNewTaskAsJsonBodyAndReadsTheCreatedTask() {
        mAnswer = "{\"taskId\":\"t1\",\"spaceName\":\"一号楼\"}";
        NewTaskVo newTaskVo = new NewTaskVo();
        newTaskVo.setTaskName("浇筑");
        newTaskVo.setSpaceId("p1");
        TaskUserVo user = new TaskUserVo();
        user.setUserId("u1");
        user.setUserName("张三");
        // Members are sent as ids, so the body's members array is expected to start with "u1".
        newTaskVo.setMembers(TaskUtils.getUserIds(Arrays.asList(user)));

        CreatedTaskVo created = new TaskBC().saveTask(newTaskVo, null, 0);

        assertEquals("t1", created.getTaskId());
        assertEquals("一号楼", created.getSpaceName());
        assertEquals("POST /restful/projectTask/saveTask", mPaths.get(0));
        JSONObject body = JSON.parseObject(mBodies.get(0));
        assertEquals("浇筑", body.getString("taskName"));
        assertEquals("p1", body.getString("spaceId"));
        assertEquals("u1", body.getJSONArray("members").getString(0));
    }

    @Test
    public void taskDetailIsReadFromTheTaskPath() {
        mAnswer = "{\"taskId\":\"t9\",\"taskName\":\"验收\",\"taskSchedule\":40,"
                + "\"members\":[{\"userId\":\"u2\",\"userName\":\"李四\"}]}";

        VerboseTaskVo task = new TaskBC().getTaskById("t9", null, 0);

        // The check is startsWith because the path is expected to begin with the id in the path
        // and again as a taskId parameter.
        assertTrue(mPaths.get(0), mPaths.get(0).startsWith("GET /restful/task/t9?taskId=t9"));
        assertEquals("验收", task.getTaskName());
        assertEquals(40, task.getTaskSchedule());
        assertEquals("李四", TaskUtils.getTaskUserNames(task.getMembers()));
        // The clone is independent: renaming the backup must leave the original's name "验收".
        VerboseTaskVo backup = TaskUtils.cloneVerboseTaskVo(task);
        backup.setTaskName("改名");
        assertEquals("验收", task.getTaskName());
        assertEquals("t9", TaskUtils.cloneVerboseTaskVoToMain(task).getTaskId());
    }

    @Test
    public void timeRulesAcceptOnlyTheRightSideOfTheTaskTime() {
        // These are 50 s, 100 s and 150 s after the epoch, as milliseconds.
        Date task = new Date(100000L);
        Date before = new Date(50000L);
        Date after = new Date(150000L);
        // With no task time, any date is accepted.
        assertTrue(TaskUtils.checkTimeAccess(null, after, TaskUtils.TIME_END));
        // TIME_START accepts a date before the task time (50 s against 100 s) and rejects one
        // after it (150 s). TIME_END accepts an equal date and rejects an earlier one.
        assertTrue(TaskUtils.checkTimeAccess(task, before, TaskUtils.TIME_START));
        assertFalse(TaskUtils.checkTimeAccess(task, after, TaskUtils.TIME_START));
        assertTrue(TaskUtils.checkTimeAccess(task, task, TaskUtils.TIME_END));
        assertFalse(TaskUtils.checkTimeAccess(task, before, TaskUtils.TIME_END));
        // An empty user list gives null ids, and null users give an empty name string.
        assertEquals(null, TaskUtils.getUserIds(new ArrayList<TaskUserVo>()));
        assertEquals("", TaskUtils.getTaskUserNames(null));
    }
}
