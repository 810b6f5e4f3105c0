/*
 * Holds one milestone comment read from JSON: its id, the author's id and name, the text and the
 * creation time, with accessors. The class is Serializable.
 */
package com.pm360.milestone.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A comment on a milestone by a user, with its time in milliseconds.
 */
public class MileStoneComment implements JsonConvert, Serializable {
    private String cid;
    private String userId;
    private String userName;
    private String comments;
    /**
     * Read with optLong, so a missing or unreadable "createTime" comes out as 0. A value of 0
     * therefore means no time was sent.
     */
    private long createTime;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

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

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Null input leaves all fields untouched: createTime stays 0 and the strings stay null on
        // a new instance.
        if (jsonObject == null) {
            return;
        }
        // The string keys use optString, so absent keys give empty strings, not null.
        cid = jsonObject.optString("cid");
        userId = jsonObject.optString("userId");
        userName = jsonObject.optString("userName");
        comments = jsonObject.optString("comments");
        createTime = jsonObject.optLong("createTime");
    }
}
