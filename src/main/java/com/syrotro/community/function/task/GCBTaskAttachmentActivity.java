/*
 * Opens the task attachment screen for a task. Overrides sendDataToOtherTenant so that an
 * attachment list is forwarded as JSON through a command.
 */
package com.syrotro.community.function.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.syrotro.community.function.task.activity.TaskAttachmentActivity;
import com.syrotro.community.function.task.model.AttachmentVo;
import com.syrotro.community.function.task.model.VerboseTaskVo;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.tt.attachment.biz.upload.UploadTaskCallback;

import com.syrotro.tt.task.utils.TaskConst;
import java.util.List;

public class GCBTaskAttachmentActivity extends TaskAttachmentActivity {

    /**
     * The listener is assigned from a static method, so it lives in a static field shared by every
     * instance and is replaced on each call. The task is passed as a Serializable extra under
     * "task", and from as an int extra.
     */
    public static void goToTaskAttactmentActivity(Context context, VerboseTaskVo task, int from, UploadTaskCallback.UploadFinishListener uploadFinishListener) {

        mUploadFinishListener = uploadFinishListener;

        Intent intent = new Intent(context, GCBTaskAttachmentActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("task", task);
        intent.putExtras(bundle);
        intent.putExtra("from",from);
        context.startActivity(intent);
    }

    @Override
    protected void sendDataToOtherTenant(List<AttachmentVo> attachmentVos) {

        // The attachment list is sent as a single JSON string argument to command TASK_OPEN_ATTACHMENT_DELETE.
        Object[] objString = {JSON.toJSONString(attachmentVos)};
        MupCommandsCenter.execute(TaskConst.TASK_OPEN_ATTACHMENT_DELETE,objString);
    }
}
