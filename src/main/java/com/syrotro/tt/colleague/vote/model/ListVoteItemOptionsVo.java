/*
 * One option of a vote item, stored by LitePal in its own table and serializable. Besides the
 * option's name, user count, percentage string and current-user flag, it carries voteItemId.
 * ShareVoteSQLUtil fills voteItemId from the parent item's itemId before saving and queries by it
 * when rebuilding a vote. The list of user names is a plain field that ShareVoteSQLUtil neither
 * sets nor reads.
 */
package com.syrotro.tt.colleague.vote.model;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 选项
 */
public class ListVoteItemOptionsVo extends DataSupport implements Serializable{
   /**
    * 选项ID
    */
	private String itemOptionsId;
	/**
	 * 选项名称
	 */
	private String itemOptionsName;
	/**
	 * 参与此项的人数
	 */
	private int partakeUserCount;
	/**
	 * 参与此项的人数百分比
	 */
	private String partakePercent;
	/**
	 * 是否包含当前用户的回复
	 */
	private int isCurrentUserAnswer;
	/**
	 * 参与此项的用户名称
	 */
	private List<String> partakeUserNames;
	/**
	 * 投票项ID
	 */
	private String voteItemId;
	/**
	 * LitePal builds rows from query results through this no-argument constructor.
	 */
	public ListVoteItemOptionsVo() {
		super();
	}
	public String getItemOptionsId() {
		return itemOptionsId;
	}
	public void setItemOptionsId(String itemOptionsId) {
		this.itemOptionsId = itemOptionsId;
	}
	/**
	 * ShareVoteLoader shows this name for at most the first two options of the first item.
	 */
	public String getItemOptionsName() {
		return itemOptionsName;
	}
	public void setItemOptionsName(String itemOptionsName) {
		this.itemOptionsName = itemOptionsName;
	}
	public int getPartakeUserCount() {
		return partakeUserCount;
	}
	public void setPartakeUserCount(int partakeUserCount) {
		this.partakeUserCount = partakeUserCount;
	}
	public String getPartakePercent() {
		return partakePercent;
	}
	public void setPartakePercent(String partakePercent) {
		this.partakePercent = partakePercent;
	}
	public int getIsCurrentUserAnswer() {
		return isCurrentUserAnswer;
	}
	public void setIsCurrentUserAnswer(int isCurrentUserAnswer) {
		this.isCurrentUserAnswer = isCurrentUserAnswer;
	}
	public List<String> getPartakeUserNames() {
		return partakeUserNames;
	}
	public void setPartakeUserNames(List<String> partakeUserNames) {
		this.partakeUserNames = partakeUserNames;
	}
	public String getVoteItemId() {
		return voteItemId;
	}
	/**
	 * Set by ShareVoteSQLUtil.save just before the option is saved; an option saved with a
	 * different value is not read back for its item.
	 */
	public void setVoteItemId(String voteItemId) {
		this.voteItemId = voteItemId;
	}
	


}
