/*
 * A popup of task actions (urge, start, pause, delete, cancel, approve, reject), each shown only
 * if the caller's role model grants it. A tap shows the loading dialog passed in by the caller,
 * sends one request through TaskNetAccess tagged with a message code, and closes the popup. When
 * the reply arrives, the Handler dismisses that loading dialog even though the popup is already
 * gone, then acts on the code. Start, pause, cancel and urge update the detail screen through
 * MupCommandsCenter commands, while delete and the two review outcomes finish the host activity.
 */
package com.syrotro.community.function.task;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.task.auth.UserRoleOfTaskModel;
import com.syrotro.community.function.task.model.VerboseTaskVo;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.remote.ResultHelper;

import java.util.Map;

/**
 * 任务状态改变dialog
 * 
 */
public class TaskStatusChangeDialog extends Dialog implements View.OnClickListener {
	private Activity mActivity;

	/**
	 * showVisibility only ever makes entries visible and never hides them, so an entry that isn't
	 * granted keeps whatever visibility the layout gives it.
	 */
	private LinearLayout mTvUrge, mTvStart, mTvPause, mTvDelete, mTvCancel, mTvVerifyPass, mTvVerifyNoPass;

	private String mTaskId;
	
	private VerboseTaskVo mTaskVo;

	private final int TASK_URGE_FLAG = 1001;

	private Handler mHandler;

	/**
	 * Recorded on start, pause, cancel and delete, but only the delete path reads it back, passing
	 * it to setTaskState.
	 */
	private int mCurTaskState;

	private UserRoleOfTaskModel mUserAuth;

	private ProgressDialog mLoadingDialog;

	/**
	 * The two reject reply codes: 1003 is used when the task awaits adjustment or adjustment
	 * review, 1002 otherwise, and the handler treats both alike.
	 */
	private final int TASK_BACK_TO_USEING = 1002;

	private final int HANDLER_BACK_TO_USEINGOVERDUE = 1003;

	public TaskStatusChangeDialog(Activity activity, String taskId, VerboseTaskVo taskVo,
			UserRoleOfTaskModel userRoleModle, ProgressDialog loadingDialog) {
		super(activity, R.style.task_status_change);
		mActivity = activity;
		mTaskId = taskId;
		mUserAuth = userRoleModle;
		mLoadingDialog = loadingDialog;
		mTaskVo = taskVo;

		setContentView(R.layout.task_status_change_dialog);
		setCanceledOnTouchOutside(true);

		// The views must be found before visibility and listeners are set, and the handler must
		// exist before any tap can send a request with it.
		initView();
		showVisibility();
		initListeners();
		initHandler();
	}

