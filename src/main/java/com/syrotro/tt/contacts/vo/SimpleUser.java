package com.syrotro.tt.contacts.vo;

import java.io.Serializable;

/**
 * Lightweight user reference that can be serialized together with red pack items.
 */
public class SimpleUser implements Serializable{

    private String userId;
    private String userName;
    private String email;
    private String userPicId;
    private String userOrgInfo;

    public SimpleUser() {
    }

    /**
     * Copies id, name, email and picture id from the UserVo; userOrgInfo is not filled here and
     * stays null until set.
     */
    public SimpleUser(UserVo userVo) {
        this.userId = userVo.getUserId();
        this.userName = userVo.getUserName();
        this.email = userVo.getEmail();
        this.userPicId = userVo.getUserPicId();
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

    public String getUserPicId() {
        return userPicId;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserOrgInfo() {
        return userOrgInfo;
    }

    public void setUserOrgInfo(String userOrgInfo) {
        this.userOrgInfo = userOrgInfo;
    }
}
