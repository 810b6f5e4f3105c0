/*
 * A clock-in record for a user under an attendance rule. Getters and setters hold the user, rule,
 * project, date and times; toString prints every field, and fromJson fills them from a flat JSON
 * object. The location comes from the nested "onworkLocation" object: its address and name go into
 * a LocationPo, and its "location" array becomes a list of doubles. Scalar fields use optString,
 * so a missing key yields an empty string.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnWork implements JsonConvert, Serializable {
    private String userId;
    private String userName;
    private String ruleId;
    private String projectId;
    private String projectName;
    private String ruleName;
    private String clockDate;
    private String onworkRuleTime;
    private String onworkclockTime;
    /**
     * This object is updated in place when already set, so a LocationPo handed in through
     * setOnworkLocation is modified by the next fromJson.
     */
    private LocationPo onworkLocation;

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

    public String getRuleId() {
        return ruleId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getClockDate() {
        return clockDate;
    }

    public void setClockDate(String clockDate) {
        this.clockDate = clockDate;
    }

    public String getOnworkRuleTime() {
        return onworkRuleTime;
    }

    public void setOnworkRuleTime(String onworkRuleTime) {
        this.onworkRuleTime = onworkRuleTime;
    }

    public String getOnworkclockTime() {
        return onworkclockTime;
    }

    public void setOnworkclockTime(String onworkclockTime) {
        this.onworkclockTime = onworkclockTime;
    }

    public LocationPo getOnworkLocation() {
        return onworkLocation;
    }

    public void setOnworkLocation(LocationPo onworkLocation) {
        this.onworkLocation = onworkLocation;
    }

    @Override
    public String toString() {
        // onworkLocation is printed through its own toString.
        return "OnWork{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", ruleId='" + ruleId + '\'' +
                ", projectId='" + projectId + '\'' +
                ", projectName='" + projectName + '\'' +
                ", ruleName='" + ruleName + '\'' +
                ", clockDate='" + clockDate + '\'' +
                ", onworkRuleTime='" + onworkRuleTime + '\'' +
                ", onworkclockTime='" + onworkclockTime + '\'' +
                ", onworkLocation=" + onworkLocation +
                '}';
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        userId = jsonObject.optString("userId");
        userName = jsonObject.optString("userName");
        ruleId = jsonObject.optString("ruleId");
        ruleName = jsonObject.optString("ruleName");
        clockDate = jsonObject.optString("clockDate");
        projectId = jsonObject.optString("projectId");
        projectName = jsonObject.optString("projectName");
        onworkRuleTime = jsonObject.optString("onworkRuleTime");
        onworkclockTime = jsonObject.optString("onworkclockTime");

        // onworkLocation is created here when not yet assigned; the payload must contain
        // "onworkLocation", which is used without a check.
        if (onworkLocation == null) {
            onworkLocation = new LocationPo();
        }
        JSONObject jsonObject1 = jsonObject.optJSONObject("onworkLocation");
        onworkLocation.setAddress(jsonObject1.optString("address"));
        onworkLocation.setName(jsonObject1.optString("name"));
        JSONArray jsonArray = jsonObject1.optJSONArray("location");
        // Coordinates are replaced with a new list on every parse. An absent or empty array leaves
        // an empty list, not null.
        ArrayList<Double> doubles = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() != 0) {

            for (int i = 0; i < jsonArray.length(); i++) {
                // Non-numeric entries become NaN through optDouble instead of being skipped, so
                // index order matches the JSON array.
                Double data = jsonArray.optDouble(i);
                doubles.add(data);
            }
        }
        onworkLocation.setLocationList(doubles);

    }
}
