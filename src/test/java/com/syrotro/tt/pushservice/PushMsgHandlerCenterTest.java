/*
 * Checks how pushed messages travel through the process-wide PushMsgManager singleton:
 * PushMsgHandlerCenter parses pushed JSON and hands it to the handler registered for its
 * listenFlag, and a handler's notifyPushMsgConsumers calls each consumer registered under a
 * message type. Because that singleton outlives a test, setUp empties the consumer list under
 * "commoneFlag" and tearDown unregisters the praise handler and every consumer a test added.
 */
package com.syrotro.tt.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMsgHandlerCenterTest {

    /**
     * Keeps the last message handed to handleMsg, so a test can tell whether routing reached it;
     * received stays null when it did not.
     */
    private static class RecordingHandler extends BasePushMsgHandler {
        PushMsgVo received;

        @Override
        protected void handleMsg(PushMsgVo receivedMsgVo, String receivedMsgStr) {
            received = receivedMsgVo;
        }

        /**
         * Exposes the protected notifyPushMsgConsumers with isPostEvent false, the value the first
         * consumer is expected to see.
         */
        boolean notify(String msgType, PushMsgVo msg) {
            return notifyPushMsgConsumers(msgType, msg, false);
        }
    }

    /**
     * Consumers a test registered, kept so tearDown can remove exactly these from the shared
     * manager.
     */
    private final List<IPushMsgConsumer> consumers = new ArrayList<IPushMsgConsumer>();

    /** PushMsgManager is a process-wide singleton; consumers that earlier tests' screens registered may still be in it. */
    @Before
    public void setUp() {
        List<IPushMsgConsumer> left = PushMsgManager.getInstance().getPushMsgConsumerList("commoneFlag");
        // Guarded because the list may be null.
        if (left != null) {
            left.clear();
        }
    }

    @After
    public void tearDown() {
        // Unbinds the praise flag, so the next test starts with no handler left from this one.
        PushMsgManager.getInstance().removePushMsgHandler(PushMsgType.LISTEN_FLAG_PRAISE);
        for (IPushMsgConsumer c : consumers) {
            PushMsgManager.getInstance().removePushMsgConsumer(c);
        }
    }

    @Test
    public void pushedJsonReachesTheHandlerOfItsListenFlag() {
        RecordingHandler handler = new RecordingHandler();
        PushMsgManager.getInstance().registerPushMsgHandler(PushMsgType.LISTEN_FLAG_PRAISE, handler);

        // The test expects listenFlag "praiseFlag" to select the handler registered under
        // PushMsgType.LISTEN_FLAG_PRAISE.
        new PushMsgHandlerCenter().handleMsg("{\"listenFlag\":\"praiseFlag\",\"title\":\"赞\",\"content\":\"张三赞了你的分享\","
                + "\"extras\":{\"topicId\":\"s1\",\"userName\":\"张三\"}}");

        assertEquals("张三赞了你的分享", handler.received.getContent());
        // Extras are re-parsed from their string form to check that a nested field such as topicId
        // survives routing.
        JSONObject extras = JSON.parseObject(handler.received.getExtras().toString());
        assertEquals("s1", extras.getString("topicId"));
    }

    @Test
    public void messageForAFlagWithoutHandlerIsDropped() {
        RecordingHandler handler = new RecordingHandler();
        PushMsgManager.getInstance().registerPushMsgHandler(PushMsgType.LISTEN_FLAG_PRAISE, handler);

        // "taskComment" has no handler registered here, so the praise handler must not receive the
        // message.
        new PushMsgHandlerCenter().handleMsg("{\"listenFlag\":\"taskComment\",\"title\":\"评论\"}");

        assertNull(handler.received);
    }

    @Test
    public void everyConsumerIsCalledAndOneTrueAnswerWins() {
        final List<String> calls = new ArrayList<String>();
        IPushMsgConsumer first = new IPushMsgConsumer() {
            @Override
            public boolean handlePushMsg(PushMsgVo msg, String msgType, boolean isPostEvent) {
                calls.add("first:" + isPostEvent);
                return true;
            }
        };
        IPushMsgConsumer second = new IPushMsgConsumer() {
            @Override
            public boolean handlePushMsg(PushMsgVo msg, String msgType, boolean isPostEvent) {
                calls.add("second:" + isPostEvent);
                return false;
            }
        };
        consumers.add(first);
        consumers.add(second);
        PushMsgManager.getInstance().registerPushMsgConsumer("commoneFlag", first);
        PushMsgManager.getInstance().registerPushMsgConsumer("commoneFlag", second);

        RecordingHandler handler = new RecordingHandler();
        // Both consumers sit under "commoneFlag". The first answers true, and the second is still
        // called, seeing isPostEvent true. The overall answer is true because one consumer
        // answered true.
        assertTrue(handler.notify("commoneFlag", new PushMsgVo()));
        assertEquals("[first:false, second:true]", calls.toString());
        // No consumer is registered under "noConsumers", so the answer is false.
        assertFalse(handler.notify("noConsumers", new PushMsgVo()));
    }
}
