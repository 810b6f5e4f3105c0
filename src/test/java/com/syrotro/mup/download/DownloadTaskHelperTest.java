/*
 * Checks DownloadTaskHelper against a real local HttpServer started fresh for each test on a free
 * port. Each task is built by newTask with a session id and a callback that appends every start,
 * completion, cancel or error to events. The download thread's callbacks arrive through the main
 * looper, so the tests idle that looper in a polling loop until an end event shows or ten seconds
 * pass. The events string then states both which callbacks fired and in what order. Three handlers
 * serve a UTF-8 file, a GBK text file and a file sent in two halves with a pause between.
 */
package com.syrotro.mup.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskHelperTest {

    /**
     * Looked up by name, so the test also compiles where StandardCharsets is not available.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;

    /**
     * Written on the server's handler thread and read by the test once the download has ended.
     */
    private String lastCookie;

    /** 回调记录 */
    private final StringBuilder events = new StringBuilder();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port; tests read it back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records the Cookie header the download sent, then serves 15 bytes: 9 for the ASCII part
        // and 3 for each of the two CJK characters.
        server.createContext("/file/report.pdf", exchange -> {
            lastCookie = exchange.getRequestHeaders().getFirst("Cookie");
            byte[] body = "%PDF-1.4 日报".getBytes(UTF8);
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        server.createContext("/file/note.txt", exchange -> {
            // The served bytes are GBK, yet the test expects the saved file to read back as the
            // same text in UTF-8, so the file on disk differs from what was sent.
            byte[] body = "你好世界\n第二行\n".getBytes(Charset.forName("GBK"));
            exchange.sendResponseHeaders(200, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        });
        // Declares 8 bytes but sends 4, flushes and waits before the rest, so this download is
        // still running when a second one is started.
        server.createContext("/file/slow.pdf", exchange -> {
            exchange.sendResponseHeaders(200, 8);
            OutputStream os = exchange.getResponseBody();
            os.write("%PDF".getBytes(UTF8));
            os.flush();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            os.write("-1.4".getBytes(UTF8));
            os.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // No grace period, so handlers still running are cut off at once.
        server.stop(0);
    }

    /**
     * Every task carries the same session id, which the report handler expects to see unchanged as
     * its Cookie.
     */
    private DownloadTaskVo newTask(String url, File dir, String fileName) {
        DownloadTaskVo task = new DownloadTaskVo();
        task.setUrl(url);
        task.setLocalFilePath(dir);
        task.setFileName(fileName);
        task.setSessionId("JSESSIONID=abc");
        task.setDownloadTaskCallback(new DownloadTaskCallback() {
            @Override
            protected void downloadStartCallback(int contentLength) {
                // The content length from the response headers, which tells which file a start
                // belongs to when two run.
                events.append("start:").append(contentLength).append(';');
            }

            @Override
            protected void downloadProgressCallback(int downloadedSize) {
            }

            @Override
            protected void downloadCompleteCallback() {
                events.append("complete;");
            }

            @Override
            protected void downloadCancelCallback() {
                events.append("cancel;");
            }

            @Override
            protected void downloadExceptionCallback(String errorDesc) {
                events.append("error:").append(errorDesc).append(';');
            }
        });
        return task;
    }

    /** 等下载线程发出结束消息（完成、取消或出错），并在主线程处理回调 */
    private void waitForEnd() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            String s = events.toString();
            if (s.contains("complete;") || s.contains("cancel;") || s.contains("error:")) {
                return;
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void downloadsTheFileWithTheSessionCookie() throws Exception {
        // The folder is not created here; reading the file afterwards relies on the download
        // creating it.
        File dir = new File(folder.getRoot(), "down");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file/report.pdf";

        DownloadTaskHelper.startDownloadTask(newTask(url, dir, "report.pdf"));
        waitForEnd();

        // One start with the 15 bytes declared, then completion, and no error.
        assertEquals("start:15;complete;", events.toString());
        assertEquals("%PDF-1.4 日报", new String(Files.readAllBytes(new File(dir, "report.pdf").toPath()), UTF8));
        assertEquals("JSESSIONID=abc", lastCookie);
    }

    @Test
    public void runsADownloadStartedWhileAnotherRuns() throws Exception {
        File dir = new File(folder.getRoot(), "down");
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        DownloadTaskHelper.startDownloadTask(newTask(base + "/file/slow.pdf", dir, "slow.pdf"));
        // One deadline covers both waits below, so the whole test is bounded to ten seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (!events.toString().contains("start:") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Started only once the slow download has reported its start, so the two overlap.
        DownloadTaskHelper.startDownloadTask(newTask(base + "/file/report.pdf", dir, "report.pdf"));
        // The expected order has the slow file complete before the second starts, so tasks run one
        // at a time in the order given.
        while (!events.toString().equals("start:8;complete;start:15;complete;") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("start:8;complete;start:15;complete;", events.toString());
        assertEquals("%PDF-1.4 日报", new String(Files.readAllBytes(new File(dir, "report.pdf").toPath()), UTF8));
    }

    @Test
    public void keepsTheStartOfAGbkTextFile() throws Exception {
        File dir = new File(folder.getRoot(), "down");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file/note.txt";

        DownloadTaskHelper.startDownloadTask(newTask(url, dir, "note.txt"));
        waitForEnd();

        assertTrue(events.toString().endsWith("complete;"));
        assertEquals("你好世界\n第二行\n", new String(Files.readAllBytes(new File(dir, "note.txt").toPath()), UTF8));
    }

    @Test
    public void reportsWhyATaskCannotRun() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file/report.pdf";

        // An empty URL fails before any connection with the URL error.
        DownloadTaskHelper.startDownloadTask(newTask("", folder.getRoot(), "a.txt"));
        waitForEnd();
        assertEquals("error:" + DownloadTaskUtils.DOWNLOAD_URL_EXCEPTION_DESC + ";", events.toString());

        // Cleared before each case so waitForEnd stops on that case's own end event.
        events.setLength(0);
        // An empty local file name gives its own error, though the URL is valid.
        DownloadTaskHelper.startDownloadTask(newTask(url, folder.getRoot(), ""));
        waitForEnd();
        assertEquals("error:" + DownloadTaskUtils.DOWNLOAD_LOCAL_FILENAME_EXCEPTION_DESC + ";", events.toString());

        events.setLength(0);
        DownloadTaskVo cancelled = newTask(url, folder.getRoot(), "b.txt");
        // Cancelled before it starts, so only the cancel callback fires and no file is written.
        cancelled.setCancelTask(true);
        DownloadTaskHelper.startDownloadTask(cancelled);
        waitForEnd();
        assertEquals("cancel;", events.toString());
        assertTrue(!new File(folder.getRoot(), "b.txt").exists());

        events.setLength(0);
        // No context matches this path, so the server answers 404, which is reported as a connect
        // error.
        DownloadTaskHelper.startDownloadTask(newTask("http://127.0.0.1:" + server.getAddress().getPort() + "/missing",
                folder.getRoot(), "c.txt"));
        waitForEnd();
        assertEquals("error:" + DownloadTaskUtils.DOWNLOAD_CONNECT_EXCEPTION_DESC + ";", events.toString());
    }
}
