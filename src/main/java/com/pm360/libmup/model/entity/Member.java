/*
 * Holds one project member read from JSON by fromJson, with plain accessors, and is Serializable.
 */
package com.pm360.libmup.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 项目成员；userType 为 "1" 的是项目管理员
 */
public class Member implements JsonConvert, Serializable
{
    private String userId;
    private String userName;
    /**
     * Kept as a string, so the check for an administrator compares against the text "1", not a
     * number.
     */
    private String userType;

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    public String getUserType()
    {
        return userType;
    }

    public void setUserType(String userType)
    {
        this.userType = userType;
    }

    @Override
    public String toString()
    {
        return "Member{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userType='" + userType + '\'' +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObject)
    {
        // optString turns missing keys into empty strings, so a parsed member has no null fields.
        // The argument is used without a null check, so it must not be null.
        userId = jsonObject.optString("userId");
        userName = jsonObject.optString("userName");
        userType = jsonObject.optString("userType");
    }
}
