/*
 * A dialog opened on a long press of a to-do task lets the user approve the task or send it back.
 * The click handler picks the server call from the task state, sends it with mHandler and closes
 * the dialog at once. The reply later reaches the handler. On success it fires refresh commands
 * for the list screens, and on failure it toasts the server's text.
 */
package com.syrotro.community.function.task;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.task.model.TaskMainVo;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;

import java.util.Map;

/**
 * 任务模块  长按列表页面dialog
 */
public class TaskTodoListLongClickDialog extends Dialog implements View.OnClickListener{
	private Context mContext;
	private TextView mTvVerifyPass;
	private TextView mTvBack;
	private Handler mHandler;
	/**
	 * Reply code for a plain send-back. Every other request uses 3, and the handler branches on
	 * these two codes.
	 */
	private final int TASK_BACK_FINISH = 2001;
	private TaskMainVo mTaskMainVo;
	
	private boolean mIsCanVerify;
	
	public TaskTodoListLongClickDialog(Context context,TaskMainVo vo,boolean isCanVerify) {
		super(context,R.style.task_status_change);
		
		mContext = context;
		mTaskMainVo = vo;
		mIsCanVerify = isCanVerify;
		
		// initDialog must set the content view before initView looks up views, and initView must
		// run before initListeners attaches listeners to them.
		initDialog();
		initView();
		initListeners();
		
		initHandler();
	}
	
	private void initHandler(){
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				@SuppressWarnings("unchecked")
				Map<String, Object> sendResult=((Map<String, Object>)msg.obj);
				// A reply counts as success only when requestStatusCode is 0. Otherwise the
				// resultValue text, if there is one, is toasted and nothing is refreshed.
				if(sendResult !=null && (Integer)sendResult.get("requestStatusCode")== 0){
					switch(msg.what){
					case 3:{
						// 刷新待办和已处理列表
						MupCommandsCenter.execute(CommandIds.REFRESH_TASK_TODO_LIST_DATA);
						MupCommandsCenter.execute(CommandIds.REFRESH_TASK_TODO_LIST_HAD_FINISHED_DATA);
						break;
					}
					// Clears this task id's checkbox state in the list before asking for a refresh
					// of all lists.
					case TASK_BACK_FINISH:{
						MupCommandsCenter.execute(CommandIds.REMOVE_TASK_LIST_CHECKBOX_STATUS, new Object[]{ mTaskMainVo.getTaskId() });
						MupCommandsCenter.execute(CommandIds.REFRESH_TASK_TODO_ALL_LIST);
						break;
					}
					default:
						break;
					}
				}else{
					String resultValue=null;
					if(sendResult!=null){
						resultValue=(String)sendResult.get("resultValue");
						
					}
					if(!TextUtils.isEmpty(resultValue)){
						ToastUtils.showToast(mContext, resultValue);
					}
				}
			}
		};
	}
	
	private void initDialog(){
		setContentView(R.layout.task_todo_list_long_click_dialog);		
		setCanceledOnTouchOutside(true);
	}
	
	private void initListeners(){
		mTvVerifyPass.setOnClickListener(this);
		mTvBack.setOnClickListener(this);
	}
	
	private void initView(){
		mTvVerifyPass = (TextView)findViewById(R.id.verify_pass_tv);
		mTvBack = (TextView)findViewById(R.id.back_tv);
		
		// The approve button is made visible only when the caller allows it; otherwise it keeps
		// the visibility the layout gives it.
		if(mIsCanVerify){	
		    mTvVerifyPass.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.verify_pass_tv:{
			// 任务状态为 6、7 时走逾期原因审核
			if(mTaskMainVo.getTaskState() == TaskConstValue.TASK_STATE_ADJUST_WAIT_VERIFY || mTaskMainVo.getTaskState() == TaskConstValue.TASK_STATE_WAIT_ADJUST){
				TaskNetAccess.getNetAccess().verifyOverdueReason(mTaskMainVo.getTaskId(), 0, mHandler, 3);	
				
			}else{
			    TaskNetAccess.getNetAccess().verify(mTaskMainVo.getTaskId(), 0, mHandler, 3);					
			}
			break;
		}
		// Sending back passes 1 where approving passes 0. In the two overdue states the reply code
		// is 3, as for approval, so only a plain send-back clears the checkbox state.
		case R.id.back_tv:{
			if(mTaskMainVo.getTaskState() == TaskConstValue.TASK_STATE_ADJUST_WAIT_VERIFY || mTaskMainVo.getTaskState() == TaskConstValue.TASK_STATE_WAIT_ADJUST){
				TaskNetAccess.getNetAccess().verifyOverdueReason(mTaskMainVo.getTaskId(), 1, mHandler, 3);
				
			}else{
			    TaskNetAccess.getNetAccess().verify(mTaskMainVo.getTaskId(), 1, mHandler, TASK_BACK_FINISH);
			}
			break;
		}
		}
		// Runs for any click; the request keeps going and its reply still reaches mHandler.
		dismiss();
	}
}
