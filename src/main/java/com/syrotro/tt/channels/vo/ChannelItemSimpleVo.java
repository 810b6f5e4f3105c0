/*
 * Serializable model of a topic item, holding its group id, title, date, comments and praise
 * state. PraiseUtil changes praiseFlag, praiseUserList and praiseCount together when the user
 * toggles praise, and reads havePraised to set the view's selected state.
 */
package com.syrotro.tt.channels.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ChannelItemSimpleVo implements Serializable{
	private static final long serialVersionUID = -8839970145630796897L;
	private String groupId;
	private String topicItemTitle;
	private List<ChannelItemCommentVo> commentVoList;
	/**
	 * This may be null until PraiseUtil creates it, and newest praisers are inserted at the front.
	 */
	private List<PraiseVo> praiseUserList;
	/**
	 * Holds a PraiseState code. The int default of 0 equals the NOT_PRAISED code.
	 */
	private int praiseFlag;
	private int praiseCount;
	private String topicItemId;
	private Date topicItemDate;
	
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	public String getTopicItemTitle() {
		return topicItemTitle;
	}
	public void setTopicItemTitle(String topicItemTitle) {
		this.topicItemTitle = topicItemTitle;
	}
	public List<ChannelItemCommentVo> getCommentVoList() {
		return commentVoList;
	}
	public void setCommentVoList(List<ChannelItemCommentVo> commentVoList) {
		this.commentVoList = commentVoList;
	}
	public int getPraiseCount() {
		return praiseCount;
	}
	public void setPraiseCount(int praiseCount) {
		this.praiseCount = praiseCount;
	}
	public List<PraiseVo> getPraiseUserList() {
		return praiseUserList;
	}
	public void setPraiseUserList(List<PraiseVo> praiseUserList) {
		this.praiseUserList = praiseUserList;
	}
	public int getPraiseFlag() {
		return praiseFlag;
	}
	/**
	 * 已赞
	 */
	public boolean havePraised() {
		// Only the HAVE_PRAISED code counts as praised. Any other value, such as 0 or an unknown
		// 2, reads as not praised.
		return  (praiseFlag==PraiseState.HAVE_PRAISED.getStateCode());
	}
	public void setPraiseFlag(int praiseFlag) {
		this.praiseFlag = praiseFlag;
	}
	public String getTopicItemId() {
		return topicItemId;
	}
	public void setTopicItemId(String topicItemId) {
		this.topicItemId = topicItemId;
	}
	public Date getTopicItemDate() {
		return topicItemDate;
	}
	public void setTopicItemDate(Date topicItemDate) {
		this.topicItemDate = topicItemDate;
	}
}
