/*
 * Saves today's log for u1 directly through RemoteProjectLogService and waits for the local
 * server's answer. It then opens that log in the detail screen and taps the top bar's right button
 * once to edit; after the work record is changed, it taps the button again to confirm. The store's
 * projectLogs collection is then expected to hold a single log with the new text, so the edit must
 * replace the saved log rather than add another.
 */
package com.pm360.dailyrecord.main.daily;

import static com.pm360.dailyrecord.main.daily.AddDailyRecordActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.pm360.dailyrecord.R;
import com.pm360.dailyrecord.extension.model.entity.ProjectLog;
import com.pm360.dailyrecord.extension.model.remote.RemoteProjectLogService;
import com.pm360.libmup.common.Common;
import com.pm360.utility.common.Global;
import com.pm360.utility.network.common.RemoteService;
import com.pm360.utility.network.common.SimpleActionListener;
import com.pm360.utility.utils.DateUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

/** A day's log opened in its detail, switched to editing and saved again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyRecordDetailActivityTest {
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

    @Test
    public void anEditedLogReplacesThatDaysLog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // What the main app hands the pm360 modules after sign-in.
        RemoteService.setUrlRootPath("http", "127.0.0.1:8089");
        Common.initUser("{\"userId\":\"u1\",\"actualName\":\"张三\",\"sessionId\":\"s1\"}");
        Global.initApplicationEnv(app);
        ProjectLog log = new ProjectLog();
        log.setUserId("u1");
        log.setUserName("张三");
        log.setDate(DateUtil.getCurrentDate());
        log.setProjectId("p1");
        log.setProjectName("办公楼工程");
        log.setWorkRecord("浇筑三层楼板");
        // Holds the listener's answer, which stays null until onSuccess runs; only onSuccess is
        // overridden, so a failed save leaves it null and waitFor gives up after about five
        // seconds.
        final Boolean[] saved = new Boolean[1];
        RemoteProjectLogService.saveProjectLog(log, new SimpleActionListener<Boolean>() {
            @Override
            public void onSuccess(Boolean response) {
                saved[0] = response;
            }
        });
        waitFor(() -> saved[0] != null);

        Intent open = new Intent(app, DailyRecordDetailActivity.class);
        // The detail screen takes the log itself under "entity_key".
        open.putExtra("entity_key", log);
        DailyRecordDetailActivity detail = Robolectric.buildActivity(DailyRecordDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.bt_edit_right).performClick(); // 编辑
        ((EditText) detail.findViewById(R.id.et_produce_record)).setText("浇筑三层楼板完成");
        detail.findViewById(R.id.bt_edit_right).performClick(); // 确定
        // The screen finishes once the edited log has been saved.
        waitFor(detail::isFinishing);

        // A single record after both the save and the edit shows that the edit overwrote that
        // day's log.
        assertEquals(1, server.store.all("projectLogs").size());
        assertEquals("浇筑三层楼板完成", server.store.find("projectLogs", "userId", "u1").getString("workRecord"));
    }
}
