/*
 * Carries the detail of one conversation topic: its id, the ConverContactsTopicVo for the other
 * party, the participant list, the loaded dialogues and several status values. The lists are
 * stored by reference and stay null until set. isManager is meant to be compared with
 * I_AM_MANAGER, the only constant declared here.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.List;

public class ConversationListVo implements Serializable{

	/**
	 * Value of isManager that marks the current user as manager; any other value, including the
	 * default 0, does not match.
	 */
	public static final int I_AM_MANAGER = 1;
	
	private String topicId;
	
	private ConverContactsTopicVo converVo;
	
	private List<ParticipantsVo> participants;
	
	private List<DialogueVo> dialogues;
	
	private int isManager;

	/**
	 * A String while the other status values are ints, so compare it with equals, not ==.
	 */
	private String topicStatus;

	private int partakeCount;

	private int isPartake;

	private int isOnline;

	public int getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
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

	public List<ParticipantsVo> getParticipants() {
		return participants;
	}

	public void setParticipants(List<ParticipantsVo> participants) {
		this.participants = participants;
	}

	public List<DialogueVo> getDialogues() {
		return dialogues;
	}

	public void setDialogues(List<DialogueVo> dialogues) {
		this.dialogues = dialogues;
	}

	public int getIsManager() {
		return isManager;
	}

	public void setIsManager(int isManager) {
		this.isManager = isManager;
	}

	public int getPartakeCount() {
		return partakeCount;
	}

	public void setPartakeCount(int partakeCount) {
		this.partakeCount = partakeCount;
	}

	public int getIsPartake() {
		return isPartake;
	}

	public void setIsPartake(int isPartake) {
		this.isPartake = isPartake;
	}

	public String getTopicStatus() {
		return topicStatus;
	}

	public void setTopicStatus(String topicStatus) {
		this.topicStatus = topicStatus;
	}
}
