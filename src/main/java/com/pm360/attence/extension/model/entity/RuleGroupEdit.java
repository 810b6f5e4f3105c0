/*
 * Holds the body for editing a rule group. It covers identity, project, status, the work-day list
 * and its rule type, the work times and the device switch. fromJson reads each from a flat JSON
 * object, building the work-day list by index. The int fields come from optInt, so missing keys
 * give 0.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Request body that updates a rule group: name, project, work days (rule type 1 week days, 2 month days), times and the device switch.
 */
public class RuleGroupEdit implements JsonConvert, Serializable {
    private String ruleId;
    private String ruleName;
    private String projectId;
    private String projectName;
    /**
     * Read with optInt, so a missing or non-numeric "status" becomes 0.
     */
    private int status;
    /**
     * A list of day numbers, for example [1, 3, 5]. ruleType decides whether they are week days or
     * month days.
     */
    private List<Integer> isAttendance;
    /**
     * ruleType is a String, so comparisons must use "1" or "2", not ints.
     */
    private String ruleType;
    private String startTime;
    private String endTime;
    /**
     * The switch is an int. It becomes 0 when the key is missing.
     */
    private int isOpenBindingDeviceIdSwitch;

    public String getRuleId() {
        return ruleId;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<Integer> getIsAttendance() {
        return isAttendance;
    }

    public void setIsAttendance(List<Integer> isAttendance) {
        this.isAttendance = isAttendance;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getIsOpenBindingDeviceIdSwitch() {
        return isOpenBindingDeviceIdSwitch;
    }

    public void setIsOpenBindingDeviceIdSwitch(int isOpenBindingDeviceIdSwitch) {
        this.isOpenBindingDeviceIdSwitch = isOpenBindingDeviceIdSwitch;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        ruleId = jsonObject.optString("ruleId");
        ruleName = jsonObject.optString("ruleName");
        projectId = jsonObject.optString("projectId");
        projectName = jsonObject.optString("projectName");
        status = jsonObject.optInt("status");
        // A new list is created on each call, so a missing "isAttendance" array gives an empty
        // list rather than leftover days.
        isAttendance = new ArrayList<>();
        JSONArray isAttendanceArray = jsonObject.optJSONArray("isAttendance");
        if (isAttendanceArray != null) {
            for (int i = 0; i < isAttendanceArray.length(); i++) {
                // optInt turns numeric strings into numbers and anything else into 0, so ["1",
                // "x", 3] becomes [1, 0, 3].
                isAttendance.add(isAttendanceArray.optInt(i));
            }
        }
        ruleType = jsonObject.optString("ruleType");
        startTime = jsonObject.optString("startTime");
        endTime = jsonObject.optString("endTime");
        isOpenBindingDeviceIdSwitch = jsonObject.optInt("isOpenBindingDeviceIdSwitch");
    }
}
