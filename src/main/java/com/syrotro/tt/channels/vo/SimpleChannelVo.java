package com.syrotro.tt.channels.vo;

import java.io.Serializable;
import java.util.Date;
import org.litepal.crud.DataSupport;

/**
 * A channel in the user's channel list, kept through LitePal per user and company.
 */
public class SimpleChannelVo extends DataSupport implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupId;
    private String spaceId;
    private String groupName;
    private String picId;
    private String title;
    private Date createTime;
    private int noReadCount;
    private int status;
    private String userId;
    private String currentCompanyCode;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getNoReadCount() {
        return noReadCount;
    }

    public void setNoReadCount(int noReadCount) {
        this.noReadCount = noReadCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrentCompanyCode() {
        return currentCompanyCode;
    }

    public void setCurrentCompanyCode(String currentCompanyCode) {
        this.currentCompanyCode = currentCompanyCode;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }
}
