package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The rule group a user clocks in under on a date, with its work times and project.
 */
public class RuleGroup implements JsonConvert, Serializable {
    /**
     * Groups the rule id and name with the work start and end times and the project id and name.
     * fromJson reads all six from one flat JSON object.
     */
    private String ruleId;
    private String ruleName;
    /**
     * The times are kept as the strings the JSON carries, with no parsing or format check here.
     */
    private String startTime;
    private String endTime;
    private String projectId;
    private String projectName;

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

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Null input keeps the current values. Every field is a string, so missing keys become ""
        // rather than null.
        if (jsonObject == null) {
            return;
        }
        ruleId = jsonObject.optString("ruleId");
        ruleName = jsonObject.optString("ruleName");
        startTime = jsonObject.optString("startTime");
        endTime = jsonObject.optString("endTime");
        // The project id and name sit beside the rule fields in the same object, not in a nested
        // project object.
        projectId = jsonObject.optString("projectId");
        projectName = jsonObject.optString("projectName");
    }
}
