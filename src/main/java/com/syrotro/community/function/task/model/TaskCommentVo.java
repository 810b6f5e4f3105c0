/*
 * Serializable holder for one comment as read back. It carries comment and task ids, content, the
 * commenter's name and picture id string, the comment Date and a list of AttachmentVo attachments.
 * Each field sits behind a plain getter and setter with no checks or copying.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 任务的一条评论。
 */
public class TaskCommentVo implements Serializable {

    private String commentId;
    private String taskId;
    private String content;
    private String commentUserName;
    private String commentUserPicId;
    /**
     * The Date object is kept by reference, so changing it later also changes this comment.
     */
    private Date commentDate;
    /**
     * Null until set. Its elements are AttachmentVo, while TaskComment submits attachments as
     * strings, so the two need a conversion.
     */
    private List<AttachmentVo> attachsVos;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public Date getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(Date commentDate) {
        this.commentDate = commentDate;
    }

    public List<AttachmentVo> getAttachsVos() {
        return attachsVos;
    }

    public void setAttachsVos(List<AttachmentVo> attachsVos) {
        this.attachsVos = attachsVos;
    }
}
