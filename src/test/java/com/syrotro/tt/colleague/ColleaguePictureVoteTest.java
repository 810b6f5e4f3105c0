/*
 * Drives the colleague circle end to end: each test signs in through AppDriver, taps through share
 * creation or the vote page, then checks both what the server's store holds and what the screen
 * shows. One StandInServer on ports 8089 and 8090 serves the whole class, so tests use their own
 * vote ids and share texts to keep their lookups apart. Pictures stands in for the media store so
 * the picker lists files written by picture(), and waitFor polls until the wanted screen is on
 * top. The upload-failure test restarts the server from the seed, dropping its upload override and
 * anything added so far.
 */
package com.syrotro.tt.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.main.GCBMainActivity;
import com.syrotro.mup.image.imagebrowser.ImageBrowserMainActivity;
import com.syrotro.mup.photo.preview.DyPhotoPreviewActivity;
import com.syrotro.mup.webbrowser.activity.WebBrowserActivity02;
import com.syrotro.tt.colleague.vote.ShareVoteSQLUtil;
import com.syrotro.tt.colleague.vote.jsinterface.VotePluginsJS;
import com.syrotro.tt.colleague.vote.model.VoteDetailVo;
import com.syrotro.tt.colleague.widget.NoScrollGridView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** Shares with pictures and votes in the colleague circle, as a signed-in user makes and meets them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ColleaguePictureVoteTest {
    // Started once for the class; records added by one test stay in its store until the failure
    // test restarts it.
    private static StandInServer server;

    /** The phone's media store, holding the pictures that the picker lists. */
    public static class Pictures extends ContentProvider {
        /**
         * Static and shared by every registration; each picture test clears it before adding its
         * own files, and stopServer clears it too.
         */
        static final List<String> paths = new ArrayList<String>();

        public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and sort and always answers one DATA column with
         * a row per path in the order added, so two added files give a two-row cursor.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }
        /**
         * Only queries are served; type, insert, delete and update answer null or zero rows.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Each start builds a new server from the seed file, so a restart also discards what
        // earlier tests added.
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        // Also runs from the failure test's finally block, so the picture list is emptied there as
        // well.
        Pictures.paths.clear();
    }

    private AppDriver openCircle(String user) {
        // The same folder holds the app's files and the DCIM pictures, so every test here works in
        // one directory.
        AppDriver driver = new AppDriver(new File("target/colleague-vote-test"));
        driver.toLogin();
        driver.signIn(user, "123456");
        // The main screen is polled for before the 项目圈 tab is tapped, since it may not be on top
        // right after signIn.
        waitFor(driver, GCBMainActivity.class);
        driver.step("tap:项目圈");
        driver.settle(1000);
        return driver;
    }

    private static void waitFor(AppDriver driver, Class<?> screen) {
        // Settles at most 20 times, 500 ms each, and stops once the top activity is of the wanted
        // class; if it appears after the third settle, the loop ends with i at 3.
        for (int i = 0; i < 20 && !screen.isInstance(driver.current()); i++) {
            driver.settle(500);
        }
        // If the screen never appears, the message names the one actually shown.
        assertTrue("on " + driver.current(), screen.isInstance(driver.current()));
    }

    private static String picture(File dir, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 40 by 30 PNG so the picker and uploader get image data; PNG is
            // lossless, so quality 100 changes nothing.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void pickedPicturesAreUploadedShownInTheGridAndOpenInTheViewer() throws Exception {
        File dir = new File("target/colleague-vote-test/DCIM");
        dir.mkdirs();
        Pictures.paths.clear();
        Pictures.paths.add(picture(dir, "a.png"));
        Pictures.paths.add(picture(dir, "b.png"));
        // Registers Pictures under the media store's authority, so the picker's MediaStore query
        // reads the list filled just above.
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
        AppDriver driver = openCircle("zhangsan");
        driver.step("tap:colleague_share_create");
        driver.step("dialog:发分享");
        waitFor(driver, ColleagueAddShareActivity.class);
        driver.step("tap:colleague_share_grid_item_image");
        driver.step("dialog:从相册选择");
        waitFor(driver, ImageBrowserMainActivity.class);
        driver.settle(1500);
        // the camera first, then the two pictures: pick both
        GridView grid = (GridView) driver.find("mup_imagebrowser_main_gridView");
        for (int i = 1; i <= 2; i++) {
            // Each item view is built straight from the adapter and its flag layout clicked;
            // positions 1 and 2 are a.png and b.png in the provider's order.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.image_browser_item_flag_layout).performClick();
        }
        driver.step("tap:mup_imagebrowser_send_btn");
        waitFor(driver, ColleagueAddShareActivity.class);
        driver.settle(500);
        assertTrue(driver.texts().toString(), driver.texts().contains("2/9"));
        driver.step("type:colleague_share_add_edittext=基坑验收现场");
        driver.step("tap:ll_rightbg");
        waitFor(driver, GCBMainActivity.class);
        driver.settle(2000);

        JSONObject share = server.store.find("shares", "shareInfo", "基坑验收现场");
        // Counting every share with this text, not just finding one, catches a share posted twice.
        assertEquals("posted once", 1, server.store.all("shares").stream()
                .filter(s -> "基坑验收现场".equals(((JSONObject) s).getString("shareInfo"))).count());
        assertEquals(6, share.getIntValue("shareType"));
        assertEquals(2, share.getJSONArray("topicBlob").size());
        String firstPic = share.getJSONArray("topicBlob").getJSONObject(0).getString("attachsId");
        // The first attachment id must name a stored file, so the share points at a picture the
        // server received.
        assertTrue(server.store.find("files", "fileId", firstPic) != null);
        NoScrollGridView shown = (NoScrollGridView) driver.find("colleague_share_list_item_gridview");
        assertEquals(2, shown.getAdapter().getCount());

        driver.step("itap:colleague_share_gridview_item_image");
        waitFor(driver, DyPhotoPreviewActivity.class);
        driver.settle(1500);
        // The viewer opens on the first of the two pictures.
        assertTrue(driver.texts().toString(), driver.texts().contains("1/2"));
    }

    @Test
    public void aFailedPictureUploadGivesTheSendButtonBack() throws Exception {
        File dir = new File("target/colleague-vote-test/DCIM");
        dir.mkdirs();
        Pictures.paths.clear();
        Pictures.paths.add(picture(dir, "c.png"));
        Robolectric.buildContentProvider(Pictures.class).create(MediaStore.AUTHORITY);
        // The upload endpoint answers an empty body; the finally block restarts the server from
        // the seed so the override ends with this test.
        server.on("fileUploadController/mobileFileUpload", call -> "");
        try {
            AppDriver driver = openCircle("zhangsan");
            driver.step("tap:colleague_share_create");
            driver.step("dialog:发分享");
            waitFor(driver, ColleagueAddShareActivity.class);
            driver.step("tap:colleague_share_grid_item_image");
            driver.step("dialog:从相册选择");
            waitFor(driver, ImageBrowserMainActivity.class);
            driver.settle(1500);
            GridView grid = (GridView) driver.find("mup_imagebrowser_main_gridView");
            // Only one picture is listed, at position 1 after the camera item.
            grid.getAdapter().getView(1, null, grid).findViewById(R.id.image_browser_item_flag_layout).performClick();
            driver.step("tap:mup_imagebrowser_send_btn");
            waitFor(driver, ColleagueAddShareActivity.class);
            driver.step("tap:ll_rightbg");
            driver.settle(2000);
            // After the failed upload the send button must be enabled again so the user can retry.
            assertTrue("send button enabled again", driver.find("ll_rightbg").isEnabled());
        } finally {
            stopServer();
            startServer();
        }
    }

    @Test
    public void aVoteMadeOnTheVotePageIsSharedAndShownWithItsOptions() throws Exception {
        AppDriver driver = openCircle("zhangsan");
        driver.step("tap:colleague_share_create");
        driver.step("dialog:发投票");
        waitFor(driver, WebBrowserActivity02.class);
        WebView page = (WebView) driver.find("mup_webbrowser_body");
        // The web view is checked only by the last URL it was told to load.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .endsWith("/resources/vote/createVote.html"));
        // what the vote page (a server page, not in the app) does: it makes the vote on the
        // server, then hands its id and name back through the app's "operation" plugin
        server.store.add("votes", JSON.parseObject("{voteId:'v7',voteName:'团建去哪里',items:[{itemId:'v7i1',itemDesc:'地点',itemType:1,"
                + "optionsVos:[{itemOptionsId:'o1',itemOptionsName:'爬山',userIds:[]},{itemOptionsId:'o2',itemOptionsName:'烧烤',userIds:[]},"
                + "{itemOptionsId:'o3',itemOptionsName:'看电影',userIds:[]}]}]}"));
        ((VotePluginsJS) shadowOf(page).getJavascriptInterface("operation")).closeWebExplorer("v7@|@团建去哪里");
        // The vote is stored before the plugin call so the store already holds v7 when the app
        // draws the new share's row; id and name reach the plugin as one string joined by @|@.
        waitFor(driver, GCBMainActivity.class);
        driver.settle(2000);

        JSONObject share = server.store.find("shares", "contextId", "v7");
        // The share is found by the vote id it carries as contextId.
        assertEquals(12, share.getIntValue("shareType"));
        assertTrue(driver.texts().toString(), driver.texts().contains("团建去哪里"));
        assertTrue(driver.texts().toString(), driver.texts().contains("\u039F 爬山\n\u039F 烧烤"));
    }

    /** A vote that asks for written answers has no options; its row is drawn again from the copy kept on the phone. */
    @Test
    public void aVoteWithoutOptionsIsStillShownWhenTheListIsDrawnAgain() {
        server.store.add("votes", JSON.parseObject("{voteId:'v9',voteName:'安全月建议征集',items:[{itemId:'v9i1',itemDesc:'你的建议',itemType:3,optionsVos:[]}]}"));
        // Placed straight in the store under u1, for lisi's circle to list when it loads.
        server.store.add("shares", JSON.parseObject("{shareTopicid:'s-v9',shareInfo:'安全月建议征集',shareType:12,contextId:'v9',createUserId:'u1',"
                + "createUserName:'张三',createTime:" + System.currentTimeMillis() + "}"));
        AppDriver driver = openCircle("lisi");
        driver.settle(1500);
        assertTrue(driver.texts().toString(), driver.texts().contains("安全月建议征集"));
        // a praise redraws the list, and the row takes its vote from the phone this time
        driver.step("tap:colleague_share_list_item_operate_btn");
        driver.step("dialog:赞");
        driver.settle(1500);
        // The praise reaches the server under u2, the id expected here for lisi.
        assertEquals("u2", server.store.find("shares", "shareTopicid", "s-v9").getJSONArray("praiseVoList").getJSONObject(0).getString("userId"));
        assertTrue(driver.texts().toString(), driver.texts().contains("安全月建议征集"));
    }

    @Test
    public void anotherUserSeesTheVoteAndOpensItsPageToVote() {
        // u1 is already among the first option's voters, so this row is drawn from a vote that has
        // votes.
        server.store.add("votes", JSON.parseObject("{voteId:'v8',voteName:'例会时间',items:[{itemId:'v8i1',itemDesc:'时间',itemType:1,"
                + "optionsVos:[{itemOptionsId:'o1',itemOptionsName:'周一上午',userIds:['u1']},{itemOptionsId:'o2',itemOptionsName:'周五下午',userIds:[]}]}]}"));
        // zhangsan's vote share, as the circle stores it
        server.store.add("shares", JSON.parseObject("{shareTopicid:'s-v8',shareInfo:'例会时间',shareType:12,contextId:'v8',createUserId:'u1',"
                + "createUserName:'张三',createTime:" + System.currentTimeMillis() + "}"));
        AppDriver driver = openCircle("lisi");
        driver.settle(1500);
        assertTrue(driver.texts().toString(), driver.texts().contains("\u039F 周一上午\n\u039F 周五下午"));
        // kept on the phone, from where the list shows it when it binds the row again
        VoteDetailVo kept = ShareVoteSQLUtil.getInstance().get("v8");
        // The phone's copy is read straight from ShareVoteSQLUtil and must hold the vote name and
        // the second option's name.
        assertEquals("例会时间", kept.getVoteName());
        assertEquals("周五下午", kept.getItems().get(0).getOptionsVos().get(1).getItemOptionsName());
        driver.step("tap:colleague_share_item_share_vote_name");
        waitFor(driver, WebBrowserActivity02.class);
        WebView page = (WebView) driver.find("mup_webbrowser_body");
        // Tapping the vote name opens the vote's detail route, ending in the vote id.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("#/vote/voteDetail/v8"));
    }
}
