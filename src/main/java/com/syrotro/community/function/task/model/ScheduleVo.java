package com.syrotro.community.function.task.model;

import java.io.Serializable;

/**
 * 提交任务进度后的结果。
 */
public class ScheduleVo implements Serializable {

}
