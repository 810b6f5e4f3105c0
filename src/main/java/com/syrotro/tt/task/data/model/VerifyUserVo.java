/*
 * Plain Serializable record of one verification step: who verified, when, with what opinion and
 * outcome, plus an overdue reason referenced by id. Accessors store and return fields unchanged,
 * and the int codes are not range-checked, so any int can be stored.
 */
package com.syrotro.tt.task.data.model;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field makes earlier serialized forms unreadable.
 */
public class VerifyUserVo implements Serializable {

	// 0审核失败
	// 1审核通过
	private int isPass;

	// 审核意见
	private String verifiedOpinion;

	// 审核撤销时间
	private Date verifyReopenDate;

	// 审核完成时间
	private Date verifyCompleteDate;

	// 审核人员id
	private String verifyUserId;

	// 审核人员名称
	private String verifyUserName;

	// 审核时间
	private Date vefiryDate;

	// 审核类型
	private int verifyType;

	// 是否已审核
	private int hasVerified;

	// 超期理由id
	private String overdueId;

	/**
	 * Returns the stored int as set; a fresh instance returns 0 because int fields default to 0.
	 */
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
