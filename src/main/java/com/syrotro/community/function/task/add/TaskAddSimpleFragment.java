/*
 * Builds the screen for adding a single task and collecting its subtasks: a header view at the top
 * of an expandable list edits the name, description, executors and participants, and the list
 * shows each confirmed subtask. A resize listener on the root layout treats each height change as
 * the soft keyboard opening or closing and switches subtask-add mode on or off. In that mode a row
 * of assignee, range and deadline pickers fills the draft mSubTask, and each picker callback
 * reopens the keyboard. The host calls handleSubtaskAddBack to confirm a draft and addSubTasks to
 * attach all confirmed subtasks to the edited task. Picker results come back through
 * onActivityResult and are matched by request code.
 */
package com.syrotro.community.function.task.add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.task.activity.TaskRemarkActivity;
import com.syrotro.community.function.task.activity.TaskUserChoosedActivity;
import com.syrotro.community.function.task.model.BoardListVo;
import com.syrotro.community.function.task.model.BoardVo;
import com.syrotro.community.function.task.model.NewTaskVo;
import com.syrotro.community.function.task.model.SpaceVo;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.community.function.task.publish.range.MyZoneDialog;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.SFDatePickerDialog;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.widget.ResizeRelativeLayout;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 单一任务添加
 */
@SuppressLint("ValidFragment") 
public class TaskAddSimpleFragment extends Fragment implements View.OnClickListener {

	/**
	 * Log tag used by the keyboard show/hide messages.
	 */
	private final String TAG = TaskAddSimpleFragment.class.getSimpleName();

	private View mCurView;
	private Activity mActivity;
	
	private TaskAddSimpleHeaderView mHeaderView;// 自定义view
	private TaskAddSimpleChildAdapter mAdapter;
	private ExpandableListView mListView;
	
	/**
	 * Must be non-null: setTaskName, showRemarkActivity and the 546 result handler call methods on
	 * it.
	 */
	private NewTaskVo mNewTaskVo;// 传入的可编辑对象
	/**
	 * Draft subtask that the pickers fill; it is replaced by a new object after each confirm and
	 * whenever the keyboard opens without the keep flag.
	 */
	private NewTaskVo mSubTask = new NewTaskVo();// 子任务
	
	private String mDefaultTaskName;
	private List<TaskUserVo> mDefaultExecuteMan;
	/**
	 * Confirmed subtasks, created at the first confirm, so it stays null if none was added.
	 */
	private List<NewTaskVo> newTaskVos;
	/**
	 * Starts as the same list object as mDefaultExecuteMan and is replaced when an executor
	 * selection returns.
	 */
	private List<TaskUserVo> mExecutesList;
	private List<TaskUserVo> mParticipantManList;

	
	private boolean isNowSubtaskAdd = false;// 当前是否是添加子任务状态
	private boolean mKeepSubTaskOnShow = false;// 选择器回调后重新弹出键盘时保留当前子任务

	// 子任务添加时的其他信息控件
	private ResizeRelativeLayout mResizeRelativeLayout;
	private LinearLayout mTaskAddOtherInfoLinear;
	private TaskSubTaskAddOtherInfo mTaskSubTaskAddOtherInfo;
	private EditText mEditText;
	
	/**
	 * Request code for the contacts picker that sets the subtask assignees.
	 */
	private static final int SELECTEDDATA = 291;
	
	/**
	 * Everything the screen edits is passed in here, which is why a non-default constructor is
	 * used together with the ValidFragment suppression.
	 */
	public TaskAddSimpleFragment(NewTaskVo taskVo, String defaultTaskName, List<TaskUserVo> defaultExecuteMan, List<TaskUserVo> participantManList){
		this.mNewTaskVo = taskVo;
		this.mDefaultTaskName = defaultTaskName;
		this.mDefaultExecuteMan = defaultExecuteMan;
		this.mExecutesList = mDefaultExecuteMan;
		this.mParticipantManList = participantManList;
		this.defaultOptions();
	}
	
