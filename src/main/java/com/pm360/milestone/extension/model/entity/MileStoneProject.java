/*
 * Summarises one project's milestone state (project id, an int estimate and the last milestone
 * marked done), filled from an org.json object by fromJson.
 */
package com.pm360.milestone.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MileStoneProject implements JsonConvert, Serializable {

    private String projectId;
    private int estimate;
    private MileStone lastDoneMilestone;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public int getEstimate() {
        return estimate;
    }

    public void setEstimate(int estimate) {
        this.estimate = estimate;
    }

    public MileStone getLastDoneMilestone() {
        return lastDoneMilestone;
    }

    public void setLastDoneMilestone(MileStone lastDoneMilestone) {
        this.lastDoneMilestone = lastDoneMilestone;
    }


    @Override
    public String toString() {
        return "MileStoneProject{" +
                "projectId='" + projectId + '\'' +
                ", estimate=" + estimate +
                ", lastDoneMilestone=" + lastDoneMilestone +
                '}';
    }

    @Override
    public void fromJson(JSONObject obj) throws JSONException {
        projectId = obj.optString("projectId");
        estimate = obj.optInt("estimate");

        // lastDoneMilestone is always non-null after this call. When the key is absent or not an
        // object, a blank MileStone with default fields is kept, so a null test cannot detect that
        // case.
        lastDoneMilestone = new MileStone();
        JSONObject jsonObject = obj.optJSONObject("lastDoneMilestone");
        if (jsonObject != null) {
            lastDoneMilestone.fromJson(obj.optJSONObject("lastDoneMilestone"));
        }

    }
}
