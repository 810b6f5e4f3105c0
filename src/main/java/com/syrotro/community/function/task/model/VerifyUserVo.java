/*
 * Records one verifier's entry: user id and name, verify type and date, pass flag, opinion, and
 * proposed reopen and completion dates. TaskOverdueVo holds a list of these. Nothing here keeps
 * hasVerified and isPass consistent, and the int flags read 0 when unset.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;
import java.util.Date;

/**
 * With no serialVersionUID declared, the JVM computes one from the class shape, so adding or
 * renaming a field changes it.
 */
public class VerifyUserVo implements Serializable {
	
	private String verifyUserId;
	private String verifyUserName;
	private int hasVerified;
	/**
	 * Holds only a string id; no reference to a TaskOverdueVo object is kept.
	 */
	private String overdueId;
	private int verifyType;
	private Date vefiryDate;
	
	// 是否通过
	private int isPass;
	// 您的审批意见
	private String verifiedOpinion;
	// 预计重开日期
	private Date verifyReopenDate;
	/**
	 * verifyCompleteDate and verifyReopenDate are separate nullable dates; no accessor checks
	 * their order.
	 */
	private Date verifyCompleteDate;
	
	
	public int getIsPass() {
		return isPass;
	}
	public void setIsPass(int isPass) {
		this.isPass = isPass;
	}
	public String getVerifiedOpinion() {
		return verifiedOpinion;
	}
	public void setVerifiedOpinion(String verifiedOpinion) {
		this.verifiedOpinion = verifiedOpinion;
	}
	public Date getVerifyReopenDate() {
		return verifyReopenDate;
	}
	public void setVerifyReopenDate(Date verifyReopenDate) {
		this.verifyReopenDate = verifyReopenDate;
	}
	public Date getVerifyCompleteDate() {
		return verifyCompleteDate;
	}
	public void setVerifyCompleteDate(Date verifyCompleteDate) {
		this.verifyCompleteDate = verifyCompleteDate;
	}
	public String getVerifyUserId() {
		return verifyUserId;
	}
	public void setVerifyUserId(String verifyUserId) {
		this.verifyUserId = verifyUserId;
	}
	public String getVerifyUserName() {
		return verifyUserName;
	}
	public void setVerifyUserName(String verifyUserName) {
		this.verifyUserName = verifyUserName;
	}
	public Date getVefiryDate() {
		return vefiryDate;
	}
	public void setVefiryDate(Date vefiryDate) {
		this.vefiryDate = vefiryDate;
	}
	public int getVerifyType() {
		return verifyType;
	}
	public void setVerifyType(int verifyType) {
		this.verifyType = verifyType;
	}
	public int getHasVerified() {
		return hasVerified;
	}
	public void setHasVerified(int hasVerified) {
		this.hasVerified = hasVerified;
	}
	public String getOverdueId() {
		return overdueId;
	}
	public void setOverdueId(String overdueId) {
		this.overdueId = overdueId;
	}
	
}
