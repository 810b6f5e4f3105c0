/*
 * Pairs a task id with the comment text to submit; unlike TaskCommentVo it carries no author,
 * date, comment id or attachments.
 */
package com.syrotro.tt.task.data.model;

import java.io.Serializable;

/**
 * 发表任务评论时提交的数据
 */
public class TaskComment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String taskId;
    private String content;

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
}
