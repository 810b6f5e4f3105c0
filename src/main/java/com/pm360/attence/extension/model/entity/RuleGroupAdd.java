/*
 * Holds the body for creating a rule group: its name, the project id and name, and a list of
 * ManagersBean. fromJson reads the strings with optString and copies the parsed "managers" list
 * into a new ArrayList.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;
import com.pm360.utility.utils.GenericityUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Request body that creates a rule group for a project with its managers.
 */
public class RuleGroupAdd implements JsonConvert, Serializable {
    private String ruleName;
    private String projectId;
    private String projectName;
    private ArrayList<ManagersBean> managers;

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

    public ArrayList<ManagersBean> getManagers() {
        return managers;
    }

    public void setManagers(ArrayList<ManagersBean> managers) {
        this.managers = managers;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            // Null input keeps current values. Missing string keys become "".
            return;
        }
        ruleName = jsonObject.optString("ruleName");
        projectId = jsonObject.optString("projectId");
        projectName = jsonObject.optString("projectName");
        // Copying gives the field the ArrayList type it declares, separate from the list
        // getGenericList returned.
        managers = new ArrayList<>(GenericityUtil.getGenericList("managers", jsonObject, ManagersBean.class));
    }
}
