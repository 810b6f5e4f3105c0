/*
 * Static entry that builds and shows a TaskStatusChangeDialog for one task, passing the role
 * model.
 */
package com.syrotro.tt.task.widget;

import android.app.Activity;
import android.content.Context;

import com.syrotro.tt.task.data.model.UserRoleOfTaskModel;

/**
 * 任务状态修改（暂停、删除、撤销、重新开始）的入口
 */
public final class TaskStatusChangeView {

    private TaskStatusChangeView() {
    }

    /**
     * 按当前用户对任务的权限显示状态修改对话框
     */
    public static void showTaskChangeView(Context context, UserRoleOfTaskModel userRoleModel, String taskId) {
        // The cast requires an Activity context; any other Context throws ClassCastException.
        new TaskStatusChangeDialog((Activity) context, taskId, null, userRoleModel).show();
    }
}
