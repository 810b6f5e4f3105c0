package com.syrotro.tt.colleague.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A comment or praise on the user's shares, in the new and history message lists (mesageType 1 comment, 3 praise).
 */
public class ShareHistoryVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String topicId;
    private String userName;
    private String userPicId;
    private boolean anonymous;
    private int mesageType;
    private int messageStatus;
    private String content;
    private String replyContent;
    private String replyUserId;
    private String replyUserName;
    private List<String> sharePic;
    private int showStatus;
    private int type;
    private Date time;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPicId() {
        return userPicId;
    }

    public void setUserPicId(String userPicId) {
        this.userPicId = userPicId;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public int getMesageType() {
        return mesageType;
    }

    public void setMesageType(int mesageType) {
        this.mesageType = mesageType;
    }

    public int getMessageStatus() {
        return messageStatus;
    }

    public void setMessageStatus(int messageStatus) {
        this.messageStatus = messageStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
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

    public List<String> getSharePic() {
        return sharePic;
    }

    public void setSharePic(List<String> sharePic) {
        this.sharePic = sharePic;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
