/*
 * Edits the details of a task being created and writes each choice into the NewTaskVo handed to
 * the constructor. The constructor seeds the owner and verifier lists with the logged-in user.
 * onCreateView then binds the views, makes this fragment the click listener and registers a
 * command that lets other code rename the task. Clicks open the remark screen (request 1), the
 * user picker (request 546), or dialogs for start date, importance and publish range. Their
 * results update both the shown text and the task object. The static
 * TaskUserChoosedActivity.selectType, set before the picker opens, decides which user list a
 * picker result replaces.
 */
package com.syrotro.community.function.task.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.task.activity.TaskRemarkActivity;
import com.syrotro.community.function.task.activity.TaskUserChoosedActivity;
import com.syrotro.community.function.task.importance.TaskSpinnerImportanceDialog;
import com.syrotro.community.function.task.model.BoardListVo;
import com.syrotro.community.function.task.model.BoardVo;
import com.syrotro.community.function.task.model.NewTaskVo;
import com.syrotro.community.function.task.model.SpaceVo;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.community.function.task.publish.range.MyZoneDialog;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.SFDatePickerDialog;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.smartwork.gcb.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class TaskAddDetailFragment extends Fragment implements View.OnClickListener{
	/**
	 * Inflated in onCreateView; every findViewById in this fragment searches this view.
	 */
	private View mCurView;//当前视图
	private TextView mTVTaskName;//任务名称
	private RelativeLayout mRLCenterControl;//中间选项展开收起控制
	private LinearLayout mLLCenterLayout;//中间选项布局
	private Activity mActivity;//activity本身
	/**
	 * Created once and kept, while its view references are looked up again on each
	 * initCenterOptions call.
	 */
	private CenterOption mCenterOption;
    /**
     * Built on the first start-date click and reused after that.
     */
    private SFDatePickerDialog deadlineDialog;
    /**
     * Current selections for notify (flag 2), owner (flag 0) and verifier (flag 3); each is sent
     * to the picker and replaced as a whole when a result comes back.
     */
    private List<TaskUserVo> mInformList = new ArrayList<TaskUserVo>(0);
    private List<TaskUserVo> mOwnersList = new ArrayList<TaskUserVo>(0);
    private List<TaskUserVo> mVerifyList = new ArrayList<TaskUserVo>(0);
    /**
     * The task shared with whoever built this fragment; the constructor, the picker results and
     * the dialog callbacks all write into it.
     */
    private NewTaskVo mNewTaskVo;
    
    @SuppressLint("ValidFragment")
	public TaskAddDetailFragment(NewTaskVo taskVo){
    	this.mNewTaskVo = taskVo;
    	defaultOptions();
    }
    
    /**
     * Owner and verifier both start as the same logged-in user, and their ids are copied into the
     * task at once, so these fields are set even if the user never opens a picker.
     */
    private void defaultOptions() {
    	TaskUserVo vo = new TaskUserVo();
    	vo.setUserId(LoginConfig.getInstance().getUserId());
    	vo.setUserName(LoginConfig.getInstance().getUserName());
    	mOwnersList.add(vo);
    	mVerifyList.add(vo);
    	mNewTaskVo.setOwners(TaskUtil.getUserIds(mOwnersList));
    	mNewTaskVo.setVerifiers(TaskUtil.getUserIds(mVerifyList));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mCurView = inflater.inflate(R.layout.task_add_detail_fragment, container,false);
		mActivity = getActivity();
		init();
		return mCurView;
	}

	/**
	 * initView must run before initListeners, because the listeners are attached to mTVTaskName
	 * and mRLCenterControl, which initView looks up.
	 */
	private void init() {
		initView();
		initListeners();
		initCommand();
	}

	/**
	 * Lets other screens push a new task name in through command REFRESH_TASK_ADD_DETAIL_NAME. An empty or null name is
	 * ignored, so the current name stays. The first element must be a String or the cast throws.
	 */
	private void initCommand() {
		MupCommandsCenter.register(CommandIds.REFRESH_TASK_ADD_DETAIL_NAME, new IMupCommand() {
			@Override
			public void execute(Object[] obj) {
				String taskName = (String) obj[0];
				if( !TextUtils.isEmpty(taskName)){
					mTVTaskName.setText(taskName);
					mNewTaskVo.setTaskName(taskName);
				}
			}
		});
	}

	private void initListeners() {
		mTVTaskName.setOnClickListener(this);
		mRLCenterControl.setOnClickListener(this);
	}

	private void initView() {
		mTVTaskName = (TextView) mCurView.findViewById(R.id.task_name_tv);
		mRLCenterControl = (RelativeLayout) mCurView.findViewById(R.id.center_control_rela);
		mLLCenterLayout = (LinearLayout) mCurView.findViewById(R.id.task_detail_center);
		initCenterOptions();
		setDefaultData(); 
	}
	
	/**
	 * Shows the logged-in user's name in the owner and verifier rows, matching the ids
	 * defaultOptions already stored.
	 */
	private void setDefaultData() {
		mCenterOption.mTVOwner.setText(LoginConfig.getInstance().getUserName());
		mCenterOption.mTVVerify.setText(LoginConfig.getInstance().getUserName());
	}

	/**
	 * setDefaultData depends on this running first, since it writes to the text views bound here.
	 */
	private void initCenterOptions() {
		if(mCenterOption == null){
			mCenterOption = new CenterOption();
		}
		mCenterOption.mLLAttachment =(LinearLayout) mCurView.findViewById(R.id.attatch_linear);
		// The attachment row is hidden, although a click listener is still attached below.
		mCenterOption.mLLAttachment.setVisibility(View.GONE);
		
		mCenterOption.mInformMan = (LinearLayout) mCurView.findViewById(R.id.inform_linear);
		mCenterOption.mLLOwner = (LinearLayout) mCurView.findViewById(R.id.owner_linear);
		mCenterOption.mLLVerify = (LinearLayout) mCurView.findViewById(R.id.verify_linear);
		mCenterOption.mLLStartDate = (LinearLayout) mCurView.findViewById(R.id.startdate_linear);
		mCenterOption.mLLImportance = (LinearLayout) mCurView.findViewById(R.id.importance_linear);
		mCenterOption.mLLPublishRange = (LinearLayout) mCurView.findViewById(R.id.publish_range_linear);
		
		mCenterOption.mTVAttachmentNum = (TextView) mCurView.findViewById(R.id.attachemnt_num_tv);
		mCenterOption.mTVInform = (TextView) mCurView.findViewById(R.id.inform_text);
		mCenterOption.mTVOwner = (TextView) mCurView.findViewById(R.id.owner_text);
		mCenterOption.mTVVerify = (TextView) mCurView.findViewById(R.id.verify_text);
		mCenterOption.mTVStartDate = (TextView) mCurView.findViewById(R.id.start_text );
		mCenterOption.mTVImportance = (TextView) mCurView.findViewById(R.id.importance_text);
		mCenterOption.mTVPublishRange = (TextView) mCurView.findViewById(R.id.publish_text);
		
		mCenterOption.mLLAttachment.setOnClickListener(this);
		mCenterOption.mInformMan.setOnClickListener(this);
		mCenterOption.mLLOwner.setOnClickListener(this);
		mCenterOption.mLLVerify.setOnClickListener(this);
		mCenterOption.mLLStartDate.setOnClickListener(this);
		mCenterOption.mLLImportance.setOnClickListener(this);
		mCenterOption.mLLPublishRange.setOnClickListener(this);

	}

	/**
	 * Sends the current name and description to the remark screen; its answer comes back to
	 * onActivityResult under request code 1.
	 */
	private void showRemarkActivity(int clickPlace) {
		Intent it = new Intent(mActivity,TaskRemarkActivity.class);
		it.putExtra("taskClickPlace", clickPlace);
		it.putExtra("taskName", mNewTaskVo.getTaskName());
		it.putExtra("taskDescription", mNewTaskVo.getTaskInfo());
		startActivityForResult(it,1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_name_tv:
			showRemarkActivity(0);	
			break;
		case R.id.center_control_rela:
			//展开收起选项
			 mLLCenterLayout.setVisibility(mLLCenterLayout.getVisibility() != View.GONE? View.GONE: View.VISIBLE);
			break;
			//选择执行人
		case R.id.execute_linear:
			showChooseManActivity(1);
			break;
			//选择人员
		case R.id.inform_linear:
			showChooseManActivity(2);
			break;//选择负责人
			case R.id.owner_linear:
				showChooseManActivity(0);
				break;
			case R.id.verify_linear:
				showChooseManActivity(3);
				break;
				//开始时间
			case R.id.startdate_linear:
				// Created once so that later clicks reuse the same dialog and listener.
				if(deadlineDialog == null){
					deadlineDialog = new SFDatePickerDialog(mActivity, startDateSelectListener);
				}
				deadlineDialog.show();
				break;
				//重要程度
			case R.id.importance_linear:
				// A new dialog is built on every click; the chosen level is stored on the task and
				// TaskUtil's label for it is shown.
				TaskSpinnerImportanceDialog importanceDialog = new TaskSpinnerImportanceDialog(mActivity, -1,
						new TaskSpinnerImportanceDialog.ImportantLevelSelectListener() {
					
					@Override
					public void onImportantSelect(int importantLevel) {
						mNewTaskVo.setImportantLevel(importantLevel);
						mCenterOption.mTVImportance.setText(TaskUtil.getTaskImportantLevel(importantLevel));
					}
				});

				importanceDialog.show();
				break;
				//发布范围
			case R.id.publish_range_linear:
				showZoneList();
				break;
		default:
			break;
		}

	}
	
	/**
	 * The label joins the three names with commas, for example space "A", board "B", list "C"
	 * shows "A,B,C", while the task keeps the three ids.
	 */
	private void showZoneList() {
		MyZoneDialog zoneDialog = new MyZoneDialog(mActivity,new MyZoneDialog.ZoneSelectedListener() {
			
			@Override
			public void onZoneSelect(SpaceVo spaceVo,BoardVo boardVo,BoardListVo boardListVo) {
				mCenterOption.mTVPublishRange.setText(spaceVo.getSpaceName() + "," + boardVo.getBoardName() + "," + boardListVo.getListName());
				mNewTaskVo.setSpaceId(spaceVo.getSpaceId());
				mNewTaskVo.setBoardId(boardVo.getBoardId());
				mNewTaskVo.setBoardListId(boardListVo.getListId());
			}
		});
		zoneDialog.show();
	}

	/**
	 * flag: 0 负责人, 1 执行人, 2 通知对象, 3 审核人
	 */
	private void showChooseManActivity(int flag) {
		List<TaskUserVo> taskUserVos = null;
		boolean isSingleClick = false;
		// Only owner and verifier are single-choice; notify allows several users, and flags other
		// than 0, 2 and 3 leave the list null.
		if(flag == 2 ){
			taskUserVos = mInformList;
		}else if(flag == 0){
			taskUserVos = mOwnersList;
			isSingleClick = true;
		}else if (flag == 3){
			taskUserVos = mVerifyList;
			isSingleClick = true;
		}
		// Stored statically because every picker result arrives under the same request code 546,
		// so handleSelectManBack reads this value to know which role it fills.
		TaskUserChoosedActivity.selectType = flag;
		Intent intent =new Intent(mActivity,TaskUserChoosedActivity.class);
		intent.putExtra("operationType", 0);
		intent.putExtra("singleChoose", isSingleClick);
		intent.putExtra("selecttype", flag);
		Bundle bundle = new Bundle();
		// The current selection goes to the picker under taskUsersShow.
		bundle.putParcelableArrayList("taskUsersShow", (ArrayList) taskUserVos);
		intent.putExtras(bundle);
		startActivityForResult(intent, 546);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any result that carries an Intent is applied, and a null
		// Intent is ignored.
		if(data == null){
			return ;
		}
		switch (requestCode) {
		case 1:
			//返回任务名
			String taskName = data.getStringExtra("taskName");
			String taskDesc = data.getStringExtra("taskDescription");
			mTVTaskName.setText(taskName);
			// Command REFRESH_TASK_ADD_SIMPLE_NAME_INFO passes the new name and description to any listener before the task
			// object is updated.
			MupCommandsCenter.execute(CommandIds.REFRESH_TASK_ADD_SIMPLE_NAME_INFO, new Object[]{taskName,taskDesc});
			mNewTaskVo.setTaskName(taskName);
			mNewTaskVo.setTaskInfo(taskDesc);
			break;
		case 546:
			// A missing list leaves both the selection and the sub type unchanged; taskType falls
			// back to 0 when absent.
			List<TaskUserVo> taskUserVos = (List<TaskUserVo>) data.getSerializableExtra("taskUsersSelect");
			int taskType = data.getIntExtra("taskType", 0);
			if(taskUserVos != null){
				mNewTaskVo.setSubType(taskType);
				handleSelectManBack(taskUserVos);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the selectType of the most recently opened picker. The returned list replaces the
	 * stored one, its names are shown, and its ids go to others, owners or verifiers.
	 */
	private void handleSelectManBack(List<TaskUserVo> taskUserVos) {
		if(TaskUserChoosedActivity.selectType == 2){
			mCenterOption.mTVInform.setText(TaskUtil.getTaskUserNames(taskUserVos));
			mInformList = taskUserVos;
			mNewTaskVo.setOthers(TaskUtil.getUserIds(mInformList));
		}else if(TaskUserChoosedActivity.selectType == 0){
			mCenterOption.mTVOwner.setText(TaskUtil.getTaskUserNames(taskUserVos));
			mOwnersList = taskUserVos;
			mNewTaskVo.setOwners(TaskUtil.getUserIds(mOwnersList));
		}else if(TaskUserChoosedActivity.selectType == 3){
			mCenterOption.mTVVerify.setText(TaskUtil.getTaskUserNames(taskUserVos));
			mVerifyList = taskUserVos;
			mNewTaskVo.setVerifiers(TaskUtil.getUserIds(mVerifyList));
		}
	}
	
    private SFDatePickerDialog.IDateSetListener startDateSelectListener = new SFDatePickerDialog.IDateSetListener(){

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth, Object o) {
			Calendar calendar = Calendar.getInstance();
			// Only year, month and day are set, so the Calendar keeps the current time of day.
			calendar.set(year, monthOfYear, dayOfMonth);
			Date selectedDate = calendar.getTime();
			if(selectedDate != null){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					// Formatting to yyyy-MM-dd and parsing back drops the time, so the end-date
					// check compares whole days. The stored start date keeps the time of day.
					Date datenohour = sdf.parse(sdf.format(selectedDate));
					// With no end date any day is accepted; otherwise the day is refused with a
					// toast when TaskUtil.checkTimeAccess returns false.
					if(mNewTaskVo.getEndDate() != null && !TaskUtil.checkTimeAccess(mNewTaskVo.getEndDate(), datenohour, 1)){
						Toast.makeText(mActivity, mActivity.getString(R.string.task_time_not_access), Toast.LENGTH_SHORT).show();
					}else{
						mCenterOption.mTVStartDate.setText(TimeUtils.formateDate(selectedDate, TimeUtils.FormatTimeType.CDateWeek));
						mNewTaskVo.setStartDate(selectedDate);
					}
				} catch (ParseException e) {
					Toast.makeText(mActivity, mActivity.getString(R.string.task_time_exchange_error), Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
    };


	/**
	 * 中间控制
	 *
	 */
	class CenterOption {
		/**
		 * The row layouts take the clicks, and the text views beside them show the current choice.
		 */
		private LinearLayout mLLAttachment;//附件全局
		private LinearLayout mInformMan;// 选择人员
		private LinearLayout mLLOwner;  //负责人
		private LinearLayout mLLVerify;
		private LinearLayout mLLStartDate;// 开始时间
		private LinearLayout mLLImportance;// 重要程度
		private LinearLayout mLLPublishRange;//发布范围
		private TextView mTVAttachmentNum;//备注图片数量
		private TextView mTVInform;// 通知对象
		private TextView mTVOwner;
		private TextView mTVVerify;
		private TextView mTVStartDate;// 开始时间
		private TextView mTVImportance;//重要程度
		private TextView mTVPublishRange;
	}
}
