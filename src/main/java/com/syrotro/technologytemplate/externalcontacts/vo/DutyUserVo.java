/*
 * Serializable id-and-name pair. ExternalUserVo holds one directly and also a list of them, so
 * this class must stay Serializable for that one to serialize.
 */
package com.syrotro.technologytemplate.externalcontacts.vo;

import java.io.Serializable;

public class DutyUserVo implements Serializable {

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
