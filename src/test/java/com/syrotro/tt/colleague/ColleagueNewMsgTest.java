/*
 * End-to-end tests of the circle's new-message flow. 张三 uses the app through AppDriver, while
 * OtherClient signs 李四 in directly against the StandInServer and calls the colleague endpoints.
 * The push service is started by hand, so the server can deliver praise and comment pushes to
 * ColleagueShareController, whose counts drive the header badge. The first test follows the pushes
 * from the badge through new messages, history and the share detail, and back. The second test
 * creates, comments on and deletes a share through the server before the app signs in, then checks
 * the notice.
 */
package com.syrotro.tt.colleague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.OtherClient;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.main.GCBMainActivity;
import com.syrotro.community.function.pushmsg.MessageService;
import com.syrotro.tt.colleague.controller.ColleagueShareController;
import com.syrotro.tt.pushservice.IPushMsgConsumer;
import com.syrotro.tt.pushservice.PushMsgManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import standin.StandInServer;

/** 李四 praises and comments on 张三's share; 张三 sees it in the circle's new messages and history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ColleagueNewMsgTest {
    // Shared by both tests: shares and comments made in one test stay stored for the next.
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

    /** The main pages left open by other tests keep their push consumers in statics. */
    @Before
    public void forgetEarlierMainPages() {
        // These are the listen flags for comment and praise pushes, the same ones used in
        // ColleagueShareControllerTest. A flag's consumer list can be null when nothing has
        // registered for it yet.
        for (String type : new String[]{"commoneFlag", "praiseFlag"}) {
            List<IPushMsgConsumer> consumers = PushMsgManager.getInstance().getPushMsgConsumerList(type);
            if (consumers != null) {
                consumers.clear();
            }
        }
    }

    @After
    public void clearPushes() {
        // The controller singleton keeps pushes and the badge view between tests. Emptying it
        // after each test keeps the next test's count from starting above zero.
        ColleagueShareController.getInstance().getCommentPushList().clear();
        ColleagueShareController.getInstance().getPraisePushList().clear();
        ColleagueShareController.getInstance().setFindUnreadCountTextView(null);
    }

    // Posts a comment as the user that owns the cookie, with topicId set to the share id. It calls
    // saveDialogueVoNew with a JSON body and no query string.
    private static void comment(String cookie, String shareId, String text) throws Exception {
        JSONObject comment = new JSONObject();
        comment.put("topicId", shareId);
        comment.put("dialogueInfo", text);
        OtherClient.call(cookie, "colleague/saveDialogueVoNew", null, comment.toJSONString());
    }

    // Same polling as in ColleagueCircleTest: up to 20 settles of 500 ms until the given screen is
    // current.
    private static void waitFor(AppDriver driver, Class<?> screen) {
        for (int i = 0; i < 20 && !screen.isInstance(driver.current()); i++) {
            driver.settle(500);
        }
        assertTrue("on " + driver.current(), screen.isInstance(driver.current()));
    }

    // Uses its own target directory and returns only once the main page is showing.
    private static AppDriver signInZhangsan() {
        AppDriver driver = new AppDriver(new File("target/newmsg-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        waitFor(driver, GCBMainActivity.class);
        return driver;
    }

    @Test
    public void lisisPraiseAndCommentReachZhangsansNewMessagesAndHistory() throws Exception {
        AppDriver driver = signInZhangsan();
        // Robolectric records started services without running them: run the push service
        Intent started = null;
        // Drains every started-service intent and keeps the last one aimed at MessageService.
        for (Intent it; (it = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (MessageService.class.getName().equals(it.getComponent().getClassName())) {
                started = it;
            }
        }
        // Running create and then startCommand lets the service connect. The loop then waits up to
        // 50 × 100 ms for the server to report u1 online.
        ServiceController<MessageService> push = Robolectric.buildService(MessageService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 50 && !server.online("u1"); i++) {
            Thread.sleep(100);
        }
        driver.step("tap:项目圈");
        driver.step("tap:colleague_share_create");
        driver.step("dialog:发分享");
        waitFor(driver, ColleagueAddShareActivity.class);
        driver.step("type:colleague_share_add_edittext=钢筋进场验收完成");
        driver.step("tap:ll_rightbg");
        waitFor(driver, GCBMainActivity.class);
        driver.settle(1500);
        // The server assigns the share id; it is looked up in the store by the posted text.
        String shareId = server.store.find("shares", "shareInfo", "钢筋进场验收完成").getString("shareTopicid");

        String lisi = OtherClient.signIn("lisi");
        // 李四 praises through a query string; the comment follows, so two pushes reach 张三.
        OtherClient.call(lisi, "colleague/setSharePraiseNew", "shareId=" + shareId + "&type=1", null);
        comment(lisi, shareId, "验收资料齐全");
        driver.settle(2000);
        // One praise plus one comment gives the header count "2".
        assertEquals("2", ((TextView) driver.find("colleague_shareheader_newmsg_newcount")).getText().toString());

        driver.step("tap:colleague_shareheader_newmsg_layout");
        waitFor(driver, ColleagueNewMsgActivity.class);
        driver.settle(1500);
        assertTrue(driver.texts().toString(), driver.texts().contains("验收资料齐全"));
        // Both new-message rows name 李四, so that name appears exactly twice.
        assertEquals(2, driver.texts().stream().filter("李四"::equals).count());
        driver.step("tap:历史消息");
        waitFor(driver, ColleagueHistoryMsgActivity.class);
        driver.settle(1500);
        // History lists both messages, and each shows the share text, so the text appears twice.
        assertEquals(driver.texts().toString(), 2, driver.texts().stream().filter("钢筋进场验收完成"::equals).count());
        // Opening the comment's row leads to the share detail, which shows the comment as
        // "李四：验收资料齐全".
        driver.step("itap:验收资料齐全");
        waitFor(driver, ColleagueShareDetailActivity.class);
        driver.settle(1500);
        assertTrue(driver.texts().toString(), driver.texts().contains("李四：验收资料齐全"));
        // Three steps back lead from detail to history to new messages and then to the main page.
        driver.step("back");
        driver.step("back");
        driver.step("back");
        waitFor(driver, GCBMainActivity.class);
        // Once the messages have been viewed, the new-message bar on the main page is hidden.
        assertEquals(View.GONE, driver.find("colleague_shareheader_newmsg_layout").getVisibility());
        // Destroys the service this test started by hand.
        push.destroy();
    }

    @Test
    public void aMessageOfADeletedShareOpensOnlyANotice() throws Exception {
        // Setup goes through the server only: zhangsan posts, lisi comments, then zhangsan deletes
        // the share, all before the app signs in.
        String zhangsan = OtherClient.signIn("zhangsan");
        JSONObject topic = new JSONObject();
        topic.put("topicInfo", "临时用电检查");
        topic.put("subType", 1);
        OtherClient.call(zhangsan, "colleague/saveShareTopicNew", null, topic.toJSONString());
        String shareId = server.store.find("shares", "shareInfo", "临时用电检查").getString("shareTopicid");
        comment(OtherClient.signIn("lisi"), shareId, "已安排电工");
        OtherClient.call(zhangsan, "colleague/deleteShare", "shareId=" + shareId, null);

        AppDriver driver = signInZhangsan();
        // The new-message screen is opened directly by an intent from the current activity, not
        // through the badge.
        driver.current().startActivity(new Intent(driver.current(), ColleagueNewMsgActivity.class));
        waitFor(driver, ColleagueNewMsgActivity.class);
        driver.settle(1500);
        // Tapping the comment of the deleted share keeps the same screen open and shows a dialog
        // instead.
        driver.step("itap:已安排电工");
        assertTrue(driver.current() instanceof ColleagueNewMsgActivity);
        // ShadowDialog.getLatestDialog gives the dialog shown most recently.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("该分享已删除", ((TextView) notice.findViewById(R.id.colleague_confirm_deldialog_content)).getText().toString());
    }
}
