/*
 * Serializable bean for showing a group's QR card: group name, picture id, QR code content and
 * member count, all strings with plain getters and setters.
 */
package com.syrotro.technologytemplate.message.vo;

import java.io.Serializable;

public class GroupQRPicVo implements Serializable {

    private String groupName;
    private String groupPicId;
    private String groupQRCode;
    /**
     * Kept as text, so callers must format or parse the number themselves; it stays null, not
     * zero, until set.
     */
    private String groupMembersCount;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupPicId() {
        return groupPicId;
    }

    public void setGroupPicId(String groupPicId) {
        this.groupPicId = groupPicId;
    }

    public String getGroupQRCode() {
        return groupQRCode;
    }

    public void setGroupQRCode(String groupQRCode) {
        this.groupQRCode = groupQRCode;
    }

    public String getGroupMembersCount() {
        return groupMembersCount;
    }

    public void setGroupMembersCount(String groupMembersCount) {
        this.groupMembersCount = groupMembersCount;
    }

}
