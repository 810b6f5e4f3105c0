package com.syrotro.tt.contacts.phone.vo;

import java.io.Serializable;

/**
 * A member of a phone call or meeting sent to the phone page.
 */
public class ChtPhoneMemberVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String nickName;
    private String loginName;
    private String number;
    private String role;
    private int sex;
    private String userPicId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUserPicId() {
        return userPicId;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }
}
