package com.syrotro.technologytemplate.core.message.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** A chat attachment's way: the app's upload task sends the file, the download task fetches it back. */
@RunWith(RobolectricTestRunner.class)
public class FileServiceManagerTest {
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

    /** Waits for the task's end; the file info it finished with, or null on error. */
    static class Waiter extends BaseProgress {
        final CountDownLatch done = new CountDownLatch(1);
        FileInfo result;

        @Override
        public void finished(String contextId, FileInfo fileInfo) {
            result = fileInfo;
            done.countDown();
        }

        @Override
        public void error(String contextId) {
            done.countDown();
        }

        FileInfo await() throws InterruptedException {
            assertTrue(done.await(20, TimeUnit.SECONDS));
            return result;
        }
    }

    @Test
    public void anUploadedAttachmentDownloadsWithTheSameBytes() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        byte[] bytes = "施工日志附件\n\u0000\u00ff binary".getBytes(StandardCharsets.UTF_8);
        File file = new File(app.getCacheDir(), "日志.txt");
        Files.write(file.toPath(), bytes);

        Waiter up = new Waiter();
        FileServiceManager.getInstance(app).upLoadFile(new FileInfo("topic1", "5", file.getPath(), 3), up);
        FileInfo uploaded = up.await();
        assertNotNull("upload failed", uploaded);
        assertEquals("日志.txt", server.store.find("files", "fileId", uploaded.getFileId()).getString("fileName"));

        Waiter down = new Waiter();
        FileServiceManager.getInstance(app).downloadFile(uploaded.getFileId(), "copy.txt", down);
        FileInfo downloaded = down.await();
        assertNotNull("download failed", downloaded);
        assertArrayEquals(bytes, Files.readAllBytes(new File(downloaded.getPath()).toPath()));
    }
}
