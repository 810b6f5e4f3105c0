package com.syrotro.technologytemplate.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.app.SettingActivity;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.smartwork.gcb.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/** A newer version published with its installer: the settings' check offers it, downloads it and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class VersionUpdateFlowTest {
    private static final byte[] INSTALLER = "installer of 1.0.2".getBytes(StandardCharsets.UTF_8);
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        server.start(8089, 8090);
        // the publisher uploads the installer and publishes the version that it installs
        HttpURLConnection upload = (HttpURLConnection) new URL(
                "http://127.0.0.1:8089/webapp/restful/fileUploadController/fileUpload").openConnection();
        upload.setDoOutput(true);
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0");
        try (OutputStream out = upload.getOutputStream()) {
            out.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"gcb_1.0.2.apk\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(INSTALLER);
            out.write("\r\n--b0--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        String fileId;
        try (InputStream in = upload.getInputStream()) {
            fileId = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        JSONObject version = new JSONObject();
        version.put("version", "1.0.2");
        version.put("details", JSONArray.parseArray("[\"新版本\"]"));
        version.put("fileId", fileId);
        version.put("force", false);
        server.store.add("appVersions", version);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    public void theCheckInTheSettingsDownloadsTheNewVersionAndHandsItToTheInstaller() throws Exception {
        AppDriver driver = new AppDriver(new File("target/version-flow-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        // the version file is read in the background at the app's start
        for (int i = 0; i < 60 && !"1.0.2".equals(SharedPreferencesUtils.getSharedPreferencesUtils().getString("version_name", "")); i++) {
            driver.settle(500);
        }
        driver.step("tap:me_main_setting_circle_layout_click");
        assertTrue("on " + driver.current(), driver.current() instanceof SettingActivity);
        driver.step("tap:版本更新");
        driver.step("dialog:请更新");
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomVersionUpdateDialog);
        assertEquals("软件版本1.0.2", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_version_update_versioninfo)).getText().toString());
        Activity settings = driver.current();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_version_update_confirm_btn).performClick();
        // the download runs in the background and its end is handed to the main thread
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(settings).getNextStartedActivity();
        }
        assertNotNull("no installer started: " + ShadowToast.getTextOfLatestToast(), install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(INSTALLER, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }
}
