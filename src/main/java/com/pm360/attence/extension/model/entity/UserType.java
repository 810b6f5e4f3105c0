/*
 * Holds a user's id, name and type in a project, all read as strings by fromJson from one JSON
 * object.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user's type (1 or 2 for managers) in a project.
 */
public class UserType implements JsonConvert, Serializable {
    private String userId;
    private String userName;
    /**
     * Kept as a String, so checks for the manager types compare against "1" and "2".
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

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Null input leaves the fields untouched. Missing keys become "".
        if (jsonObject == null) {
            return;
        }
        userId = jsonObject.optString("userId");
        userName = jsonObject.optString("userName");
        userType = jsonObject.optString("userType");
    }
}
