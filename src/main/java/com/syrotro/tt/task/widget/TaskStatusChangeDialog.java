/*
 * Offers task actions (pause, delete, cancel and start) as rows shown only for the permissions the
 * user role grants, and carries out the chosen action over the network. A click shows a progress
 * dialog, sends the request through TaskNetAccess with mHandler and a request code, and closes
 * this dialog. The reply arrives on mHandler, which closes the progress dialog. On success it runs
 * the matching detail command and finishes the activity; otherwise it shows the returned error
 * text. Delete first goes through a confirmation dialog.
 */
package com.syrotro.tt.task.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.tt.task.R;
import com.syrotro.tt.task.data.model.UserRoleOfTaskModel;
import com.syrotro.tt.task.data.model.VerboseTaskVo;
import com.syrotro.tt.task.utils.TaskConst;
import com.syrotro.tt.task.utils.TaskNetAccess;
import com.syrotro.tt.task.utils.TaskUserRoleOfTaskUtils;

import java.util.Map;

public class TaskStatusChangeDialog extends Dialog implements View.OnClickListener{

    private int mCurTaskState;
    private String mTaskId;
    private Activity mActivity;
    private LinearLayout mTvPause;
    private LinearLayout mTvDelete;
    private LinearLayout mTvCancel;
    private LinearLayout mTvStart;

    private VerboseTaskVo mTaskVo;
    private UserRoleOfTaskModel mUserAuth;

    private ProgressDialog mLoadingDialog;
    private Handler mHandler;

    /**
     * The role arrives as Object and is cast to UserRoleOfTaskModel, so a non-null object of
     * another type throws ClassCastException here. The content view is set before initView so the
     * rows can be found, and the rows must exist before permissions and listeners are applied.
     */
    public TaskStatusChangeDialog(Activity activity, String taskId,VerboseTaskVo taskVo, Object userRoleModle) {
        super(activity,R.style.task_dialog_status_change);
        this.mActivity = activity;
        this.mTaskId = taskId;
        this.mUserAuth = (UserRoleOfTaskModel)userRoleModle;
        this.mTaskVo=taskVo;
        setContentView(R.layout.layout_task_status_change_dialog);
        setCanceledOnTouchOutside(true);
        initView();
        showVisibility();
        initListeners();
        initHandler();
    }

    /**
     * Rows are only ever made visible here; a row without permission keeps the visibility its
     * layout gives it.
     */
    private void showVisibility() {
        boolean pause_permission = TaskUserRoleOfTaskUtils.isHadPermission(mActivity, mUserAuth, TaskUserRoleOfTaskUtils.PAUSE_TASK,false);
        boolean delete_permission = TaskUserRoleOfTaskUtils.isHadPermission(mActivity, mUserAuth, TaskUserRoleOfTaskUtils.DELECT_TEAK,false);
        boolean cancel_permission = TaskUserRoleOfTaskUtils.isHadPermission(mActivity, mUserAuth, TaskUserRoleOfTaskUtils.CANCEL_TASK,false);
        boolean start_permission = TaskUserRoleOfTaskUtils.isHadPermission(mActivity, mUserAuth, TaskUserRoleOfTaskUtils.TASK_START_TASK,false);
        TaskUserRoleOfTaskUtils.isHadPermission(mActivity, mUserAuth, TaskUserRoleOfTaskUtils.TASK_RETURN_DOING,false);
        if (pause_permission) {
            this.mTvPause.setVisibility(View.VISIBLE);
        }
        if(delete_permission) {
            this.mTvDelete.setVisibility(View.VISIBLE);
        }
        if (cancel_permission) {
            this.mTvCancel.setVisibility(View.VISIBLE);
        }
        if (start_permission) {
            this.mTvStart.setVisibility(View.VISIBLE);
        }
        // With none of the four permissions, the dialog still opens but dismisses itself as soon
        // as it is shown.
        if(!pause_permission && !delete_permission && !cancel_permission && !start_permission) {
            this.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
    }

    private void initHandler() {
        // Created in the constructor with no Looper argument, so it delivers messages on the
        // looper of the thread that built the dialog.
        mHandler = new Handler(){
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
                // The reply is read as a map in which a requestStatusCode of 0 means success; a
                // null map or any other code is handled as a failure.
                Map<String, Object> resultMap = (Map<String,Object>)msg.obj;
                if (resultMap != null && ((int)resultMap.get("requestStatusCode"))== 0) {
                    // msg.what carries back the code passed as the last argument of each request
                    // in onClick: 1 for pause, 2 for delete, 4 for cancel and 0 for start. On
                    // success, the task id goes to the matching command and the hosting activity
                    // is closed.
                    switch(msg.what) {
                        case  2:
                            Object[] objectDeleteTask={mTaskId};
                            MupCommandsCenter.execute(TaskConst.TASK_DETAIL_DELETE,objectDeleteTask);
                            mActivity.finish();
                            break;
                        case  4:
                            Object[] objectCancelTask={mTaskId};
                            MupCommandsCenter.execute(TaskConst.TASK_DETAIL_CANCEL,objectCancelTask);
                            mActivity.finish();
                            break;
                        case  1:
                            Object[] objectPauseTask={mTaskId};
                            MupCommandsCenter.execute(TaskConst.TASK_DETAIL_PAUSE,objectPauseTask);
                            mActivity.finish();
                            break;
                        case  0:
                            Object[] objectReStartTask={mTaskId};
                            MupCommandsCenter.execute(TaskConst.TASK_DETAIL_START,objectReStartTask);
                            mActivity.finish();
                            break;
                    }
                } else {
                    // On failure, the resultValue string is shown as a toast; nothing is shown if
                    // it is missing or empty.
                    String errorInfo = null;
                    if(resultMap != null) {
                        errorInfo = (String) resultMap.get("resultValue");
                    }
                    if(!TextUtils.isEmpty(errorInfo)) {
                        ToastUtils.showToast(mActivity, errorInfo);
                    }
                }
            }
        };
    }

