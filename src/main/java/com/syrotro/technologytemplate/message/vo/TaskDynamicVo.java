package com.syrotro.technologytemplate.message.vo;

import java.io.Serializable;

/**
 * 任务动态（随用户动态、审核消息一同下发，按原样保存）
 */
public class TaskDynamicVo implements Serializable {
}