	/**
	 * 设置任务名称和执行人
	 */
	private void defaultOptions(){
		// The logged-in user becomes the only default executor only when both the name and the
		// executor list are empty; a task that has a name but no executors keeps none.
		if(TextUtils.isEmpty(mDefaultTaskName) && ListUtils.isNull(mDefaultExecuteMan)){
			mDefaultExecuteMan = new ArrayList<TaskUserVo>() ;
			TaskUserVo taskUserVo = new TaskUserVo();
			taskUserVo.setUserId(LoginConfig.getInstance().getUserId());
			taskUserVo.setUserName(LoginConfig.getInstance().getUserName());
			mDefaultExecuteMan.add(taskUserVo);
			mExecutesList = mDefaultExecuteMan;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mCurView = inflater.inflate(R.layout.task_add_simple_fragment, container, false);
		mActivity = getActivity();
		// initView must run first because it creates the adapter and the list;
		// initSubTaskAddOtherInfo then finds the picker rows in the same inflated view.
		init();
		return mCurView;
	}

	private void init() {
		initView();
		initSubTaskAddOtherInfo();
		initListeners();
	}

	/**
	 * Collects the three picker rows and their labels into one holder, and routes their clicks to
	 * onClick.
	 */
	private void initSubTaskAddOtherInfo() {
		mTaskSubTaskAddOtherInfo = new TaskSubTaskAddOtherInfo();
		mTaskSubTaskAddOtherInfo.mLLAssign = (LinearLayout) mCurView.findViewById(R.id.ll_task_assign);
		mTaskSubTaskAddOtherInfo.mLLRange = (LinearLayout) mCurView.findViewById(R.id.ll_task_scope);
		mTaskSubTaskAddOtherInfo.mLLDeadline = (LinearLayout) mCurView.findViewById(R.id.ll_task_deadline);
		
		mTaskSubTaskAddOtherInfo.mTVAssign = (TextView) mCurView.findViewById(R.id.assign_text);
		mTaskSubTaskAddOtherInfo.mTVRange = (TextView) mCurView.findViewById(R.id.range_text);
		mTaskSubTaskAddOtherInfo.mTVDeadline = (TextView) mCurView.findViewById(R.id.deadline_text);
		
		mTaskSubTaskAddOtherInfo.mLLAssign.setOnClickListener(this);
		mTaskSubTaskAddOtherInfo.mLLRange.setOnClickListener(this);
		mTaskSubTaskAddOtherInfo.mLLDeadline.setOnClickListener(this);
	}
	
	private void initListeners() {
	}

	private void initView() {
		// 自定义header view
		mHeaderView = new TaskAddSimpleHeaderView(getActivity(), mDefaultTaskName, mNewTaskVo,mDefaultExecuteMan, new TaskAddSimpleHeaderView.OnClickTaskDescListener() {

			@Override
			public void onClick(int clickPlace) {
				showRemarkActivity(clickPlace);
			}
		}, new TaskAddSimpleHeaderView.OnClickExecuteListener() {
			
			@Override
			public void onClick() {
				// The selector gets the type both through the static field and through the
				// selecttype extra; the extra is returned with the result and decides which list
				// is updated.
				TaskUserChoosedActivity.selectType = 1;
				Intent intent = new Intent(mActivity,TaskUserChoosedActivity.class);
				intent.putExtra("operationType", 0);
				// 是否为单选
				intent.putExtra("singleChoose", false);
				// 将上次选择的人传过去，供列表显示
				Bundle bundle = new Bundle();
				// Passes the current executors so the selector can show them as already chosen.
				bundle.putParcelableArrayList("taskUsersShow", (ArrayList) mExecutesList);
				intent.putExtras(bundle);
				intent.putExtra("selecttype", 1);
				// Executor and participant selection share request code 546, and the returned
				// selecttype tells them apart.
				startActivityForResult(intent, 546);
			}
		}, new TaskAddSimpleHeaderView.OnClickParticipantListener() {
			
			@Override
			public void onClick() {
				TaskUserChoosedActivity.selectType = 10;
				Intent intent = new Intent(mActivity,TaskUserChoosedActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("taskUsersShow", (ArrayList) mParticipantManList);
				intent.putExtras(bundle);
				intent.putExtra("operationType", 1);
				// 是否为单选
				intent.putExtra("singleChoose", false);

				intent.putExtra("selecttype", 10);
				mActivity.startActivityForResult(intent, 546);
			}
		});
		
		mTaskAddOtherInfoLinear = (LinearLayout) mCurView.findViewById(R.id.task_add_other_info_linear);
		// Starts hidden; it is shown only while subtask-add mode is on.
		mTaskAddOtherInfoLinear.setVisibility(View.GONE);
		mResizeRelativeLayout = (ResizeRelativeLayout) mCurView.findViewById(R.id.resize_rela);
        mResizeRelativeLayout.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
			
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// An old height of 0 comes from the first layout pass and not from the keyboard,
				// so it is ignored.
				if(oldh != 0){
					// The visibility of the row serves as the mode state, so each resize flips it:
					// hidden means the keyboard has just opened, visible means it has just closed.
					if(mTaskAddOtherInfoLinear.getVisibility() == View.GONE){
						Log.i(TAG, "软键盘弹起");
						// A fresh subtask is started when the keyboard opens, unless a picker callback
						// reopened it, so assignees, range and deadline picked in an earlier session
						// that was never confirmed are dropped.
						if(!mKeepSubTaskOnShow){
							mSubTask = new NewTaskVo();
						}
						// The keep flag is used once and cleared on every open, so only the next
						// open after a picker callback keeps the draft.
						mKeepSubTaskOnShow = false;
						mTaskAddOtherInfoLinear.setVisibility(View.VISIBLE);
						isNowSubtaskAdd = true;
					}else{
						Log.i(TAG, "软键盘隐藏");
						mTaskAddOtherInfoLinear.setVisibility(View.GONE);
						isNowSubtaskAdd = false;
					}
					// 控制子任务添加时，其他界面上控件的显示和隐藏
					changeTopViews();
				}
			}
		});
        
