package com.pm360.pmisflow.extension.model.entity;

import com.pm360.sortlistview.SortModel;
import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A participant of a flow node (successor or delegate), with the node (activity) it belongs to;
 * action marks the chosen ones.
 */
public class Participant extends SortModel implements JsonConvert, Serializable {
    private String activityId;
    private boolean action;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public boolean isAction() {
        return action;
    }

    public void setAction(boolean action) {
        this.action = action;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A null object leaves every field unchanged.
        if (jsonObject == null) {
            return;
        }
        // id and name are stored through SortModel, so list sorting uses them.
        setId(jsonObject.optString("id"));
        setName(jsonObject.optString("name"));
        activityId = jsonObject.optString("activityId");
        // action is false when the key is missing.
        action = jsonObject.optBoolean("action");
    }
}
