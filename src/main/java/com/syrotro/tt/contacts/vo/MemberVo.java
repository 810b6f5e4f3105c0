/*
 * Serializable bean for one meeting member with ids, name, two picture fields, sex, mobile, email
 * and an attribution string; accessors read and write fields directly with no checks, so unset
 * strings read as null.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;

/**
 * A member of a phone meeting.
 */
public class MemberVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    /**
     * userPicId and userPicIdUrl are separate fields: setting one does not fill or change the
     * other, so callers must set each one they need.
     */
    private String userPicId;
    private String userPicIdUrl;
    /**
     * An int that reads 0 until set and accepts any value.
     */
    private int sex;
    private String mobile;
    private String email;
    /**
     * Stored as free text; the class neither parses nor checks it.
     */
    private String attribution;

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

    public String getUserPicIdUrl() {
        return userPicIdUrl;
    }

    public void setUserPicIdUrl(String userPicIdUrl) {
        this.userPicIdUrl = userPicIdUrl;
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

    public String getAttribution() {
        return attribution;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

}
