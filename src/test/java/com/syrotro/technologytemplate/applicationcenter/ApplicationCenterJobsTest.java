/*
 * Runs the community app end to end under Robolectric against StandInServer, which is seeded from
 * stubs/server/seed.json and started once for the class on ports 8089 and 8090. Each test signs in
 * as a seeded user through a fresh AppDriver, opens a screen, and uses settle and step so
 * asynchronous work can finish before it reads visible texts, views or the server's store.
 * RealTabHost shadows stand in for the tab host. CentreScreen and PageAnswer are small fixtures: a
 * fixed app screen and a script object whose method gives a web page's result.
 */
package com.syrotro.technologytemplate.applicationcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.app.AppActivity;
import com.syrotro.community.function.app.PersonInfoActivity;
import com.syrotro.community.function.knowledge.ApplicationActivity;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.technologytemplate.R;
import com.syrotro.technologytemplate.applicationcenter.javascript.OperationJavascript;
import com.syrotro.technologytemplate.model.CustomWebExplorerVo;
import com.syrotro.technologytemplate.model.JavascrpitInfo;
import com.syrotro.technologytemplate.ui.CommonWebExplorerActivity2;
import com.syrotro.technologytemplate.utils.ExtIntentUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.Arrays;

import standin.StandInServer;

/** The application centre as a signed-in user works it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ApplicationCenterJobsTest {
    // One server serves every test in the class; it is started before the first test and stopped
    // after the last.
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The seed path is relative to the working directory the tests run in.
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        // Port 8089 is the one the page URLs below point at.
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    // Each test gets a fresh driver whose files go under target/appcenter-test; toLogin has to
    // come before signIn.
    private static AppDriver signIn() {
        AppDriver driver = new AppDriver(new File("target/appcenter-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        return driver;
    }

    @Test
    public void theApplicationCentreListsTheCompanysApps() {
        AppDriver driver = signIn();
        driver.current().startActivity(new Intent(driver.current(), ApplicationActivity.class));
        // settle gives the list's network load time to finish before the texts are read.
        driver.settle(3000);
        assertTrue("on " + driver.current(), driver.current() instanceof ApplicationActivity);
        // Every app in the server's store must appear among the visible texts; one missing name
        // fails the test and reports it.
        for (Object app : server.store.all("apps")) {
            String name = ((JSONObject) app).getString("name");
            assertTrue(name + " in " + driver.texts(), driver.texts().contains(name));
        }
    }

    /** The application centre as a screen of its own. */
    public static class CentreScreen extends AppActivity {
        @Override
        protected IntegrateAppDataModel getCurrentAppInfo() {
            // Only the app id is set on the model this screen reports as its own.
            IntegrateAppDataModel app = new IntegrateAppDataModel();
            app.setAppId("gcb");
            return app;
        }

        @Override
        protected void getServiceAssistant() {
        }
    }

    @Test
    public void theApplicationCentreScreenListsTheCompanysAppsOnARefresh() {
        AppDriver driver = signIn();
        driver.current().startActivity(new Intent(driver.current(), CentreScreen.class));
        driver.settle(1000);
        ((CentreScreen) driver.current()).refreshData();
        driver.settle(3000);
        for (Object app : server.store.all("apps")) {
            String name = ((JSONObject) app).getString("name");
            assertTrue(name + " in " + driver.texts(), driver.texts().contains(name));
        }
    }

    @Test
    public void theOperationBridgeClosesTheWebPageThatCallsIt() {
        AppDriver driver = signIn();
        CustomWebExplorerVo page = new CustomWebExplorerVo();
        page.setUrl("http://127.0.0.1:8089/webapp/");
        // The page gets an OperationJavascript object under the name "operation".
        page.setJsObject(new OperationJavascript());
        page.setJsInterfaceName("operation");
        Intent intent = new Intent(driver.current(), CommonWebExplorerActivity2.class);
        intent.putExtra(CommonWebExplorerActivity2.INTENT_CUSTOM_WEB_EXPLORER_DATA, page);
        driver.current().startActivity(intent);
        driver.settle(1000);
        assertTrue("on " + driver.current(), driver.current() instanceof CommonWebExplorerActivity2);
        // what the page's script does: operation.closeWebExplorer()
        new OperationJavascript().closeWebExplorer();
        driver.settle(1000);
        assertFalse("on " + driver.current(), driver.current() instanceof CommonWebExplorerActivity2);
    }

    /** A script object of a web page whose result the page hands back on closing. */
    public static class PageAnswer {
        public String getChoice() {
            return "agree";
        }
    }

    @Test
    public void theWebPageHandsItsResultBackWhenTheBackKeyClosesIt() {
        AppDriver driver = signIn();
        JavascrpitInfo.JavascrpitCallbackInfo callback = new JavascrpitInfo.JavascrpitCallbackInfo();
        // The callback ties PageAnswer.getChoice to the result extra "choice".
        callback.setMethodName("getChoice");
        callback.setIntentKey("choice");
        JavascrpitInfo script = new JavascrpitInfo();
        script.setObjClass(PageAnswer.class);
        script.setCallbackInfo(Arrays.asList(callback));
        CustomWebExplorerVo page = new CustomWebExplorerVo();
        page.setUrl("http://127.0.0.1:8089/webapp/");
        page.setJavascriptList(Arrays.asList(script));
        Intent intent = new Intent(driver.current(), CommonWebExplorerActivity2.class);
        intent.putExtra(CommonWebExplorerActivity2.INTENT_CUSTOM_WEB_EXPLORER_DATA, page);
        // Started for a result, so the screen's result intent is kept for the caller.
        driver.current().startActivityForResult(intent, 1);
        driver.settle(1000);
        Activity web = driver.current();
        // The back key is sent straight to onKeyUp, the path that collects the page's result and
        // finishes.
        web.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Android hands the caller the result that is set when the screen finishes
        assertTrue(web.isFinishing());
        // getChoice returns "agree", so the result intent carries "choice" = "agree".
        assertEquals("agree", shadowOf(web).getResultIntent().getStringExtra("choice"));
        // Lets the finishing screen and the return to the caller run to the end.
        driver.settle(500);
    }

    /** A link from a chat opens in the in-app browser, where a file page reads no other origin. */
    @Test
    public void aLinkOpensInTheBrowserWhoseFilePagesReadNoOtherOrigin() {
        AppDriver driver = signIn();
        ExtIntentUtils.startBrowser(driver.current(), "http://127.0.0.1:8089/webapp/");
        driver.settle(1000);
        assertTrue("on " + driver.current(), driver.current() instanceof CommonWebExplorerActivity2);
        // The browser's WebView is found by its id name; file pages must not be allowed to read
        // other origins.
        assertFalse(((WebView) driver.find("tt_web_explorer_2")).getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void aLinkTappedInTheWebPageIsLoadedOnce() {
        AppDriver driver = signIn();
        ExtIntentUtils.startBrowser(driver.current(), "http://127.0.0.1:8089/webapp/");
        driver.settle(1000);
        WebView view = (WebView) driver.find("tt_web_explorer_2");
        // true: the page has loaded the link itself, and the WebView does not load it again
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://127.0.0.1:8089/webapp/x.html"));
        // The link is loaded by the page's own handling, so it becomes the WebView's last URL.
        assertEquals("http://127.0.0.1:8089/webapp/x.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void thePersonInfoPageOpensForAnOrganisationWithoutAPost() {
        AppDriver driver = signIn();
        // The user's organisation is set to a department alone, with no post, before the page
        // opens.
        LoginConfig.getInstance().setUserOrgs("研发部");
        // The four swipes come before the tap on me_main_personinfo_layout, which has to be on
        // screen for that tap.
        for (int i = 0; i < 4; i++) {
            driver.step("swipe");
        }
        driver.step("tap:me_main_personinfo_layout");
        assertTrue("on " + driver.current(), driver.current() instanceof PersonInfoActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("研发部"));
    }

    @Test
    public void anEmailChangedOnThePersonInfoPageIsSaved() {
        AppDriver driver = signIn();
        for (int i = 0; i < 4; i++) {
            driver.step("swipe");
        }
        driver.step("tap:me_main_personinfo_layout");
        driver.step("wait:1000");
        assertTrue("on " + driver.current(), driver.current() instanceof PersonInfoActivity);
        ViewGroup rows = (ViewGroup) driver.find("setting_content");
        // Only CustomViewTableTwoColsItem rows are checked, and only the one named 邮箱 gets the new
        // address; with no such row nothing is set and the check on the server fails.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof CustomViewTableTwoColsItem) {
                TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.custom_view_table_two_cols_item_name);
                if ("邮箱".equals(name.getText().toString())) {
                    EditText email = (EditText) rows.getChildAt(i).findViewById(R.id.custom_view_table_two_cols_item_text);
                    assertTrue(email.isEnabled());
                    email.setText("zhang3@example.com");
                }
            }
        }
        // Tapping 保存 sends the edited fields to the server.
        driver.step("tap:保存");
        driver.step("wait:2000");
        // The saved address is read back from the server's store by login name, not from the app.
        assertEquals("zhang3@example.com", server.store.find("users", "loginName", "zhangsan").getString("email"));
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsUploadedAsTheUsersPictureWhileSavingIsShown() throws Exception {
        AppDriver driver = signIn();
        for (int i = 0; i < 4; i++) {
            driver.step("swipe");
        }
        driver.step("tap:me_main_personinfo_layout");
        driver.step("wait:1000");
        driver.step("tap:头像");
        driver.step("pick:src/main/res/drawable/app_logo.png");
        // The latch holds the upload answer so the saving dialog is still up when it is checked.
        CountDownLatch uploaded = new CountDownLatch(1);
        // The handler waits up to 10 seconds for the latch: released in time it answers "pic9",
        // otherwise an empty string.
        server.on("fileUploadController/fileUpload", call -> uploaded.await(10, TimeUnit.SECONDS) ? "pic9" : "");
        driver.step("tap:保存");
        driver.step("wait:1000");
        assertTrue("saving shown while uploading", ShadowDialog.getLatestDialog().isShowing());
        // Releasing the latch lets the upload answer "pic9", which must end up as the user's
        // picture id.
        uploaded.countDown();
        driver.step("wait:2000");
        assertEquals("pic9", LoginConfig.getInstance().getUserPicId());
    }
}
