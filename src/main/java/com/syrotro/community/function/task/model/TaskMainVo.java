/*
 * Serializable holder for one task as listed: creator, ids, name, dates, flags, state, importance
 * level, subtask counts and an operation URL. The accessors only store and return values. No
 * setter checks ranges or derives another field, so keeping the fields consistent is up to the
 * code that fills them.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;
import java.util.Date;

public class TaskMainVo implements Serializable{
	private String createUserId;
	private String createUserName;
	private String createUserPicId;
	private String taskId;
	private String taskName;
	/**
	 * The Date getters return the stored object itself, so changing a returned Date changes this
	 * task.
	 */
	private Date createDate;
	private Date endDate;
	/**
	 * hasComment, hasAttachs, hasUrge, isTop and isNew are ints rather than booleans. They default
	 * to 0 and take any value the setter is given.
	 */
	private int hasComment;
	private int hasAttachs;
	private int hasUrge;
	private int isTop;
	private int isNew;
    private String spaceId;
	private String boardId;
	private String boardListId;
	/**
	 * Defaults to 0; no state values are defined in this class.
	 */
	private int taskState;
	/**
	 * Starts at -1, the value TaskImportanceAdapter pairs with its "空" row, so an unset task
	 * passed to TaskSpinnerImportanceDialog shows that row selected.
	 */
	private int importantLevel = -1;
	/**
	 * Nothing here keeps subTaskFinishCount at or below subTaskCount; a task with 5 subtasks, 2 of
	 * them finished, holds 5 and 2.
	 */
	private long subTaskCount;
	private long subTaskFinishCount;
	private Date operationDate;
	private String checkString;
	private Date finishDate;
	private String operationUrl;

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

	public String getCreateUserPicId() {
		return createUserPicId;
	}

	public void setCreateUserPicId(String createUserPicId) {
		this.createUserPicId = createUserPicId;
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

	public int getHasComment() {
		return hasComment;
	}

	public void setHasComment(int hasComment) {
		this.hasComment = hasComment;
	}

	public int getHasAttachs() {
		return hasAttachs;
	}

	public void setHasAttachs(int hasAttachs) {
		this.hasAttachs = hasAttachs;
	}

	public int getHasUrge() {
		return hasUrge;
	}

	public void setHasUrge(int hasUrge) {
		this.hasUrge = hasUrge;
	}

	/**
	 * Keeps the field's name in the getter, so bean tools see an int property named "isTop".
	 */
	public int getIsTop() {
		return isTop;
	}

	public void setIsTop(int isTop) {
		this.isTop = isTop;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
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

	public int getTaskState() {
		return taskState;
	}

	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}

	public int getImportantLevel() {
		return importantLevel;
	}

	/**
	 * Accepts any int, but only -1 to 2 match a row in TaskImportanceAdapter, so a value such as 3
	 * leaves no row marked in the picker.
	 */
	public void setImportantLevel(int importantLevel) {
		this.importantLevel = importantLevel;
	}

	public long getSubTaskCount() {
		return subTaskCount;
	}

	public void setSubTaskCount(long subTaskCount) {
		this.subTaskCount = subTaskCount;
	}

	public long getSubTaskFinishCount() {
		return subTaskFinishCount;
	}

	public void setSubTaskFinishCount(long subTaskFinishCount) {
		this.subTaskFinishCount = subTaskFinishCount;
	}

	public Date getOperationDate() {
		return operationDate;
	}

	public void setOperationDate(Date operationDate) {
		this.operationDate = operationDate;
	}

	public String getCheckString() {
		return checkString;
	}

	public void setCheckString(String checkString) {
		this.checkString = checkString;
	}

	public Date getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}

	public String getOperationUrl() {
		return operationUrl;
	}

	public void setOperationUrl(String operationUrl) {
		this.operationUrl = operationUrl;
	}
}
