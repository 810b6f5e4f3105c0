/*
 * Pairs a user id with that user's picture id, using plain getters and setters. Unlike the note
 * VOs, it does not implement Serializable.
 */
package com.syrotro.technologytemplate.message.vo;

/**
 * 用户相关属性VO，例如userPicId
 */
public class UserPicVo {
    //人员头像
    private String userPicId;
    //人员ID
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPicId() {
        return userPicId;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }
}
