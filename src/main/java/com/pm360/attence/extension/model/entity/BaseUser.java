/*
 * Holds a user id and name, filled from a JSON object by fromJson. It is Serializable so it can be
 * passed along whole.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user as the supplement-card services send it: id and name.
 */
public class BaseUser implements JsonConvert, Serializable {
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

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object leaves both fields as they were. Keys missing from a non-null object
        // become empty strings through optString.
        if (jsonObject == null) {
            return;
        }
        userId = jsonObject.optString("userId");
        userName = jsonObject.optString("userName");
    }
}
