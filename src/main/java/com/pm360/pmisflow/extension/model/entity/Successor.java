package com.pm360.pmisflow.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

public class Successor implements JsonConvert, Serializable {

    private String userIds;
    private String actualNames;

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }


    public String getActualNames() {
        return actualNames;
    }

    public void setActualNames(String actualNames) {
        this.actualNames = actualNames;
    }

    @Override
    public String toString() {
        return "Successor{" +
                "userIds='" + userIds + '\'' +
                ", actualNames='" + actualNames + '\'' +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // optString returns an empty string when the key is absent, so fromJson never stores null
        // here even for a bare object.
        userIds = jsonObject.optString("userIds");
        actualNames = jsonObject.optString("actualNames");
    }
}
