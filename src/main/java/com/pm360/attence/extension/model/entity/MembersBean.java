/*
 * Holds one member of a rule group: the entry's own id and name plus memberId and memberName. It
 * is the element type of the members lists in MemberAdd and MemberDelete, and fromJson fills all
 * four from one object.
 */
package com.pm360.attence.extension.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A member of a rule group.
 */
public class MembersBean implements JsonConvert, Serializable {
    private String id;
    private String name;
    private String memberId;
    private String memberName;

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

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // Null input is ignored. Each absent key otherwise becomes an empty string.
        if (jsonObject == null) {
            return;
        }
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        memberId = jsonObject.optString("memberId");
        memberName = jsonObject.optString("memberName");
    }
}
