/*
 * Carries a single task as a serializable value object: its identity, creator, schedule dates,
 * placement under a space, board and list, state flags, and subtask counts. All members are
 * independent getters and setters, so no field is computed from another. Nothing checks that the
 * values fit together, such as start before end, or finished subtasks not exceeding total
 * subtasks.
 */
package com.syrotro.tt.task.data.model;

import java.io.Serializable;
import java.util.Date;

public class TaskMainVo implements Serializable{
	private String taskId;

	private String taskName;

	/**
	 * The Date fields store and return the caller's reference, so later changes to that Date
	 * object show through this task.
	 */
	private Date createDate;
	
	private Date startDate;
	
	private Date endDate;

	private String createUserId;

	private String createUserName;

	private String createUserPicId;

	/**
	 * hasComment, hasAttachs, hasUrge, isTop, isMileston and isNew are int flags, not booleans;
	 * each defaults to 0 until its setter is called.
	 */
	private int hasComment;

	private int hasAttachs;

	private int hasUrge;

	private int isTop;

	private int isMileston;

	private String wbs;

	/**
	 * Plain int with no range check; any value the caller sets is returned as is.
	 */
	private int taskSchedule;
	
	private int isNew;
	
    private String spaceId;
    
    private String boardId;
    
    private String boardListId;
    
    private String spaceName;

    private int taskState;
    
    /**
     * Starts at -1 rather than the int default of 0, so a task whose level was never set can be
     * told apart from one explicitly set to 0.
     */
    private int importantLevel=-1;
    
    /**
     * subTaskCount and subTaskFinishCount are set separately; a task may hold 5 and 3, for
     * example, and any ratio or completion check must be computed by the caller from the two
     * getters.
     */
    private long subTaskCount; 
	
	private long subTaskFinishCount;
	
	private Date operationDate;
	
	private String checkString;
	
	private Date finishDate;
	
	private String operationUrl;
	

	public String getSpaceName() {
		return spaceName;
	}

	public void setSpaceName(String spaceName) {
		this.spaceName = spaceName;
	}

	public int getTaskSchedule() {
		return taskSchedule;
	}

	public void setTaskSchedule(int taskSchedule) {
		this.taskSchedule = taskSchedule;
	}

	public String getWbs() {
		return wbs;
	}

	public void setWbs(String wbs) {
		this.wbs = wbs;
	}

	public int getIsMileston() {
		return isMileston;
	}

	public void setIsMileston(int isMileston) {
		this.isMileston = isMileston;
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

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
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

	/**
	 * Returns -1 for a task built without setImportantLevel, because of the field's initial value.
	 */
	public int getImportantLevel() {
		return importantLevel;
	}

	public void setImportantLevel(int importantLevel) {
		this.importantLevel = importantLevel;
	}

	/**
	 * Long rather than int, matching getSubTaskFinishCount, so the two can be compared without
	 * widening.
	 */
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

	/**
	 * Returns whatever string was stored, or null if setCheckString was never called.
	 */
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
