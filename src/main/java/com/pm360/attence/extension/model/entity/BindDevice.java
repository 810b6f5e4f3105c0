/*
 * Pairs a user's id and name with a device id. fromJson reads all three values from the same flat
 * JSON object.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The device a user binds for clocking in.
 */
public class BindDevice implements JsonConvert, Serializable {
    private String userId;
    private String userName;
    private String deviceId;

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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Null input is ignored and keeps the current values. Otherwise each field is overwritten,
        // and a missing key gives an empty string.
        if (jsonObject == null) {
            return;
        }
        userId = jsonObject.optString("userId");
        userName = jsonObject.optString("userName");
        // deviceId is read like the other fields, so an object without it yields an empty device
        // id rather than null.
        deviceId = jsonObject.optString("deviceId");
    }
}
