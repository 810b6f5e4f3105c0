/*
 * Serializable holder for one conclusion: its id, date, author id and name, text, and attached
 * files as AttachsVo items, with plain accessors.
 */
package com.syrotro.community.function.task.model;

import com.syrotro.tt.contacts.vo.AttachsVo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ConclusionVo implements Serializable{
	
	private Date conclusionDate;
	
	private String conclusionUserId;
	
	private String conclusionUserName;
	
	private String conclusionInfo;
	
	/**
	 * Serializing a ConclusionVo also serializes this list, so every AttachsVo in it must be
	 * Serializable; the list is null until set.
	 */
	private List<AttachsVo> conclusionAttachs;
	
	private String conclusionId;

	/**
	 * Returns the stored Date itself, so changing the result changes this conclusion.
	 */
	public Date getConclusionDate() {
		return conclusionDate;
	}

	
	
	public String getConclusionId() {
		return conclusionId;
	}



	public void setConclusionId(String conclusionId) {
		this.conclusionId = conclusionId;
	}



	public void setConclusionDate(Date conclusionDate) {
		this.conclusionDate = conclusionDate;
	}

	public String getConclusionUserId() {
		return conclusionUserId;
	}

	public void setConclusionUserId(String conclusionUserId) {
		this.conclusionUserId = conclusionUserId;
	}

	public String getConclusionUserName() {
		return conclusionUserName;
	}

	public void setConclusionUserName(String conclusionUserName) {
		this.conclusionUserName = conclusionUserName;
	}

	public String getConclusionInfo() {
		return conclusionInfo;
	}

	public void setConclusionInfo(String conclusionInfo) {
		this.conclusionInfo = conclusionInfo;
	}

	public List<AttachsVo> getConclusionAttachs() {
		return conclusionAttachs;
	}

	public void setConclusionAttachs(List<AttachsVo> conclusionAttachs) {
		this.conclusionAttachs = conclusionAttachs;
	}

}
