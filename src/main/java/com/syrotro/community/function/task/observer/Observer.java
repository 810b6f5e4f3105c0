/*
 * Callback contract for receiving a refreshed snapshot of a task: the user's role on it, its
 * detailed data and its comment list.
 */
package com.syrotro.community.function.task.observer;

import com.syrotro.community.function.task.auth.UserRoleOfTaskModel;
import com.syrotro.community.function.task.model.TaskCommentVo;
import com.syrotro.community.function.task.model.VerboseTaskVo;

import java.util.List;

public interface Observer {
    /**
     * 更新数据
     */
    public void update(UserRoleOfTaskModel userRoleOfTaskModel, VerboseTaskVo verboseTaskVo, List<TaskCommentVo> listTaskComment);
}
