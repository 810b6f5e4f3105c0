/*
 * Serializable holder for one task shown in a board column. It carries the task's creator, end and
 * finish dates, integer level, state and progress, several integer flags and counters, the id of
 * its column, and an optional list of child tasks of the same type. Every field is plain private
 * state behind a getter and setter, with no validation and no copying. Unset int fields read 0 and
 * unset object fields read null.
 */
package com.syrotro.community.function.knowledge.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 看板任务列中的一项任务，可含子任务（团队看板中展开显示）。
 */
public class NewTaskVo implements Serializable {

    private String taskId;
    private String taskName;
    private String createId;
    private String createName;
    /**
     * Both Date fields keep the caller's object, so changing that Date later also changes this
     * task.
     */
    private Date endDate;
    private Date finishDate;
    private int importantLevel;
    private int taskState;
    private int taskSchedule;
    private String checkString;
    /**
     * These flags are ints, not booleans, and nothing in this class limits them to 0 or 1.
     */
    private int hasAttachs;
    private int hasComment;
    private int hasUrge;
    private int isTop;
    /**
     * sumTask is set independently, and nothing here ties it to the size of subNewTaskVos.
     */
    private int sumTask;
    /**
     * Stored as a plain string, with no check against any column object.
     */
    private String boardListId;
    /**
     * The element type is this class, so tasks can nest to any depth. The list is null until set,
     * so check for null before iterating.
     */
    private List<NewTaskVo> subNewTaskVos;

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

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(Date finishDate) {
        this.finishDate = finishDate;
    }

    public int getImportantLevel() {
        return importantLevel;
    }

    public void setImportantLevel(int importantLevel) {
        this.importantLevel = importantLevel;
    }

    public int getTaskState() {
        return taskState;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public int getTaskSchedule() {
        return taskSchedule;
    }

    public void setTaskSchedule(int taskSchedule) {
        this.taskSchedule = taskSchedule;
    }

    public String getCheckString() {
        return checkString;
    }

    public void setCheckString(String checkString) {
        this.checkString = checkString;
    }

    public int getHasAttachs() {
        return hasAttachs;
    }

    public void setHasAttachs(int hasAttachs) {
        this.hasAttachs = hasAttachs;
    }

    public int getHasComment() {
        return hasComment;
    }

    public void setHasComment(int hasComment) {
        this.hasComment = hasComment;
    }

    public int getHasUrge() {
        return hasUrge;
    }

    public void setHasUrge(int hasUrge) {
        this.hasUrge = hasUrge;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getSumTask() {
        return sumTask;
    }

    public void setSumTask(int sumTask) {
        this.sumTask = sumTask;
    }

    public String getBoardListId() {
        return boardListId;
    }

    public void setBoardListId(String boardListId) {
        this.boardListId = boardListId;
    }

    public List<NewTaskVo> getSubNewTaskVos() {
        return subNewTaskVos;
    }

    /**
     * The caller's list is stored as is, so later edits to it show through here.
     */
    public void setSubNewTaskVos(List<NewTaskVo> subNewTaskVos) {
        this.subNewTaskVos = subNewTaskVos;
    }
}
