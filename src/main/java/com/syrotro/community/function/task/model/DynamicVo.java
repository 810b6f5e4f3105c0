/*
 * Serializable holder for one dynamic entry of a task. It holds ids, the task name, the author's
 * id, name and picture id, a title, info, and a creation date kept as a String. It also holds
 * lists of user logs, attachments and TaskDynamicVo items. The accessors only store and return
 * values, so the list fields stay null until set.
 */
package com.syrotro.community.function.task.model;

import com.syrotro.technologytemplate.message.vo.TaskDynamicVo;
import com.syrotro.tt.contacts.vo.AttachsVo;

import java.io.Serializable;
import java.util.List;

public class DynamicVo implements Serializable{
	
	/**
	 * Kept apart from attachsVo; nothing here keeps it equal to that list's size, so a sum of 3
	 * alongside a null list is possible.
	 */
	private int attachsSum;
	
	private String dynamicId;
	
	private String taskName;
	
	/**
	 * A String, unlike the Date fields in TaskMainVo, so its format is whatever the setter
	 * receives; nothing here parses it.
	 */
	private String createDate;
	
	/**
	 * Serializing this object also serializes these lists, so their elements must be Serializable
	 * too.
	 */
	private List<TaskUserLogVo> taskUserLogVo;
	
	private List<AttachsVo> attachsVo;
	
	private String userId;
	
	private String userName;
	
	private String dynamicTitle;
	
	private String dynamicInfo;
	
	private String contextId;
	
	private List<TaskDynamicVo> taskDynamic;
	
	private String userPicId;

	public int getAttachsSum() {
		return attachsSum;
	}
	
	public String getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public void setAttachsSum(int attachsSum) {
		this.attachsSum = attachsSum;
	}

	public List<TaskUserLogVo> getTaskUserLogVo() {
		return taskUserLogVo;
	}

	public void setTaskUserLogVo(List<TaskUserLogVo> taskUserLogVo) {
		this.taskUserLogVo = taskUserLogVo;
	}

	public List<AttachsVo> getAttachsVo() {
		return attachsVo;
	}

	public void setAttachsVo(List<AttachsVo> attachsVo) {
		this.attachsVo = attachsVo;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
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

	public String getDynamicTitle() {
		return dynamicTitle;
	}

	public void setDynamicTitle(String dynamicTitle) {
		this.dynamicTitle = dynamicTitle;
	}

	public String getDynamicInfo() {
		return dynamicInfo;
	}

	public void setDynamicInfo(String dynamicInfo) {
		this.dynamicInfo = dynamicInfo;
	}

	public String getContextId() {
		return contextId;
	}

	public void setContextId(String contextId) {
		this.contextId = contextId;
	}

	public List<TaskDynamicVo> getTaskDynamic() {
		return taskDynamic;
	}

	public void setTaskDynamic(List<TaskDynamicVo> taskDynamic) {
		this.taskDynamic = taskDynamic;
	}

	public String getUserPicId() {
		return userPicId;
	}

	public void setUserPicId(String userPicId) {
		this.userPicId = userPicId;
	}
	
	
}