	private void showVisibility() {

		if (mUserAuth.getUrge_Task()) {
			mTvUrge.setVisibility(View.VISIBLE);
		}
		if (mUserAuth.getStart_Task()) {
			mTvStart.setVisibility(View.VISIBLE);
		}
		if (mUserAuth.getStop_Task()) {
			mTvPause.setVisibility(View.VISIBLE);
		}
		if (mUserAuth.getDelect_Task()) {
			mTvDelete.setVisibility(View.VISIBLE);
		}
		if (mUserAuth.getCalcen_task()) {
			mTvCancel.setVisibility(View.VISIBLE);
		}
		if (mUserAuth.getCanApprovalSuccess()){
			mTvVerifyPass.setVisibility(View.VISIBLE);
		}
		if (mUserAuth.getCanReturnToDoing()){
			mTvVerifyNoPass.setVisibility(View.VISIBLE);
		}
	}

	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Dismissed before the result is checked, so the spinner stops on success and on
				// failure alike.
				mLoadingDialog.dismiss();
				@SuppressWarnings("unchecked")
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				if(resultMap != null 
						&& (Integer)resultMap.get("requestStatusCode") == 0){
					switch (msg.what) {
					// Codes 0, 1 and 4 match the state values sent with resume, pause and cancel.
					// The first command gets the new state, and REFRESH_TASK_DETAIL_USER_ROLE runs afterward.
					case 0:// 开始任务
	
						// 进行中
						MupCommandsCenter.execute(CommandIds.SET_TASK_DETAIL_TASK_STATE_AREA_SHOW, new Object[] { 0 });
						MupCommandsCenter.execute(CommandIds.REFRESH_TASK_DETAIL_USER_ROLE);
						break;
					case 1:// 暂停任务
	
						// 暂停
						MupCommandsCenter.execute(CommandIds.SET_TASK_DETAIL_TASK_STATE_AREA_SHOW, new Object[] { 1 });
						MupCommandsCenter.execute(CommandIds.REFRESH_TASK_DETAIL_USER_ROLE);
						break;
					case 4:// 取消任务
	
						// 已取消
						MupCommandsCenter.execute(CommandIds.SET_TASK_DETAIL_TASK_STATE_AREA_SHOW, new Object[] { 4 });
						MupCommandsCenter.execute(CommandIds.REFRESH_TASK_DETAIL_USER_ROLE);
						break;
					// Code 2 is the reply to a confirmed delete, and it closes the host activity.
					case 2:
	
						mActivity.finish();
						break;
					case TASK_URGE_FLAG:// 任务催办
	
						// The urge reply carries a Boolean, and only true shows the urge icon and
						// refreshes the role model.
						if ((Boolean) ResultHelper.getResponseData((Map<String, Object>) msg.obj)) {
							// 催办成功后刷新界面
							MupCommandsCenter.execute(CommandIds.SET_TASK_DETAIL_URGE_ICON_SHOW);
							MupCommandsCenter.execute(CommandIds.REFRESH_TASK_DETAIL_USER_ROLE);
						}
						break;
					// Code 3 is the approve reply sent from verify(TASK_VERIFY_PASS, 3).
					case 3:
						mActivity.finish();
						Toast.makeText(mActivity, mActivity.getResources().getString(R.string.task_verify_success),
								Toast.LENGTH_SHORT).show();
						break;
					case TASK_BACK_TO_USEING:
						mActivity.finish();
						Toast.makeText(mActivity, mActivity.getResources().getString(R.string.task_verify_not_success),
								Toast.LENGTH_SHORT).show();
						break;
					case HANDLER_BACK_TO_USEINGOVERDUE:
						mActivity.finish();
						Toast.makeText(mActivity,mActivity.getResources().getString(R.string.task_verify_not_success),
								Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}else{
					// Failures toast the server's resultValue text when there is any; otherwise
					// the only visible effect is the dismissed loading dialog.
					String errorInfo = null;
					if (resultMap != null) {
						errorInfo = (String) resultMap.get("resultValue");
					}
					if (!TextUtils.isEmpty(errorInfo)) {
						ToastUtils.showToast(mActivity, errorInfo);
					}
				}
			}
		};
	}

	private void initListeners() {
		mTvUrge.setOnClickListener(this);
		mTvStart.setOnClickListener(this);
		mTvPause.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
		mTvDelete.setOnClickListener(this);
		mTvVerifyPass.setOnClickListener(this);
		mTvVerifyNoPass.setOnClickListener(this);
	}

	private void initView() {
		mTvUrge = (LinearLayout) findViewById(R.id.urge_tv);
		mTvStart = (LinearLayout) findViewById(R.id.start_tv);
		mTvPause = (LinearLayout) findViewById(R.id.pause_tv);
		mTvCancel = (LinearLayout) findViewById(R.id.cancel_tv);
		mTvDelete = (LinearLayout) findViewById(R.id.delete_tv);
		mTvVerifyPass = (LinearLayout) findViewById(R.id.verify_pass_tv);
		mTvVerifyNoPass = (LinearLayout) findViewById(R.id.verify_not_pass);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.urge_tv:
			mLoadingDialog.show();
			TaskNetAccess.getNetAccess().urge(mTaskId, mHandler, TASK_URGE_FLAG);
			break;

		case R.id.start_tv:
			mLoadingDialog.show();
			mCurTaskState = 0;
			TaskNetAccess.getNetAccess().resume(mTaskId, mHandler, 0);
			break;
		case R.id.pause_tv:
			mLoadingDialog.show();
			mCurTaskState = 1;
			TaskNetAccess.getNetAccess().pause(mTaskId, mHandler, 1);
			break;
		case R.id.cancel_tv:
			mLoadingDialog.show();
			mCurTaskState = 4;
			TaskNetAccess.getNetAccess().cancel(mTaskId, mHandler, 4);
			break;
		// Delete first asks for confirmation, and the loading dialog and request follow only on
		// confirm, while the popup itself closes right away at the end of onClick.
		case R.id.delete_tv:
			CommonConfirmDialog confirmDialog = new CommonConfirmDialog(mActivity, mActivity
					.getResources().getString(R.string.task_confirm_delete_task), null, null,
					new CommonConfirmDialog.OnClickButtonListener() {
						@Override
						public void onClickConfirm() {
							mLoadingDialog.show();
							mCurTaskState = 2;
							TaskNetAccess.getNetAccess().setTaskState(mTaskId,
									mCurTaskState, mHandler, 2);
						}

						@Override
						public void onClickCancel() {

						}
					});
			confirmDialog.show();
			
			break;
		case R.id.verify_pass_tv:
			mLoadingDialog.show();
			// 3 is the reply code the handler treats as approval success.
			verify(TaskConstValue.TASK_VERIFY_PASS, 3);
			break;
		case R.id.verify_not_pass:
			// The reply code is chosen by the same state test that verify() uses: a task awaiting
			// adjustment or adjustment review gets 1003, any other state or a null task gets 1002.
			verify(TaskConstValue.TASK_VERIFY_NOT_PASS, mTaskVo!=null&&(mTaskVo.getTaskState() == TaskConstValue.TASK_STATE_ADJUST_WAIT_VERIFY || mTaskVo.getTaskState() == TaskConstValue.TASK_STATE_WAIT_ADJUST) ? HANDLER_BACK_TO_USEINGOVERDUE
					: TASK_BACK_TO_USEING);
			mLoadingDialog.show();
			break;
		}
		// Every tap closes the popup, including a tap on delete whose confirmation is still open.
		dismiss();
	}
	
	private void verify(int isPass,int handlerwhat){
		// Tasks awaiting adjustment or its review go to the overdue-reason review, while every
		// other state, and a null task, goes to plain approval; handlerwhat comes back as
		// msg.what.
		if (mTaskVo!=null&&(mTaskVo.getTaskState() == TaskConstValue.TASK_STATE_ADJUST_WAIT_VERIFY || mTaskVo.getTaskState() == TaskConstValue.TASK_STATE_WAIT_ADJUST)) {
			// 审核逾期原因
			TaskNetAccess.getNetAccess().verifyOverdueReason(mTaskId,
					isPass, mHandler, handlerwhat);
		} else {
			// 审批任务
			TaskNetAccess.getNetAccess().verify(mTaskId, isPass,
					mHandler, handlerwhat);
		}
	}
}
