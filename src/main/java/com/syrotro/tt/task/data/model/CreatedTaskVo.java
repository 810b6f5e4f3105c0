/*
 * Holds the server's answer to saving a task; TaskUtils.cloneNewTaskVoToMain takes the same two
 * values, task id and project name, as separate arguments.
 */
package com.syrotro.tt.task.data.model;

import java.io.Serializable;

/**
 * 保存任务后服务端返回的任务：任务ID和所属项目名
 */
public class CreatedTaskVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String taskId;
    /** 所属项目名 */
    private String spaceName;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }
}
