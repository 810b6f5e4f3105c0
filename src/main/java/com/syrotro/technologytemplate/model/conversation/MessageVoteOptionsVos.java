/*
 * Serializable description of one vote option: its id, its display name, whether the current user
 * picked it and how many users chose it. Every field, including the flag and the count, is held as
 * a String, so callers have to parse those values themselves.
 */
package com.syrotro.technologytemplate.model.conversation;

import java.io.Serializable;

public class MessageVoteOptionsVos implements Serializable{
	/**
	 * 是否是当前用户的选择
	 */
	private String isCurrentUserAnswer;
	/**
	 * 选项ID
	 */
	private String itemOptionsId;
	/**
	 * 选项名称
	 */
	private String itemOptionsName;
	/**
	 * 选择该选项的人数
	 */
	private String partakeUserCount;
	/**
	 * The flag comes back as text, not a boolean; whoever fills this object decides its values.
	 */
	public String getIsCurrentUserAnswer() {
		return isCurrentUserAnswer;
	}
	public void setIsCurrentUserAnswer(String isCurrentUserAnswer) {
		this.isCurrentUserAnswer = isCurrentUserAnswer;
	}
	public String getItemOptionsId() {
		return itemOptionsId;
	}
	public void setItemOptionsId(String itemOptionsId) {
		this.itemOptionsId = itemOptionsId;
	}
	public String getItemOptionsName() {
		return itemOptionsName;
	}
	public void setItemOptionsName(String itemOptionsName) {
		this.itemOptionsName = itemOptionsName;
	}
	/**
	 * The count is kept as a String, so any numeric use needs a conversion by the caller.
	 */
	public String getPartakeUserCount() {
		return partakeUserCount;
	}
	public void setPartakeUserCount(String partakeUserCount) {
		this.partakeUserCount = partakeUserCount;
	}

	
}
