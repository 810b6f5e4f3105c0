/*
 * Serializable bean for a group found by a contact search: id, name, picture id, a member count
 * and a list of member strings.
 */
package com.syrotro.technologytemplate.message.vo;

import java.io.Serializable;
import java.util.List;

public class ContactGroupSearchVo implements Serializable {

    private String groupId;
    private String groupName;
    private String picId;
    /**
     * An int kept apart from groupUsers; nothing in this class keeps the two in step.
     */
    private int usesNum;
    /**
     * Held by reference; getGroupUsers returns this same list, so edits made through it change
     * this object.
     */
    private List<String> groupUsers;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public int getUsesNum() {
        return usesNum;
    }

    public void setUsesNum(int usesNum) {
        this.usesNum = usesNum;
    }

    public List<String> getGroupUsers() {
        return groupUsers;
    }

    public void setGroupUsers(List<String> groupUsers) {
        this.groupUsers = groupUsers;
    }

}
