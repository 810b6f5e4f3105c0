package com.syrotro.technologytemplate.message.conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.AppDriver;
import com.syrotro.community.OtherClient;
import com.syrotro.community.RealTabHost;
import com.syrotro.community.function.main.GCBMainActivity;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.DesUtils;
import com.syrotro.technologytemplate.message.dao.chat.ChatDatabaseHelper;
import com.syrotro.technologytemplate.message.util.TextClickableSpan;
import com.syrotro.tt.contacts.vo.DialogueVo;
import com.syrotro.tt.contacts.vo.MessageContact;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Chat texts between the seeded users zhangsan (u1) and lisi (u2), through the app's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ChatSendTest {
    // Shared by every test in the class; tests also read its store to see what the server kept or
    // deleted.
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Both ports must match the URLs used below: 8089 for the REST helpers and 8090 for
        // lisiSocket.
        server = new StandInServer(StandInServer.readSeed(new File("stubs/server/seed.json")));
        server.start(8089, 8090);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    // Every test signs in with the seeded password, and this fails at once unless the main
    // activity is in front, so later steps start from a known screen.
    static AppDriver signIn(String name) {
        AppDriver driver = new AppDriver(new File("target/chat-test"));
        driver.toLogin();
        driver.signIn(name, "123456");
        assertTrue("on " + driver.current(), driver.current() instanceof GCBMainActivity);
        return driver;
    }

    /** lisi's push channel, as her app opens it (userId in the query). */
    static WebSocketClient lisiSocket(LinkedBlockingQueue<String> frames) throws Exception {
        // The server tells sockets apart only by the userId query, so this connection receives
        // what is pushed to u2, whoever else is signed in.
        WebSocketClient socket = new WebSocketClient(new URI("ws://127.0.0.1:8090/?userId=u2")) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                // Runs on the socket's own thread; the blocking queue hands frames to the test
                // thread, which waits with poll and a timeout.
                frames.add(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // Waits for the handshake so the socket is registered before anything is sent; a push made
        // earlier would not reach this client.
        assertTrue(socket.connectBlocking());
        return socket;
    }

    /** Types a text in the chat window in front, sends it and answers the row that shows it. */
    static DialogueVo send(AppDriver driver, String text) {
        driver.step("type:tt_chat_window_input=" + text);
        driver.step("tap:tt_chat_window_send");
        // Waits for the server's answer, which updates the row before it is read.
        driver.settle(2000);
        ListView list = (ListView) driver.find("tt_chat_window_list");
        // New rows are appended, so the last adapter position holds the text just sent.
        return (DialogueVo) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    static AppDriver chatWithLisi() {
        AppDriver driver = signIn("zhangsan");
        // as the contact's page and the search results open it
        MessageChatActivityOperator.openChatWindow(driver.current(), ChatWindowActivity.class, null, "李四", "u2",
                ConversationType.personToPerson.getCode(), true, 1, 0, null);
        driver.settle(2000);
        assertTrue(driver.current() instanceof ChatWindowActivity);
        return driver;
    }

    @Test
    public void theMessageTabShowsItsTitleBarAboveTheList() {
        AppDriver driver = signIn("zhangsan");
        int[] bar = new int[2];
        int[] list = new int[2];
        driver.find("mainpage_titlebar").getLocationOnScreen(bar);
        driver.find("mainpage_listview").getLocationOnScreen(list);
        // Index 1 of getLocationOnScreen is the y coordinate, so a smaller y means the bar is
        // drawn above the list.
        assertTrue(bar[1] + " / " + list[1], bar[1] < list[1]);
    }

    @Test
    public void theMessageTabsSearchFindsLisiAndOpensAChatWithHer() {
        AppDriver driver = signIn("zhangsan");
        driver.step("tap:搜索");
        driver.step("type:search_edt=lisi");
        driver.settle(2000);
        assertTrue(driver.texts().toString(), driver.texts().contains("李四"));
        driver.step("tap:李四");
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof ChatWindowActivity);
        assertEquals("u2", ((ChatWindowActivity) driver.current()).getChatWindowData().getUserId());
    }

    /** Opens a chat with several picked contacts, as the message tab does. */
    private static void openGroupChatWithLisi(AppDriver driver) {
        List<MessageContact> members = new ArrayList<>();
        // Order matters: lisi then zhangsan gives the title "李四/张三" checked in the group test.
        for (String[] u : new String[][] {{"u2", "李四"}, {"u1", "张三"}}) {
            MessageContact mc = new MessageContact();
            mc.setUserId(u[0]);
            mc.setUserName(u[1]);
            members.add(mc);
        }
        MessageChatActivityOperator.startActivity(driver.current(), ChatWindowActivity.class, members, null, null);
        driver.settle(2000);
    }

    @Test
    public void aGroupChatOfThePickedContactsIsMadeOnTheServerAndReachesLisi() throws Exception {
        LinkedBlockingQueue<String> lisiFrames = new LinkedBlockingQueue<>();
        WebSocketClient lisiSocket = lisiSocket(lisiFrames);
        AppDriver driver = signIn("zhangsan");
        openGroupChatWithLisi(driver);
        assertTrue("titled by the picked names: " + driver.texts(), driver.texts().contains("李四/张三"));
        DialogueVo shown = send(driver, "大家好");
        // Without the server's answer the row would still be the locally built one and would carry
        // no server topicId.
        assertTrue("answered by the server", shown.isServerData());

        // Waits up to five seconds for the first frame; the message fields sit under "extras".
        JSONObject pushed = JSON.parseObject(lisiFrames.poll(5, TimeUnit.SECONDS)).getJSONObject("extras");
        lisiSocket.close();
        assertEquals("大家好", pushed.getString("dialogueInfo"));
        assertEquals(shown.getTopicId(), pushed.getString("topicId"));
        // A chat of picked contacts must be created on the server as a temporary group, not as a
        // person-to-person chat.
        assertEquals(ConversationType.tempGroup.getCode(), pushed.getJSONObject("converTopicVo").getIntValue("topicType"));
    }

    @Test
    public void aMentionLinkTappedTwiceSendsTheSameTextTwice() {
        AppDriver driver = signIn("zhangsan");
        openGroupChatWithLisi(driver);
        ChatWindowActivity chat = (ChatWindowActivity) driver.current();
        MessageContact helper = new MessageContact();
        helper.setUserId("e97be413e6cb495c8e83637eea98d6e8");
        helper.setUserName("小娃哩");
        // The added member is what the span's text must mention; the expected "@小娃哩 天气" shows both
        // the name and the text.
        chat.getChatWindowData().getUserList().add(helper);
        TextClickableSpan span = new TextClickableSpan("天气", chat.getChatWindowController());
        ListView list = (ListView) driver.find("tt_chat_window_list");
        // A second tap must send the same text again, not a text that builds on the first one.
        for (int i = 0; i < 2; i++) {
            span.onClick(null);
            driver.settle(1000);
            DialogueVo shown = (DialogueVo) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
            assertEquals("@小娃哩 天气", shown.getDialogueInfo());
        }
    }

    @Test
    public void aRetractedMessageLeavesTheServerAndLisiIsTold() throws Exception {
        LinkedBlockingQueue<String> lisiFrames = new LinkedBlockingQueue<>();
        WebSocketClient lisiSocket = lisiSocket(lisiFrames);
        AppDriver driver = chatWithLisi();
        DialogueVo shown = send(driver, "发错了");
        // Drops the push of the message itself, so the next poll returns the retract notice.
        lisiFrames.poll(5, TimeUnit.SECONDS);
        // the message's long-press menu: 撤回
        driver.find("发错了").performLongClick();
        driver.step("wtap:撤回");
        // Polls the same row object for up to ten rounds of 500 ms, stopping once its text has
        // changed.
        for (int i = 0; i < 10 && "发错了".equals(shown.getDialogueInfo()); i++) {
            driver.settle(500);
        }

        JSONObject pushed = JSON.parseObject(lisiFrames.poll(5, TimeUnit.SECONDS));
        lisiSocket.close();
        assertEquals("RetractDirective", pushed.getString("listenFlag"));
        assertEquals(shown.getTopicItemId(), pushed.getJSONObject("extras").getString("topicItemId"));
        // The server must delete the retracted dialogue, not only mark it.
        assertEquals(null, server.store.find("dialogues", "topicItemId", shown.getTopicItemId()));
        assertEquals("你撤回一条消息", shown.getDialogueInfo());
    }

    @Test
    public void aTextThatZhangsanSendsIsStoredShownAsSentAndPushedToLisi() throws Exception {
        LinkedBlockingQueue<String> lisiFrames = new LinkedBlockingQueue<>();
        WebSocketClient lisiSocket = lisiSocket(lisiFrames);

        AppDriver driver = chatWithLisi();
        DialogueVo shown = send(driver, "你好李四");
        assertEquals("你好李四", shown.getDialogueInfo());
        assertTrue("answered by the server", shown.isServerData());

        // poll returns null if nothing arrives within five seconds, which assertNotNull then
        // reports.
        String frame = lisiFrames.poll(5, TimeUnit.SECONDS);
        lisiSocket.close();
        assertNotNull("pushed to lisi", frame);
        JSONObject pushed = JSON.parseObject(frame);
        assertEquals("Conversation", pushed.getString("listenFlag"));
        assertEquals("u1", pushed.getJSONObject("extras").getString("userId"));
        assertEquals("你好李四", pushed.getJSONObject("extras").getString("dialogueInfo"));
        assertEquals(shown.getTopicId(), pushed.getJSONObject("extras").getString("topicId"));
    }

    @Test
    public void lisiFindsAMessageOfZhangsanInHerListAndChatWindow() throws Exception {
        // zhangsan writes from a second session
        String cookie = post("login", "userName=zhangsan&loginType=0&password="
                + URLEncoder.encode(DesUtils.encrypt("123456", "zhangsan"), "UTF-8"), null, null);
        // Looks up the person-to-person topic between zhangsan and u2, which is the topic both
        // messages go to.
        String topicId = JSON.parseObject(get("conversation/queryPersonConver?userId=u2", cookie)).getString("topicId");
        JSONObject msg = new JSONObject();
        msg.put("topicId", topicId);
        msg.put("dialogueInfo", "下午三点开会");
        msg.put("dialogueType", 0);
        // Two saves in order, so the chat window's ordering can be checked later; the second text
        // is the one her list shows as the latest.
        post("conversation/saveConversation", msg.toJSONString(), "application/json", cookie);
        msg.put("dialogueInfo", "在三楼会议室");
        post("conversation/saveConversation", msg.toJSONString(), "application/json", cookie);

        AppDriver driver = signIn("lisi");
        driver.step("services");
        driver.settle(2000);
        assertTrue(driver.texts().toString(), driver.texts().contains("在三楼会议室"));
        // The tab count before the chat is opened; it must drop by exactly this topic's unread
        // count.
        int tab = unreadTab(driver);
        driver.step("tap:在三楼会议室");
        driver.settle(2000);
        assertTrue("on " + driver.current(), driver.current() instanceof ChatWindowActivity);
        // oldest first
        List<String> texts = driver.texts();
        // Both texts must be present, and the earlier one must come first.
        assertTrue(texts.toString(), texts.contains("下午三点开会")
                && texts.indexOf("下午三点开会") < texts.indexOf("在三楼会议室"));
        // readCount holds unread counts keyed by user id; u2's entry must be positive before lisi
        // leaves the chat.
        JSONObject unread = server.store.find("topics", "topicId", topicId).getJSONObject("readCount");
        int before = unread.getIntValue("u2");
        assertTrue("unread before", before > 0);
        driver.step("back");
        // Waits up to ten rounds of 500 ms for u2's entry to go; getIntValue returns 0 when the
        // key is missing, so the next assert accepts a removed entry as well as a zero.
        for (int i = 0; i < 10 && unread.containsKey("u2"); i++) {
            driver.settle(500);
        }
        assertEquals("read when she leaves the chat", 0, unread.getIntValue("u2"));
        // her list, told by the push channel, and the tab no longer count them, also when the list
        // is reloaded from its cache (as on the read call's answer, which may come after the push)
        for (int i = 0; i < 10 && unreadTab(driver) == tab; i++) {
            driver.settle(500);
        }
        MupCommandsCenter.execute(12001);
        AppDriver.stopServices();
        // Worked case: a tab of 5 with 2 unread in this topic must read 3, after command 12001 has
        // run and the services have stopped.
        assertEquals(driver.texts().toString(), tab - before, unreadTab(driver));
    }

    @Test
    public void aChatDatabaseOfAnOlderVersionOpensWithTheCurrentTalkColumns() {
        Context context = RuntimeEnvironment.getApplication();
        // Deleting first means the helper finds only the bare version-14 file made here, with no
        // talk table at all.
        context.deleteDatabase("chat_db");
        SQLiteDatabase old = context.openOrCreateDatabase("chat_db", 0, null);
        old.setVersion(14);
        old.close();
        SQLiteDatabase db = new ChatDatabaseHelper(context).getWritableDatabase();
        // rawQuery fails if either column is missing, so success with two columns proves the
        // upgrade from version 14 created talk with both.
        assertTrue(db.rawQuery("select latitude, lastTalkId from talk", null).getColumnCount() == 2);
        db.close();
    }

    @Test
    public void anOlderFetchedMessageKeepsTheRangeOfTheNewerOne() {
        Context context = RuntimeEnvironment.getApplication();
        context.deleteDatabase("chat_db");
        SQLiteDatabase db = new ChatDatabaseHelper(context).getWritableDatabase();
        // The second row is older (time 50 after 100), as when earlier history is fetched after a
        // newer message.
        db.execSQL("insert into talk (id, topicId, time, msgSourceType) values ('m1', 't1', 100, 0)");
        db.execSQL("insert into talk (id, topicId, time, msgSourceType) values ('m2', 't1', 50, 0)");
        // Both inserts alone must leave two tt_talk_count rows for topic t1.
        assertEquals(2, db.rawQuery("select * from tt_talk_count where topicid = 't1'", null).getCount());
        db.close();
    }

    /** The count in the message tab's title, 消息(N). */
    private static int unreadTab(AppDriver driver) {
        for (String t : driver.texts()) {
            if (t.startsWith("消息(")) {
                // Strips the three characters "消息(" and the closing ")": "消息(12)" gives "12",
                // which parses to 12. A title without a count yields 0.
                return Integer.parseInt(t.substring(3, t.length() - 1));
            }
        }
        return 0;
    }

    @Test
    public void aMessagePushedToLisiIsListedAndItsNotificationOpensTheChatWithIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver driver = signIn("lisi");
        driver.step("services");
        // Waits up to five seconds for lisi's push connection before anything is sent to her.
        for (int i = 0; i < 50 && !server.online("u2"); i++) {
            Thread.sleep(100);
        }
        // lisi leaves the app
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), new String[] {app.getPackageName()});
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        try {
            // zhangsan writes from his device
            String cookie = OtherClient.signIn("zhangsan");
            String topicId = JSON.parseObject(get("conversation/queryPersonConver?userId=u2", cookie)).getString("topicId");
            JSONObject msg = new JSONObject();
            msg.put("topicId", topicId);
            msg.put("dialogueInfo", "明早八点出发");
            msg.put("dialogueType", 0);
            OtherClient.call(cookie, "conversation/saveConversation", null, msg.toJSONString());

            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = null;
            // Polls every 100 ms, up to 50 times, for notification id 10001.
            for (int i = 0; i < 50 && (shown = shadowOf(nm).getNotification(10001)) == null; i++) {
                driver.settle(100);
            }
            assertNotNull("no notification", shown);
            assertTrue("listed in 消息: " + driver.texts(), driver.texts().contains("明早八点出发"));
            // Sends the notification's PendingIntent, as a tap on it would.
            shown.contentIntent.send();
            driver.settle(2000);
            assertTrue("on " + driver.current(), driver.current() instanceof ChatWindowActivity);
            assertTrue(driver.texts().toString(), driver.texts().contains("明早八点出发"));
        } finally {
            // Runs even when an assertion fails, so the process is set back to foreground and the
            // services stop.
            process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            AppDriver.stopServices();
        }
    }

    // Form encoding unless a type is given. Returns the name=value part of any Set-Cookie, so
    // "SID=abc; Path=/" gives "SID=abc"; with no Set-Cookie the cookie passed in is returned.
    private static String post(String service, String body, String type, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/restful/" + service).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type == null ? "application/x-www-form-urlencoded" : type);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the request before its headers are read.
        read(c);
        String set = c.getHeaderField("Set-Cookie");
        return set == null ? cookie : set.split(";")[0];
    }

    private static String get(String service, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8089/restful/" + service).openConnection();
        c.setRequestProperty("Cookie", cookie);
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole stream one token; an empty body gives "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
