/*
 * Implements the task module's server calls by turning each method's arguments into a parameter
 * map. The map is sent through AccessServerRequest to a path built from one of three prefixes,
 * often with the task id inserted. Each reply comes back as the requested class or a list of it,
 * or is ignored by the void methods. The class's only fields are static constants, so an instance
 * holds no state and its calls can be made in any order.
 */
package com.syrotro.tt.task.data.bc;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskBC implements ITaskBC {
	/**
	 * Path prefixes for the three server controllers; task calls build paths such as
	 * task/{taskId}/pause.
	 */
	private static final String SERVER_PATH_PROJECT_TASK = "projectTask";
	private static final String SERVER_PATH_TASK = "task";
	private static final String SERVER_PATH_PROJECT = "project";
	/**
	 * Pages the current user's to-do tasks with a GET, passing pageNo and pageSize straight
	 * through as parameters.
	 */
	public TodoTaskMainVo getTodoList(int pageNo,int pageSize, Handler mHandler, int handlewhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return AccessServerRequest.invokeService(SERVER_PATH_TASK+"/m/list/todos", params, RequestMode.HTTP_GET,TodoTaskMainVo.class);
	}

	public List<TaskMainVo> listProcesseds(Date createDate,int pageSize,
			Handler mHandler, int handlewhat) {
	    Map<String ,Object> params = new HashMap<String,Object>();
	    // getTime() turns the date into epoch milliseconds, so a null createDate throws
	    // NullPointerException here.
	    params.put("operationDate", createDate.getTime());
	    params.put("pageSize", pageSize);
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH_TASK+"/m/list/processeds", params, TaskMainVo.class);
	}

	public VerboseTaskVo getTaskById(String taskId, Handler handler,int handlerWhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("taskId", taskId);
		return AccessServerRequest.invokeService(SERVER_PATH_TASK+"/"+taskId,params, RequestMode.HTTP_GET,VerboseTaskVo.class);
	}

	/**
	 * Unlike listProcesseds, this passes the Date object itself, and a null commentDate is simply
	 * left out, so the call still works with no date.
	 */
	public List<TaskCommentVo> getCommentList(String taskId,Date commentDate, final int pageSize, Handler handler, int handlerWhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("taskId", taskId);
		if(commentDate!=null)
			params.put("commentDate", commentDate);
		params.put("pageSize", pageSize);
		return AccessServerRequest.invokeServiceListByPost(SERVER_PATH_TASK+"/queryTaskComment", params, TaskCommentVo.class);
	}

	public CreatedTaskVo saveTask(NewTaskVo newTaskVo, Handler handler,
			int handlerWhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		// The whole NewTaskVo goes under a single key with HTTP_POST_OBJ, while most other calls
		// send flat fields with HTTP_POST.
		params.put("newTaskVo", newTaskVo);
		return AccessServerRequest.invokeService(SERVER_PATH_PROJECT_TASK + "/saveTask", params, RequestMode.HTTP_POST_OBJ,CreatedTaskVo.class);
	}

	public Boolean update(String taskId, String prop, Object newValue,
			Handler handler, int handlerWhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("taskId", taskId);
		params.put("prop", prop);
		params.put("newValue", newValue);
		// Posts to the same task/{taskId} path that getTaskById reads, so the two calls differ
		// only by HTTP method and parameters.
		return AccessServerRequest.invokeService(SERVER_PATH_TASK+"/"+taskId, params, RequestMode.HTTP_POST,Boolean.class);
	}

	public void updateTaskSpace(String taskId, String spaceId, String boardId,String boardListId, Handler handler, int handlerWhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("taskId", taskId);
		params.put("spaceId", spaceId);
		params.put("boardId", boardId);
		params.put("boardListId", boardListId);
		// With a null result class and the return value discarded, callers get no confirmation
		// from this method.
		AccessServerRequest.invokeService(SERVER_PATH_TASK+"/updateTaskSpace", params, RequestMode.HTTP_POST, null);
	}

	public void setTaskState(String taskId, int type, Handler handler, int handlerWhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("taskId", taskId);
		params.put("state", type);
		// type is renamed to state here, and the id is sent in both the path and the parameters.
		AccessServerRequest.invokeService(SERVER_PATH_TASK+"/"+taskId+"/setState", params, RequestMode.HTTP_POST, null);
	}

	public Boolean urge(String taskId, Handler handler, int handlerWhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("taskId", taskId);
		return AccessServerRequest.invokeService(SERVER_PATH_TASK+"/"+taskId+"/urge", params, RequestMode.HTTP_POST,Boolean.class);
	}

	public void updateTaskUsers(String taskId, int userType,
			List<String> userIds, Handler handler, int handlerWhat) {
	    Map<String, Object> params = new HashMap<String, Object>();
	    params.put("taskId", taskId);
	    params.put("userType", userType);
		Map<String ,Object> varibles = new HashMap<String,Object>();
		// userIds go in the separate variables map under userIds[] through the four-argument
		// invokeService overload. userType is also placed in the path, so taskId 42 and userType 1
		// give task/42/m/users/1.
		varibles.put("userIds[]", userIds);
		AccessServerRequest.invokeService(SERVER_PATH_TASK+"/"+taskId+"/m/users/"+userType, params, varibles, RequestMode.HTTP_POST);
	}

	public TaskCommentVo saveTaskComment(TaskComment taskComment,
			Handler handler, int handlerWhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("taskComment", taskComment);
		return AccessServerRequest.invokeService(SERVER_PATH_TASK+"/saveTaskComment", params, RequestMode.HTTP_POST_OBJ,TaskCommentVo.class);
	}

	public List<TaskMainVo> queryFinishTaskByType(int type, long createDate,final int pageSize,
			Handler handler, int handlerWhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("type", type);
		params.put("pageSize", pageSize);
		// Only a positive createDate is sent, so queryFinishTaskByType(1, 0, 20, ...) sends just
		// type=1 and pageSize=20.
		if(createDate>0){
			params.put("createDate", createDate);
		}
		return  AccessServerRequest.invokeServiceListByGet(SERVER_PATH_TASK+"/m/list/queryFinishTaskByType", params, TaskMainVo.class);
	}

	public ScheduleVo updateSchedule(String taskId, int schedule,
			Handler handler, int handlerWhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("taskId", taskId);
		params.put("schedule", schedule);
		return AccessServerRequest.invokeService(SERVER_PATH_TASK+"/"+taskId+"/schedule", params, RequestMode.HTTP_POST,ScheduleVo.class);
	}

	public void deleteTaskComment(String commentId, Handler handler,
			int handlerWhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("commentId", commentId);
		// The deletion is sent as a GET carrying commentId rather than as a POST.
		AccessServerRequest.invokeService(SERVER_PATH_TASK+"/deleteTaskComment", params, RequestMode.HTTP_GET, null);
	}

	/**
	 * pause, resume and cancel differ only in the last path segment, and each returns the server's
	 * Boolean reply.
	 */
	public Boolean pause(String taskId, Handler handler, int handlerWhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("taskId", taskId);
		return AccessServerRequest.invokeService(SERVER_PATH_TASK+"/"+taskId+"/pause", params, RequestMode.HTTP_POST,Boolean.class);
	}

	public Boolean resume(String taskId, Handler handler, int handlerWhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("taskId", taskId);
		return AccessServerRequest.invokeService(SERVER_PATH_TASK+"/"+taskId+"/resume", params, RequestMode.HTTP_POST,Boolean.class);
	}

	public Boolean cancel(String taskId, Handler handler, int handlerWhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("taskId", taskId);
		return AccessServerRequest.invokeService(SERVER_PATH_TASK+"/"+taskId+"/cancel", params, RequestMode.HTTP_POST,Boolean.class);
	}

	public void updateBatch(String taskId, Map<String, Object> data,Handler handler, int handlerWhat) {
		JSONObject param =new JSONObject();
		// When data is null or empty, nothing is copied and an empty JSON object is sent.
		if(data!=null&&data.size()>0){
    		Iterator<Map.Entry<String, Object>> iter = data.entrySet().iterator();
    		while (iter.hasNext()) {
    			Map.Entry<String, Object> entry = iter.next();
    			// Entries with null values are dropped, so {title=A, note=null} becomes
    			// {"title":"A"}.
    			if (entry.getValue() != null) {
    				param.put(entry.getKey().toString(), entry.getValue());
    			}
    		}
		}
		Map<String ,Object> params = new HashMap<String,Object>();
		// The filtered object is wrapped under the data key and sent with the three-argument
		// overload, whose result is not used.
		params.put("data", param);
		AccessServerRequest.invokeService(SERVER_PATH_TASK+"/updateBatch/"+taskId, params, RequestMode.HTTP_POST_OBJ);
	}

	public List<TaskMainVo> getTaskListByStartDateRangeAndState(
			int dateRangeType, int type, Handler handler, int handlerWhat) {
		// The arguments are concatenated into the query string and the parameter map is null, so
		// dateRangeType 1 and type 2 give
		// projectTask/getTaskListByStartDateRangeAndState?dateRangeType=1&type=2.
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH_PROJECT_TASK+"/getTaskListByStartDateRangeAndState?dateRangeType="+dateRangeType+"&type="+type, null, TaskMainVo.class);
	}

	public List<TaskProjectVo> queryProjects(int state, int pageNo,
			int pageSize, Handler handler, int handlerWhat) {
		// Uses the project prefix, so this call goes to project/queryProjects rather than to a
		// task path.
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("state", state);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH_PROJECT+"/queryProjects", params, TaskProjectVo.class);
	}

	public List<FunctionVo> getAccessFunctions(String taskId, int type,
			Handler hander, int handlerWhat) {
		Map<String ,Object> params = new HashMap<String,Object>();
		params.put("taskId", taskId);
		params.put("type", type);
		// taskId is sent both in the path and as a parameter alongside type.
		return AccessServerRequest.invokeServiceListByGet(SERVER_PATH_PROJECT_TASK+"/getAccessFunctions/"+taskId, params, FunctionVo.class);
	}
}
