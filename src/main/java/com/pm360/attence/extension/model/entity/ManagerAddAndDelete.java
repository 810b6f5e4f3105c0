/*
 * Holds a rule id and its managers. fromJson rebuilds the managers list from the "managers" array,
 * creating one ManagersBean per element with its id and name.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerAddAndDelete implements JsonConvert, Serializable {
    private List<ManagersBean> managers;
    private String ruleId;

    public List<ManagersBean> getManagers() {
        return managers;
    }

    public void setManagers(List<ManagersBean> managers) {
        this.managers = managers;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        ruleId = jsonObject.optString("ruleId");
        JSONArray jsonArray = jsonObject.optJSONArray("managers");
        // A new list is assigned on every call. A missing array therefore yields an empty list
        // rather than null, and earlier entries are dropped.
        managers = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                ManagersBean managersBean;
                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                managersBean = new ManagersBean();
                managersBean.setManagerId(jsonObject1.optString("managerId"));
                managersBean.setManagerName(jsonObject1.optString("managerName"));
                managers.add(managersBean);
            }
        }

    }
}
