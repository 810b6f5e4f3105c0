/*
 * Walks a signed-in user from the title-bar menu of the message tab to the channel list, one
 * channel's posts, one post and its praise button. It then checks both the screen and the
 * StandInServer's store. The settle pauses give background loads time to finish before each check.
 * The server is shared by the class, while the LocalBroadcastManager singleton is cleared before
 * each test.
 */
package com.syrotro.community.function.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syrotro.community.AppDriver;
import com.syrotro.community.RealTabHost;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import standin.StandInServer;

/** Channels as a user opens them from the message tab's menu: the list, a channel's posts, a post, its praise. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ChannelJobTest {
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
        // Reflection on the support library's private static field. Setting it to null makes the
        // next getInstance build a manager for the current test's application instead of an
        // earlier one.
        java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aPostOfAChannelIsReadAndPraisedOnTheServer() {
        AppDriver driver = new AppDriver(new File("target/channel-job-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        // as a user waits for the message page to load
        driver.settle(3000);
        driver.step("menu:mainpage_titlebar_right_12");
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof ChannelActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("公司新闻"));

        driver.step("itap:公司新闻");
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof ChannelTopicMainActivity);
        assertTrue(driver.texts().toString(), driver.texts().contains("办公楼工程开工"));

        driver.step("itap:办公楼工程开工");
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof ChannelItemDetailActivity);
        driver.step("tap:channel_item_detail_praise");
        driver.settle(1500);

        // After one tap on praise, the post's page shows a count of 1.
        assertTrue(driver.texts().toString(), driver.texts().contains("已赞 1"));
        // Read back from the server's store: the first praise entry of post ci1 carries the
        // signed-in user's id u1, and the next line checks that u1 is also among its readers, so
        // opening the post recorded a read.
        assertEquals("u1", server.store.find("channelItems", "topicItiemId", "ci1")
                .getJSONArray("praise").getJSONObject(0).getString("userId"));
        assertTrue(server.store.find("channelItems", "topicItiemId", "ci1").getJSONArray("readers").contains("u1"));
    }
}
