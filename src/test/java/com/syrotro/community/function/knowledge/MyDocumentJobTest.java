/*
 * Checks the my-documents pages against real files that the app's screens list. The first test
 * writes an empty file under the app's download folder, then opens the document and media
 * categories and searches by name. The second has another account upload a file and share it in
 * the circle through OtherClient; the signed-in user then downloads it from the circle, and it
 * must appear under documents. Both tests share one StandInServer and reuse one target folder.
 */
package com.syrotro.community.function.knowledge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.OtherClient;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.knowledge.controller.LocalFileController;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import standin.StandInServer;

/** My documents from the 我 tab: a category lists the app's files (a share's downloaded file too), and the search finds them by name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MyDocumentJobTest {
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
    public void aFileOfTheAppIsListedInItsCategoryAndFoundBySearch() throws Exception {
        AppDriver driver = new AppDriver(new File("target/my-document-job-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        // Created after sign-in and before the pages open, so the category list sees it. An empty
        // file is enough, since only its name and extension are checked.
        File file = new File(LocalFileController.getIsmartPath(), "download/施工方案.docx");
        file.getParentFile().mkdirs();
        new FileOutputStream(file).close();

        driver.step("tap:我");
        driver.step("tap:我的文件");
        assertTrue("on " + driver.current(), driver.current() instanceof MyDocumentActivity);
        driver.step("tap:mydocument_main_doc_layout");
        assertTrue("on " + driver.current(), driver.current() instanceof MyDocumentDetailActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("施工方案"));
        driver.step("back");
        driver.step("tap:mydocument_main_media_layout");
        // The media category holds no file here, so it shows its empty-list text.
        assertTrue(driver.texts().toString(), driver.texts().contains("没有找到文件"));
        driver.step("back");

        // Typing alone runs the search. The list shows the name without its extension, which is
        // why 施工方案 is looked for.
        driver.step("type:mydocument_main_search_edittext=方案");
        assertTrue(driver.texts().toString(), driver.texts().toString().contains("施工方案"));
        driver.step("type:mydocument_main_search_edittext=合同");
        // A keyword with no match replaces the list with a message that quotes the keyword.
        assertTrue(driver.texts().toString(), driver.texts().contains("没有找到与“合同”相关的文件"));
        assertFalse(driver.texts().toString(), driver.texts().toString().contains("施工方案"));
    }

    @Test
    public void aSharesFileDownloadedInTheCircleIsListedAmongTheDocuments() throws Exception {
        // 李四 shares a file in the company circle
        String lisi = OtherClient.signIn("lisi");
        // A hand-built multipart body with boundary "b" and one file part. The fileId that the
        // store assigns is then looked up by file name for the share.
        OtherClient.call(lisi, "fileUploadController/attachsUpload", null, "--b\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"会议纪要.docx\"\r\n\r\n纪要\r\n--b--\r\n");
        JSONObject topic = new JSONObject();
        topic.put("subType", 7);
        topic.put("attachs", Arrays.asList(server.store.find("files", "fileName", "会议纪要.docx").getString("fileId")));
        OtherClient.call(lisi, "colleague/saveShareTopicNew", null, topic.toJSONString());

        // a device with its storage mounted, where the circle keeps its downloads
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppDriver driver = new AppDriver(new File("target/my-document-job-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        driver.step("tap:项目圈");
        driver.settle(2000);
        // Scrolls the feed until the download link of the shared post is on screen, and only then
        // taps it.
        driver.step("scroll:点击下载");
        driver.step("tap:点击下载");
        driver.settle(2000);
        // Once the download finishes, the link's text becomes 打开.
        assertTrue(driver.texts().toString(), driver.texts().contains("打开"));
        driver.step("tap:我");
        driver.step("tap:我的文件");
        driver.step("tap:mydocument_main_doc_layout");
        assertTrue(driver.texts().toString(), driver.texts().contains("会议纪要"));
    }
}
