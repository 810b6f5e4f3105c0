package com.syrotro.tt.channels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.OtherClient;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.channel.ChannelItemDetailActivity;
import com.syrotro.community.function.channel.ChannelTopicMainActivity;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.tt.channels.activity.ChannelCommentAdapter;
import com.syrotro.tt.channels.activity.ChannelCommentMainActivity;
import com.syrotro.tt.channels.activity.ChannelPraiseRankActivity;
import com.syrotro.tt.channels.vo.ChannelItemCommentVo;
import com.syrotro.tt.pushservice.IPushMsgConsumer;
import com.syrotro.tt.pushservice.PushMsgManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import standin.StandInServer;

/** A channel post's comments and its praise ranking, as 张三 reaches them from the channel list; 李四 on his own client. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ChannelCommentTest {
    // Read by comments() to count what the server stored.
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

    /** LocalBroadcastManager keeps its first application for good: each test starts anew. */
    @Before
    public void forgetEarlierApplications() throws Exception {
        // Clears the private static singleton by reflection, so the next getInstance builds one
        // for the current application.
        java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The screens left open, here or by other tests, keep their commands and push consumers in statics. */
    @Before
    @After
    public void forgetScreens() {
        AppDriver.stopServices();
        // Commands registered by screens of earlier tests would otherwise stay registered across
        // tests.
        for (int id = 21001; id <= 21011; id++) {
            MupCommandsCenter.unRegister(id);
        }
        for (String type : new String[]{"channelComment", "pushChannelItem"}) {
            // There is no list for a type that no screen has registered, hence the null check.
            List<IPushMsgConsumer> consumers = PushMsgManager.getInstance().getPushMsgConsumerList(type);
            if (consumers != null) {
                consumers.clear();
            }
        }
    }

    private static AppDriver zhangsanOnThePostsOfCompanyNews(String shots) {
        AppDriver driver = new AppDriver(new File(shots));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        // as a user waits for the message page to load
        driver.settle(3000);
        driver.step("menu:mainpage_titlebar_right_12");
        driver.settle(2000);
        driver.step("itap:公司新闻");
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof ChannelTopicMainActivity);
        return driver;
    }

    private static int comments(String by) {
        int n = 0;
        // Counts, on post ci1 in the server's store, the comments whose commentUserId equals by.
        for (Object c : server.store.find("channelItems", "topicItiemId", "ci1").getJSONArray("comments")) {
            n += by.equals(((JSONObject) c).getString("commentUserId")) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void aCommentIsSentReadBackAndCountedAndAnotherUsersArrivesByPush() throws Exception {
        AppDriver driver = zhangsanOnThePostsOfCompanyNews("target/channel-comment-test");
        driver.step("services");
        // Waits up to five seconds for zhangsan's push connection, which lisi's comment will need.
        for (int i = 0; i < 50 && !server.online("u1"); i++) {
            Thread.sleep(100);
        }
        driver.step("itap:办公楼工程开工");
        driver.settle(2000);
        // praised on the detail screen, then its comments: the praise people row shows 张三, then "more"
        driver.step("tap:channel_item_detail_praise");
        driver.settle(1500);
        driver.step("tap:channel_item_detail_comment");
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof ChannelCommentMainActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("张三", "更多")));
        // a tap on the comment screen takes it back, another praises again
        driver.step("tap:channel_comment_main_praise_linear");
        driver.settle(1500);
        assertFalse(driver.texts().toString(), driver.texts().contains("张三"));
        driver.step("tap:channel_comment_main_praise_linear");
        driver.settle(1500);
        assertTrue(driver.texts().toString(), driver.texts().contains("张三"));

        driver.step("type:channels_comment_input=图纸已会审");
        driver.step("tap:channel_comment_main_send");
        driver.settle(2000);
        // Exactly one stored comment by u1 shows that the send reached the server once.
        assertEquals(1, comments("u1"));
        assertTrue(driver.texts().toString(), driver.texts().contains("图纸已会审"));

        JSONObject comment = new JSONObject();
        comment.put("topicItemId", "ci1");
        comment.put("content", "钢筋已进场");
        // lisi comments from his own session; zhangsan's screen does not reload, so the text can
        // only arrive by push.
        OtherClient.call(OtherClient.signIn("lisi"), "channel/channelItemComment", null, comment.toJSONString());
        driver.settle(2000);
        assertEquals(1, comments("u2"));
        assertTrue(driver.texts().toString(), driver.texts().contains("钢筋已进场"));

        driver.step("back");
        driver.settle(1000);
        assertTrue("on " + driver.current(), driver.current() instanceof ChannelItemDetailActivity);
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("评论 1", "已赞 1")));
        driver.step("back");
        driver.settle(1000);
        // the post's row: two comments now, 李四's the latest
        assertTrue(driver.texts().toString(), driver.texts().containsAll(java.util.Arrays.asList("2", "钢筋已进场")));
    }

    @Test
    public void aReusedCommentRowWithoutAPictureKeepsItsDefaultHead() throws Exception {
        // Fetches u2's real head image to serve later as u9's picture.
        byte[] head = new java.net.URL("http://127.0.0.1:8089/restful/userimage/getImage/u2?picType=1").openStream().readAllBytes();
        java.util.concurrent.CountDownLatch release = new java.util.concurrent.CountDownLatch(1);
        // The u9 picture request blocks until release is counted down, or for at most ten seconds,
        // so 王五's download is still running when his row is reused.
        server.on("userimage/getImage/u9", call -> {
            release.await(10, java.util.concurrent.TimeUnit.SECONDS);
            return head;
        });
        AppDriver driver = zhangsanOnThePostsOfCompanyNews("target/channel-head-test");
        ChannelCommentAdapter adapter = new ChannelCommentAdapter(driver.current());
        List<ChannelItemCommentVo> list = new java.util.ArrayList<>();
        // Position 0 is 王五 with picture u9, and position 1 is 赵六 with none.
        for (String pic : new String[]{"u9", null}) {
            ChannelItemCommentVo vo = new ChannelItemCommentVo();
            vo.setCommentUserName(pic == null ? "赵六" : "王五");
            vo.setCommentUserPicId(pic);
            vo.setCommentTime(new java.util.Date());
            list.add(vo);
        }
        adapter.setData(list);
        android.widget.ListView parent = new android.widget.ListView(driver.current());
        // the row of 王五, whose picture is still loading, is reused for 赵六, who has none
        android.view.View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        android.widget.ImageView pic = (android.widget.ImageView) row.findViewById(R.id.channel_comment_item_head_pic);
        android.graphics.drawable.Drawable shown = pic.getDrawable();
        // Lets the held download finish and settle, so any late result for 王五 arrives after his
        // row now shows 赵六.
        release.countDown();
        driver.settle(2000);
        // Compares by identity: the drawable must be the very one shown before the download
        // finished.
        assertTrue("赵六's default head stays", shown == pic.getDrawable());
    }

    @Test
    public void thePraiseRankingListsWhoPraisedThePost() throws Exception {
        // lisi praises ci1 before zhangsan signs in, so the ranking already lists him when it
        // opens.
        OtherClient.call(OtherClient.signIn("lisi"), "channel/setChannelItemPraise", "topicItiemId=ci1", null);
        AppDriver driver = zhangsanOnThePostsOfCompanyNews("target/channel-rank-test");

        driver.step("tap:channel_topic_item_praise_name_text");
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof ChannelPraiseRankActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("李四"));
        assertTrue(driver.texts().toString(), driver.texts().contains("1"));
    }
}
