/*
 * Holds one manager entry: the entry's own id and name plus the manager's user id and name. It is
 * the element type of the managers lists in RuleGroupAdd and RuleGroupList, and fromJson fills all
 * four fields from one JSON object.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A manager of a rule group: the entry id and name, and the manager's user id and name.
 */
public class ManagersBean implements JsonConvert, Serializable {
    private String id;
    private String name;
    private String managerId;
    private String managerName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Null input leaves the fields unchanged. Each missing key otherwise becomes an empty
        // string, so managerId is "" rather than null when absent.
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        managerId = jsonObject.optString("managerId");
        managerName = jsonObject.optString("managerName");
    }
}
