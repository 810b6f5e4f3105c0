/*
 * Holds a lightweight user reference; the two-argument constructor fills only the id and name, and
 * the setters fill the rest.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;

/**
 * A user reference (id, name, e-mail, picture) as the message and channel services send it.
 */
public class UserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String email;
    private String userPicId;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserPicId() {
        return userPicId;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }

    /**
     * Declared explicitly because adding the two-argument constructor removes Java's implicit
     * no-argument one; every field starts null.
     */
    public UserVo() {
    }

    /**
     * Email and picture id stay null until their setters are called.
     */
    public UserVo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }
}
