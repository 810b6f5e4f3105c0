/*
 * Collects shared constants: string identifiers for push message kinds and listen flags, such as
 * conversation, retraction, removal and comments, plus two int codes for querying online and
 * offline device counts.
 */
package com.syrotro.tt.pushservice;

/**
 * Interface fields are implicitly public, static and final, so these are compile-time constants
 * that any implementing class can use unqualified.
 */
public interface PushMsgType {
    /**
     * 下发服务器资源
     */
    String CHANNEL_CONTENT = "pushChannelItem";
    /**
     * 审核推送使用
     */
    String DEPTAUDIT = "deptaudit";
    /**
     * 推送审核阅读提醒
     */
    String AUDIT_NOTE_REMIND = "auditNoteRemind";
    String GRIS_REMIND = "RemindMessage";
    /**
     * 会话推送类型
     */
    String CONVERSATION = "Conversation";
    /**
     * 撤回消息
     */
    String RETRACT_DIRECTIVE_MSG_TYPE = "RetractDirective";
    /**
     * 删除消息
     */
    String REMOVE_DIRECTIVE_MSG_TYPE = "RemoveDirective"; 
    /**
     * 推送频道评论
     */
    String CHANNEL_COMMENT = "channelComment";
    /**
     * 推送任务评论
     */
    String TASK_COMMENT = "taskComment";
    /**
     * 点赞用
     */
    String LISTEN_FLAG_PRAISE = "praiseFlag";
    /**
     * 公用的flag
     */
    String LISTEN_FLAG_COMMON = "commoneFlag";
    /**
     * 通知阅读提醒
     */
    String NOTE_REMIND = "noteRemind";
    /**
     * 通知已发布阅读提醒
     */
    String READMESSAGE = "readMessage";
    /**
     * 查看设备在线数量用
     */
    int DEVICES_ONL_TYPE = 1;
    /**
     * 查看设备离线数量用
     */
    int DEVICES_OFL_TYPE = 2;
    /**
     * 检测到新资源
     */
     String NEW_PRODUCT_REMIND = "NewProductRemind";
     /**
      * 加载头像
      */
     String LOAD_USER_HEAD = "loadUserHead";

}
