/*
 * Builds request parameters for task operations and hands them to AccessServerRequest, which makes
 * the call and, where a result class is given, returns the decoded value. Every endpoint path
 * starts with CLASSPATH, so task id t1 gives paths such as task/t1, task/t1/urge or
 * task/t1/m/users/2. Methods keep no state between calls. Paging works in one of two ways: by
 * pageNo and pageSize, or by a time cursor taken from the last item the caller already holds.
 * Methods that pass null as the result class return void and ignore whatever the call returns.
 */
package com.syrotro.community.bc;

import android.os.Handler;

import com.syrotro.community.function.task.model.CreatedTaskVo;
import com.syrotro.community.function.task.model.ListTaskMainVo;
import com.syrotro.community.function.task.model.NewTaskVo;
import com.syrotro.community.function.task.model.ScheduleVo;
import com.syrotro.community.function.task.model.TaskComment;
import com.syrotro.community.function.task.model.TaskCommentVo;
import com.syrotro.community.function.task.model.TaskCountVo;
import com.syrotro.community.function.task.model.TaskMainVo;
import com.syrotro.community.function.task.model.TodoTaskMainVo;
import com.syrotro.community.function.task.model.VerboseTaskVo;
import com.syrotro.community.function.task.model.VerifyResultVo;
import com.syrotro.technologytemplate.core.remote.AccessServerRequest;
import com.syrotro.technologytemplate.core.remote.RequestMode;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskBC implements ITaskBC {
    /**
     * Shared path prefix. Changing it moves every task endpoint, including the paths built as
     * CLASSPATH + "/" + taskId.
     */
    private static final String CLASSPATH = "task";

    @Override
    public TodoTaskMainVo getTodoList(int pageNo, int pageSize, Handler mHandler, int handlewhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return AccessServerRequest.invokeService(CLASSPATH + "/m/list/todos", params, RequestMode.HTTP_GET, TodoTaskMainVo.class);
    }

    /**
     * Time-cursor paging. createDate is sent as epoch milliseconds under the key operationDate. It
     * must not be null, or getTime() throws NullPointerException before any request is made.
     */
    @Override
    public List<TaskMainVo> listProcesseds(Date createDate, int pageSize, Handler mHandler, int handlewhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("operationDate", createDate.getTime());
        params.put("pageSize", pageSize);
        return AccessServerRequest.invokeServiceListByGet(CLASSPATH + "/m/list/processeds", params, TaskMainVo.class);
    }

    /**
     * taskId is sent twice, once in the path (task/t1 for id t1) and once as a parameter. The same
     * path also serves update, which differs only by using POST.
     */
    @Override
    public VerboseTaskVo getTaskById(String taskId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        return AccessServerRequest.invokeService(CLASSPATH + "/" + taskId, params, RequestMode.HTTP_GET, VerboseTaskVo.class);
    }

    @Override
    public List<TaskCommentVo> getCommentList(String taskId, Date commentDate, int pageSize, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        // The cursor is optional: a null commentDate leaves the key out. Unlike listProcesseds,
        // the Date object itself goes into the map, not its millisecond value.
        if(commentDate != null) {
            params.put("commentDate", commentDate);
        }
        params.put("pageSize", pageSize);
        return AccessServerRequest.invokeServiceListByPost(CLASSPATH + "/queryTaskComment", params, TaskCommentVo.class);
    }

    /**
     * Sends the whole NewTaskVo under one key in HTTP_POST_OBJ mode and decodes the reply into
     * CreatedTaskVo.
     */
    @Override
    public CreatedTaskVo saveTask(NewTaskVo newTaskVo, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("newTaskVo", newTaskVo);
        return AccessServerRequest.invokeService(CLASSPATH + "/saveTask", params, RequestMode.HTTP_POST_OBJ, CreatedTaskVo.class);
    }

    /**
     * Generic single-field update. prop names the field and newValue may be any object, so its
     * type must match what the server expects for that field. Returns the server's Boolean.
     */
    @Override
    public Boolean update(String taskId, String prop, Object newValue, Handler mHandler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        params.put("prop", prop);
        params.put("newValue", newValue);
        return AccessServerRequest.invokeService(CLASSPATH + "/" + taskId, params, RequestMode.HTTP_POST, Boolean.class);
    }

    /**
     * Moves a task to a space, board and board list in one request. All three ids are sent as
     * given, and no result class is passed.
     */
    @Override
    public void updateTaskSpace(String taskId, String spaceId, String boardId, String boardListId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        params.put("spaceId", spaceId);
        params.put("boardId", boardId);
        params.put("boardListId", boardListId);
        AccessServerRequest.invokeService(CLASSPATH + "/updateTaskSpace", params, RequestMode.HTTP_POST, null);
    }

    /**
     * The type argument is sent under the key state and posted to task/{taskId}/setState.
     */
    @Override
    public void setTaskState(String taskId, int type, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        params.put("state", type);
        AccessServerRequest.invokeService(CLASSPATH + "/" + taskId + "/setState", params, RequestMode.HTTP_POST, null);
    }

    @Override
    public Boolean urge(String taskId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        return AccessServerRequest.invokeService(CLASSPATH + "/" + taskId + "/urge", params, RequestMode.HTTP_POST, Boolean.class);
    }

    /**
     * Sends two maps through a different invokeService overload. params carries taskId and
     * userType, and params2 carries the id list under the key userIds[], where the brackets are
     * part of the key. userType also forms the last path segment, so type 2 for task t1 posts to
     * task/t1/m/users/2.
     */
    @Override
    public void updateTaskUsers(String taskId, int userType, List<String> userIds, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        params.put("userType", userType);
        Map<String, Object> params2 = new HashMap<String, Object>();
        params2.put("userIds[]", userIds);
        AccessServerRequest.invokeService(CLASSPATH + "/" + taskId + "/m/users/" + userType, params, params2, RequestMode.HTTP_POST);
    }

    @Override
    public TaskCommentVo saveTaskComment(TaskComment taskComment, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskComment", taskComment);
        return AccessServerRequest.invokeService(CLASSPATH + "/saveTaskComment", params, RequestMode.HTTP_POST_OBJ, TaskCommentVo.class);
    }

    /**
     * Returns a ListTaskMainVo wrapper for the page numbered pageNo. queryFinishTaskByType pages
     * by creation time instead.
     */
    @Override
    public ListTaskMainVo queryTaskByType(int type, int pageNo,int pageSize, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        return AccessServerRequest.invokeService(CLASSPATH + "/m/list/queryTaskByType", params, RequestMode.HTTP_GET, ListTaskMainVo.class);
    }

    @Override
    public List<TaskMainVo> queryFinishTaskByType(int type, long createDate, int pageSize, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("pageSize", pageSize);
        // A value of zero or less leaves the cursor out, which asks for the first page. To get the
        // next page, pass the createDate of the last item held.
        if(createDate > 0) {
            params.put("createDate", createDate);
        }
        return AccessServerRequest.invokeServiceListByGet(CLASSPATH + "/m/list/queryFinishTaskByType", params, TaskMainVo.class);
    }

    @Override
    public List<TaskCountVo> listTaskCounts(Handler handler, int handlerWhat) {
        // Takes no parameters, so null is passed in place of the parameter map.
        return AccessServerRequest.invokeServiceListByGet(CLASSPATH + "/m/list/taskCounts", null, TaskCountVo.class);
    }

    /**
     * Posts the new schedule value to task/{taskId}/schedule and returns the ScheduleVo the server
     * sends back.
     */
    @Override
    public ScheduleVo updateSchedule(String taskId, int schedule, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        params.put("schedule", schedule);
        return AccessServerRequest.invokeService(CLASSPATH + "/" + taskId + "/schedule", params, RequestMode.HTTP_POST, ScheduleVo.class);
    }

	/**
	 * The delete is sent as a GET with commentId as its only parameter, and its result is not
	 * read.
	 */
	@Override
	public void deleteTaskComment(String commentId, Handler handler,
			int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("commentId", commentId);
        AccessServerRequest.invokeService(CLASSPATH + "/deleteTaskComment", params, RequestMode.HTTP_GET, null);
	}

	/**
	 * isPass is an int flag sent as-is. The verdict comes back as VerifyResultVo.
	 */
	@Override
	public VerifyResultVo verify(String taskId, int isPass, Handler handler,
			int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        params.put("isPass", isPass);
        return AccessServerRequest.invokeService(CLASSPATH + "/" + taskId + "/verify", params, RequestMode.HTTP_POST, VerifyResultVo.class);
	}

    /**
     * pause, resume and cancel share one shape: a POST to task/{taskId}/{action} with taskId
     * repeated as a parameter, returning the server's Boolean.
     */
    @Override
    public Boolean pause(String taskId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        return AccessServerRequest.invokeService(CLASSPATH + "/" + taskId + "/pause", params, RequestMode.HTTP_POST, Boolean.class);
    }

    @Override
    public Boolean resume(String taskId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        return AccessServerRequest.invokeService(CLASSPATH + "/" + taskId + "/resume", params, RequestMode.HTTP_POST, Boolean.class);
    }

    @Override
    public Boolean cancel(String taskId, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        return AccessServerRequest.invokeService(CLASSPATH + "/" + taskId + "/cancel", params, RequestMode.HTTP_POST, Boolean.class);
    }

    /**
     * Unlike verify, this uses the path task/m/{taskId}/verifyOverdueReason and a GET, though it
     * sends the same taskId and isPass pair.
     */
    @Override
    public VerifyResultVo verifyOverdueReason(String taskId, int isPass, Handler handler, int handlerWhat) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", taskId);
        params.put("isPass", isPass);
        return AccessServerRequest.invokeService(CLASSPATH + "/m/" + taskId + "/verifyOverdueReason", params, RequestMode.HTTP_GET, VerifyResultVo.class);
    }
}
