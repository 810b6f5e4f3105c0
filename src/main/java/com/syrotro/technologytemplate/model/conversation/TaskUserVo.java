/*
 * Pairs a user id with a display name for a person linked to a task, as a serializable value with
 * plain accessors and no checks on either field.
 */
package com.syrotro.technologytemplate.model.conversation;

import java.io.Serializable;

/**
 * 任务相关人员
 */
public class TaskUserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;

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
}
