/*
 * Groups a list of unfinished tasks with finished and unfinished counts. The fields are public, so
 * code can set them directly and skip the setters.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;
import java.util.List;

public class ListTaskMainVo implements Serializable {
	public List<TaskMainVo> unFinishTasks;
	/**
	 * Independent of the list: nothing ties unFinishTaskCount to unFinishTasks.size().
	 */
	public long finishTaskCount;
	public long unFinishTaskCount;
	public List<TaskMainVo> getUnFinishTasks() {
		return unFinishTasks;
	}
	public void setUnFinishTasks(List<TaskMainVo> unFinishTasks) {
		this.unFinishTasks = unFinishTasks;
	}
	public long getFinishTaskCount() {
		return finishTaskCount;
	}
	public void setFinishTaskCount(long finishTaskCount) {
		this.finishTaskCount = finishTaskCount;
	}
	public long getUnFinishTaskCount() {
		return unFinishTaskCount;
	}
	public void setUnFinishTaskCount(long unFinishTaskCount) {
		this.unFinishTaskCount = unFinishTaskCount;
	}
	
}
