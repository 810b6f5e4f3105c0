/*
 * Parses each raw push string as JSON into a PushMsgVo and routes it by its listen flag to the
 * handler registered in PushMsgManager; a null parse result or an unmatched flag drops the message
 * without any callback.
 */
package com.syrotro.tt.pushservice;

import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

public class PushMsgHandlerCenter {

    public void handleMsg(String receivedMsgStr) {
        // 将服务器推送过来的json格式的消息转成PushMsgVo对象
        PushMsgVo receivedMsgVo = JsonUtils.getObjectVo(receivedMsgStr, PushMsgVo.class);
        if (receivedMsgVo != null) {
            String registeredPushMsgHandlerName = PushMsgManager.getInstance().getRegisterdPushMsgHandlersName();
            // The check is a substring test on the comma-joined flag list, so the exact map lookup
            // below makes the final decision.
            if (registeredPushMsgHandlerName.contains(receivedMsgVo.getListenFlag())) {
                // 根据pushFlag获取对应的pushMsgHandler
                BasePushMsgHandler pullMsgHandler = PushMsgManager.getInstance().getPushMsgHandlerByName(receivedMsgVo.getListenFlag());
                if (pullMsgHandler != null) {
                    // 将消息交给对应的PushMsgHandler进行处理
                    pullMsgHandler.handleMsg(receivedMsgVo, receivedMsgStr);
                }
            }
        }
    }
}
