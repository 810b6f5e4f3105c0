/*
 * Serializable holder for a task as returned after saving. It carries the ids and names of the
 * task and its creator, creation and end dates, its column id, integer progress and state, and a
 * list of TaskUserVo members. All fields are plain state behind getters and setters, with no
 * checks or copying. Unset ints read 0 and unset objects read null.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 保存后返回的任务（含子任务）。
 */
public class CreatedTaskVo implements Serializable {

    private String taskId;
    private String taskName;
    private String createUserId;
    private String createUserName;
    /**
     * Both Date fields keep the caller's object, so changing that Date later also changes this
     * task.
     */
    private Date createDate;
    private Date endDate;
    private String boardListId;
    /**
     * Plain ints with no range enforced here, and they read 0 when never set.
     */
    private int taskSchedule;
    private int taskState;
    /**
     * Members here are TaskUserVo objects, while NewTaskVo in this package submits members as id
     * strings, so moving data between the two needs a conversion. The list is null until set.
     */
    private List<TaskUserVo> members;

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

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getBoardListId() {
        return boardListId;
    }

    public void setBoardListId(String boardListId) {
        this.boardListId = boardListId;
    }

    public int getTaskSchedule() {
        return taskSchedule;
    }

    public void setTaskSchedule(int taskSchedule) {
        this.taskSchedule = taskSchedule;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public List<TaskUserVo> getMembers() {
        return members;
    }

    public void setMembers(List<TaskUserVo> members) {
        this.members = members;
    }
}
