/*
 * Holds a new milestone comment's user id, user name and text. It is filled by setters, as
 * CommonUtils.createPublicComment does, or by fromJson, and is Serializable.
 */
package com.pm360.milestone.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Request body of a new milestone comment.
 */
public class MileStoneAddComment implements JsonConvert, Serializable {
    private String userId;
    private String userName;
    private String comments;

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

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object leaves every field as it was, so a fresh instance keeps nulls instead of
        // empty strings.
        if (jsonObject == null) {
            return;
        }
        userId = jsonObject.optString("userId");
        userName = jsonObject.optString("userName");
        comments = jsonObject.optString("comments");
    }
}
