/*
 * Runs the crash handler against a StandInServer on ports 8089 and 8090, seeded from
 * stubs/server/seed.json. The handler must already be the default uncaught-exception handler. Its
 * private handleException is invoked by reflection with an exception whose message serves as a
 * marker. The test then polls the server's crashReports store for that marker and scans the crash
 * directory's files for it too. The server is started once for the class and stopped after all its
 * tests.
 */
package com.syrotro.mup.crashhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/** The app's crash handler reports an uncaught exception to the server and keeps a crash log. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    /**
     * Shared by every test in the class: created in startServer and stopped in stopServer.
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

    @Test
    public void anUncaughtExceptionIsReportedAndLogged() throws Exception {
        // the application installed it at its start
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // what uncaughtException does before it ends the process
        Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
        // handleException is not public, so access checks are turned off before it is invoked.
        handle.setAccessible(true);
        // A true return is expected for the processed throwable; its message is the marker
        // searched for on the server and in the logs.
        assertEquals(true, handle.invoke(CrashHandler.getInstance(), new IllegalStateException("测试崩溃")));

        // The report arrives asynchronously, so this polls up to 50 times with 100 ms sleeps,
        // about 5 seconds at most, and stops as soon as the store holds an entry.
        for (int i = 0; i < 50 && server.store.all("crashReports").isEmpty(); i++) {
            Thread.sleep(100);
        }
        // Only the first stored report is checked; its appCode must equal the application's
        // package name.
        JSONObject report = server.store.all("crashReports").getJSONObject(0);
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), report.getString("appCode"));
        assertTrue(report.getString("content").contains("测试崩溃"));

        // <external storage>/<package>/crash/, fixed when the class was loaded
        Field path = CrashHandler.class.getDeclaredField("mCrashPath");
        // mCrashPath is a private field, so it is read reflectively from the singleton.
        path.setAccessible(true);
        File dir = new File((String) path.get(CrashHandler.getInstance()));
        assertTrue(dir.getPath().endsWith(RuntimeEnvironment.getApplication().getPackageName() + "/crash"));
        boolean logged = false;
        // One file in the directory containing the marker is enough, so older log files in the
        // same place do not make the test fail.
        for (File log : dir.listFiles()) {
            logged |= new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("测试崩溃");
        }
        assertTrue(logged);
    }
}
