/*
 * Carries only the id of a task referenced from a clickable link in a message, as a serializable
 * value.
 */
package com.syrotro.community.model;

import java.io.Serializable;

/**
 * 消息中可点击的任务链接内容（JSON），点击后打开该任务。
 */
public class TextClickTaskInfo implements Serializable {

    private String taskId;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
