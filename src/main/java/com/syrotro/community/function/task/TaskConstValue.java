package com.syrotro.community.function.task;

/***
 * @Desc:相关任务属性常量值
 * 
 * 
 */
public class TaskConstValue {
	/**
	 * 主办人标识
	 */
	public static final int TASK_OWN_MAN_FLAG = 0;
	/**
	 * 执行人标识
	 */
	public static final int TASK_EXECUTE_MAN_FLAG = 1;
	/**
	 * 通知人标识
	 */
	public static final int TASK_INFORM_MAN_FLAG = 2;
	/**
	 * 审阅人标识
	 */
	public static final int TASK_VERIFY_MAN_FLAG = 3;
	/**
	 * 参与人标识
	 */
	public static final int TASK_PARTICIPANT_MAN_FLAG = 10;
	/**
	 * 是
	 */
	public static final int HAS = 1;
	/**
	 * 否
	 */
	public static final int HAS_NO = 0;
	/**
	 * 审阅通过
	 */
	public static final int TASK_VERIFY_PASS = 0;
	/**
	 * 审阅未通过
	 */
	public static final int TASK_VERIFY_NOT_PASS = 1;
	/**
	 * 任务完成标识
	 */
	public static final int TASK_FINISH_TAG = 3;

	/**
	 * 任务使用中
	 */
	public static final int TASK_STATE_USEING = 0;
	/**
	 * 任务暂停
	 */
	public static final int TASK_STATE_PAUSE = 1;
	
	/**
	 * 任务删除
	 */
	public static final int TASK_STATE_DELETE = 2;
	/**
	 * 任务已完成
	 */
	public static final int TASK_STATE_HAD_FINISH = 3;
	/**
	 * 任务已取消
	 */
	public static final int TASK_STATE_CANCEL = 4;
	/**
	 * 任务日程安排审核中
	 */
	public static final int TASK_STATE_SCHEDUEL_WAIT_VERIFY = 5;
	/**
	 * 任务调整审核中
	 */
	public static final int TASK_STATE_ADJUST_WAIT_VERIFY = 6;
	
	/**
	 * 任务已调整审核未通过
	 */
	public static final int TASK_STATE_WAIT_ADJUST = 7;
}
