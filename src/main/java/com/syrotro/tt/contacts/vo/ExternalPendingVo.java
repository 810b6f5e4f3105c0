/*
 * Holds one pending approval entry. It records the object being approved (objectId and
 * objectType), who submitted it with picture, content and time, who approved it and when, and the
 * approval state. An isSelected flag, read with isSelected() and written with setSelected(), is
 * kept with the data. No values are validated, and the Date fields are stored by reference.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.Date;

public class ExternalPendingVo implements Serializable{

	/**
	 * Approval state as an int; no constants for it are declared here, and it reads 0 until set.
	 */
	private int apprState;
	
	private String apprUserId;
	
	private String apprUserName;
	
	/**
	 * Null until setApprDate is called; nothing links it to apprState.
	 */
	private Date apprDate;
	
	private String objectId;
	
	private String objectType;
	
	private String submitUserId;
	
	private String submitUserPicId;
	
	private String submitUserName;
	
	private String submitContent;
	
	private Date submitDate;
	
	/**
	 * Not derived from any other field; defaults to false.
	 */
	private boolean isSelected;

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public int getApprState() {
		return apprState;
	}

	public void setApprState(int apprState) {
		this.apprState = apprState;
	}

	public String getApprUserId() {
		return apprUserId;
	}

	public void setApprUserId(String apprUserId) {
		this.apprUserId = apprUserId;
	}

	public String getApprUserName() {
		return apprUserName;
	}

	public void setApprUserName(String apprUserName) {
		this.apprUserName = apprUserName;
	}

	public Date getApprDate() {
		return apprDate;
	}

	public void setApprDate(Date apprDate) {
		this.apprDate = apprDate;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getSubmitUserId() {
		return submitUserId;
	}

	public void setSubmitUserId(String submitUserId) {
		this.submitUserId = submitUserId;
	}

	public String getSubmitUserPicId() {
		return submitUserPicId;
	}

	public void setSubmitUserPicId(String submitUserPicId) {
		this.submitUserPicId = submitUserPicId;
	}

	public String getSubmitUserName() {
		return submitUserName;
	}

	public void setSubmitUserName(String submitUserName) {
		this.submitUserName = submitUserName;
	}

	public String getSubmitContent() {
		return submitContent;
	}

	public void setSubmitContent(String submitContent) {
		this.submitContent = submitContent;
	}

	public Date getSubmitDate() {
		return submitDate;
	}

	public void setSubmitDate(Date submitDate) {
		this.submitDate = submitDate;
	}
}
