/*
 * Serializable bean that carries a group's identifiers, name, creator, creation time, two int
 * markers and a list of ContactUserVo entries; every accessor reads or writes its field directly,
 * so callers see whatever was last set, including null.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A group conversation with its members.
 */
public class ContactGroupVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupId;
    private String groupName;
    private String topicId;
    private String picId;
    private String createUserId;
    /**
     * Date is mutable, and the getter and setter pass the same object through, so changing the
     * returned Date changes this bean's value too.
     */
    private Date createTime;
    /**
     * Both int markers read 0 when never set; the class puts no limit on which values are allowed.
     */
    private int isSpaceGroup;
    private int userType;
    /**
     * Holds the caller's list as given, not a copy; it stays null until set, so callers must check
     * before iterating.
     */
    private List<ContactUserVo> contractUser;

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

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getIsSpaceGroup() {
        return isSpaceGroup;
    }

    public void setIsSpaceGroup(int isSpaceGroup) {
        this.isSpaceGroup = isSpaceGroup;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public List<ContactUserVo> getContractUser() {
        return contractUser;
    }

    public void setContractUser(List<ContactUserVo> contractUser) {
        this.contractUser = contractUser;
    }
}
