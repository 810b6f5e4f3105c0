package com.syrotro.community.function.task.model;

import java.io.Serializable;

/**
 * 任务动态中的人员操作记录。
 */
public class TaskUserLogVo implements Serializable {

}
