/*
 * Links the connection service base class to push dispatch: initData creates the handler center,
 * which must exist before receivedMsg forwards each raw string to it, and handler flags are taken
 * from PushMsgManager.
 */
package com.syrotro.tt.pushservice;

import com.syrotro.technologytemplate.conn.service.BaseMsgService;

public abstract class BasePushMsgService extends BaseMsgService {

    private PushMsgHandlerCenter mPushMsgHandlerCenter;

    @Override
    protected void initData() {
        mPushMsgHandlerCenter = new PushMsgHandlerCenter();
    }

    @Override
    protected String getPushMsgHandlersName() {
        return PushMsgManager.getInstance().getRegisterdPushMsgHandlersName();
    }

    @Override
    protected String getSocketType() {
        return "java_websocket";
    }

    @Override
    protected void receivedMsg(String receivedMsgStr) {
        mPushMsgHandlerCenter.handleMsg(receivedMsgStr);
    }
}
