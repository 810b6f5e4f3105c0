/*
 * Carries one message-retract directive: which conversation and which message are withdrawn, who
 * sent the message, what it said, and a local record id. Every field is a plain serializable
 * property with no validation and no defaults beyond the language's own.
 */
package com.syrotro.technologytemplate.model.conversation;

import java.io.Serializable;

/**
 * 消息撤回指令：撤回的消息及其发送人
 */
public class RetractDirectiveVo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 本地记录ID */
    private Integer id;
    /** 指令类型 */
    private int type;
    /** 会话ID */
    private String topicId;
    /** 撤回的消息ID */
    private String topicItemId;
    /**
     * Identifies the sender of the retracted message; the name and picture id fields below
     * describe the same person.
     */
    private String userId;
    private String userName;
    /** 消息内容 */
    private String dialogueInfo;
    private String userPicId;

    /**
     * Boxed Integer, so a directive with no local record yet returns null here.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Primitive int, so an unset type reads as 0 rather than null.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicItemId() {
        return topicItemId;
    }

    public void setTopicItemId(String topicItemId) {
        this.topicItemId = topicItemId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDialogueInfo() {
        return dialogueInfo;
    }

    public void setDialogueInfo(String dialogueInfo) {
        this.dialogueInfo = dialogueInfo;
    }

    public String getUserPicId() {
        return userPicId;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }
}
