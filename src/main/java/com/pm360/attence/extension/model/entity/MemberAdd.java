/*
 * Holds the body for adding members to a rule group: the group's ruleId, the forced flag and a
 * list of MembersBean. fromJson copies the parsed "members" list into a new ArrayList so it fits
 * the field's ArrayList type.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;
import com.pm360.utility.utils.GenericityUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Request body that adds members to a rule group; forced adds them despite conflicts.
 */
public class MemberAdd implements JsonConvert, Serializable {
    private String ruleId;
    /**
     * Defaults to false, and optBoolean also gives false when "forced" is missing.
     */
    private boolean forced;
    private ArrayList<MembersBean> members;

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public boolean getForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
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
        forced = jsonObject.optBoolean("forced");
        // The copy means later edits to members do not touch the list that getGenericList
        // returned.
        members = new ArrayList<>(GenericityUtil.getGenericList("members", jsonObject, MembersBean.class));
    }
}
