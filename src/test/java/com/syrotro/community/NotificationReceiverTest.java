package com.syrotro.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.alibaba.fastjson.JSONObject;
import com.syrotro.community.function.pushmsg.MessageService;
import com.syrotro.technologytemplate.message.conversation.ChatWindowActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Collections;

import standin.StandInServer;

/** A message pushed while the app is in the background is shown as a notification; tapping it opens the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class NotificationReceiverTest {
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

    @Test
    public void tappingTheNotificationOfAMessageOpensItsChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppDriver driver = new AppDriver(new File("target/notification-test"));
        driver.toLogin();
        driver.signIn("zhangsan", "123456");
        Intent started = null;
        // Drains every started service and keeps the last MessageService start, the one sign-in
        // queued; buildService is given that intent.
        for (Intent it; (it = shadowOf(app).getNextStartedService()) != null; ) {
            if (MessageService.class.getName().equals(it.getComponent().getClassName())) {
                started = it;
            }
        }
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class, started).create().startCommand(0, 1);
        // Polls up to 50 times at 100 ms, about five seconds, for the server to count u1 online;
        // the test goes on whether or not it does.
        for (int i = 0; i < 50 && !server.online("u1"); i++) {
            Thread.sleep(100);
        }
        // the user leaves the app
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), new String[] {app.getPackageName()});
        // Background importance for the app's own pid and package is what the shadow
        // ActivityManager reports once this one-entry list is set.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        // 李四 writes to 张三: the server pushes the message as MessageServices does
        JSONObject topic = new JSONObject();
        topic.put("topicType", 1);
        topic.put("contactsId", "u2");
        topic.put("contactsName", "李四");
        JSONObject dialogue = new JSONObject();
        dialogue.put("topicId", "t-notify");
        dialogue.put("topicItemId", "d-notify");
        dialogue.put("userId", "u2");
        dialogue.put("userName", "李四");
        dialogue.put("dialogueInfo", "下午开会");
        dialogue.put("sendCode", 1);
        // The topic rides inside the dialogue under converTopicVo, and the dialogue rides inside
        // the message under extras.
        dialogue.put("converTopicVo", topic);
        JSONObject msg = new JSONObject();
        msg.put("listenFlag", "Conversation");
        msg.put("title", "李四");
        msg.put("content", "下午开会");
        msg.put("extras", dialogue);
        server.pushTo("u1", msg);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Polls for notification id 10001 up to 50 rounds, idling the main looper before each 100
        // ms sleep so that work posted to it gets run.
        for (int i = 0; i < 50 && (shown = shadowOf(nm).getNotification(10001)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNotNull("no notification", shown);

        // Empties the started-activity queue so that the next entry read after the tap is the one
        // the tap started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens started before the tap
        }
        shown.contentIntent.send();
        // Idling the main looper runs any work the send posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        service.destroy();
        // Puts the registered process record back to foreground importance after the service is
        // destroyed.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
