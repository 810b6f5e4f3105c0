/*
 * Drives the colleague circle through AppDriver to check how #topics# are picked and searched
 * while a share is written. It also checks how a share tied to a project is stored and shown only
 * to that project's members. A StandInServer is started once for the class from the seed file,
 * with project p9 added before it starts. Its store is shared by all tests, so shares posted in
 * one test stay for the next.
 */
package com.syrotro.tt.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.main.GCBMainActivity;
import com.syrotro.tt.colleague.topic.ShareTopicInputActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

/** Topics (#...#) and who-may-see permissions of the colleague circle's shares. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ColleagueTopicTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        // a project that only 张三 (u1) belongs to
        server.store.add("projects", JSON.parseObject("{\"projectId\":\"p9\",\"projectName\":\"消防改造工程\","
                + "\"orgId\":\"o1\",\"state\":1,\"members\":[{\"userId\":\"u1\",\"userType\":\"1\"}]}"));
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    // Unlike the picture test's helper, this one does not settle after switching tab, so each test
    // waits for the list itself.
    private AppDriver openCircle(String user) {
        AppDriver driver = new AppDriver(new File("target/colleague-topic-test"));
        driver.toLogin();
        driver.signIn(user, "123456");
        waitFor(driver, GCBMainActivity.class);
        driver.step("tap:项目圈");
        return driver;
    }

    // Polls up to 20 times with a 500 ms settle each, then fails naming the current screen if the
    // wanted one never came.
    private static void waitFor(AppDriver driver, Class<?> screen) {
        for (int i = 0; i < 20 && !screen.isInstance(driver.current()); i++) {
            driver.settle(500);
        }
        assertTrue("on " + driver.current(), screen.isInstance(driver.current()));
    }

    @Test
    public void aGuideTopicIsLinkedInTheShareAndListsItsShares() {
        AppDriver driver = openCircle("zhangsan");
        driver.step("tap:colleague_share_create");
        driver.step("dialog:发分享");
        waitFor(driver, ColleagueAddShareActivity.class);
        // The text is typed first without and then with a trailing #, so it is the change that
        // adds the # that opens the topic picker.
        driver.step("type:colleague_share_add_edittext=明天检查脚手架");
        driver.step("type:colleague_share_add_edittext=明天检查脚手架#");
        waitFor(driver, ShareTopicInputActivity.class);
        driver.settle(1000);
        driver.step("tap:安全检查");
        waitFor(driver, ColleagueAddShareActivity.class);
        // The picked topic is appended after the typed text and closed with a second #.
        assertTrue(driver.texts().toString(), driver.texts().contains("明天检查脚手架#安全检查#"));
        driver.step("tap:ll_rightbg");
        waitFor(driver, GCBMainActivity.class);
        driver.settle(2000);
        // span taps the topic link inside the posted share's text, which opens the list of shares
        // with that topic.
        driver.step("span:#安全检查#");
        waitFor(driver, ShareTopicListActivity.class);
        driver.settle(2000);
        assertTrue(driver.texts().toString(), driver.texts().contains("#安全检查#"));
        assertTrue(driver.texts().toString(), driver.texts().contains("明天检查脚手架#安全检查#"));
        // The seeded welcome share has no topic, so it must be missing from the topic's list.
        assertFalse(driver.texts().toString(), driver.texts().contains("项目圈开通了，欢迎大家分享工作动态"));
        // The count is read from the server store, so it checks what the post sent and not only
        // what the screen shows.
        assertEquals(6, server.store.find("hashTags", "tagName", "安全检查").getIntValue("hots"));
    }

    /** A search typed and cleared again brings back the guide list with the topics used lately. */
    @Test
    public void theRecentTopicsComeBackWhenASearchIsCleared() {
        AppDriver driver = openCircle("zhangsan");
        driver.step("tap:colleague_share_create");
        driver.step("dialog:发分享");
        waitFor(driver, ColleagueAddShareActivity.class);
        // The first share uses 质量验收 so that it counts as a recently used topic when the second
        // share is written.
        driver.step("type:colleague_share_add_edittext=楼板浇筑完成");
        driver.step("type:colleague_share_add_edittext=楼板浇筑完成#");
        waitFor(driver, ShareTopicInputActivity.class);
        driver.settle(1000);
        driver.step("tap:质量验收");
        waitFor(driver, ColleagueAddShareActivity.class);
        driver.step("tap:ll_rightbg");
        waitFor(driver, GCBMainActivity.class);
        driver.settle(2000);

        driver.step("tap:colleague_share_create");
        driver.step("dialog:发分享");
        waitFor(driver, ColleagueAddShareActivity.class);
        driver.step("type:colleague_share_add_edittext=模板拆除");
        driver.step("type:colleague_share_add_edittext=模板拆除#");
        waitFor(driver, ShareTopicInputActivity.class);
        driver.settle(1000);
        // Before anything is typed, the guide list shows its recent section.
        assertTrue(driver.texts().toString(), driver.texts().contains("最近使用"));
        // Typing into the picker's search box turns the guide list into search results.
        driver.step("type:et_topic=安全");
        driver.settle(1000);
        assertTrue(driver.texts().toString(), driver.texts().contains("搜索结果"));
        // An empty string clears the search, and all three parts of the guide list must come back,
        // with the topic from the first share among the recent ones.
        driver.step("type:et_topic=");
        driver.settle(1000);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("最近使用", "质量验收", "热门话题")));
    }

    @Test
    public void aShareForAProjectGoesWithItsProject() {
        AppDriver driver = openCircle("zhangsan");
        driver.step("tap:colleague_share_create");
        driver.step("dialog:发分享");
        waitFor(driver, ColleagueAddShareActivity.class);
        driver.step("tap:colleague_addshare_permission_layout");
        waitFor(driver, SharePermissionActivity.class);
        driver.settle(1000);
        driver.step("tap:colleague_share_permission_department_layout");
        // Picking p9 from the list must return to the add page without a further tap.
        driver.step("itap:消防改造工程");
        waitFor(driver, ColleagueAddShareActivity.class);
        driver.step("type:colleague_share_add_edittext=消防通道周三封闭");
        driver.step("tap:ll_rightbg");
        waitFor(driver, GCBMainActivity.class);
        driver.settle(2000);
        assertTrue(driver.texts().toString(), driver.texts().contains("消防通道周三封闭"));
        JSONObject share = server.store.find("shares", "shareInfo", "消防通道周三封闭");
        // The chosen project reaches the server as spaceId and spaceName on the share.
        assertEquals("p9", share.getString("spaceId"));
        assertEquals("消防改造工程", share.getString("spaceName"));
    }

    /** A project's share reaches its members only; a public one reaches everyone. */
    @Test
    public void theCircleOfAUserOutsideTheProjectLeavesItsSharesOut() {
        // Both shares have shareType 1 and differ only in their project: p9 has only u1 as a
        // member, while the other user can see p1's shares.
        server.store.add("shares", JSON.parseObject("{\"shareTopicid\":\"shp9\",\"shareInfo\":\"消防改造只给项目成员看\","
                + "\"shareType\":1,\"spaceId\":\"p9\",\"createUserId\":\"u1\",\"createUserName\":\"张三\",\"createTime\":1796000001000}"));
        server.store.add("shares", JSON.parseObject("{\"shareTopicid\":\"shp1\",\"shareInfo\":\"办公楼工程成员都能看\","
                + "\"shareType\":1,\"spaceId\":\"p1\",\"createUserId\":\"u1\",\"createUserName\":\"张三\",\"createTime\":1796000002000}"));
        // The second user is not in p9, so only the p1 share may show.
        AppDriver driver = openCircle("lisi");
        driver.settle(2000);
        assertTrue(driver.texts().toString(), driver.texts().contains("办公楼工程成员都能看"));
        assertFalse(driver.texts().toString(), driver.texts().contains("消防改造只给项目成员看"));
    }
}
