package com.syrotro.community.function.login.model;

import java.io.Serializable;

/**
 * 任务通知的一个分类。
 */
public class TaskNoteClassifyVo implements Serializable {

}
