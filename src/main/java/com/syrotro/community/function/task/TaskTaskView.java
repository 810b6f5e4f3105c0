/*
 * The constructor finds views, wires clicks, builds the reply Handler, registers the refresh
 * command and asks for counts, in that order, because both the command and the request use the
 * handler. A successful reply is turned into a TaskCount, and four of its numbers fill the text
 * fields. Tapping one of the four areas opens TaskWorkItemActivity with a type code for that list.
 * The command is removed when the view detaches and registered again each time it attaches.
 */
package com.syrotro.community.function.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.task.activity.TaskWorkItemActivity;
import com.syrotro.community.function.task.model.TaskCount;
import com.syrotro.community.function.task.model.TaskCountVo;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.community.widget.BaseView;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;

import java.util.List;
import java.util.Map;

/**
 * Summary view of task counts with links to the four task lists; counts load when the view is
 * made and reload when command REFRESH_TASK_TASK_VIEW_TASK_AMOUNT runs.
 */
public class TaskTaskView extends BaseView implements View.OnClickListener {
	private LinearLayout mLLAssignForMe, mLLMyAssign, mLLInforMe, mLLMyVerify;
	private Activity mActivity;
	private TextView mTVCreateFinishNum, mTVCreateTotalNum, mTVInformFinishNum, mTVInformTotalNum;
	private Handler mHandler;
	private final int GET_COUNT_FINISH = 1001;
	private TaskCount mTaskCount;
	private List<TaskCountVo> mCountList;
	/**
	 * Static and never reset here, it becomes true once any instance is built and stays true for
	 * the rest of the process.
	 */
	public static boolean isInit = false;
	
	public TaskTaskView(Activity context) {
		super(context);
		mActivity = context;
		isInit = true;
		initView();
		initListeners();
		initHandler();
		//注册刷新数据的命令
		initCommand();
		getCountData();
	}
	
	/**
	 * 创建刷新页面命令
	 */
	private void initCommand(){
		// Running this command only sends the count request again, so code elsewhere can refresh
		// the panel through its command id.
		MupCommandsCenter.register(CommandIds.REFRESH_TASK_TASK_VIEW_TASK_AMOUNT, new IMupCommand() {
		
			@Override
			public void execute(Object[] obj) {
				getCountData();
			}
		});
	}
	
	private void initHandler() {
		mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				if(result != null 
						&& (Integer)result.get("requestStatusCode") == 0){/*成功*/
					switch (msg.what) {
						case GET_COUNT_FINISH:
							// On success the count list is read from resultValue, the same key
							// that carries the error text when a request fails.
							mCountList = (List<TaskCountVo>) result.get("resultValue");
							handleGetCountBack();
							break;
						default:
							break;
					}
				}else{
					String errorInfo = null;
					if (result != null) {
						errorInfo = (String)result.get("resultValue");
					}
					if (!TextUtils.isEmpty(errorInfo)) {
						ToastUtils.showToast(mActivity, errorInfo);
					}
				}
			};
		};
	}

	protected void handleGetCountBack() {
		// A null or empty list leaves the previous numbers on screen.
		if (mCountList == null || mCountList.size() < 1) {
			return;
		}
		mTaskCount = TaskUtil.taskCountVo2TaskCount(mCountList);
		// Prepending "" hands setText a string built from the count.
		mTVCreateFinishNum.setText(""+ mTaskCount.getCreateFinishCount());
		mTVCreateTotalNum.setText("" + mTaskCount.getCreateTotalCount());
		mTVInformFinishNum.setText("" + mTaskCount.getInformFinishCount());
		mTVInformTotalNum.setText("" + mTaskCount.getInformTotalCount());
	}

	private void getCountData() {
		TaskNetAccess.getNetAccess().listTaskCounts(mHandler, GET_COUNT_FINISH);
	}
	
	private void initListeners() {
		mLLAssignForMe.setOnClickListener(this);
		mLLMyAssign.setOnClickListener(this);
		mLLInforMe.setOnClickListener(this);
		mLLMyVerify.setOnClickListener(this);
		
	}

	private void initView() {
		mLLAssignForMe = (LinearLayout)findViewById(R.id.ll_assign_for_me);
		mLLMyAssign = (LinearLayout)findViewById(R.id.ll_my_assign);
		mLLInforMe = (LinearLayout)findViewById(R.id.ll_inform_me);
		mLLMyVerify = (LinearLayout)findViewById(R.id.ll_my_verify);
		
		mTVCreateFinishNum = (TextView)findViewById(R.id.create_finish_num);
		mTVCreateTotalNum = (TextView)findViewById(R.id.create_total_num);
		mTVInformFinishNum = (TextView)findViewById(R.id.inform_finish_num);
		mTVInformTotalNum = (TextView)findViewById(R.id.inform_total_num);
	}

	@Override
	public int getLayoutId() {
		return R.layout.task_main_task;
	}

	@Override
	public void onClick(View v) {
		// A view that matches no case leaves type at -1, which is still sent in the intent.
		int type = -1;
		switch(v.getId()){
			case R.id.ll_assign_for_me:// 指派给我的
				type = 1;
				break;
			case R.id.ll_inform_me:// 抄送给我的
				type = 3;
				break;
			case R.id.ll_my_verify:// 我审核的
				type = 4;
				break;
			case R.id.ll_my_assign:// 我指派的
				type = 0;
				break;
		}
		Intent it = new Intent(mActivity, TaskWorkItemActivity.class);
		it.putExtra("task_type", type);
		mActivity.startActivity(it);

	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Each attach registers the command again, matching the unregister on detach, so a view
		// that is removed and later re-added receives refreshes again.
		initCommand();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		//注销命令
		MupCommandsCenter.unRegister(CommandIds.REFRESH_TASK_TASK_VIEW_TASK_AMOUNT);
	}
}
