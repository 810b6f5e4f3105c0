/*
 * Serializable holder pairing one column name with its tasks and two boolean flags, read through
 * isCanCreateColumn and isCreateTask. It has no checks or copying.
 */
package com.syrotro.community.function.knowledge.model;

import java.io.Serializable;
import java.util.List;

/**
 * 看板一栏及其任务。
 */
public class SimpleTaskVo implements Serializable {

    private String listName;
    /**
     * Null until set, and held by reference, so changes to the caller's list show through.
     */
    private List<NewTaskVo> taskList;
    /**
     * Both boolean fields default to false, so each flag reads false unless a setter is called.
     */
    private boolean canCreateColumn;
    private boolean createTask;

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public List<NewTaskVo> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<NewTaskVo> taskList) {
        this.taskList = taskList;
    }

    public boolean isCanCreateColumn() {
        return canCreateColumn;
    }

    public void setCanCreateColumn(boolean canCreateColumn) {
        this.canCreateColumn = canCreateColumn;
    }

    public boolean isCreateTask() {
        return createTask;
    }

    public void setCreateTask(boolean createTask) {
        this.createTask = createTask;
    }
}
