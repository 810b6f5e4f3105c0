/*
 * Holds one overdue-reason record for a task as a mutable, serializable bean: the reason and
 * improvement step, a user id and name, the task state before and after, several dates, and the
 * verifier entries attached to it. Each accessor reads or writes its field directly, with no
 * checks and nothing derived. Any rule linking fields, such as the overall isPass against each
 * VerifyUserVo's own isPass, must be kept by the code that fills it.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class TaskOverdueVo implements Serializable {
	
	/**
	 * This fixed id keeps Java-serialized instances readable after fields are added or reordered.
	 * Change it only to deliberately break compatibility with stored or transmitted copies.
	 */
	private static final long serialVersionUID = 1778106672029589162L;
	
	
	private String overdueReason;
	private String id;
	private Date createDate;
	private String userId;
	private String userName;
	/**
	 * These int flags and states default to 0 when never set, so a reader cannot tell an unset
	 * value from an explicit 0.
	 */
	private int hasVerified;
	private int isPass;
	private int oldTaskState;
	private int newTaskState;
	private Date reopenDate;
	private Date estimateCompleteDate;
	private String improveStep;
	/**
	 * Unlike the int fields, this is boxed, so it stays null until set and callers must null-check
	 * it before unboxing.
	 */
	private Integer operationType;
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

	private List<VerifyUserVo> verifyUsers;

	public List<VerifyUserVo> getVerifyUsers() {
		return verifyUsers;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getVerifyUsers.
	 */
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
	
	
	/**
	 * startDate and endDate are independent of the other dates here; no accessor checks their
	 * order.
	 */
	private Date startDate;
	private Date endDate;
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
