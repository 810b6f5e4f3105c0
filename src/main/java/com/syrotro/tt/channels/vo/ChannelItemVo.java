package com.syrotro.tt.channels.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One item published in a channel, with its reading, comment and praise numbers.
 */
public class ChannelItemVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String topicItiemId;
    private String groupId;
    private String groupName;
    private String groupPicId;
    private String title;
    private String description;
    private String shortInfo;
    private String content;
    private String picId;
    private String createUserName;
    private Date createTime;
    private Date favoriteDate;
    private int readCount;
    private int commentCount;
    private String commentUserName;
    private ChannelItemCommentVo latetestCommentContent;
    private int praiseFlag;
    private int praiseCount;
    private List<PraiseVo> latetestPraiseUser;

    public String getTopicItiemId() {
        return topicItiemId;
    }

    public void setTopicItiemId(String topicItiemId) {
        this.topicItiemId = topicItiemId;
    }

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

    public String getGroupPicId() {
        return groupPicId;
    }

    public void setGroupPicId(String groupPicId) {
        this.groupPicId = groupPicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShortInfo() {
        return shortInfo;
    }

    public void setShortInfo(String shortInfo) {
        this.shortInfo = shortInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getFavoriteDate() {
        return favoriteDate;
    }

    public void setFavoriteDate(Date favoriteDate) {
        this.favoriteDate = favoriteDate;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public ChannelItemCommentVo getLatetestCommentContent() {
        return latetestCommentContent;
    }

    public void setLatetestCommentContent(ChannelItemCommentVo latetestCommentContent) {
        this.latetestCommentContent = latetestCommentContent;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public List<PraiseVo> getLatetestPraiseUser() {
        return latetestPraiseUser;
    }

    public void setLatetestPraiseUser(List<PraiseVo> latetestPraiseUser) {
        this.latetestPraiseUser = latetestPraiseUser;
    }

    public boolean havePraised() {
        return praiseFlag == PraiseState.HAVE_PRAISED.getStateCode();
    }

    public void addReadTimes() {
        readCount++;
    }

    public void addCommentCount() {
        commentCount++;
    }

    public void deleteCommentCount() {
        if (commentCount > 0) {
            commentCount--;
        }
    }
}
