/*
 * Holds shared integer constants: task state values 0 to 4, the two main-list tab indexes, the
 * request codes 600 and 601, and a run of codes from 50112 to 50126.
 */
package com.syrotro.tt.task.utils;

public class TaskConst {
	/**
	 * The five states take the values 0 to 4 in the order listed.
	 */
	public static final int TASK_STATE_USEING=0;//激活
	public static final int TASK_STATE_PAUSE=1;//暂停
	public static final int TASK_STATE_DELETE=2;//删除
	public static final int TASK_STATE_HAD_FINISH=3;//完成
	public static final int TASK_STATE_CANCEL=4;//未完成
	
	public static final int TASK_MAIN_TAB_TODO = 0;//任务列表主页签待办
	public static final int TASK_MAIN_TAB_ALL = 1;//任务列表主页签全部
	

	
	//responsecode
	public static final int TASK_OPEN_PERSON_REQUEST = 600;//添加执行人请求值
	public static final int TASK_OPEN_PROJECT_REQUEST = 601;//添加空间请求值
	
	/**
	 * Each code from here to TASK_UPDATE_STATE is one greater than the one before, so all fifteen
	 * are distinct.
	 */
	public static final int TASK_OPEN_ATTACHMENT = 50112;
	public static final int TASK_OPEN_PERSON = 50113;
	public static final int TASK_OPEN_ATTACHMENT_ADD = 50114;
	public static final int TASK_OPEN_ATTACHMENT_DELETE = 50115;
	public static final int TASK_OPEN_COMMENT = 50116;
	public static final int TASK_COMMENT_ADD = 50117;
	public static final int TASK_DETAIL_UPDATE = 50118;
	public static final int TASK_DETAIL_DELETE = 50119;
	public static final int TASK_DETAIL_PAUSE = 50120;
	public static final int TASK_PUBLISH_ADD = 50121;
	public static final int TASK_HAD_FINISH = 50122;
	public static final int TASK_DETAIL_CANCEL = 50123;
	public static final int TASK_USER_ROLE = 50124;
	public static final int TASK_DETAIL_START = 50125;
	public static final int TASK_UPDATE_STATE = 50126;
	
}
