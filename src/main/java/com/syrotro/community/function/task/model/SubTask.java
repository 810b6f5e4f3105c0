/*
 * Serializable row model for one child task: id, name, an executor text, a creation time kept as a
 * string, an integer state and an end Date. It can be created empty and filled through setters, or
 * filled at once through the six-argument constructor.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 任务详情与新建任务中显示的子任务：名称、执行人、创建时间、状态与截止时间。
 */
public class SubTask implements Serializable {

    private String taskId;
    private String taskName;
    private String taskExecuteText;
    /**
     * The creation time is stored as already-formatted text, while endDate stays a Date, so only
     * the end date needs formatting by whoever shows it.
     */
    private String createTime;
    private int taskState;
    private Date endDate;

    public SubTask() {
    }

    /**
     * The arguments follow the field order. taskId and taskName are both Strings, so swapping them
     * still compiles and goes unnoticed.
     */
    public SubTask(String taskId, String taskName, String taskExecuteText, String createTime, int taskState, Date endDate) {
        this.taskId = taskId;
        this.taskName = taskName;
        this.taskExecuteText = taskExecuteText;
        this.createTime = createTime;
        this.taskState = taskState;
        // The Date is stored by reference, not copied.
        this.endDate = endDate;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskExecuteText() {
        return taskExecuteText;
    }

    public void setTaskExecuteText(String taskExecuteText) {
        this.taskExecuteText = taskExecuteText;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
