/*
 * Represents one row of a conversation list. It holds the ConverContactsTopicVo for the other
 * party, the topic id, the latest DialogueVo, an unread count, and flags for favorite, pinned,
 * mention and message alert. The time is kept twice, as the converDate string and the
 * converDateTime Date. This class does not keep the two in step, so whoever fills one must fill
 * the other if both are read.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.Date;

public class ConverContactsVo implements Serializable{

	private ConverContactsTopicVo converVo;
	
	private String converDate;
	
	private String topicId;
	
	private DialogueVo dialogueVo;
	
	private int noReadNum;
	
	/**
	 * An int flag like isTop rather than a boolean; its values are not checked here.
	 */
	private int isFavoriteConver;
    /** 是否置顶 */
    private int isTop;
	
	/**
	 * atMe and msgAlert default to false until set.
	 */
	private boolean atMe;
	
	private Date converDateTime;
	
	private boolean msgAlert;

	public boolean isMsgAlert() {
		return msgAlert;
	}

	public void setMsgAlert(boolean msgAlert) {
		this.msgAlert = msgAlert;
	}

	public boolean isAtMe() {
		return atMe;
	}

	public void setAtMe(boolean atMe) {
		this.atMe = atMe;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public ConverContactsTopicVo getConverVo() {
		return converVo;
	}

	public void setConverVo(ConverContactsTopicVo converVo) {
		this.converVo = converVo;
	}

	public String getConverDate() {
		return converDate;
	}

	public void setConverDate(String converDate) {
		this.converDate = converDate;
	}

	public DialogueVo getDialogueVo() {
		return dialogueVo;
	}

	public void setDialogueVo(DialogueVo dialogueVo) {
		this.dialogueVo = dialogueVo;
	}

	public int getNoReadNum() {
		return noReadNum;
	}

	public void setNoReadNum(int noReadNum) {
		this.noReadNum = noReadNum;
	}

	public Date getConverDateTime() {
		return converDateTime;
	}

	public void setConverDateTime(Date converDateTime) {
		this.converDateTime = converDateTime;
	}

	public int getIsFavoriteConver() {
		return isFavoriteConver;
	}

	public void setIsFavoriteConver(int isFavoriteConver) {
		this.isFavoriteConver = isFavoriteConver;
	}

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }
}
