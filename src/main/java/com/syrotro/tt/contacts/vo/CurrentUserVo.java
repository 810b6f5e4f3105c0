/*
 * Serializable bean for the signed-in user with id, name, picture, mobile, email and two int
 * markers; accessors pass values straight through, so unset strings read as null and unset ints as
 * 0.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;

/**
 * The signed-in user as the message module sees it.
 */
public class CurrentUserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String userPic;
    /**
     * The setters accept any int for sex and isManager; nothing here limits them to particular
     * codes.
     */
    private int sex;
    private String mobile;
    private String email;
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

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }
}
