/*
 * Carries the outcome of a verify step: an int code, the resulting task state and schedule, and a
 * ScheduleVo that stays null unless set.
 */
package com.syrotro.community.function.task.model;

public class VerifyResultVo {
	
	/**
	 * These ints default to 0, which reads the same as an explicit 0.
	 */
	private int code;
	private int taskState;
	private int taskSchedule;
	
	private ScheduleVo scheduleVo;
	
	public ScheduleVo getScheduleVo() {
		return scheduleVo;
	}
	public void setScheduleVo(ScheduleVo scheduleVo) {
		this.scheduleVo = scheduleVo;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getTaskState() {
		return taskState;
	}
	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}
	public int getTaskSchedule() {
		return taskSchedule;
	}
	public void setTaskSchedule(int taskSchedule) {
		this.taskSchedule = taskSchedule;
	}

}
