package com.syrotro.tt.channels.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A comment on a channel item, as the channel service sends and takes it.
 */
public class ChannelItemCommentVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String commonId;
    private String topicItemId;
    private String content;
    private String commentUserId;
    private String commentUserName;
    private String commentUserPicId;
    private Date commentTime;
    private boolean anonymous;
    private List<String> atUserList;

    public String getCommonId() {
        return commonId;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }

    public String getTopicItemId() {
        return topicItemId;
    }

    public void setTopicItemId(String topicItemId) {
        this.topicItemId = topicItemId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }

    public String getCommentUserPicId() {
        return commentUserPicId;
    }

    public void setCommentUserPicId(String commentUserPicId) {
        this.commentUserPicId = commentUserPicId;
    }

    public Date getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(Date commentTime) {
        this.commentTime = commentTime;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public List<String> getAtUserList() {
        return atUserList;
    }

    public void setAtUserList(List<String> atUserList) {
        this.atUserList = atUserList;
    }

    /** One comment is one id: the comment screen drops a later page's repeats by it. */
    @Override
    public boolean equals(Object o) {
        return o instanceof ChannelItemCommentVo && commonId != null
                && commonId.equals(((ChannelItemCommentVo) o).commonId);
    }

    @Override
    public int hashCode() {
        return commonId == null ? 0 : commonId.hashCode();
    }
}
