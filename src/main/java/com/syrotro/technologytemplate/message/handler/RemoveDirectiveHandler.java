/*
 * Handles a pulled remove directive by parsing the message extras as a RetractDirectiveVo,
 * deleting the referenced chat item from ChatHistoryDB and storing the directive in
 * RetractDirectiveDB unless a registered push consumer takes the message. It then cancels one chat
 * notification when the directive's topic is the conversation recorded in
 * MessagePullHandler.conversationTopicId. The chat notification counter is static state in
 * BaseNotificationReceiver that RetractDirectivePullHandler decrements in the same way.
 */
package com.syrotro.technologytemplate.message.handler;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.syrotro.mup.utils.NotificationUtils;
import com.syrotro.technologytemplate.message.dao.chat.ChatHistoryDB;
import com.syrotro.technologytemplate.message.dao.chat.RetractDirectiveDB;
import com.syrotro.technologytemplate.message.service.BaseNotificationReceiver;
import com.syrotro.technologytemplate.message.service.BasePullMsgHandler;
import com.syrotro.technologytemplate.model.conversation.RetractDirectiveVo;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

public class RemoveDirectiveHandler extends BasePullMsgHandler {

    private Context mContext;

    public RemoveDirectiveHandler(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void handleMsg(PushMsgVo msg, String appKey) {
        boolean handleSuccess = false;

        // 前提条件
        if(null == msg || null == msg.getExtras()) {
            return;
        }

        // 获取指令对象
        RetractDirectiveVo rdVo = JSON.parseObject(msg.getExtras().toString(), RetractDirectiveVo.class);
        if(null != rdVo) {
            // Delete mssage from chat history db
            ChatHistoryDB.getInstance(getContext()).delete(rdVo.getTopicItemId());
            // The flag passed here is always false; the directive is stored only when no consumer
            // reports having handled the message, and no findOne check comes before the insert.
            if (!notifyPushMsgConsumers("RemoveDirective", msg, handleSuccess)) {
                // Insert directive
                RetractDirectiveDB.getInstance(getContext()).insert(rdVo);
            }

            // Cancel the chat notification of the current conversation
            if(BaseNotificationReceiver.NOTIFICATION_COUNT_CHAT > 0 && MessagePullHandler.conversationTopicId != null&& MessagePullHandler.conversationTopicId.equals(rdVo.getTopicId())){
                BaseNotificationReceiver.NOTIFICATION_COUNT_CHAT--;
                NotificationUtils.getInstance(mContext).cancelNotification(BaseNotificationReceiver.NOTIFY_ID_CHAT);
            }
        }

    }
}
