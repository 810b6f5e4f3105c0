package com.syrotro.tt.colleague.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import org.litepal.crud.DataSupport;

/**
 * A comment (or reply) on a share, kept through LitePal by topicItemId; topicId is the share's id.
 */
public class CommentVo extends DataSupport implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String topicId;
    private String topicItemId;
    private String commentContent;
    private String commentUserId;
    private String commentUserName;
    private String commentUserPicId;
    private Date commentTime;
    private String replyUserId;
    private String replyUserName;
    private boolean anonymous;
    private List<String> atUserList;
    private String atUserListStr;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicItemId() {
        return topicItemId;
    }

    public void setTopicItemId(String topicItemId) {
        this.topicItemId = topicItemId;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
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

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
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

    public String getAtUserListStr() {
        return atUserListStr;
    }

    public void setAtUserListStr(String atUserListStr) {
        this.atUserListStr = atUserListStr;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
