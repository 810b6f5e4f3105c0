/*
 * Shows the editable header of a task detail page: status, urge mark, title, description, creator,
 * dates, progress and people, all filled from the VerboseTaskVo passed to setData. Taps on title,
 * description, end date and people rows are checked against UserRoleOfTaskModel, then open the
 * remark screen, a date picker or the host's ChooseManListener. Edits are sent through
 * TaskNetAccess with mHandler as the callback, which dismisses the shared loading dialog and on
 * success redraws the people rows. Push commands registered in the constructor update the status,
 * urge icon, progress and task state, and are unregistered when the view leaves the window.
 */
package com.syrotro.community.function.task.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.knowledge.KnowledgeFunctionManager;
import com.syrotro.community.function.task.TaskConstValue;
import com.syrotro.community.function.task.activity.TaskRemarkActivity;
import com.syrotro.community.function.task.auth.UserRoleOfTaskModel;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.community.function.task.model.VerboseTaskVo;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.community.widget.BaseView;
import com.syrotro.community.widget.CollapsibleTextView;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.SFDatePickerDialog;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TaskDetailSimpleHeaderView extends BaseView implements View.OnClickListener{
	private final String TAG = TaskDetailSimpleHeaderView.class.getSimpleName();
	
	//页面的可见组件
	private TextView mTvTaskStatus;//任务的状态
	/**
	 * Hidden by default in the layout; shown by setValue when the task has urges, or by the urge
	 * push command.
	 */
	private ImageView mIvUrgeIcon;//任务是否被催办过
	
	private TextView mTaskName;//任务的标题或名称

	private TextView mTaskCreator;//任务发起人
	private TextView mCreateTime;//任务发起时间

	private RelativeLayout mEndTimeRela;//结束时间--整行布局
	private TextView mEndTime;//结束时间
	private TextView mProgressNum;//进度
    
	private CollapsibleTextView mTaskDesc;//任务描述
	private SeekBar mSeekBar;//进度条

	private LinearLayout mLLExcutedMan;//参与人---整行布局
	private TextView mTVExcute;//参与人名称

    private LinearLayout mLLParticipantMan;//配合人---整行布局
	private TextView mTVParticipant;//配合人名称

    private RelativeLayout mFinishTimeRela;//完成时间--整行布局
	private TextView mFinishTime;//完成时间
    
    //任务和权限对象类
	private VerboseTaskVo mTaskVo;
	/**
	 * Replaceable at any time through refreshUserRole; every permission check reads the current
	 * value.
	 */
	private UserRoleOfTaskModel mUserPower;
	//总体Activity对象
	private Activity mActivity;
	
	//进度条的初始值
	private int mTaskProgress;
	/**
	 * Supplied by the caller and reused for every update request; the constructor changes its
	 * message, so it must not be null.
	 */
	private ProgressDialog mLoadingDialog;
	//刷新页面的消息机制对象
	private Handler mHandler;
	
	//参与人的监听接口
	private ChooseManListener mChooseManListener;

	//生成任务状态文本时使用的审核标识
    private String mCheckString;
	
	
    
	/**
	 * The init steps run in this order because listeners and commands need the views found by
	 * initView; setData must still be called before any push command or click that reads mTaskVo.
	 */
	public TaskDetailSimpleHeaderView(Activity activity,UserRoleOfTaskModel userRole,String CheckString,
	        ProgressDialog loadingDialog,ChooseManListener listener) {
		super(activity);
		mActivity = activity;
		mUserPower = userRole;
		mLoadingDialog = loadingDialog;
		mLoadingDialog.setMessage(mActivity.getResources().getString(R.string.task_commit_loading_text));
		mChooseManListener = listener;
		mCheckString = CheckString;
		initView();
		initListeners();
		initHandler();
		initCommand();
	}
	
	/**
	 * All four commands are registered under fixed ids, so a newer instance replaces an older
	 * one's handlers; onDetachedFromWindow removes them.
	 */
	private void initCommand() {
	    //催一下收到ws推送消息后，刷新界面
		MupCommandsCenter.register(CommandIds.SET_TASK_DETAIL_URGE_ICON_SHOW,new IMupCommand(){
			@Override
			public void execute(Object[] objs) {
				// Called from the push dispatcher; the view is touched directly, unlike the REFRESH_TASK_DETAIL_PROGRESS_SEEKBAR_SHOW
				// handler which posts to mHandler.
				mIvUrgeIcon.setVisibility(View.VISIBLE);
			}});
		
		//修改任务状态--ws推送消息后，刷新界面
		MupCommandsCenter.register(CommandIds.SET_TASK_DETAIL_TASK_STATE_AREA_SHOW, new IMupCommand(){
			@Override
			public void execute(Object[] objs) {
				// The first push argument must be an Integer task state, otherwise the cast
				// throws.
				int state = (Integer)objs[0];
				// Unlike initTaskState, an empty check string is passed here instead of
				// mCheckString.
				mTvTaskStatus.setText(TaskUtil.getStateText(state,""));
			}});
		
		//修改任务进度--ws推送消息后，刷新界面
		MupCommandsCenter.register(CommandIds.REFRESH_TASK_DETAIL_PROGRESS_SEEKBAR_SHOW, new IMupCommand(){
			@Override
			public void execute(Object[] objs) {
				final int progress = (Integer)objs[0];//新的进度
				Log.i("PROGRESS", "PROGRESS:"+progress);
				// The model keeps the raw value while the bar is set to one fifth of it, matching
				// setData.
				mTaskVo.setTaskSchedule(progress);
				mHandler.post(new Runnable(){
				@Override
				public void run() {
					mSeekBar.setProgress(progress/5);
						
				}});
			}});

		//推送数据后，刷新任务状态
		MupCommandsCenter.register(CommandIds.REFRESH_TASK_DETAIL_SIMPLE_CHECKBOX, new IMupCommand(){
			@Override
			public void execute(Object[] objs) {
                // Only the model state changes here; the status text is not redrawn. A task
                // waiting for schedule verification becomes finished unless it is in either adjust
                // state or needUpdate is false.
                boolean needUpdate = (Boolean)objs[0];
                if(mTaskVo.getTaskState() != TaskConstValue.TASK_STATE_ADJUST_WAIT_VERIFY
                   && mTaskVo.getTaskState() != TaskConstValue.TASK_STATE_WAIT_ADJUST
                   && needUpdate){
					if(mTaskVo.getTaskState() == TaskConstValue.TASK_STATE_SCHEDUEL_WAIT_VERIFY){
						mTaskVo.setTaskState(TaskConstValue.TASK_STATE_HAD_FINISH);
					}
				}
			}});
	}	

	private void initHandler() {
		// Handles replies to every update request this view sends; msg.what is the request type
		// and msg.obj a result map.
		mHandler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Dismissed on each reply, so when two requests run together the first reply
				// closes the dialog.
				mLoadingDialog.dismiss();
				Map<String,Object> returnMap = (Map<String,Object>)msg.obj;
				// Success means requestStatusCode is 0; a map without that key throws on unboxing.
				if(returnMap != null && (Integer)returnMap.get("requestStatusCode")== 0){
					//修改成功后，把修改完的情况显示在UI界面
					Log.e("update", "msg.what="+msg.what);
					switch (msg.what) {
					// Type 1 is the members list, matching the selectType sent by the user update
					// in onActivityResult.
					case 1:
						if (ListUtils.isNotNull(mTaskVo.getMembers())) {
							String memberStr = TaskUtil
								.getTaskUserNames(mTaskVo.getMembers());
							if (memberStr != null && memberStr.length() > 0) {
								mTVExcute.setText(memberStr);
							}
						}
					    break;
					// Type 10 is the external users list; other success types, such as name, info
					// or end date, only close the dialog.
					case 10:
                        if (ListUtils.isNotNull(mTaskVo.getExternalUsers())) {
                                String participantS = TaskUtil
                                        .getTaskUserNames(mTaskVo.getExternalUsers());
                                if (participantS != null && participantS.length() > 0) {
                                        mTVParticipant.setText(participantS);
                                }
                        }
                        break;
					}
				} else{
				    // On failure a toast is shown only when the server returned a non-empty
				    // resultValue; a null map shows nothing.
				    String errorInfo = null;
					if(returnMap != null){
						errorInfo = (String)returnMap.get("resultValue");
					}
					if(!TextUtils.isEmpty(errorInfo)){
						ToastUtils.showToast(mActivity,errorInfo);
					}
				}
			}
		};
	}
	private void initListeners() {
	    mSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        mTaskName.setOnClickListener(this);
	    mTaskDesc.setOnClickListener(this);
        mEndTimeRela.setOnClickListener(this);
	    mLLExcutedMan.setOnClickListener(this);
        mLLParticipantMan.setOnClickListener(this);
	}

	private void initView() {
	    mTvTaskStatus = (TextView)findViewById(R.id.task_status_icon);
	    mIvUrgeIcon = (ImageView)findViewById(R.id.task_urge_icon);

		mTaskName = (TextView)findViewById(R.id.task_name);
		
	    mTaskCreator = (TextView)findViewById(R.id.task_creator_name);
	    mCreateTime = (TextView)findViewById(R.id.task_create_time);

		mEndTimeRela = (RelativeLayout)findViewById(R.id.end_time_rela);
		mEndTime = (TextView)findViewById(R.id.end_date);
		mTaskDesc = (CollapsibleTextView)findViewById(R.id.task_desc);

        mProgressNum = (TextView) findViewById(R.id.progress_num);
		mSeekBar = (SeekBar)findViewById(R.id.task_seekbar);
		

		mLLExcutedMan = (LinearLayout)findViewById(R.id.execute_linear);
		mTVExcute = (TextView)findViewById(R.id.execute_text);

        mLLParticipantMan = (LinearLayout) findViewById(R.id.participant_linear);
		mTVParticipant = (TextView)findViewById(R.id.participant_text);
        // Without this feature flag the participant row keeps the visibility set in the layout.
        if(KnowledgeFunctionManager.getInstance().enableTaskParticipantMan()) {
            mLLParticipantMan.setVisibility(View.VISIBLE);
        }

        mFinishTimeRela = (RelativeLayout)findViewById(R.id.finish_time_rela);
        mFinishTime = (TextView) findViewById(R.id.finish_date);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.task_detail_simple_headerview;
	}
	
	public void setData(VerboseTaskVo taskVo){
		mTaskVo = taskVo;
		// The bar works in steps of five: a schedule of 45 becomes 9, and 47 also becomes 9, so
		// getCurProgress reports 45. This value is also where an unauthorised drag snaps back to.
		mTaskProgress = mTaskVo.getTaskSchedule()/5;
		setValue();
	}
	
	private void setValue() {
	    initTaskState();

		if (ListUtils.isNotNull(mTaskVo.getUrges())) {
			mIvUrgeIcon.setVisibility(View.VISIBLE);
		}
		
		mTaskName.setText(mTaskVo.getTaskName());
	    
	    // The description is set 200 ms later; an empty description shows a hint in the hint color
	    // instead.
	    mTaskDesc.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mTaskVo.getTaskInfo())) {
                    mTaskDesc.setDesc(mTaskVo.getTaskInfo(), null);
                } else {
                    mTaskDesc.setDescTextColor(mActivity.getResources().getColor(R.color.task_common_hint_color));
                    mTaskDesc.setDesc(mActivity.getResources().getString(R.string.task_remark_desc_hint),null);
                }
            }
        }, 200);

	    mTaskCreator.setText(mTaskVo.getCreatorName());
		mCreateTime.setText(TimeUtils.formateDate(mTaskVo.getCreateDate(), TimeUtils.FormatTimeType.Date));
		
		// With no end date the field keeps its layout text.
		if(mTaskVo.getEndDate() != null){
	    	mEndTime.setText(TimeUtils.formateDate(mTaskVo.getEndDate(), TimeUtils.FormatTimeType.CDateWeek));
	    }
	    mProgressNum.setText(String.valueOf(mTaskVo.getTaskSchedule()));
	    mSeekBar.setProgress(mTaskProgress);
	    
		// An empty or null members list leaves the previous text in place.
		if (ListUtils.isNotNull(mTaskVo.getMembers())) {
			String memberStr = TaskUtil
				.getTaskUserNames(mTaskVo.getMembers());
			if (memberStr != null&& memberStr.length() > 0) {
				mTVExcute.setText(memberStr);
			}
		}
		
        if (ListUtils.isNotNull(mTaskVo.getExternalUsers())) {
            String participantS = TaskUtil
                    .getTaskUserNames(mTaskVo.getExternalUsers());
            if (participantS != null && participantS.length() > 0) {
                mTVParticipant.setText(participantS);
            }
        }
		
		// The finish row is shown only when a finish date exists and is hidden otherwise, so
		// calling setData again with new data resets it.
		if(mTaskVo.getFinishDate() != null){
		    mFinishTime.setText(TimeUtils.formateDate(mTaskVo.getFinishDate(), TimeUtils.FormatTimeType.Date));
		    mFinishTimeRela.setVisibility(View.VISIBLE);
		} else {
		    mFinishTimeRela.setVisibility(View.GONE);
		}
		
	}
	
	private void initTaskState(){
	    mTvTaskStatus.setText(TaskUtil.getStateText(mTaskVo.getTaskState(),mCheckString));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_name:
			// Title and description are both guarded by the task title permission.
			if(mUserPower.getTask_title()){
			    showRemarkActivity(0);//点击位置：标题
			} else {
			    Toast.makeText(mActivity, mActivity
	                    .getResources().getString(
	                            R.string.task_have_no_authority_to_change), Toast.LENGTH_SHORT)
	                    .show();
			}
			break;
		case R.id.execute_linear:
			// The row tapped is reported as 1 for members and 10 for participants; the host later
			// passes the chosen users back to onActivityResult with the same number.
			mChooseManListener.selectMan(1,false);
			break;
        case R.id.participant_linear:
            mChooseManListener.selectMan(10,false);
            break;
		case R.id.task_desc:
			if(mUserPower.getTask_title()){
			    showRemarkActivity(1);//点击位置：描述
			} else {
			    Toast.makeText(mActivity, mActivity
	                    .getResources().getString(
	                            R.string.task_have_no_authority_to_change), Toast.LENGTH_SHORT)
	                    .show();
			}
			break;
		case R.id.end_time_rela:
			if(mUserPower.getEnd_time()){
				// The dialog is built once, so its starting date comes from the end date at the
				// first tap only.
				if(deadlineDialog == null){
					if(mTaskVo.getEndDate() != null){//选择时间
						deadlineDialog = new SFDatePickerDialog(mActivity,endDateSelectListener,
								mTaskVo.getEndDate());
					} else {
						deadlineDialog = new SFDatePickerDialog(mActivity,endDateSelectListener);
					}
				}
				deadlineDialog.show();
			} else {
				Toast.makeText(mActivity, mActivity
                    .getResources().getString(
                            R.string.task_have_no_authority_to_change), Toast.LENGTH_SHORT)
                    .show();
			}
			
			break;
		}
	}
	
	public int getCurProgress(){
		// Converts bar steps back to a schedule value, e.g. step 9 gives 45.
		return mSeekBar.getProgress()*5;
	}
	
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener
    = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Shows the schedule value, not the step, e.g. 9 is shown as 45.
            mProgressNum.setText(String
                    .valueOf(seekBar.getProgress()*5));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.i(TAG, "onStartTrackingTouch:" + String.valueOf(seekBar.getProgress()));
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        	// Without permission the drag is undone by restoring the value from setData. With
        	// permission nothing is sent here; the caller reads the new value through
        	// getCurProgress.
        	if(!mUserPower.getChange_task_schedule()){
        		mSeekBar.setProgress(mTaskProgress);
        		Toast.makeText(mActivity, mActivity
                    .getResources().getString(
                            R.string.task_have_no_authority_to_change), Toast.LENGTH_SHORT)
                    .show();
        	}
        }
    };
    
    private void showRemarkActivity(int clickPlace) {
        Intent it = new Intent(mActivity, TaskRemarkActivity.class);
        // 0 marks a title tap and 1 a description tap; the result is delivered to the host
        // activity with request code 1.
        it.putExtra("taskClickPlace",clickPlace);
        it.putExtra("taskName",mTaskVo.getTaskName());
        it.putExtra("taskDescription", mTaskVo.getTaskInfo());
        mActivity.startActivityForResult(it, 1);
    }
    
    /**
     * Updates the model and views before the server replies, then sends title and description as
     * two separate requests.
     */
    public void onActivityResult(String taskName, String desc) {
        mTaskVo.setTaskName(taskName);
        mTaskVo.setTaskInfo(desc);
                mTaskName.setText(mTaskVo.getTaskName());
                mTaskDesc.setDesc(mTaskVo.getTaskInfo(), null);
        	    // A non-empty description also switches the text back from the hint color to the
        	    // normal title color.
        	    if(!TextUtils.isEmpty(mTaskVo.getTaskInfo())){
        	        mTaskDesc.setDescTextColor(mActivity.getResources().getColor(R.color.common_list_item_title));
	                mTaskDesc.setDesc(mTaskVo.getTaskInfo(),null);
        	    }
		mLoadingDialog.show();
        TaskNetAccess.getNetAccess().update(mTaskVo.getTaskId(), "taskName", taskName,mHandler,TaskNetAccess.TASK_PROPERTY_TASK_NAME_STATUS);
        TaskNetAccess.getNetAccess().update(mTaskVo.getTaskId(), "taskInfo", desc,mHandler,TaskNetAccess.TASK_PROPERTY_TASK_INFO_STATUS);
    }

    public void refreshUserRole(UserRoleOfTaskModel userPower) {
    	mUserPower = userPower;
    }
    
    private SFDatePickerDialog deadlineDialog;
    private SFDatePickerDialog.IDateSetListener endDateSelectListener = new SFDatePickerDialog.IDateSetListener() {
		
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth,
				Object otherView) {
			Calendar limitC = Calendar.getInstance();
			// Only the date is set, so the calendar keeps the current time of day.
			limitC.set(year, monthOfYear, dayOfMonth);
			Date limit = limitC.getTime();
			if(limit != null){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// Formatting and parsing with a date-only pattern drops the time, so the
					// start-date check compares midnight values.
					Date datenohour = sdf.parse(sdf.format(limit));
					// Mode 2 is passed to TaskUtil.checkTimeAccess; a failed check shows a toast
					// and sends nothing.
					if(!TaskUtil.checkTimeAccess(mTaskVo.getStartDate(), datenohour,2)){
				        Toast.makeText(mActivity,mActivity.getString(R.string.task_time_not_access), 
						          Toast.LENGTH_SHORT).show();
					} else {
						mEndTime.setText(TimeUtils.formateDate(limit, TimeUtils.FormatTimeType.CDateWeek));
						
						mLoadingDialog.show();
	                    // The value sent is the full timestamp of limit, including the current
	                    // time of day, not the midnight value used for the check.
	                    TaskNetAccess.getNetAccess().update(mTaskVo.getTaskId(), "endDate", limit.getTime(), mHandler, TaskNetAccess.TASK_PROPERTY_ENDDATE_STATUS);
					}
				} catch (ParseException e) {
					Toast.makeText(mActivity,mActivity.getString(R.string.task_time_exchange_error), 
					          Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	};
	
    /**
     * Implemented by the host to open a user picker; type is 1 for members or 10 for participants.
     */
    public interface ChooseManListener{
		void selectMan(int type,boolean ismulti);
	}

    /**
     * selectType 10 stores the list as external users; every other value stores it as members. The
     * chosen user ids are then sent, with selectType also used as the reply type for mHandler.
     */
    public void onActivityResult(List<TaskUserVo> taskUserVos,int selectType) {
    	if(selectType==10){
            String nameText = TaskUtil
                    .getTaskUserNames(mTaskVo.getExternalUsers());
            mTVParticipant.setText(nameText);
    		mTaskVo.setExternalUsers(taskUserVos);
    	} else {
    		String nameText = TaskUtil
	    		.getTaskUserNames(mTaskVo.getMembers());
	    	mTVExcute.setText(nameText);
	   		mTaskVo.setMembers(taskUserVos);
    	}
    	
   		// An empty selection still sends an update, with an empty id list.
   		List<String> userIds = new ArrayList<String>();
   		for (TaskUserVo vo : taskUserVos) {
   			userIds.add(vo.getUserId());
   		}
   		TaskNetAccess.getNetAccess().updateTaskUsers(mTaskVo.getTaskId(), selectType, 
   				userIds, mHandler, selectType);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each id registered in initCommand is removed here, so push messages no longer reach a
        // detached view.
        MupCommandsCenter.unRegister(CommandIds.SET_TASK_DETAIL_URGE_ICON_SHOW);
        MupCommandsCenter.unRegister(CommandIds.SET_TASK_DETAIL_TASK_STATE_AREA_SHOW);
        MupCommandsCenter.unRegister(CommandIds.REFRESH_TASK_DETAIL_PROGRESS_SEEKBAR_SHOW);
        MupCommandsCenter.unRegister(CommandIds.REFRESH_TASK_DETAIL_SIMPLE_CHECKBOX);
    }
}
