/*
 * A member entry sent when project members are saved: a user id and a user type string, with no
 * checks on either.
 */
package com.syrotro.technologytemplate.pm.vo;

import java.io.Serializable;

/**
 * 保存项目成员时提交的成员：用户id与成员类别
 */
public class ChoosedMemberVo implements Serializable {

    private String userId;
    private String userType;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
