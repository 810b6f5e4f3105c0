/*
 * Holds one project member: id, display name, login name and type, all as strings. fromJson fills
 * them from a single JSON object.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A project member with the user's type in that project (1 and 2 are managers).
 */
public class Members implements JsonConvert, Serializable {
    private String userId;
    private String userName;
    private String userLoginName;
    /**
     * The type is stored as a String, so checks for the manager types must compare against "1" and
     * "2"; the number 1 would not match.
     */
    private String userType;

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

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Null input keeps the current fields. Missing keys become empty strings, so a member
        // without "userType" gets "" rather than null.
        if (jsonObject == null) {
            return;
        }
        userId = jsonObject.optString("userId");
        userName = jsonObject.optString("userName");
        userLoginName = jsonObject.optString("userLoginName");
        userType = jsonObject.optString("userType");
    }
}
