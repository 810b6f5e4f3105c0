/*
 * Serializable bean for one user's notification setting on one topic, or on all topics when
 * topicId is GLOBAL. It holds ids for the record, app and user, plus an alert flag and an int
 * alert type.
 */
package com.syrotro.technologytemplate.model;

import java.io.Serializable;

/**
 * 用户对话题（会话）的设置信息
 */
public class UserSettingVo implements Serializable {

    /**
     * A fixed id keeps stored or passed instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /** 应用ID */
    private String appId;
    /** 话题ID，全局设置为GLOBAL */
    private String topicId;
    /** 是否提醒新消息 */
    private boolean messageAlert;
    /** 提醒方式 */
    private int alertType;
    /** 用户ID */
    private String userId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public boolean getMessageAlert() {
        return messageAlert;
    }

    public void setMessageAlert(boolean messageAlert) {
        this.messageAlert = messageAlert;
    }

    /**
     * This class does not interpret the int's values; if the setter is never called it stays 0.
     */
    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
