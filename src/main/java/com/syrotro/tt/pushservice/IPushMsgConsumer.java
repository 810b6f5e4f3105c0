package com.syrotro.tt.pushservice;

import com.syrotro.tt.pushservice.vo.PushMsgVo;

public interface IPushMsgConsumer {

    /**
     * 处理推送的消息
     * 
     * @param receivedMsgVo
     * @param msgType
     * @param isPostEvent
     */
    boolean handlePushMsg(PushMsgVo receivedMsgVo, String msgType, boolean isPostEvent);

}
