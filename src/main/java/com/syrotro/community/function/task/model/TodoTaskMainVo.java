package com.syrotro.community.function.task.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field changes it.
 */
public class TodoTaskMainVo implements Serializable{

    private long approvalCount;

    private List<TaskMainVo> approvalTasks;

    /**
     * processedCount is the only count with no matching list.
     */
    private long processedCount;

    private long todoCount;

    private List<TaskMainVo> todoTasks;

    public List<TaskMainVo> getTodoTasks() {
        return todoTasks;
    }

    public void setTodoTasks(List<TaskMainVo> todoTasks) {
        this.todoTasks = todoTasks;
    }

    public List<TaskMainVo> getApprovalTasks() {
        return approvalTasks;
    }

    public void setApprovalTasks(List<TaskMainVo> approvalTasks) {
        this.approvalTasks = approvalTasks;
    }

    public long getTodoCount() {
        return todoCount;
    }

    public void setTodoCount(long todoCount) {
        this.todoCount = todoCount;
    }

    public long getApprovalCount() {
        return approvalCount;
    }

    public void setApprovalCount(long approvalCount) {
        this.approvalCount = approvalCount;
    }

    public long getProcessedCount() {
        return processedCount;
    }

    public void setProcessedCount(long processedCount) {
        this.processedCount = processedCount;
    }
}
