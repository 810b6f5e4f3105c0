/*
 * Serializable pair of a user id and user name for a person added to or removed from a group, with
 * plain getters and setters.
 */
package com.syrotro.technologytemplate.model.conversation;

import java.io.Serializable;

/**
 * 群组加入、移出的人员
 */
public class AffiUsersVo implements Serializable {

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
