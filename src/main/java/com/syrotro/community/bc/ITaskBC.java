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

import java.util.Date;
import java.util.List;

/**
 * Task operations. Some lists page by pageIndex and pageSize. listProcesseds, getCommentList and
 * queryFinishTaskByType instead page by a last date plus pageSize.
 */
public interface ITaskBC {

	/**
	 * 获取任务详细信息
	 * @param taskId
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	VerboseTaskVo getTaskById(String taskId, Handler handler, int handlerWhat);

	/**
	 * 登录之后，查询当前登录用户所有待处理任务
	 * @param pageIndex
	 * @param pageSize
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	TodoTaskMainVo getTodoList(int pageIndex, int pageSize, Handler handler, int handlerWhat);

	/**
	 * 根据任务类别查询任务列表
	 * @param type 0-我执行的,1-我跟踪的,2-我待审核的,3-我创建的
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	ListTaskMainVo queryTaskByType(int type, int pageIndex, int pageSize, Handler handler, int handlerWhat);
	
	/**
	 * 获取任务统计信息
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	List<TaskCountVo> listTaskCounts(Handler handler, int handlerWhat);
	
	/**
	 * 更新智维订单信息
	 * @param taskId
	 * @param orderId
	 * @param type 修改类型 0-订单
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	Boolean update(String taskId, String orderId, Object type, Handler handler, int handlerWhat);
	
	/**
	 * 催办任务
	 * @param taskId
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	Boolean urge(String taskId, Handler handler, int handlerWhat);
	/**
	 * 任务验证状态
	 * @param taskId
	 * @param isPass 0 of fail-上传图片并标注
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	VerifyResultVo verify(String taskId, int isPass, Handler handler, int handlerWhat);

	/**
	 * Same shape as verify, with passed as the int result flag.
	 */
	VerifyResultVo verifyOverdueReason(String taskId, int passed, Handler handler, int handlerWhat);

	/**
	 * state is an int code. Nothing is returned, so the caller gets no result value.
	 */
	void setTaskState(String taskId, int state, Handler handler, int handlerWhat);

	/**
	 * 暂停任务
	 * @param taskId
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	Boolean pause(String taskId, Handler handler, int handlerWhat);
	
	/**
	 * 启动任务
	 * @param taskId
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	Boolean resume(String taskId, Handler handler, int handlerWhat);
	
	/**
	 * 作废任务，只有任务未开始的才能作废
	 * @param taskId
	 * @param handler
	 * @param handlerWhat
	 * @return
	 */
	Boolean cancel(String taskId, Handler handler, int handlerWhat);
	
	/**
	 * 获取流程执行过的任务
	 */
	List<TaskMainVo> listProcesseds(Date lastUpdateDate, int pageSize, Handler handler, int handlerWhat);

	CreatedTaskVo saveTask(NewTaskVo newTaskVo, Handler handler, int handlerWhat);


	/**
	 * Paged by lastCreateDate rather than a page index.
	 */
	List<TaskCommentVo> getCommentList(String taskId, Date lastCreateDate, int pageSize, Handler handler, int handlerWhat);

	TaskCommentVo saveTaskComment(TaskComment taskComment, Handler handler, int handlerWhat);

	/**
	 * The parameter name is spelled hanlder. It is still the handler argument.
	 */
	void updateTaskUsers(String taskId, int userType, List<String > userIds, Handler hanlder, int handlerWhat);

	void updateTaskSpace(String taskId, String spaceId, String boardId, String listId, Handler handler, int handlerWhat);

	/**
	 * Takes the comment as a String, unlike saveTaskComment, which takes a TaskComment.
	 */
	void deleteTaskComment(String taskComment, Handler handler, int handlerWhat);

	/**
	 * opt is an int code, and the updated schedule is returned.
	 */
	ScheduleVo updateSchedule(String taskId,  int opt, Handler handler, int handlerWhat);

	/**
	 * lastUpdateDate is a long here, while listProcesseds takes a Date.
	 */
	List<TaskMainVo> queryFinishTaskByType(int type, long lastUpdateDate, int pageSize, Handler handler, int handlerWhat);

}
