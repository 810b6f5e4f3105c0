/*
 * Turns the function codes a user holds on a task into a UserRoleOfTaskModel of boolean flags,
 * then answers permission checks against that model. getUserRoleOfTaskModel is called first with
 * the FunctionVo list. isHadPermission then takes the resulting model and one of the int constants
 * below, reads the matching flag, and can show a toast when the user lacks it.
 */
package com.syrotro.tt.task.utils;

import android.content.Context;

import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.tt.task.R;
import com.syrotro.tt.task.data.model.FunctionVo;
import com.syrotro.tt.task.data.model.UserRoleOfTaskModel;

import java.util.List;

/*
 * 获取用户对任务的权限
 */
public class TaskUserRoleOfTaskUtils {
	/**
	 * These values 1 to 14 are local ids for isHadPermission; they are not the string codes
	 * carried by FunctionVo, which setUserRoleofTaskmodel maps to flags.
	 */
	public static final int PAUSE_TASK = 1;  //暂停任务
	public static final int DELECT_TEAK = 2; //删除任务
	public static final int CANCEL_TASK = 3;//取消任务
	public static final int TASK_TITLE = 4;//编辑主题
	public static final int TASK_MAIN_CONTENT = 5;//编辑主要内容
	public static final int TASK_SCHEDULE = 6;//进度
	public static final int TASK_RETURN_DOING = 7;//退回进行中 我的执行任务
	public static final int TASK_DISCUSSION = 8;//添加任务讨论
	public static final int TASK_ATTACHMENT = 9;//添加附件
	public static final int TASK_START_TIME = 10;//更改开始时间
	public static final int TASK_END_TIME= 11;//更改结束时间
	public static final int TASK_PUBLISH_RANGE= 12;//更改发布范围
	public static final int TASK_ADD_MENBER = 13;//添加成员 三个角色
	public static final int TASK_START_TASK = 14;//开始任务
	
	/**
	 * A null or empty list returns a new model with no flag set by this code. Flags are only ever
	 * set to true, so repeated codes change nothing and the order of the list does not matter.
	 */
	public static UserRoleOfTaskModel getUserRoleOfTaskModel(List<FunctionVo> functionVos){
		UserRoleOfTaskModel userRoleOfTaskModel = new UserRoleOfTaskModel();
		if(functionVos!=null&&functionVos.size()>0){
			for (FunctionVo functionVo : functionVos) {
				setUserRoleofTaskmodel(userRoleOfTaskModel,functionVo);
			}
		}
		return userRoleOfTaskModel;
	}

