/*
 * Reads a project id and its "managers" array from JSON, turning each array entry into an
 * Administrator through GenericityUtil. Both values can also be set directly, and the class is
 * Serializable.
 */
package com.pm360.milestone.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;
import com.pm360.utility.utils.GenericityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The milestone administrators of a project.
 */
public class MileStoneAdministrator implements JsonConvert, Serializable {
    private String projectId;
    private List<Administrator> managers;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public List<Administrator> getManagers() {
        return managers;
    }

    public void setManagers(List<Administrator> managers) {
        this.managers = managers;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // On null input nothing changes, so on a new instance managers stays null instead of
        // becoming an empty list.
        if (jsonObject == null) {
            return;
        }
        projectId = jsonObject.optString("projectId");
        managers = GenericityUtil.getGenericList("managers", jsonObject, Administrator.class);
    }
}
