/*
 * Checks the app's version-update path against a StandInServer that is seeded from a JSON file and
 * shared by both tests. Each test starts the app and polls until the version name, read in the
 * background, reaches 1.0.1 in shared preferences. It then asks VersionUtils to open the update
 * dialog. The first test checks the dialog's texts. The second clicks the confirm button and waits
 * for the started view intent, checking that the download is handed on as a content uri.
 * FileProvider's static cache is emptied before and after each test.
 */
package com.syrotro.technologytemplate.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.syrotro.community.AppDriver;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.utils.VersionUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import standin.StandInServer;

/** At its start the app reads the server's version file; a newer version is offered in the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class CustomVersionUpdateDialogTest {
    /**
     * One instance is shared by every test in the class, from startServer to stopServer.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The seed path is relative to the working directory, so the tests must run from the
        // module's root.
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        // Listens on the two ports given; stopServer releases them after the last test of the
        // class.
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /** FileProvider keeps the folders it first read for the whole run, but each test has its own. */
    @Before
    @After
    public void forgetTheFileProvidersFolders() throws Exception {
        // sCache is a private static field of the support FileProvider, reached by reflection; if
        // it is absent, getDeclaredField throws NoSuchFieldException and every test fails in
        // setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void theAppOffersTheNewerVersionOfTheServersVersionFile() {
        AppDriver driver = new AppDriver(new File("target/version-test"));
        driver.start();
        // the version file is read in the background at the app's start
        for (int i = 0; i < 60 && !"1.0.1".equals(SharedPreferencesUtils.getSharedPreferencesUtils().getString("version_name", "")); i++) {
            driver.settle(500);
        }
        // what the settings' "请更新" row and the main page's check call
        assertTrue(VersionUtils.isAppVersionUpdate(driver.current()));
        VersionUtils.startAppVersionUpdate(driver.current());
        // The most recent dialog Robolectric recorded as shown, which should be the one the call
        // above opened.
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof CustomVersionUpdateDialog);
        assertEquals("软件版本1.0.1",
                ((TextView) update.findViewById(R.id.dialog_version_update_versioninfo)).getText().toString());
        assertEquals("修复已知问题\n优化附件上传\n",
                ((TextView) update.findViewById(R.id.dialog_version_update_desc)).getText().toString());
    }

    @Test
    public void theDownloadedVersionGoesToTheInstallerAsAContentUri() throws Exception {
        AppDriver driver = new AppDriver(new File("target/version-test"));
        driver.start();
        for (int i = 0; i < 60 && !"1.0.1".equals(SharedPreferencesUtils.getSharedPreferencesUtils().getString("version_name", "")); i++) {
            driver.settle(500);
        }
        VersionUtils.startAppVersionUpdate(driver.current());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_version_update_confirm_btn).performClick();
        Intent install = null;
        // Up to 300 rounds of a 50 ms real sleep plus 50 ms of main-looper time, about 15 s; the
        // sleep lets the download thread work while idleFor runs what it posts.
        // getNextStartedActivity consumes each started intent, so intents that are not ACTION_VIEW
        // are skipped.
        for (int i = 0; i < 300 && (install == null || !Intent.ACTION_VIEW.equals(install.getAction())); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // from Android 7 a file:// uri handed to another app throws FileUriExposedException
        assertEquals("content", install.getData().getScheme());
    }
}
