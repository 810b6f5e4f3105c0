/*
 * Holds one rule group as shown in a list: entry and rule ids, name, rule type, project, work
 * times, work days, managers and member count. fromJson reads the scalars with optString and
 * optInt, builds the day list by index, and lets GenericityUtil parse the managers.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;
import com.pm360.utility.utils.GenericityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A rule group as listed: name, project, times, work days, managers and member count.
 */
public class RuleGroupList implements JsonConvert, Serializable {
    /**
     * id and ruleId are separate keys and both are read. Neither is derived from the other.
     */
    private String id;
    private String ruleId;
    private String ruleName;
    private String ruleType;
    private String projectId;
    private String projectName;
    private String startTime;
    private String endTime;
    private List<Integer> isAttendance;
    private List<ManagersBean> managers;
    /**
     * The count comes straight from JSON and is not computed from a list; this class keeps no
     * member list. It is 0 when the key is missing.
     */
    private int membersCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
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

    public List<Integer> getIsAttendance() {
        return isAttendance;
    }

    public void setIsAttendance(List<Integer> isAttendance) {
        this.isAttendance = isAttendance;
    }

    public List<ManagersBean> getManagers() {
        return managers;
    }

    public void setManagers(List<ManagersBean> managers) {
        this.managers = managers;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            // Null input keeps all current values. Otherwise every field is overwritten, including
            // lists.
            return;
        }
        id = jsonObject.optString("id");
        ruleId = jsonObject.optString("ruleId");
        ruleName = jsonObject.optString("ruleName");
        ruleType = jsonObject.optString("ruleType");
        projectId = jsonObject.optString("projectId");
        projectName = jsonObject.optString("projectName");
        startTime = jsonObject.optString("startTime");
        endTime = jsonObject.optString("endTime");
        // Rebuilt on each call, so an absent "isAttendance" array gives an empty list.
        isAttendance = new ArrayList<>();
        JSONArray isAttendanceArray = jsonObject.optJSONArray("isAttendance");
        if (isAttendanceArray != null) {
            for (int i = 0; i < isAttendanceArray.length(); i++) {
                // Non-numeric entries become 0 through optInt. For example, [1, "7", null] yields
                // [1, 7, 0].
                isAttendance.add(isAttendanceArray.optInt(i));
            }
        }
        // Assigned as returned, with no ArrayList copy as in RuleGroupAdd, since the field is
        // declared as a List.
        managers = GenericityUtil.getGenericList("managers", jsonObject, ManagersBean.class);
        membersCount = jsonObject.optInt("membersCount");
    }
}
