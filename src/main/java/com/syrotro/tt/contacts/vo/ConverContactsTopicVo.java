/*
 * Describes the other side of a conversation: a contact id, name and picture id, the receiving
 * user's id, name and picture id, and an int topic type. It only stores what callers set; no field
 * is checked or defaulted, so the strings start null and topicType starts at 0. ConverContactsVo,
 * ConversationListVo and DialogueVo each hold one of these.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;

public class ConverContactsTopicVo implements Serializable{

	private String contactsId;
	
	private String contactsName;
	
	private String topicPicId;
	
	private String reciverUserId;
	
	private String reciverUserName;
	
	private String reciverUserPicId;
	
	/**
	 * No constants for topicType are declared here; it reads 0 until setTopicType runs.
	 */
	private int topicType;

	public String getReciverUserName() {
		return reciverUserName;
	}

	public void setReciverUserName(String reciverUserName) {
		this.reciverUserName = reciverUserName;
	}

	public String getReciverUserId() {
		return reciverUserId;
	}

	public void setReciverUserId(String reciverUserId) {
		this.reciverUserId = reciverUserId;
	}

	public String getReciverUserPicId() {
		return reciverUserPicId;
	}

	public void setReciverUserPicId(String reciverUserPicId) {
		this.reciverUserPicId = reciverUserPicId;
	}

	public int getTopicType() {
		return topicType;
	}

	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}

	public String getContactsId() {
		return contactsId;
	}

	public void setContactsId(String contactsId) {
		this.contactsId = contactsId;
	}

	public String getContactsName() {
		return contactsName;
	}

	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}

	public String getTopicPicId() {
		return topicPicId;
	}

	public void setTopicPicId(String topicPicId) {
		this.topicPicId = topicPicId;
	}
	
}