        // The adapter later supplies the current edit field through getNowEditText, which
        // showKeyBoard focuses.
        mAdapter = new TaskAddSimpleChildAdapter(getActivity(),mEditText);
	    mListView = (ExpandableListView) mCurView.findViewById(R.id.expand_listview);
	    // The header is added before setAdapter, which older ListView versions require.
	    mListView.addHeaderView(mHeaderView);
	    mListView.setAdapter(mAdapter);
		
	}
	
	private void changeTopViews() {
		// Tells the host via command SET_TASK_ADD_SHOW_IN_ADD_SUBTASK whether subtask-add mode is on, so it can show or hide
		// its own top controls.
		Object[] objs1 = { isNowSubtaskAdd };
		MupCommandsCenter.execute(CommandIds.SET_TASK_ADD_SHOW_IN_ADD_SUBTASK,
				objs1);
	}

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
        case R.id.ll_task_assign:
            // The result comes back under SELECTEDDATA and fills the assignees of the draft
            // subtask.
            Intent intent = SelectContactsActivity.getActivityIntent(mActivity, null, true);
            startActivityForResult(intent, SELECTEDDATA);
            break;
        case R.id.ll_task_scope:
            showZoneList();
            break;
        case R.id.ll_task_deadline:
            //日期选择
            if(deadlineDialog == null){
                deadlineDialog = new SFDatePickerDialog(mActivity, listener);
            }
            deadlineDialog.show();
            break;
        default:
            break;
        }
	}
	
	private SFDatePickerDialog deadlineDialog;
    private SFDatePickerDialog.IDateSetListener listener = new SFDatePickerDialog.IDateSetListener() {
        
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, Object data) {
            // Calendar.set changes only the year, month and day, so the current time of day stays
            // in the deadline; monthOfYear is already zero-based, as Calendar expects.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            Date selectedDate = calendar.getTime();
            if (selectedDate != null) {
                // Reopens the keyboard with the keep flag set, so the resize handler does not
                // discard the draft that is being filled.
                showKeyBoard();
                mTaskSubTaskAddOtherInfo.mTVDeadline.setText(TimeUtils.formateDate(selectedDate, TimeUtils.FormatTimeType.CDateWeek));
                mSubTask.setEndDate(selectedDate);
            }
        }
    };
	
    private void showKeyBoard(){
        // The flag must be set before the keyboard shows, because the resize callback reads it
        // when the layout shrinks.
        mKeepSubTaskOnShow = true;
        mAdapter.getNowEditText().requestFocus();
        SoftKeyboardUtils.showKeyboard(mAdapter.getNowEditText(), 200);
    }
	
	/**
     * 范围选择
     */
    private void showZoneList() {
		MyZoneDialog zoneDialog = new MyZoneDialog(mActivity,
				new MyZoneDialog.ZoneSelectedListener() {
					@Override
					public void onZoneSelect(SpaceVo spaceVo, BoardVo boardVo,
							BoardListVo listVo) {
					    showKeyBoard();
						// The label joins the three names with commas, in the order space, board,
						// list.
						mTaskSubTaskAddOtherInfo.mTVRange.setText(
								spaceVo.getSpaceName() + ","
										+ boardVo.getBoardName() + ","
										+ listVo.getListName());
						mSubTask.setSpaceId(spaceVo.getSpaceId());
						mSubTask.setBoardId(boardVo.getBoardId());
						mSubTask.setBoardListId(listVo.getListId());
					}
				});
		zoneDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data is ignored for every request code.
		if (data != null) {
			switch (requestCode) {
			// Request code 1 comes from showRemarkActivity, and the edited name and description
			// are handed back to the header.
			case 1://任务描述activity拿到数据返回编辑界面，返回界面显示
				String resultTaskName = data.getStringExtra("taskName");
				String resultTaskDescription = data
						.getStringExtra("taskDescription");
				mHeaderView.onActivityResult(resultTaskName,resultTaskDescription);
				break;
			case SELECTEDDATA:			    
			    if(data != null){
                    String nameText = "";
                    @SuppressWarnings("unchecked")
                    HashMap<String, ContactsDbVo> choiceContact = (HashMap<String, ContactsDbVo>) data
                            .getSerializableExtra("_resultChooice");
                    if (choiceContact != null) {
                        List<String> mExecutedManIds = new ArrayList<String>();
                        // Collects one id per contact and joins the names with "、"; for example,
                        // two chosen contacts A and B give "A、B" and two ids, in the map's
                        // iteration order.
                        for (ContactsDbVo contactsVo : choiceContact.values()) {
                            if (ListUtils.isNull(mExecutedManIds)) {
                                mExecutedManIds = new ArrayList<String>();
                            }
                            mExecutedManIds.add(contactsVo.getUserId());
                            if (nameText.length() > 0) {
                                nameText += "、";
                            }
                            nameText += contactsVo.getUserName();
                        }
                        // An empty selection still reopens the keyboard, clears the label to ""
                        // and sets an empty member list.
                        showKeyBoard();
                        mTaskSubTaskAddOtherInfo.mTVAssign.setText(nameText);
                        mSubTask.setMembers(mExecutedManIds);
                    }
                }
			    break;
			case 546:// 选完执行人返回编辑界面，返回界面显示  编辑界面更新
				// taskType defaults to 0 when it is absent and is set on the main task for either
				// kind of selection.
				List<TaskUserVo> list = (List<TaskUserVo>) data.getSerializableExtra("taskUsersSelect");
				int taskType = data.getIntExtra("taskType", 0);
				if (list != null) {
					mNewTaskVo.setSubType(taskType);
					// 1 updates the executors and 10 updates the participants; any other value
					// updates neither list, but the header is still given the list.
					int selectType = data.getIntExtra("selecttype", 0); // 1执行人，10参与人
					Log.e("selectType", "selectType="+selectType);
					if(selectType == 10){
						List<TaskUserVo> contasItems = list;
						TaskUtil.getTaskUserNames(contasItems);
						mParticipantManList = contasItems;
					}
					if(selectType == 1){
						List<TaskUserVo> contasItems = list;
						TaskUtil.getTaskUserNames(contasItems);
						mExecutesList = contasItems;
					}
					mHeaderView.handleSelectManBack(list,selectType);
				}
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * The remark screen starts from the task's current name and description and returns its edits
	 * under request code 1.
	 */
	private void showRemarkActivity(int clickPlace) {
		Intent it = new Intent(mActivity, TaskRemarkActivity.class);
		it.putExtra("taskClickPlace", clickPlace);
		it.putExtra("taskName", mNewTaskVo.getTaskName());
		it.putExtra("taskDescription", mNewTaskVo.getTaskInfo());
		startActivityForResult(it, 1);
	}
	
	/**
	 * Confirms the draft: it is shown in the list and stored, then replaced so that later picks
	 * cannot change the confirmed subtask; an empty draft is not rejected.
	 */
	public void handleSubtaskAddBack() {
		if(newTaskVos==null){
			newTaskVos = new ArrayList<NewTaskVo>();
		}		
		// 编辑界面listview中增加子项的item
		mAdapter.addChildItemShow(mSubTask);
		newTaskVos.add(mSubTask);
		mSubTask = new NewTaskVo();
	}
	
	/**
	 * Stores null on the task when no subtask was confirmed, because newTaskVos is created only on
	 * the first confirm.
	 */
	public void addSubTasks(){		
		// 将所有的子任务加到newtaskVo中
		mNewTaskVo.setSubNewTaskVos(newTaskVos);
	}
	
	/**
	 * Updates both the default name read by this fragment and the name on the edited task.
	 */
	public void setTaskName(String defaultTitle) {
		this.mDefaultTaskName = defaultTitle;
		this.mNewTaskVo.setTaskName(mDefaultTaskName);
	}
	
	/**
	 * Holds the picker rows and their labels; the outer class reads its private fields directly.
	 */
	class TaskSubTaskAddOtherInfo{
		private LinearLayout mLLAssign;
		private LinearLayout mLLRange;
		private LinearLayout mLLDeadline;
		
		private TextView mTVAssign;
		private TextView mTVRange;
		private TextView mTVDeadline;
	}
}