    private void initListeners() {
        mTvPause.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvStart.setOnClickListener(this);
    }

    private void initView() {
        mTvPause = (LinearLayout) findViewById(R.id.pause_tv);
        mTvDelete = (LinearLayout)findViewById(R.id.delete_tv);
        mTvCancel = (LinearLayout)findViewById(R.id.cancel_tv);
        mTvStart = (LinearLayout)findViewById(R.id.start_tv);
    }

    @Override
    public void onClick(View v) {
        // Each action stores its code in mCurTaskState and uses the same number as the request
        // code for the reply.
        if (v.getId() == R.id.pause_tv) {
            //暂停任务
            mLoadingDialog = ToastUtils.showSpinnerProgressDialog(mActivity,
                    mActivity.getString(R.string.task_pause_net_tip), null);
            mCurTaskState = 1;
            TaskNetAccess.getNetAccess().pause(mTaskId, mHandler, 1);
        } else if (v.getId() == R.id.delete_tv) {
            //删除任务
            CommonConfirmDialog dialog= new CommonConfirmDialog(mActivity, mActivity.getResources().getString(R.string.task_confirm_delete_task_tip), null, null, new CommonConfirmDialog.OnClickButtonListener() {
                @Override
                public void onClickConfirm() {
                    mLoadingDialog = ToastUtils.showSpinnerProgressDialog(mActivity,
                            mActivity.getString(R.string.task_delete_net_tip), null);
                    // Delete is the only action sent through setTaskState, with mCurTaskState (2)
                    // as the new state, and it is sent only after the user confirms.
                    mCurTaskState = 2;
                    TaskNetAccess.getNetAccess().setTaskState(mTaskId, mCurTaskState, mHandler, 2);
                }

                @Override
                public void onClickCancel() {

                }
            });
            // The confirmation dialog is shown, and this dialog is then dismissed below; the
            // confirm callback still uses this dialog's handler and fields.
            dialog.show();

        } else if(v.getId() == R.id.cancel_tv) {
            //取消任务
            mLoadingDialog = ToastUtils.showSpinnerProgressDialog(mActivity,
                    mActivity.getString(R.string.task_cancel_net_tip), null);
            mCurTaskState = 4;
            TaskNetAccess.getNetAccess().cancel(mTaskId, mHandler, 4);

        } else if(v.getId() == R.id.start_tv) {
            //启动任务
            mLoadingDialog = ToastUtils.showSpinnerProgressDialog(mActivity,
                    mActivity.getString(R.string.task_start_net_tip), null);
            mCurTaskState = 0;
            TaskNetAccess.getNetAccess().resume(mTaskId, mHandler, 0);
        }
        // Every click path, including a tap on the delete row, closes this dialog at once; results
        // are handled later on mHandler.
        dismiss();

    }
}
