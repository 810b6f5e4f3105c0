package com.syrotro.tt.colleague.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A topic tag as sent with a new share.
 */
public class SubmitHashTag implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tagId;
    private String tagName;
    private int comments;
    private int hots;
    private int isRecommend;
    private String companyCode;
    private Date createTime;
    private String createUserId;
    private List<String> followUserIds;

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getHots() {
        return hots;
    }

    public void setHots(int hots) {
        this.hots = hots;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public List<String> getFollowUserIds() {
        return followUserIds;
    }

    public void setFollowUserIds(List<String> followUserIds) {
        this.followUserIds = followUserIds;
    }
}
