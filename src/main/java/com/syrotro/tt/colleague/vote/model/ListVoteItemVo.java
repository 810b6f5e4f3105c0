/*
 * One question within a vote, stored by LitePal in its own table and serializable, with its
 * description, user count, type and list of options. voteId links it to its parent detail row:
 * ShareVoteSQLUtil sets it before saving and finds items by it. The options are saved as separate
 * rows and reattached by ShareVoteSQLUtil.get.
 */
package com.syrotro.tt.colleague.vote.model;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 投票表成员
 */
public class ListVoteItemVo extends DataSupport implements Serializable{
	/**
	 * 投票项ID
	 */
	private String itemId;
	/**
	 * 投票题目名称
	 */
	private String itemDesc;
	/**
	 * 投票人数
	 */
	private int partakeUserCount;
	/**
	 * 选项列表
	 */
	private List<ListVoteItemOptionsVo> optionsVos;
	/**
	 * 类型
	 */
	private int itemType;
	/**
	 * 所属voteId
	 */
	private String voteId;
	public ListVoteItemVo() {
		super();
	}
	/**
	 * Options are linked to this item by this id, so it must be set before save for get to find
	 * them.
	 */
	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getItemDesc() {
		return itemDesc;
	}
	public void setItemDesc(String itemDesc) {
		this.itemDesc = itemDesc;
	}
	public int getPartakeUserCount() {
		return partakeUserCount;
	}
	public void setPartakeUserCount(int partakeUserCount) {
		this.partakeUserCount = partakeUserCount;
	}
	public List<ListVoteItemOptionsVo> getOptionsVos() {
		return optionsVos;
	}
	public void setOptionsVos(List<ListVoteItemOptionsVo> optionsVos) {
		this.optionsVos = optionsVos;
	}
	public int getItemType() {
		return itemType;
	}
	public void setItemType(int itemType) {
		this.itemType = itemType;
	}
	public String getVoteId() {
		return voteId;
	}
	/**
	 * ShareVoteSQLUtil.save overwrites this with the parent vote's id.
	 */
	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}
	

}
