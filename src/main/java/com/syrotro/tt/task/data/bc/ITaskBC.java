/*
 * Contract for the task module's server calls, covering task lists, single tasks, comments,
 * members, schedule, state changes and projects. Every method takes its request values plus an
 * Android Handler and a message code. Each returns the server's reply as a model object, a list, a
 * Boolean, or nothing. TaskBC implements it by building a parameter map per call and handing it to
 * AccessServerRequest.
 */
package com.syrotro.tt.task.data.bc;

import android.os.Handler;

import com.syrotro.tt.task.data.model.CreatedTaskVo;
import com.syrotro.tt.task.data.model.FunctionVo;
import com.syrotro.tt.task.data.model.NewTaskVo;
import com.syrotro.tt.task.data.model.ScheduleVo;
import com.syrotro.tt.task.data.model.TaskComment;
import com.syrotro.tt.task.data.model.TaskCommentVo;
import com.syrotro.tt.task.data.model.TaskMainVo;
import com.syrotro.tt.task.data.model.TaskProjectVo;
import com.syrotro.tt.task.data.model.TodoTaskMainVo;
import com.syrotro.tt.task.data.model.VerboseTaskVo;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface ITaskBC {
	/**
	 * 获取个人任务列表
	 * @param pageNo 页字段
	 * @param pageSize 每页记录条数
	 * @param mHandler Handler
	 * @param handlewhat Handler 消息标识
	 * @return TodoTaskMainVo
	 */
	TodoTaskMainVo getTodoList(int pageNo, int pageSize, Handler mHandler, int handlewhat);

	/**
	 * 根据日期获取任务列表
	 * @param createDate 日期
	 * @param pageSize 每页记录条数
	 * @param mHandler Handler
	 * @param handlewhat Handler 消息标识
	 * @return 任务列表
	 */
	List<TaskMainVo> listProcesseds(Date createDate, int pageSize, Handler mHandler, int handlewhat);
	/**
	 * Fetches one task's full details by id; TaskBC sends the id in both the path and the
	 * parameters.
	 */
	VerboseTaskVo getTaskById(String taskId, Handler handler, int handlerWhat);
	/**
	 * Pages the comments of a task; a null commentDate is left out of the request, and TaskBC
	 * sends appReadNum as pageSize.
	 */
	List<TaskCommentVo> getCommentList(String taskId, Date commentDate, int appReadNum, Handler handler, int handlerWhat);
	CreatedTaskVo saveTask(NewTaskVo newTaskVo, Handler handler, int handlerWhat);
	/**
	 * Sets the task property named by prop to newValue and returns the server's Boolean reply.
	 */
	Boolean update(String taskId, String prop, Object newValue, Handler mHandler, int handlerWhat);
	void updateTaskSpace(String taskId, String spaceId, String boardId, String boardListId, Handler handler, int handlerWhat);
	/**
	 * type is sent to the server under the name state.
	 */
	void setTaskState(String taskId, int type, Handler handler, int handlerWhat);
	void updateTaskUsers(String taskId, int userType, List<String> userIds, Handler handler, int handlerWhat);
	TaskCommentVo saveTaskComment(TaskComment taskComment,
			Handler handler, int handlerWhat);
	/**
	 * createDate is sent only when it is greater than zero.
	 */
	List<TaskMainVo> queryFinishTaskByType(int type,long createDate,int pageSize, Handler handler, int handlerWhat);
	Boolean urge(String taskId, Handler handler, int handlerWhat);
	ScheduleVo updateSchedule(String taskId, int schedule, Handler handler,
			int handlerWhat);
	void deleteTaskComment(String commentId, Handler handler,
			int handlerWhat);
	Boolean pause(String taskId, Handler handler, int handlerWhat);
	Boolean resume(String taskId, Handler handler, int handlerWhat);
	Boolean cancel(String taskId, Handler handler, int handlerWhat);
	/**
	 * Only non-null entries of data reach the server; a null or empty map sends an empty object.
	 */
	void updateBatch(String taskId,Map<String, Object> data, Handler handler, int handlerWhat);
	/**
	 * TaskBC puts both ints into the query string of the path instead of a parameter map.
	 */
	List<TaskMainVo> getTaskListByStartDateRangeAndState(int dateRangeType, int type, Handler handler, int handlerWhat);
	List<TaskProjectVo> queryProjects(int state, int pageNo, int pageSize,
			Handler handler, int handlerWhat);
	List<FunctionVo> getAccessFunctions(String taskId, int type,Handler hander, int handlerWhat);
}
