/*
 * Serializable bean with a group's id, name, topic id and picture id; the four accessor pairs
 * store and return these strings unchanged, so any unset field reads as null.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;

/**
 * A fixed group of the user (a group conversation kept in "my groups").
 */
public class MyFixedGroupVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupId;
    private String groupName;
    /**
     * Kept apart from groupId; nothing here links the two or checks that both are set.
     */
    private String topicId;
    private String picId;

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

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }
}
