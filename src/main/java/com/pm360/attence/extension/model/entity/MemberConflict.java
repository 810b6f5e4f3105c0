/*
 * Describes one member conflict: the member's id and name, the project and rule group they already
 * sit in, and a checked flag. fromJson reads all five values from one JSON object.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A member who already belongs to another rule group.
 */
public class MemberConflict implements JsonConvert, Serializable {
    private String memberId;
    private String memberName;
    private String projectName;
    private String ruleName;
    /**
     * checked is both read from JSON and changeable through setChecked. It is false by default,
     * and also false when the key is missing.
     */
    private boolean checked;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Null input keeps the current values. The four string fields become "" for missing keys,
        // and checked becomes false.
        if (jsonObject == null) {
            return;
        }
        memberId = jsonObject.optString("memberId");
        memberName = jsonObject.optString("memberName");
        projectName = jsonObject.optString("projectName");
        ruleName = jsonObject.optString("ruleName");
        checked = jsonObject.optBoolean("checked");
    }
}
