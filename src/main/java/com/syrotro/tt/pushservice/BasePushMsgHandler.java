/*
 * Base for push handlers: each subclass implements handleMsg for one listen flag and can call
 * notifyPushMsgConsumers to pass a parsed message to the consumers registered in PushMsgManager
 * for a message type.
 */
package com.syrotro.tt.pushservice;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

import java.util.List;

public abstract class BasePushMsgHandler {

    /**
     * Walks the consumers in registration order. While isPostEvent is false, each return value
     * replaces it; once one returns true, every later consumer still runs but receives true, and
     * its return is ignored. Example: returns of false, true, false give true, and the third
     * consumer is called with true. If the list check skips the loop, the input flag comes back
     * unchanged.
     */
    protected boolean notifyPushMsgConsumers(String msgType, PushMsgVo msgVo, boolean isPostEvent) {
        List<IPushMsgConsumer> consumerList = PushMsgManager.getInstance().getPushMsgConsumerList(msgType);
        if (ListUtils.isNotNull(consumerList)) {
            for (IPushMsgConsumer consumer : consumerList) {
                if (isPostEvent) {
                    consumer.handlePushMsg(msgVo, msgType, isPostEvent);
                } else {
                    isPostEvent = consumer.handlePushMsg(msgVo, msgType, isPostEvent);
                }
            }
        }
        return isPostEvent;
    }

    protected abstract void handleMsg(PushMsgVo receivedMsgVo, String receivedMsgStr);
}
