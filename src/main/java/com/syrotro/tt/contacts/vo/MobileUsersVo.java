/*
 * Serializable bean for one entry of a mobile user list with id, name, picture id, sex, sort
 * letters, an org string, an update date and a manager marker; accessors pass values straight
 * through without validation.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * A user of the mobile contacts list.
 */
public class MobileUsersVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String userName;
    private String userPicId;
    private int sex;
    /**
     * Held as given; this class does not compute it from userName, so callers that group or sort
     * by it must set it first.
     */
    private String sortLetters;
    private String userAllOrg;
    /**
     * The Date is kept by reference, so changes made to the returned object change this bean's
     * value.
     */
    private Date updateDate;
    /**
     * Reads 0 when unset; any int is accepted.
     */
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

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }
}
