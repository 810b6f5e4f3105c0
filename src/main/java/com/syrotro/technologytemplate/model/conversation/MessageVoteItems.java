/*
 * Serializable holder for a message's vote options, a single list of MessageVoteOptionsVos exposed
 * through a plain getter and setter.
 */
package com.syrotro.technologytemplate.model.conversation;

import java.io.Serializable;
import java.util.List;

/**
 * 投票考勤独有的 item
 * @ClassName: MessageVoteItems
 * 
 */
public class MessageVoteItems implements Serializable{
	/**
	 * Null until setOptionsVos is called; the getter returns the stored list as it is.
	 */
	private List<MessageVoteOptionsVos> optionsVos;

	public List<MessageVoteOptionsVos> getOptionsVos() {
		return optionsVos;
	}

	public void setOptionsVos(List<MessageVoteOptionsVos> optionsVos) {
		this.optionsVos = optionsVos;
	}
	
}
