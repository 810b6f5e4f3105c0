/*
 * Serializable holder for a task being created or edited. It carries taskId, taskPid, name and
 * info text, creator, start, end and finish dates, integer level, state, progress and flags, the
 * space, board and column ids, a subType int, five lists of user id strings by role, and child
 * tasks of the same type. Every field is plain state behind a getter and setter with no validation
 * or copying. Unset ints read 0 and unset objects read null.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 新建或编辑提交的任务（可含子任务）；人员以用户 id 列表提交。
 */
public class NewTaskVo implements Serializable {

    private String taskId;
    /**
     * taskPid is a plain string, and nothing in this class relates it to subNewTaskVos.
     */
    private String taskPid;
    private String taskName;
    private String taskInfo;
    private String createId;
    private String createName;
    /**
     * The three Date fields keep the caller's objects. Nothing here checks that the start date
     * comes before the end date.
     */
    private Date startDate;
    private Date endDate;
    private Date finishDate;
    private int importantLevel;
    private int taskState;
    /**
     * Progress is a plain int with no range enforced in this class.
     */
    private int taskSchedule;
    private String checkString;
    private int hasAttachs;
    private int hasComment;
    private int hasUrge;
    private int isTop;
    /**
     * These three ids are independent strings. Nothing here checks that the column belongs to the
     * board or that the board belongs to the space.
     */
    private String spaceId;
    private String boardId;
    private String boardListId;
    private int subType;
    /**
     * The five role lists hold user id strings, not user objects. Each is null until set. Nothing
     * removes duplicates, so the same id may appear in more than one role.
     */
    private List<String> members;
    private List<String> owners;
    private List<String> verifiers;
    private List<String> others;
    private List<String> externalUsers;
    /**
     * The element type is this class, so nesting can go to any depth. The list is null until set.
     */
    private List<NewTaskVo> subNewTaskVos;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskPid() {
        return taskPid;
    }

    public void setTaskPid(String taskPid) {
        this.taskPid = taskPid;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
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

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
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

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getBoardId() {
        return boardId;
    }

    public void setBoardId(String boardId) {
        this.boardId = boardId;
    }

    public String getBoardListId() {
        return boardListId;
    }

    public void setBoardListId(String boardListId) {
        this.boardListId = boardListId;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public List<String> getMembers() {
        return members;
    }

    /**
     * This and the other list setters store the caller's list as is, so later edits to that list
     * show through.
     */
    public void setMembers(List<String> members) {
        this.members = members;
    }

    public List<String> getOwners() {
        return owners;
    }

    public void setOwners(List<String> owners) {
        this.owners = owners;
    }

    public List<String> getVerifiers() {
        return verifiers;
    }

    public void setVerifiers(List<String> verifiers) {
        this.verifiers = verifiers;
    }

    public List<String> getOthers() {
        return others;
    }

    public void setOthers(List<String> others) {
        this.others = others;
    }

    public List<String> getExternalUsers() {
        return externalUsers;
    }

    public void setExternalUsers(List<String> externalUsers) {
        this.externalUsers = externalUsers;
    }

    public List<NewTaskVo> getSubNewTaskVos() {
        return subNewTaskVos;
    }

    public void setSubNewTaskVos(List<NewTaskVo> subNewTaskVos) {
        this.subNewTaskVos = subNewTaskVos;
    }
}
