package com.syrotro.tt.task.data.model;

import java.io.Serializable;
import java.util.List;

public class TodoTaskMainVo implements Serializable{
	private List<TaskMainVo> todoTasks;
	
	private List<TaskMainVo> approvalTasks;
	
	private long todoCount;
	
	private long approvalCount;
	
	private long processedCount;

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

	/**
	 * processedCount has no matching list here; it is only a number supplied by the caller.
	 */
	public long getProcessedCount() {
		return processedCount;
	}

	public void setProcessedCount(long processedCount) {
		this.processedCount = processedCount;
	}
	
}
