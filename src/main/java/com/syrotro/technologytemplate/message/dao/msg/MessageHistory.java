package com.syrotro.technologytemplate.message.dao.msg;

import android.content.Context;

/**
 * 聊天记录
 */
public class MessageHistory {

    /**
     * 获取草稿信息
     *
     * @param context context
     * @param topicId topicId
     * @param userId  userId
     * @return MessageInfo
     */
    public static MessageInfo getDraftMessgeInfo(Context context, String topicId, String userId) {
        // The application Context is passed so the shared database helper does not keep an
        // Activity alive.
        return MsgHistoryDB.getInstance(context.getApplicationContext()).find(topicId, userId);
    }
}
