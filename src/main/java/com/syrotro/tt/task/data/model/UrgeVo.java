/*
 * Holds one urge entry as a serializable value object: a text, the urging user's id and name, and
 * the time, each read and written through its own getter and setter.
 */
package com.syrotro.tt.task.data.model;

import java.io.Serializable;
import java.util.Date;

public class UrgeVo implements Serializable{
	private String info;
	private String urgeUserId;
	private Date urgeTime;
	private String urgeUserName;
	public Date getUrgeTime() {
		return urgeTime;
	}

	public void setUrgeTime(Date urgeTime) {
		this.urgeTime = urgeTime;
	}

	public String getUrgeUserId() {
		return urgeUserId;
	}

	public void setUrgeUserId(String urgeUserId) {
		this.urgeUserId = urgeUserId;
	}

	public String getUrgeUserName() {
		return urgeUserName;
	}

	public void setUrgeUserName(String urgeUserName) {
		this.urgeUserName = urgeUserName;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
