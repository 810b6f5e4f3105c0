/*
 * Holds the body for removing members from a rule group: ruleId and a list of MembersBean. Its
 * shape matches MemberAdd without the forced flag.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;
import com.pm360.utility.utils.GenericityUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Request body that removes members from a rule group.
 */
public class MemberDelete implements JsonConvert, Serializable {
    private String ruleId;
    private ArrayList<MembersBean> members;

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public ArrayList<MembersBean> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<MembersBean> members) {
        this.members = members;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        ruleId = jsonObject.optString("ruleId");
        // The parsed "members" list is copied into a new ArrayList to match the field type, so it
        // is not shared with the list getGenericList returned.
        members = new ArrayList<>(GenericityUtil.getGenericList("members", jsonObject, MembersBean.class));
    }
}
