/*
 * One sign-in record pairing the user's name and picture id with the time of signing, serializable
 * for passing between components.
 */
package com.syrotro.community.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 一条签到记录：签到人与签到时间。
 */
public class SignUserVo implements Serializable {

    private String userName;
    private String userPicId;
    /**
     * Date is mutable, and the getter returns the stored instance itself, so changes made through
     * it alter this record.
     */
    private Date signDate;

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

    public Date getSignDate() {
        return signDate;
    }

    public void setSignDate(Date signDate) {
        this.signDate = signDate;
    }
}
