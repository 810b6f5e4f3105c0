/*
 * Turns a list of permission entries into a UserRoleOfTaskModel of true/false flags. The
 * constructor does the conversion once, and getUserRoleOfTaskModel returns that same model
 * instance on every call, so a change made to it by one caller is seen by later callers.
 */
package com.syrotro.community.function.task.auth;

import com.syrotro.community.function.task.model.FunctionVo;

import java.util.List;

public class UserRoleOfTaskControllor {
	private List<FunctionVo> datas;
	private UserRoleOfTaskModel userRoleofTaskmodel = new UserRoleOfTaskModel();

	public UserRoleOfTaskModel getUserRoleOfTaskModel(){
		return userRoleofTaskmodel;
	}
	public UserRoleOfTaskControllor(List<FunctionVo> datas){
		this.datas =datas;
		handlerData(datas);
	}
	
	private void handlerData(List<FunctionVo> lists){
		// A null or empty list leaves every flag at its default of false.
		if(lists != null && lists.size() >0){
			for(FunctionVo vo :lists){
				setUserRoleofTaskmodel(vo);
			}
		}
	}
	
	/**
	 * Codes are matched exactly and case-sensitively. An unknown code is ignored, and a repeated
	 * code only sets the same flag true again, since flags are only ever switched on here.
	 * updateTaskInfo alone turns on five flags. The model's apply_overtime_Task, task_overdue,
	 * firstApproval and fanishApproval are set by no code here. A null code throws
	 * NullPointerException.
	 */
	private void setUserRoleofTaskmodel(FunctionVo vo){
		if(vo.getCode().equals("resume")){
			userRoleofTaskmodel.setStart_Task(true);
		}else if(vo.getCode().equals("stop")){
			userRoleofTaskmodel.setStop_Task(true);
		}else if(vo.getCode().equals("press")){
			userRoleofTaskmodel.setUrge_Task(true);
		}else if(vo.getCode().equals("discussion")){
			userRoleofTaskmodel.setDiscussion(true);
		}else if(vo.getCode().equals("updateTaskInfo")){
			userRoleofTaskmodel.setTask_main_content(true);
			userRoleofTaskmodel.setTask_title(true);
			userRoleofTaskmodel.setImportant_level(true);
			userRoleofTaskmodel.setStart_time(true);
			userRoleofTaskmodel.setEnd_time(true);
		}else if(vo.getCode().equals("updateExecuter")){
			userRoleofTaskmodel.setAdd_members(true);
		}else if(vo.getCode().equals("updateVerifier")){
			userRoleofTaskmodel.setAdd_approval(true);
		}else if(vo.getCode().equals("updateParticipater")){
			userRoleofTaskmodel.setAdd_notifier(true);
		}else if(vo.getCode().equals("cancel")){
			userRoleofTaskmodel.setCalcen_task(true);
		}else if(vo.getCode().equals("attachment")){
			userRoleofTaskmodel.setFujian(true);
		}else if(vo.getCode().equals("subTask")){
			userRoleofTaskmodel.setChild_task(true);
		}else if(vo.getCode().equals("adjustSpace")){
			userRoleofTaskmodel.setFabufanwei(true);
		}else if(vo.getCode().equals("schedule")){
			userRoleofTaskmodel.setChange_task_schedule(true);
		}else if(vo.getCode().equals("updateOwner")){
			userRoleofTaskmodel.setOwner_Task(true);
		}else if(vo.getCode().equals("delete")){
			userRoleofTaskmodel.setDelect_Task(true);
		}else if(vo.getCode().equals("schedulePass")){
			userRoleofTaskmodel.setCanApprovalSuccess(true);
		}else if(vo.getCode().equals("returnDoingProcess")){
			userRoleofTaskmodel.setCanReturnToDoing(true);
		}
	}
}
