/*
 * A project with its member list. fromJson reads the project id and name. When a non-empty
 * "members" array is present, it builds one Members object per element with id, name, login name
 * and type. toString prints all three fields.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberAuthority implements JsonConvert, Serializable {
    private String projectId;
    private String projectName;
    private ArrayList<Members> memberses;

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

    public ArrayList<Members> getMemberses() {
        return memberses;
    }

    public void setMemberses(ArrayList<Members> memberses) {
        this.memberses = memberses;
    }

    @Override
    public void fromJson(JSONObject jsonObject) throws JSONException {
        projectId = jsonObject.optString("projectId");
        projectName = jsonObject.optString("projectName");
        JSONArray jsonArray = jsonObject.optJSONArray("members");
        // The list is created only for a non-empty array, unlike in ManagerAddAndDelete. With a
        // missing or empty array, memberses keeps its previous value, which is null on a fresh
        // object, so callers must check for null.
        if (jsonArray != null && jsonArray.length() != 0) {
            memberses = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Members members = new Members();
                JSONObject data = jsonArray.optJSONObject(i);
                members.setUserId(data.optString("userId"));
                members.setUserName(data.optString("userName"));
                members.setUserLoginName(data.optString("userLoginName"));
                members.setUserType(data.optString("userType"));
                memberses.add(members);
            }
        }
    }

    @Override
    public String toString() {
        return "MemberAuthority{" +
                "projectId='" + projectId + '\'' +
                ", projectName='" + projectName + '\'' +
                ", memberses=" + memberses +
                '}';
    }
}
