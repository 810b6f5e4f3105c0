/*
 * Drives a task detail screen on top of the add-task presenter. It loads one task by id together
 * with the current user's permissions on it, renders the task into the view, and checks a
 * permission before each edit. doRequest starts both fetches, and their results come back
 * asynchronously through mTaskDetailHandler, routed by message code. The loaded task is kept
 * twice: mVerboseTaskVo is the working copy that edits change in place, and mBackUpVerboseTaskVo
 * is a separate clone of the last loaded or saved state. cancelChange restores from that clone,
 * and the finish request reads from it. Most edit methods read mVerboseTaskVo, which stays null
 * until the detail response has arrived.
 */
package com.syrotro.tt.task.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.tt.task.R;
import com.syrotro.tt.task.add.TaskAddPresenter;
import com.syrotro.tt.task.data.model.AttachmentVo;
import com.syrotro.tt.task.data.model.FunctionVo;
import com.syrotro.tt.task.data.model.TaskProjectVo;
import com.syrotro.tt.task.data.model.TaskUserVo;
import com.syrotro.tt.task.data.model.UserRoleOfTaskModel;
import com.syrotro.tt.task.data.model.VerboseTaskVo;
import com.syrotro.tt.task.utils.TaskConst;
import com.syrotro.tt.task.utils.TaskDateUtils;
import com.syrotro.tt.task.utils.TaskUserRoleOfTaskUtils;
import com.syrotro.tt.task.utils.TaskUtils;
import com.syrotro.tt.task.widget.TaskStatusChangeView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailPresenter extends TaskAddPresenter implements TaskDetailContract.ITaskDetailPresenter{
	/**
	 * Message codes that route each mTaskBC response back into mTaskDetailHandler; the finish
	 * request is routed with the literal code 3.
	 */
	private static final int REQUEST_TASK_DETAIL = 11;
	private static final int UPDATE_TASK_DETAIL = 22;
	private static final int UPDATE_TASK_USER = 33;

	private static final int HANDLER_REFRESH_TASK_ROLE = 44;
	
	private TaskDetailContract.ITaskDetailView mView; 
	/**
	 * Also cleared briefly by cancelChange and updateState, so that changeTitle does nothing while
	 * the fields are re-rendered.
	 */
	private boolean mHadRequested; // 标识详情数据是否获取完成
	private VerboseTaskVo mVerboseTaskVo;
	/**
	 * Each assignment stores a clone, so edits to mVerboseTaskVo never reach this snapshot until a
	 * save succeeds.
	 */
	private VerboseTaskVo mBackUpVerboseTaskVo;
	
	private String mTaskId;
	private Handler mTaskDetailHandler;
	
	/**
	 * Starts as an empty model so permission checks made before the role response have something
	 * to check; handleRefreshUserRole replaces it.
	 */
	private UserRoleOfTaskModel mUserRoleModle = new UserRoleOfTaskModel();
	
	public TaskDetailPresenter(Context context, TaskDetailContract.ITaskDetailView view, String taskId) {
		super(context, view);
		mView = view;
		mTaskId = taskId;
		// The handler must exist before doRequest, because every request names it as the reply
		// target.
		initHandler();
	}

	@Override
	public void doRequest() {
		requestTaskDetail();
		requestTaskRole();
	}

    @Override
    public void doFinish() {
        if (TaskUserRoleOfTaskUtils.isHadPermission(mContext, mUserRoleModle, TaskUserRoleOfTaskUtils.TASK_SCHEDULE, true)) {
            // Tasks whose type is 3 get no confirmation dialog and are not finished from here.
            if(mVerboseTaskVo.getTaskType()!=3) {
                new CommonConfirmDialog(mContext, 
                        mContext.getString(R.string.task_detail_finish_confirm_tip), 
                        null, 
                        null, 
                        new CommonConfirmDialog.OnClickButtonListener() {

                            @Override
                            public void onClickConfirm() {
                                // The loading dialog is dismissed in handlerFinishLogic on both
                                // the success and the failure path.
                                showLoadingDialog(mContext.getString(R.string.task_detail_finish_request));
                                resolveFinishLogic();
                            }

                            @Override
                            public void onClickCancel() {
                                
                            }
                        }).show();
            }
        }
    }

	/**
	 * changeByUser false marks a programmatic progress change, which skips the permission check; a
	 * refused user change reverts the whole task through cancelChange, not only the percentage.
	 */
	@Override
	public void doPercentage(int percent, boolean changeByUser) {
		// 只有有权限才能允许修改进度
		if (changeByUser && !TaskUserRoleOfTaskUtils.isHadPermission(mContext, mUserRoleModle, TaskUserRoleOfTaskUtils.TASK_SCHEDULE, true)) {
			cancelChange();
	    } else {
			mVerboseTaskVo.setTaskSchedule(percent);
	        changeTitle();
	    }
	}

	/**
	 * Milestone toggling is gated by the start-time permission. The flag is stored as 1 or 0
	 * because the rest of the presenter compares it with those values.
	 */
	@Override
	public void openMilestone(boolean isOpen) {
		if (!TaskUserRoleOfTaskUtils.isHadPermission(mContext, mUserRoleModle, TaskUserRoleOfTaskUtils.TASK_START_TIME, true)) {
			cancelChange();
	    } else {
	    	super.openMilestone(isOpen);
	    	mVerboseTaskVo.setIsMileston(isOpen? 1 : 0);
	    }
	}

	@Override
	public void selectStartTime() {
		if (TaskUserRoleOfTaskUtils.isHadPermission(mContext, mUserRoleModle, TaskUserRoleOfTaskUtils.TASK_START_TIME, true)) {
			super.selectStartTime();
	    }
	}

	@Override
	public void selectEndTime() {
		if (TaskUserRoleOfTaskUtils.isHadPermission(mContext, mUserRoleModle, TaskUserRoleOfTaskUtils.TASK_END_TIME, true)) {
			super.selectEndTime();
	    }
	}

	@Override
	public void selectAttachment() {
		if (TaskUserRoleOfTaskUtils.isHadPermission(mContext, mUserRoleModle, TaskUserRoleOfTaskUtils.TASK_ATTACHMENT, true)) {
			TaskUtils.gotoTaskAttachment(mContext, mVerboseTaskVo);
	    }
	}

    /**
     * result is a JSON array string of attachments. Its items replace the current list contents;
     * an empty string clears the list. For example, an array of two items makes showAttachmentUI
     * display "2".
     */
    @Override
    public void doAttachment(Object result) {
        String attach = (String)result;
        if(!TextUtils.isEmpty(attach)) {
            List<AttachmentVo> attachments = JSON.parseArray(attach, AttachmentVo.class);
            if(mVerboseTaskVo.getAttachsVo()==null) {
                mVerboseTaskVo.setAttachsVo(new ArrayList<AttachmentVo>());
            }
            mVerboseTaskVo.getAttachsVo().clear();
            mVerboseTaskVo.getAttachsVo().addAll(attachments);
        } else if (mVerboseTaskVo.getAttachsVo() != null) {
            mVerboseTaskVo.getAttachsVo().clear();
        }
        showAttachmentUI();
    }

	/**
	 * Shows the bare name, without the state prefix that handleTaskDataUpdate adds, so the user
	 * edits only the name itself.
	 */
	@Override
	public void doFocusChange() {
		// 取消焦点后重新显示任务名称
        mView.showTaskName(mVerboseTaskVo.getTaskName());
	}

	@Override
	public void showStatusDialog() {
		// With no task id there is nothing to change a status for, so no dialog opens.
		if (!TextUtils.isEmpty(mTaskId)) {
			TaskStatusChangeView.showTaskChangeView(mContext, mUserRoleModle ,mTaskId);
		}
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void selectProject() {
        if (TaskUserRoleOfTaskUtils.isHadPermission(mContext, mUserRoleModle, TaskUserRoleOfTaskUtils.TASK_MAIN_CONTENT, true)) {
            super.selectProject();
        }
    }

    @Override
    public void selectPerson() {
        if (TaskUserRoleOfTaskUtils.isHadPermission(mContext, mUserRoleModle, TaskUserRoleOfTaskUtils.TASK_ADD_MENBER, true)) {
            super.selectPerson();
        }
    }
    
    @Override
    protected void changeTitle() {
    	if (mHadRequested) {
    		super.changeTitle();
    	}
    }
    
    /**
     * Re-renders from a fresh clone of the backup, so further edits cannot alter the backup
     * itself. The Activity cast requires the presenter to have been built with an Activity
     * context.
     */
    @Override
	public void cancelChange() {
		mHadRequested = false;
		mVerboseTaskVo = TaskUtils.cloneVerboseTaskVo(mBackUpVerboseTaskVo);
		handleTaskDataUpdate();
		mHadRequested = true;
		mView.clearFocus();
		SoftKeyboardUtils.hideKeyboard((Activity)mContext);
	}

	@Override
	public boolean saveChange() {
		return handleSaveChange();
	}
	
	@Override
	public String getTaskId() {
		return mTaskId;
	}
	
	/**
	 * A start date that fails checkTimeAccess against the current end date is refused with a toast
	 * and not stored anywhere; an accepted date goes to both the base class and the working copy.
	 */
	@Override
	protected void handleStartTime(Date dateTime) {
		if(!TaskUtils.checkTimeAccess(dateTime, mVerboseTaskVo.getEndDate(), 2)) {
			Toast.makeText(mContext, mContext.getString(R.string.task_time_not_access), Toast.LENGTH_SHORT).show();
			return;
		}
		super.handleStartTime(dateTime);
		mVerboseTaskVo.setStartDate(dateTime);
	}

	/**
	 * Milestones skip the ordering check because saving drops their start date.
	 */
	@Override
	protected void handleEndTime(Date dateTime) {
		if(mVerboseTaskVo.getIsMileston()==0&&!TaskUtils.checkTimeAccess(mVerboseTaskVo.getStartDate(), dateTime, 2)) {
			Toast.makeText(mContext, mContext.getString(R.string.task_time_not_access), Toast.LENGTH_SHORT).show();
			return;
		}
		super.handleEndTime(dateTime);
		mVerboseTaskVo.setEndDate(dateTime);
	}

	@Override
	protected void handleSelectProjectBack(TaskProjectVo vo) {
		super.handleSelectProjectBack(vo);
		mVerboseTaskVo.setSpaceId(vo.getProjectId());
		mVerboseTaskVo.setSpaceName(vo.getProjectName());
	}

	@Override
	protected void handleSelectPersonBack(List<TaskUserVo> userList) {
		super.handleSelectPersonBack(userList);
		mVerboseTaskVo.setMembers(userList);
	}

	/**
	 * Sets the new state on both copies so that a later cancelChange keeps it, re-renders, and
	 * fetches the permissions again for the new state.
	 */
	@Override
	public void updateState(int state) {
		mHadRequested = false;
		mVerboseTaskVo.setTaskState(state);
		mBackUpVerboseTaskVo.setTaskState(state);
		handleTaskDataUpdate();
		// 请求任务权限
		requestTaskRole();
		mHadRequested = true;
	}

	private void requestTaskDetail () {
		// This dialog is closed at the end of handleTaskDataUpdate once the detail arrives.
		showLoadingDialog();
		mTaskBC.getTaskById(mTaskId, mTaskDetailHandler, REQUEST_TASK_DETAIL);
	}
	
	private void requestTaskRole() {
		mTaskBC.getAccessFunctions(mTaskId, 1, mTaskDetailHandler, HANDLER_REFRESH_TASK_ROLE);
	}
	
	private void initHandler() {
	    // A Handler built without a Looper binds to the constructing thread's looper, so replies
	    // are handled on that thread. Replies that arrive after mRelease is set are dropped.
	    mTaskDetailHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (!mRelease) {
                    switch (msg.what) {
                    case REQUEST_TASK_DETAIL:
                        handlerTaskBack(msg);
                        break;
                    case UPDATE_TASK_DETAIL:
                        handlerUpdateTask(msg);
                        break;
                    case HANDLER_REFRESH_TASK_ROLE:
                        handleRefreshUserRole(msg);
                        break;
                    case 3:
                        handlerFinishLogic(msg);
                        break;
                    default:
                        break;
                    }
                }
			}
	    };
	}
	
    /**
     * Applies a successful finish to both copies, so a later cancelChange cannot undo it. It then
     * notifies other modules with the task id, re-fetches permissions and leaves edit mode. A
     * failure only shows the server's message, if there is one.
     */
    @SuppressWarnings("unchecked")
    private void handlerFinishLogic(Message msg) {
        Map<String, Object> resultMap = (Map<String, Object>)msg.obj;
        if (resultMap != null && (int)resultMap.get("requestStatusCode") == 0) {
            mVerboseTaskVo.setTaskSchedule(100);
            mVerboseTaskVo.setTaskState(TaskConst.TASK_STATE_HAD_FINISH);
            mBackUpVerboseTaskVo.setTaskSchedule(100);
            mBackUpVerboseTaskVo.setTaskState(TaskConst.TASK_STATE_HAD_FINISH);
            mView.showFinish(true);
            dismissLoadingDialog();
            Object[] objects = new Object[]{mTaskId};
            MupCommandsCenter.execute(TaskConst.TASK_HAD_FINISH, objects);
            requestTaskRole();
            mView.cancelEdit();
        } else {
            dismissLoadingDialog();
            String errorMessage = null;
            if (resultMap != null) {
                errorMessage = (String)resultMap.get("resultValue");
            }
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtils.showToast(mContext, errorMessage);
            }
        }
    }
    
	/**
	 * A requestStatusCode of 0 means success. A missing task, or one already in the deleted state,
	 * closes the screen after a toast; otherwise the reply becomes the working copy, and a clone
	 * becomes the backup.
	 */
	@SuppressWarnings(value = "unchecked")
	private void handlerTaskBack(Message msg) {
		Map<String, Object> resultMap = (Map<String, Object>)msg.obj;
		if (resultMap != null && (int)resultMap.get("requestStatusCode") == 0) {
			VerboseTaskVo tempTask = (VerboseTaskVo)resultMap.get("resultValue");
			if (tempTask == null || tempTask.getTaskState() == TaskConst.TASK_STATE_DELETE) {
			    ToastUtils.showToast(mContext, mContext.getString(R.string.task_get_net_data_fail));
			    doFinishActivity();
			} else {
			    mVerboseTaskVo = tempTask;
			    mBackUpVerboseTaskVo = TaskUtils.cloneVerboseTaskVo(tempTask);
	            handleTaskDataUpdate();
	            mHadRequested = true;
			}
		} else {
			String errorMessage = null;
			if (resultMap != null) {
				errorMessage = (String)resultMap.get("resultValue");
			}
			if (!TextUtils.isEmpty(errorMessage)) {
				showErrorTip(errorMessage);
			}
		}
	}
	
	/**
	 * Returns "[label] " for the paused, deleted, finished and cancelled states, and an empty
	 * string for any other state.
	 */
	private String getTaskStateString() {
	    String stateStr = "";
	    switch (mVerboseTaskVo.getTaskState()) {
        case TaskConst.TASK_STATE_PAUSE:
            stateStr += "["+mContext.getString(R.string.task_pause_state_text)+"] ";
            break;
        case TaskConst.TASK_STATE_DELETE:
            stateStr += "["+mContext.getString(R.string.task_delete_state_text)+"] ";
            break;
        case TaskConst.TASK_STATE_HAD_FINISH:
            stateStr += "["+mContext.getString(R.string.task_finish_state_text)+"] ";
            break;
        case TaskConst.TASK_STATE_CANCEL:
            stateStr += "["+mContext.getString(R.string.task_cancel_state_text)+"] ";
            break;
        default:
            break;
        }
	    return stateStr;
	}
	
    private void handleTaskDataUpdate() {
        // The prefix is a bracketed state label followed by a space, for example "[<finish text>]
        // " when the task is finished. It is empty for a task in progress or an unknown state.
        String taskNameBefore = getTaskStateString();
        mView.showTaskName(taskNameBefore + mVerboseTaskVo.getTaskName());
        mView.showProjectName(mVerboseTaskVo.getSpaceName());
        mView.showTaskWBS(mVerboseTaskVo.getWbs());
        mView.showStartTime(TimeUtils.formateDate(mVerboseTaskVo.getStartDate(), TimeUtils.FormatTimeType.Date));
        mView.showEndTime(TimeUtils.formateDate(mVerboseTaskVo.getEndDate(), TimeUtils.FormatTimeType.Date));
        // Counts days from the start of today to the end date and appends a small grey day-unit
        // label as HTML.
        int day = TaskDateUtils.getDaysLeft(new Date(TaskDateUtils.getFirstTimeOfDay()), mVerboseTaskVo.getEndDate());
        mView.showDateline(day + "<font color=\"#9b9b9b\" ><small> 天</small></font>");
        mView.changePercent(mVerboseTaskVo.getTaskSchedule());
        mView.changeMilestoneUI(mVerboseTaskVo.getIsMileston()==1);
        mView.showFinish(mVerboseTaskVo.getTaskState()== TaskConst.TASK_STATE_HAD_FINISH);
        showAttachmentUI();
        
        // Calls the base version directly so the member list feeds the selection UI without being
        // written back into mVerboseTaskVo.
        if (mVerboseTaskVo.getMembers() != null) {
        	super.handleSelectPersonBack(mVerboseTaskVo.getMembers());
        }
        
        dismissLoadingDialog();
    }

    private void showAttachmentUI() {
        // Shows the attachment count, or an empty string when the task has no attachment list.
        mView.showAttachment(mVerboseTaskVo.getAttachsVo() != null ? ""+mVerboseTaskVo.getAttachsVo().size() : "");
    }

    /**
     * On success the saved working copy becomes the new backup, so cancelChange reverts to the
     * saved state. Finish is shown when progress is 100, matching the state that handleSaveChange
     * sets. A clone converted by TaskUtils.cloneVerboseTaskVoToMain is broadcast to other modules.
     */
    @SuppressWarnings("unchecked")
	private void handlerUpdateTask(Message message) {
		Map<String, Object> resultMap = (Map<String, Object>)message.obj;
		if (resultMap != null && (int)resultMap.get("requestStatusCode") == 0) {
			ToastUtils.showToast(mContext, mContext.getString(R.string.task_save_success));
			mBackUpVerboseTaskVo = TaskUtils.cloneVerboseTaskVo(mVerboseTaskVo);
			dismissLoadingDialog();
            mView.showFinish(mVerboseTaskVo.getTaskSchedule()==100);
            Object[] objects = new Object[]{TaskUtils.cloneVerboseTaskVoToMain(mVerboseTaskVo)};
            MupCommandsCenter.execute(TaskConst.TASK_DETAIL_UPDATE, objects);
            mView.clearFocus();
		} else {
			dismissLoadingDialog();
			String errorMessage = null;
			if (resultMap != null) {
				errorMessage = (String)resultMap.get("resultValue");
			}
			if (!TextUtils.isEmpty(errorMessage)) {
				ToastUtils.showToast(mContext, errorMessage);
			}
		}
	}
	
	/**
	 * On success the permission model is rebuilt, broadcast, and used to enable or disable editing
	 * through the main-content permission. On failure the previous model stays in force.
	 */
	@SuppressWarnings("unchecked")
	private void handleRefreshUserRole(Message msg) {
		Map<String, Object> resultMap = (Map<String, Object>)msg.obj;
		if (resultMap != null && (int)resultMap.get("requestStatusCode") == 0) {
			List<FunctionVo> userRoleList = (List<FunctionVo>)resultMap.get("resultValue");
			mUserRoleModle = TaskUserRoleOfTaskUtils.getUserRoleOfTaskModel(userRoleList);
			Object[] object = new Object[]{mUserRoleModle};
			MupCommandsCenter.execute(TaskConst.TASK_USER_ROLE, object);
			boolean canEdit = TaskUserRoleOfTaskUtils.isHadPermission(mContext, mUserRoleModle, TaskUserRoleOfTaskUtils.TASK_MAIN_CONTENT, false);
			mView.editEnable(canEdit);
		}
	}
	
	/**
	 * Validates in this order: name, start date (non-milestones only), end date, date order,
	 * project, members. The first failure shows a toast and makes the method return false, and
	 * nothing is sent. The name and WBS are written into the working copy before the later checks,
	 * so they remain there even if a later check fails.
	 */
	private boolean handleSaveChange() {
		boolean canUpdate = true;
		
		Map<String, Object> changeMap = new HashMap<String, Object>();
		
		String taskName = mView.getTaskName();
		if (TextUtils.isEmpty(taskName)) {
			ToastUtils.showToast(mContext, mContext.getString(R.string.task_publish_tip_name));
			canUpdate = false;
		} else {
		    changeMap.put("taskName", taskName);
		    mVerboseTaskVo.setTaskName(taskName);
        
            // wbs
            String WBSName = mView.getWBSName();
            changeMap.put("wbs", WBSName);
            mVerboseTaskVo.setWbs(WBSName);
		    
    		if (mVerboseTaskVo.getIsMileston()==0&&mVerboseTaskVo.getStartDate() == null) {
    			ToastUtils.showToast(mContext, mContext.getString(R.string.task_publish_tip_start_time));
    			canUpdate = false;
    		} else {
    			// 是否设置为里程碑任务
    			changeMap.put("isMileston", mVerboseTaskVo.getIsMileston());
    			// 开始时间
    			changeMap.put("startDate", mVerboseTaskVo.getStartDate());
    			// 结束时间
    			if (mVerboseTaskVo.getEndDate() == null) {
    				ToastUtils.showToast(mContext, mContext.getString(R.string.task_publish_tip_end_time));
    				canUpdate = false;
    			} else {
    				changeMap.put("endDate", mVerboseTaskVo.getEndDate());
    				// 里程碑任务则去除开始时间
    				if(mVerboseTaskVo.getIsMileston() == 1) {
    					// The start date was already put in the map above; it is overwritten with
    					// null here, and also cleared on the working copy.
    					mVerboseTaskVo.setStartDate(null);
    					changeMap.put("startDate", null);
    				} else {
    					if(!TaskUtils.checkTimeAccess(mVerboseTaskVo.getStartDate(), mVerboseTaskVo.getEndDate(),2)) {
    						Toast.makeText(mContext, mContext.getString(R.string.task_time_not_access), Toast.LENGTH_SHORT).show();
    						return false;
    					}
    				}
    				// 项目
    				if (TextUtils.isEmpty(mVerboseTaskVo.getSpaceId())) {
    					ToastUtils.showToast(mContext, mContext.getString(R.string.task_publish_tip_project));
    					canUpdate = false;
    				} else {
    					changeMap.put("spaceId", mVerboseTaskVo.getSpaceId());
    					changeMap.put("spaceName", mVerboseTaskVo.getSpaceName());
    					// 任务成员
    					if (mVerboseTaskVo.getMembers() == null) {
    						ToastUtils.showToast(mContext, mContext.getString(R.string.task_publish_tip_person));
    						canUpdate = false;
    					} else {
    						// 任务进度
    						changeMap.put("taskSchedule", mVerboseTaskVo.getTaskSchedule());
    						// 任务状态
    						if (mVerboseTaskVo.getTaskSchedule() == 100) {
    						    mVerboseTaskVo.setTaskState(TaskConst.TASK_STATE_HAD_FINISH);
    							changeMap.put("taskState", TaskConst.TASK_STATE_HAD_FINISH);
    						}
    						showLoadingDialog();
    						// Two independent requests follow: the field batch, whose reply
    						// arrives as UPDATE_TASK_DETAIL, and the member id list sent by
    						// updateTaskUsers.
    						mTaskBC.updateBatch(mTaskId, changeMap, mTaskDetailHandler, UPDATE_TASK_DETAIL);
    						// 更新任务用户
    						List<String> users = new ArrayList<String>();
    						for(TaskUserVo tempVo : mVerboseTaskVo.getMembers()) {
    						    users.add(tempVo.getUserId());
    						}
    						mTaskBC.updateTaskUsers(mTaskId, 1, users, mTaskDetailHandler, UPDATE_TASK_USER);
    					}
    				}
    			}
    		}
		}
		return canUpdate;
	}
	
	/**
	 * Builds the request from the backup rather than the working copy, so unsaved edits are not
	 * sent; only progress 100 and the finished state are forced. The reply arrives with code 3 and
	 * is handled by handlerFinishLogic.
	 */
	private void resolveFinishLogic() {
        Map<String, Object> changeMap = new HashMap<String, Object>();
        changeMap.put("taskName", mBackUpVerboseTaskVo.getTaskName());
        changeMap.put("spaceId", mBackUpVerboseTaskVo.getSpaceId());
        changeMap.put("spaceName", mBackUpVerboseTaskVo.getSpaceName());
        changeMap.put("wbs", mBackUpVerboseTaskVo.getWbs());
        changeMap.put("isMileston", mBackUpVerboseTaskVo.getIsMileston());
        changeMap.put("startDate", mBackUpVerboseTaskVo.getStartDate());
        changeMap.put("endDate", mBackUpVerboseTaskVo.getEndDate());
        changeMap.put("taskSchedule", 100);
        changeMap.put("taskState", TaskConst.TASK_STATE_HAD_FINISH);
        mTaskBC.updateBatch(mTaskId, changeMap, mTaskDetailHandler, 3);
	}
}
