/*
 * Holds one urge entry on a task (time, user id and name, and the message) as a plain serializable
 * bean, with direct accessors and no validation.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 任务催办负载类
 */
public class UrgeVo implements Serializable {

	/**
	 * 催办时间
	 */
	private Date urgeTime;
	/**
	 * 催办用户标识
	 */
	private String urgeUserId;
	/**
	 * 催办用户姓名
	 */
	private String urgeUserName;
	/**
	 * 催办内容
	 */
	private String info;
	/**
	 * Returns the stored Date object itself, so a caller that mutates it changes this entry.
	 */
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