	private static void setUserRoleofTaskmodel(UserRoleOfTaskModel userRoleofTaskmodel,
			FunctionVo functionVo) {
		// Codes are matched exactly and case-sensitively. getCode() must not return null, since
		// equals is called on it, and a code matching no branch is ignored.
		if (functionVo.getCode().equals("resume")) {  //开始任务
			userRoleofTaskmodel.setStart_Task(true);
		} else if (functionVo.getCode().equals("stop")) {//停止任务
			userRoleofTaskmodel.setStop_Task(true);
		} else if (functionVo.getCode().equals("press")) {//催办任务
			userRoleofTaskmodel.setUrge_Task(true);
		} else if (functionVo.getCode().equals("discussion")) {//任务讨论
			userRoleofTaskmodel.setDiscussion(true);
		} else if (functionVo.getCode().equals("updateTaskInfo")) {//主要内容 名称 等级 ，起始时间，截至时间
			userRoleofTaskmodel.setTask_main_content(true);
			userRoleofTaskmodel.setTask_title(true);
			userRoleofTaskmodel.setImportant_level(true);
			userRoleofTaskmodel.setStart_time(true);
			userRoleofTaskmodel.setEnd_time(true);
		}else if (functionVo.getCode().equals("updateExecuter")) {//任务新增成员
			userRoleofTaskmodel.setAdd_members(true);
		}else if (functionVo.getCode().equals("updateVerifier")) {//任务新增审批人
			userRoleofTaskmodel.setAdd_approval(true);
		}else if (functionVo.getCode().equals("updateParticipater")) {//任务新增知会人
			userRoleofTaskmodel.setAdd_notifier(true);
		}else if (functionVo.getCode().equals("cancel")) {//取消任务
			userRoleofTaskmodel.setCalcen_task(true);
		}else if (functionVo.getCode().equals("attachment")) {//附件
			userRoleofTaskmodel.setFujian(true);
		}else if (functionVo.getCode().equals("subTask")) {//子任务
			userRoleofTaskmodel.setChild_task(true);
		}else if(functionVo.getCode().equals("adjustSpace")){ //发布范围
			userRoleofTaskmodel.setFabufanwei(true);
		}else if(functionVo.getCode().equals("schedule")){ //更改进度
			userRoleofTaskmodel.setChange_task_schedule(true);
		}else if(functionVo.getCode().equals("updateOwner")){ //任务接收人
			userRoleofTaskmodel.setOwner_Task(true);
		}else if(functionVo.getCode().equals("delete")){ //删除任务
			userRoleofTaskmodel.setDelect_Task(true);
		}else if (functionVo.getCode().equals("schedulePass")) {
			userRoleofTaskmodel.setCanApprovalSuccess(true);
			//退回进行中
		}else if (functionVo.getCode().equals("returnDoingProcess")) {
			userRoleofTaskmodel.setCanReturnToDoing(true);
		}
		
	}
	
	public static boolean isHadPermission(Context context,UserRoleOfTaskModel userRoleOfTaskModel,int role,boolean isShowHint){
		boolean result = false;
		// Each role maps to one flag: PAUSE_TASK reads the flag set by "stop", and
		// TASK_PUBLISH_RANGE the one set by "adjustSpace". TASK_ADD_MENBER reads only the flag
		// from "updateExecuter", not those from "updateVerifier" or "updateParticipater". A role
		// outside 1 to 14 falls to default and yields false without touching the model.
		switch (role) {
		case PAUSE_TASK:
			result = userRoleOfTaskModel.getStop_Task();
			break;
		case DELECT_TEAK:
			result = userRoleOfTaskModel.getDelect_Task();
			break;
		case CANCEL_TASK:
			result = userRoleOfTaskModel.getCalcen_task();
			break;
		case TASK_TITLE:
			result = userRoleOfTaskModel.getTask_title();
			break;
		case TASK_RETURN_DOING:
			result = userRoleOfTaskModel.getCanReturnToDoing();
			break;
		case TASK_MAIN_CONTENT:
			result = userRoleOfTaskModel.getTask_main_content();
			break;
		case TASK_SCHEDULE: //进度
			result = userRoleOfTaskModel.getChange_task_schedule();
			break;
		case TASK_DISCUSSION:
			result = userRoleOfTaskModel.getDiscussion();
			break;
		case TASK_ADD_MENBER:
			result = userRoleOfTaskModel.getAdd_members();
			break;
        case TASK_START_TASK:
			result = userRoleOfTaskModel.getStart_Task();
			break;
		case TASK_ATTACHMENT:
			result = userRoleOfTaskModel.getFujian();
			break;
		case TASK_START_TIME:
			result = userRoleOfTaskModel.getStart_time();
			break;
		case TASK_END_TIME:
			result = userRoleOfTaskModel.getEnd_time();
			break;
		case TASK_PUBLISH_RANGE:
			result = userRoleOfTaskModel.getFabufanwei();
			break;
		default:
			break;
		}
		// The context is used only when permission is denied and isShowHint is true, to show the
		// no-authority toast; the result is returned either way.
		if(!result&&isShowHint) ToastUtils.showToast(context, context.getString(R.string.task_have_no_authority_to_change));
		
		return result;
	}
}
