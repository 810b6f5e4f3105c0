/*
 * Carries one person returned by a contact search as plain bean state: each field is written by
 * its setter and read back unchanged by its getter, with no validation, no derived values and no
 * defaults beyond Java's. Being Serializable, a whole instance can be written and restored with
 * Java serialization.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * A user found by a search.
 */
public class UserSearchVo implements Serializable {

    /**
     * Fixed at 1 so Java serialization does not derive an id from the class shape; adding or
     * removing fields then keeps older serialized copies readable, with unknown fields dropped and
     * new ones left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String userPicId;
    /**
     * Both int flags here, sex and isOnline, read 0 when never set, so a 0 cannot tell an unset
     * value from a real one.
     */
    private int sex;
    private String sortLetters;
    private String userAllOrg;
    private String userPost;
    private String mobile;
    private String email;
    private int isOnline;
    private Date updateDate;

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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getUserAllOrg() {
        return userAllOrg;
    }

    public void setUserAllOrg(String userAllOrg) {
        this.userAllOrg = userAllOrg;
    }

    public String getUserPost() {
        return userPost;
    }

    public void setUserPost(String userPost) {
        this.userPost = userPost;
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

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
