/*
 * Carries a per-user summary of notes in three groups (task, at-me and topic reply). Each group is
 * held as an Integer count plus one UserNoteVo, and three int display settings sit alongside them.
 * The class only stores what its setters receive. It does not check that a count agrees with its
 * note.
 */
package com.syrotro.technologytemplate.message.vo;

import java.io.Serializable;

public class UserNoteClassifyVo implements Serializable{
	/**
	 * Counts are Integer rather than int, so a count that was never set reads back as null, not 0,
	 * and unboxing it would throw.
	 */
	private Integer taskNotesCount;
	/**
	 * Each group's note is stored apart from its count, so a count above 0 next to a null note is
	 * not rejected here.
	 */
	private UserNoteVo taskNotesFirst;
	private Integer atMeNotesCount;
	private UserNoteVo atMeNotesFirst;
	private Integer topicReplyNotesCount;
	private UserNoteVo topicReplyNotesFirst;
	
	//配置
	private int showTaskNotice;
	/**
	 * These settings are plain ints that default to 0 when never set. The class gives no meaning
	 * to any value and just stores what it is given.
	 */
	private int showAtNotice;
	private int showDisNotice;
	
	public Integer getTaskNotesCount() {
		return taskNotesCount;
	}
	public void setTaskNotesCount(Integer taskNotesCount) {
		this.taskNotesCount = taskNotesCount;
	}
	public UserNoteVo getTaskNotesFirst() {
		return taskNotesFirst;
	}
	public void setTaskNotesFirst(UserNoteVo taskNotesFirst) {
		this.taskNotesFirst = taskNotesFirst;
	}
	public Integer getAtMeNotesCount() {
		return atMeNotesCount;
	}
	public void setAtMeNotesCount(Integer atMeNotesCount) {
		this.atMeNotesCount = atMeNotesCount;
	}
	public UserNoteVo getAtMeNotesFirst() {
		return atMeNotesFirst;
	}
	public void setAtMeNotesFirst(UserNoteVo atMeNotesFirst) {
		this.atMeNotesFirst = atMeNotesFirst;
	}
	public Integer getTopicReplyNotesCount() {
		return topicReplyNotesCount;
	}
	public void setTopicReplyNotesCount(Integer topicReplyNotesCount) {
		this.topicReplyNotesCount = topicReplyNotesCount;
	}
	public UserNoteVo getTopicReplyNotesFirst() {
		return topicReplyNotesFirst;
	}
	public void setTopicReplyNotesFirst(UserNoteVo topicReplyNotesFirst) {
		this.topicReplyNotesFirst = topicReplyNotesFirst;
	}
	/**
	 * Returns 0 when the setting was never set, unlike the count getters, which return null in
	 * that case.
	 */
	public int getShowTaskNotice() {
		return showTaskNotice;
	}
	public void setShowTaskNotice(int showTaskNotice) {
		this.showTaskNotice = showTaskNotice;
	}
	public int getShowAtNotice() {
		return showAtNotice;
	}
	public void setShowAtNotice(int showAtNotice) {
		this.showAtNotice = showAtNotice;
	}
	public int getShowDisNotice() {
		return showDisNotice;
	}
	public void setShowDisNotice(int showDisNotice) {
		this.showDisNotice = showDisNotice;
	}

}
