/*
 * Serializable holder for a comment being submitted: task id, content, a reply-target comment id,
 * mentioned user ids and attachment strings. Fields are plain state with no checks.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;
import java.util.List;

/**
 * 提交的任务评论。
 */
public class TaskComment implements Serializable {

    private String taskId;
    private String content;
    /**
     * Stays null unless set, and no check ties it to taskId.
     */
    private String replyCommentId;
    /**
     * Both lists hold plain strings by reference and are null until set. TaskCommentVo instead
     * holds attachments as AttachmentVo objects.
     */
    private List<String> atUserIds;
    private List<String> attachs;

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

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public List<String> getAtUserIds() {
        return atUserIds;
    }

    public void setAtUserIds(List<String> atUserIds) {
        this.atUserIds = atUserIds;
    }

    public List<String> getAttachs() {
        return attachs;
    }

    public void setAttachs(List<String> attachs) {
        this.attachs = attachs;
    }
}
