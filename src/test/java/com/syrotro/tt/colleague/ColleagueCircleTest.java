/*
 * End-to-end Robolectric tests of the colleague circle. A local StandInServer, seeded from
 * stubs/server/seed.json, answers the app on ports 8089 and 8090. AppDriver signs in as zhangsan,
 * opens the 项目圈 tab and drives the screens through step commands. Each test checks both the text
 * on screen and the records stored in the server's shares collection. The server is shared by the
 * class's tests, so a share posted in one test is still there in later ones.
 */
package com.syrotro.tt.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.main.GCBMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

/** The colleague circle as a signed-in user meets it on the main page's 项目圈 tab. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ColleagueCircleTest {
    // Started once before the first test and stopped after the last.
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

    // Each call builds a new AppDriver on the same directory. Sign-in must reach GCBMainActivity
    // before the 项目圈 tab can be tapped.
    private AppDriver openCircle() {
        AppDriver driver = new AppDriver(new File("target/colleague-test"));
        driver.toLogin();
        driver.step("type:tt_login_name=zhangsan");
        driver.step("type:tt_login_password=123456");
        driver.step("tap:tt_login_submit_btn");
        waitFor(driver, GCBMainActivity.class);
        driver.step("tap:项目圈");
        return driver;
    }

    // Settles the app in 500 ms steps, up to 20 times (about ten seconds), until the current
    // screen is of the given class. The failure message names the screen actually reached.
    private static void waitFor(AppDriver driver, Class<?> screen) {
        for (int i = 0; i < 20 && !screen.isInstance(driver.current()); i++) {
            driver.settle(500);
        }
        assertTrue("on " + driver.current(), screen.isInstance(driver.current()));
    }

    @Test
    public void aNewShareIsReadBackIntoTheCircle() {
        AppDriver driver = openCircle();
        driver.step("tap:colleague_share_create");
        driver.step("dialog:发分享");
        waitFor(driver, ColleagueAddShareActivity.class);
        driver.step("type:colleague_share_add_edittext=周五下午开项目例会");
        driver.step("tap:ll_rightbg");
        waitFor(driver, GCBMainActivity.class);
        // Waits 2000 ms so the list shown on the main page is up to date before its texts are
        // read.
        driver.settle(2000);
        assertTrue(driver.texts().toString(), driver.texts().contains("周五下午开项目例会"));
        // Exactly one stored share carries the text, so a single tap on the send button stores the
        // share once.
        assertEquals(1, server.store.all("shares").stream()
                .filter(s -> "周五下午开项目例会".equals(((JSONObject) s).getString("shareInfo"))).count());
    }

    @Test
    public void praiseAndCommentShowUnderTheShare() {
        AppDriver driver = openCircle();
        driver.step("tap:colleague_share_list_item_operate_btn");
        driver.step("dialog:赞");
        driver.settle(1500);
        driver.step("tap:colleague_share_list_item_operate_btn");
        driver.step("dialog:评论");
        driver.step("type:colleague_share_main_comment_input_edittext=说得好");
        driver.step("tap:colleague_share_main_comment_input_sendbtn");
        driver.settle(1500);
        assertTrue(driver.texts().toString(), driver.texts().contains("张三：说得好"));
        // the first share of the list: the seeded one, or the newest if another test posted one
        JSONObject share = server.store.all("shares").stream().map(s -> (JSONObject) s)
                .max((a, b) -> Long.compare(a.getLongValue("createTime"), b.getLongValue("createTime"))).get();
        // The praise and the comment are read from the first entries of praiseVoList and
        // commentVoList; u1 is the id the server gives zhangsan.
        assertEquals("u1", share.getJSONArray("praiseVoList").getJSONObject(0).getString("userId"));
        assertEquals("说得好", share.getJSONArray("commentVoList").getJSONObject(0).getString("commentContent"));
    }

    @Test
    public void ownShareOpensFromThePersonalCentreIntoItsDetail() {
        AppDriver driver = openCircle();
        driver.step("tap:colleague_share_create");
        driver.step("dialog:发分享");
        waitFor(driver, ColleagueAddShareActivity.class);
        driver.step("type:colleague_share_add_edittext=塔吊下周一进场");
        driver.step("tap:ll_rightbg");
        waitFor(driver, GCBMainActivity.class);
        // Tapping the header avatar opens the personal centre.
        driver.step("tap:colleague_shareheader_head_image");
        waitFor(driver, ColleaguePersonalCenterActivity.class);
        driver.settle(1500);
        // The new share has to be listed in the personal centre for this tap to reach the detail
        // screen.
        driver.step("itap:塔吊下周一进场");
        waitFor(driver, ColleagueShareDetailActivity.class);
        driver.settle(1500);
        assertTrue(driver.texts().toString(), driver.texts().contains("塔吊下周一进场"));
    }
}
