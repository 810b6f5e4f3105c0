/*
 * Handles a pulled retract directive in the same sequence as RemoveDirectiveHandler: the extras
 * are parsed into a RetractDirectiveVo, the chat item is deleted from ChatHistoryDB, and the
 * directive is stored in RetractDirectiveDB when no push consumer takes it. Unlike that handler,
 * it logs a missing payload and checks for an existing row before inserting. The chat notification
 * counter in BaseNotificationReceiver is shared with the other handler and is decremented here
 * too.
 */
package com.syrotro.technologytemplate.message.handler;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.syrotro.mup.utils.NotificationUtils;
import com.syrotro.technologytemplate.message.dao.chat.ChatHistoryDB;
import com.syrotro.technologytemplate.message.dao.chat.RetractDirectiveDB;
import com.syrotro.technologytemplate.message.service.BaseNotificationReceiver;
import com.syrotro.technologytemplate.message.service.BasePullMsgHandler;
import com.syrotro.technologytemplate.model.conversation.RetractDirectiveVo;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

public class RetractDirectivePullHandler extends BasePullMsgHandler {

    private Context mContext;
    private static final String TAG = RetractDirectivePullHandler.class.getSimpleName();

    public RetractDirectivePullHandler(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void handleMsg(PushMsgVo msg, String appKey) {
        boolean handleSuccess = false;

        // 前提条件
        if(null == msg || null == msg.getExtras()) {
            // A null message and a message with null extras both end up here with the same log
            // text.
            Log.e(TAG, "handConversationMsg,msg.getExtras = null");
            return;
        }

        // 获取指令对象
        RetractDirectiveVo rdVo = JSON.parseObject(msg.getExtras().toString(), RetractDirectiveVo.class);
        if(null != rdVo) {
            // Delete mssage from chat history db
            ChatHistoryDB.getInstance(getContext()).delete(rdVo.getTopicItemId());
            // The consumer key "RetractDirective" and the handled flag, which is always false, go
            // to the base class; a true result means a consumer took the directive, so nothing is
            // stored.
            if (!notifyPushMsgConsumers("RetractDirective", msg, handleSuccess)) {
                // Insert directive if not stored yet
                if(RetractDirectiveDB.getInstance(getContext()).findOne(rdVo.getTopicItemId()) == null){
                    RetractDirectiveDB.getInstance(getContext()).insert(rdVo);
                }
            }

            // Cancel the chat notification of the current conversation
            if(BaseNotificationReceiver.NOTIFICATION_COUNT_CHAT > 0 && MessagePullHandler.conversationTopicId != null&& MessagePullHandler.conversationTopicId.equals(rdVo.getTopicId())){
                BaseNotificationReceiver.NOTIFICATION_COUNT_CHAT--;
                NotificationUtils.getInstance(mContext).cancelNotification(BaseNotificationReceiver.NOTIFY_ID_CHAT);
            }
        }

    }
}
