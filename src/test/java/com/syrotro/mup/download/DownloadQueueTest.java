/*
 * Runs DownloadTaskHelper's static queue against a local StandInServer, fetching the app version
 * JSON into a per-test temporary folder. versionFileTask records the task's end callbacks into a
 * StringBuilder. Each test opens the queue, adds the task, then idles the main looper until some
 * event is recorded and expects exactly "complete". The second test closes and reopens the queue
 * first, checking that a reopened queue still runs its tasks.
 */
package com.syrotro.mup.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/** The download queue, as the app's start fetches the version file from the server through it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadQueueTest {
    private static StandInServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    private DownloadTaskVo versionFileTask(final StringBuilder events) {
        DownloadTaskVo task = new DownloadTaskVo();
        task.setUrl("http://127.0.0.1:8089/restful/version/appVersion.json");
        // The local path is a directory, newapk, and the file name is joined to it; the read below
        // expects newapk/appVersion.json.
        task.setLocalFilePath(new File(folder.getRoot(), "newapk"));
        task.setFileName("appVersion.json");
        task.setDownloadTaskCallback(new DownloadTaskCallback() {
            // Start and progress are ignored, so events stays empty until one of the three end
            // callbacks fires. An error appends its description for the assert message.
            protected void downloadStartCallback(int contentLength) { }
            protected void downloadProgressCallback(int downloadedSize) { }
            protected void downloadCompleteCallback() { events.append("complete"); }
            protected void downloadCancelCallback() { events.append("cancel"); }
            protected void downloadExceptionCallback(String errorDesc) { events.append("error:").append(errorDesc); }
        });
        return task;
    }

    @Test
    public void aQueuedTaskDownloadsTheServersFile() throws Exception {
        final StringBuilder events = new StringBuilder();
        DownloadTaskVo task = versionFileTask(events);

        DownloadTaskHelper.openDownloadQueue();
        DownloadTaskHelper.addDownloadTask(task);
        // Up to 500 rounds of 20 ms, about 10 seconds. The download runs off the main thread, and
        // idling the main looper lets callbacks posted to it run. The loop stops at the first
        // recorded event.
        for (int i = 0; i < 500 && events.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly "complete": an error, a cancel or a second event would change the string.
        assertEquals("complete", events.toString());
        String saved = new String(Files.readAllBytes(new File(folder.getRoot(), "newapk/appVersion.json").toPath()),
                StandardCharsets.UTF_8);
        // The saved file must parse as JSON with a versions key, showing it is the server's file
        // and not an empty or error body.
        assertTrue(saved, JSON.parseObject(saved).containsKey("versions"));
    }

    @Test
    public void aQueueReopenedRightAfterClosingStillRunsItsTasks() throws Exception {
        final StringBuilder events = new StringBuilder();
        DownloadTaskVo task = versionFileTask(events);

        // Open, close and open again with no wait in between, then add the task to the reopened
        // queue.
        DownloadTaskHelper.openDownloadQueue();
        DownloadTaskHelper.closeDownloadQueue();
        DownloadTaskHelper.openDownloadQueue();
        DownloadTaskHelper.addDownloadTask(task);
        for (int i = 0; i < 500 && events.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("complete", events.toString());
    }
}
