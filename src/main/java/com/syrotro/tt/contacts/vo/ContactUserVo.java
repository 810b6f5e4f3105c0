/*
 * Serializable bean for one person in a group, holding ids, name, mobile, org name and two int
 * markers; accessors only read and write fields and do no validation, so unset strings read as
 * null and unset ints as 0.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;

/**
 * A member of a group conversation.
 */
public class ContactUserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String userPicId;
    private String mobile;
    private String orgName;
    /**
     * Both ints read 0 when nothing sets them, and the setters accept any value.
     */
    private int sex;
    private int isManager;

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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }
}
