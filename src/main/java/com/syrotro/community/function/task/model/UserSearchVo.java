/*
 * Pairs a user id with a display name for a person who can be mentioned, and is Serializable so it
 * can be passed between screens.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;

/**
 * 可 @ 的人员。
 */
public class UserSearchVo implements Serializable {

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
