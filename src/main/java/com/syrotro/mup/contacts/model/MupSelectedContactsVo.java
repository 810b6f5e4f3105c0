/*
 * Result of a contact selection. On success userId and userName are set; the single-argument
 * constructor fills only msg and leaves the id and name null.
 */
package com.syrotro.mup.contacts.model;

import java.io.Serializable;

public class MupSelectedContactsVo implements Serializable {

	private String userId;
	private String userName;
	private String msg;

	public MupSelectedContactsVo() {
	}

	/**
	 * 选择失败时返回给页面的提示信息
	 */
	public MupSelectedContactsVo(String msg) {
		this.msg = msg;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
