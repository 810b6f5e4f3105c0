/*
 * Records one overdue-task entry as a serializable value object: reason and improvement texts, new
 * dates, the user who created the entry, the verification outcome with its verifying users, and
 * the task state before and after. Every member is a getter or setter over its own field, with no
 * checks or derived values.
 */
package com.syrotro.tt.task.data.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TaskOverdueVo implements Serializable {
    /**
     * Explicit version number: deserialization accepts a stream only when its stored number equals
     * this one, so it must stay unchanged for saved instances to remain readable.
     */
    private static final long serialVersionUID = 1778106672029589162L;
    private String id;
    
    /**
     * Integer rather than int, so it is null until set, while the int fields beside it start at 0.
     */
    private Integer operationType;
    
    private String overdueReason;
    
    private String improveStep;
    
    private Date reopenDate;
    
    private Date estimateCompleteDate;
    
    private Date createDate;
    
    private String userId;
    
    private String userName;
    
    private int hasVerified;
    
    /**
     * Holds the list reference the caller passed to setVerifyUsers; it is null until set, and
     * adding to the returned list changes this entry's list.
     */
    private List<VerifyUserVo> verifyUsers;
    
    private int isPass;
    
    /**
     * oldTaskState and newTaskState are stored independently; nothing here derives one from the
     * other or checks that they differ.
     */
    private int oldTaskState;
    
    private int newTaskState;
    
    private Date startDate;
    
    private Date endDate;

    public String getOverdueReason() {
		return overdueReason;
	}

	public void setOverdueReason(String overdueReason) {
		this.overdueReason = overdueReason;
	}

	public String getImproveStep() {
		return improveStep;
	}

	public void setImproveStep(String improveStep) {
		this.improveStep = improveStep;
	}

	public Integer getOperationType() {
		return operationType;
	}

	public void setOperationType(Integer operationType) {
		this.operationType = operationType;
	}

	public Date getReopenDate() {
		return reopenDate;
	}

	public void setReopenDate(Date reopenDate) {
		this.reopenDate = reopenDate;
	}

	public Date getEstimateCompleteDate() {
		return estimateCompleteDate;
	}

	public void setEstimateCompleteDate(Date estimateCompleteDate) {
		this.estimateCompleteDate = estimateCompleteDate;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getHasVerified() {
		return hasVerified;
	}

	public void setHasVerified(int hasVerified) {
		this.hasVerified = hasVerified;
	}

	public List<VerifyUserVo> getVerifyUsers() {
		return verifyUsers;
	}

	public void setVerifyUsers(List<VerifyUserVo> verifyUsers) {
		this.verifyUsers = verifyUsers;
	}

	public int getIsPass() {
		return isPass;
	}

	public void setIsPass(int isPass) {
		this.isPass = isPass;
	}

	public int getOldTaskState() {
		return oldTaskState;
	}

	public void setOldTaskState(int oldTaskState) {
		this.oldTaskState = oldTaskState;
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

	public int getNewTaskState() {
		return newTaskState;
	}

	public void setNewTaskState(int newTaskState) {
		this.newTaskState = newTaskState;
	}

   
}
