package com.syrotro.community.function.task;

import com.alibaba.fastjson.JSON;
import com.syrotro.community.function.task.activity.TaskCommentPublishActivity;
import com.syrotro.community.function.task.model.TaskCommentVo;
import com.syrotro.mup.commands.MupCommandsCenter;

import com.syrotro.tt.task.utils.TaskConst;
import java.util.Map;

/**
 * 新增任务评论页面
 */
public class GCBTaskCommentPublishActivity extends  TaskCommentPublishActivity{


	@Override
	protected void handleCommentSave(Map<String, Object> map) {
		// The base save handling runs first; command TASK_COMMENT_ADD is only sent when the result map holds
		// a comment.
		super.handleCommentSave(map);
		TaskCommentVo taskCommentVo = (TaskCommentVo) map.get("resultValue");
		if (taskCommentVo != null) {
			Object[] objString = { JSON.toJSONString(taskCommentVo) };
			MupCommandsCenter.execute(TaskConst.TASK_COMMENT_ADD, objString);
		}
	}
}
