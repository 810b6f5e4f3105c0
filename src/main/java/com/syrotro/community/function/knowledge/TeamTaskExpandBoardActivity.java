/*
 * Shows the tasks of one board list in an expandable list, and lets the user step between the
 * board's lists, rename the current list and add a task to it. Intent extras give the board, the
 * current list, the space and the ordered board lists, and the ids of those lists set the order
 * the arrows walk. The three server calls (list query, rename, task save) all reply through one
 * Handler, keyed by the message what, which hides the spinner and then updates the screen. A draft
 * task collects a name, assignees and a deadline, is sent by saveTask, and is cleared after
 * success. onStart reloads the current list on every return to the screen, while a newly saved
 * task is inserted locally at the top instead of being refetched.
 */
package com.syrotro.community.function.knowledge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.community.function.knowledge.bc.IKnowledgeBC;
import com.syrotro.community.function.knowledge.bc.KnowledgeBC;
import com.syrotro.community.function.knowledge.controller.DepartmentSpaceController;
import com.syrotro.community.function.knowledge.model.BoardListVo;
import com.syrotro.community.function.knowledge.model.SimpleTaskVo;
import com.syrotro.community.function.knowledge.utils.AddUpdateTaskListDialog;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.task.activity.TaskDetailActivity;
import com.syrotro.community.function.task.activity.TaskUserChoosedActivity;
import com.syrotro.community.function.task.adapter.NineTaskExpandListAdapter;
import com.syrotro.community.function.task.model.BoardVo;
import com.syrotro.community.function.task.model.CreatedTaskVo;
import com.syrotro.community.function.task.model.NewTaskVo;
import com.syrotro.community.function.task.model.SpaceVo;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.community.function.task.publish.range.MyZoneDialog;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.mup.dialog.SFDatePickerDialog;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;
import com.syrotro.technologytemplate.widget.ResizeRelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener: the title bar buttons, arrows, header and draft rows all
 * dispatch by view id in onClick.
 */
public class TeamTaskExpandBoardActivity extends TTCoreBaseActivity implements OnClickListener {
	/**
	 * Keys of the extras onCreate reads; the caller must put a serializable List of BoardListVo
	 * under INTENT_BOARD_LIST_KEY, because onCreate iterates it.
	 */
	protected static final String INTENT_BOARD_LIST_KEY = "INTENT_BOARD_LIST_KEY";
	protected static final String INTENT_SIMPLEBOARD_LIST_KEY = "INTENT_SIMPLEBOARD_LIST_KEY";
	protected static final String INTENT_BOARDLISTID_KEY = "INTENT_BOARDLISTID_KEY";
	protected static final String INTENT_BOARDID_KEY = "INTENT_BOARDID_KEY";
	protected static final String INTENT_BOARDLIST_NAME_KEY = "INTENT_BOARDLIST_NAME_KEY";
    protected static final String INTENT_SPACEID_KEY = "INTENT_SPACEID_KEY";
	private static final int ADAPTER_CHILD_VIEW_TAG_KEY = 1 << 20;
	private static final String ADAPTER_CHILD_VIEW_TAG_VALUE = "ChildView";
	private static final String ADAPTER_GROUP_VIEW_TAG_VALUE = "GroupView";
	/**
	 * Message what codes; each request passes one, so the handler knows which type resultValue
	 * holds.
	 */
	private static final int REMOVE_TASKLIST = 100;
	private static final int GET_DEPARTMENT_TASK_COLUMN = 1;
	private static final int GET_ADD_TASKLIST = 2;
	private static final int GET_UPDATE_TASKLIST = 3;
	private static final int GET_UPDATE_TASKLISTNAME = 300;
	private ImageView mTaskLeft;
	private TextView mTaskColumnName;
	private ImageView mTaskRight;
	private EditText mAddTaskEdit;
	private TextView rightText;
	private ProgressDialog mLoadingDialog;
	private ExpandableListView mExpandListView;
	private Handler mHandler;
	private IKnowledgeBC mKnowledgeBC;
	private AddUpdateTaskListDialog mAddUpdateTaskListDialog;
	private SimpleTaskVo mSimpleTaskVo;
	/**
	 * Ids of the board lists in the caller's order; the arrows move mBoardListId through it by
	 * index, and each saved task appends its list id.
	 */
	private List<String> mIdsList = new ArrayList<String>();
	private List<BoardListVo> mBoardVoList;
	/**
	 * Id of the list on screen; every query and rename uses it, and the arrows or a saved task
	 * change it.
	 */
	private String mBoardListId;
	private String mBoardId;
	private String mBoardName;
	/**
	 * Name of the task being saved, kept until the save reply arrives so the locally built row can
	 * show it.
	 */
	private String mAddBoardListName;
	/**
	 * New list name, kept until the server confirms the rename.
	 */
	private String mUpdateBoardListName;
	private ResizeRelativeLayout mResizeRelativeLayout;
	private View mAddTaskBtn;
	private LinearLayout mAddTaskProLayout;//添加任务层
	private LinearLayout mTaskAssign;
	private LinearLayout mTaskScope;
	private LinearLayout mTaskDeadline;
	private TextView mBigTitleText;
	private TextView mAssignText;
	private TextView mRangeText;
	private TextView mDeadLineText;
	private TextView mAssignTitle;
	private TextView mRangeTitle;
	private TextView mDeadLineTitle;
	/**
	 * Draft sent by saveTask; getNewTaskVo builds it lazily and newTaskAfterClear drops it.
	 */
	private NewTaskVo mNewTaskVo;
	private List<TaskUserVo> mChoosedExecuted = new ArrayList<TaskUserVo>();
    private static final int SELECTEDDATA = 10000 - 9709;
    private String mSpaceId;
    private boolean isLock;
    private boolean isObserver;
    private List<String> mExecutedManIds;
    private NineTaskExpandListAdapter mNineTaskExpandListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledge_department_task_sub_layout);
		mBoardName = getIntent().getStringExtra(INTENT_BOARDLIST_NAME_KEY);
		mBoardListId = getIntent().getStringExtra(INTENT_BOARDLISTID_KEY);
		mBoardId = getIntent().getStringExtra(INTENT_BOARDID_KEY);
		mBoardVoList = (List<BoardListVo>)getIntent().getSerializableExtra(INTENT_BOARD_LIST_KEY);
        mSpaceId = getIntent().getStringExtra(INTENT_SPACEID_KEY);
        isLock = getIntent().getBooleanExtra("INTENT_SPACE_ISLOCK_KEY", false);
        isObserver = getIntent().getBooleanExtra("INTENT_SPACE_ISOBSERVER_KEY", false);
		// initTitle must run before initView, which writes the board name into the title view that
		// initTitle looks up.
		initTitle();
		initView();
		initListView();
		initBC();
		initHandler();
		// Collects the list ids in the order the caller gave, which is the order the left and
		// right arrows step through.
		for (Iterator<BoardListVo> iterator = mBoardVoList.iterator(); iterator.hasNext();) {
			BoardListVo boardListVo = iterator.next();
			mIdsList.add(boardListVo.getListId());
		}
	}

	private void initTitle() {
		CustomTitlebarVo customTitleBarVo=new CustomTitlebarVo();
		customTitleBarVo.setBgColorId(R.color.knowledge_department_title_layout_bgcolor);
		customTitleBarVo.setLeftOnClickListener(this);
		customTitleBarVo.setLeftPicResId(com.pm360.register.R.drawable.tt_core_titlebar_left_back);
		customTitleBarVo.setLeftText("返回");
		customTitleBarVo.setRightText("确定");
		View view=TitlebarUtils.createTitlebar2(this, customTitleBarVo,this);
		mBigTitleText = (TextView) view.findViewById(com.pm360.register.R.id.tt_common_titlebar_title);
		mBigTitleText.setVisibility(View.VISIBLE);
		rightText = (TextView) view.findViewById(com.pm360.register.R.id.tt_common_titlebar_right_text);
		rightText.setTextSize(15);
		mAddTaskBtn = view.findViewById(com.pm360.register.R.id.ll_rightbg);
		mAddTaskBtn.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		// Runs on first show and again on every return to the screen, such as back from task
		// detail, so the list is always refetched.
		super.onStart();
		initTaskList();
	}
	
	private void initView() {
		mBigTitleText.setText(mBoardName);
		mTaskLeft = (ImageView) findViewById(R.id.arrow_left);
		mTaskLeft.setOnClickListener(this);
		mTaskRight = (ImageView) findViewById(R.id.arrow_right);
		mTaskRight.setOnClickListener(this);
		mTaskColumnName = (TextView) findViewById(R.id.task_sub_title);
		mAddTaskEdit = (EditText) findViewById(R.id.task_add);
		mAddTaskEdit.setOnClickListener(this);
		// One loading dialog, made here and reused by every request; the handler hides it on every
		// reply.
		mLoadingDialog = ToastUtils.showSpinnerProgressDialog(this, getResources().getString(com.pm360.register.R.string.tt_core_loading_hint_text), null);
		mAddTaskProLayout = (LinearLayout)findViewById(R.id.task_add_other_info_linear);
		mTaskAssign = (LinearLayout)findViewById(R.id.ll_task_assign);
		mTaskScope = (LinearLayout)findViewById(R.id.ll_task_scope);
		mTaskDeadline = (LinearLayout)findViewById(R.id.ll_task_deadline);
		mAssignTitle = (TextView) findViewById(R.id.assign_title);
		mRangeTitle = (TextView) findViewById(R.id.range_title);
		mDeadLineTitle = (TextView) findViewById(R.id.deadline_title);
		mAssignText = (TextView) findViewById(R.id.assign_text);
		mRangeText = (TextView) findViewById(R.id.range_text);
		mDeadLineText = (TextView) findViewById(R.id.deadline_text);
		mTaskColumnName.setOnClickListener(this);
		mTaskAssign.setOnClickListener(this);
		mTaskScope.setOnClickListener(this);
		mTaskDeadline.setOnClickListener(this);
		// The scope row is hidden, so only the assignee and deadline can be set from the form.
		mTaskScope.setVisibility(View.GONE);
		// The extra-info form follows the edit's focus, and losing focus also hides the keyboard.
		mAddTaskEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					mAddTaskProLayout.setVisibility(View.GONE);
					SoftKeyboardUtils.hideKeyboard(mAddTaskEdit);
				}else{
					mAddTaskProLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		mAddTaskEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.toString().length()>0){
					rightText.setText("确定");
				}else{
					rightText.setText("取消");
				}
			}
		});
	}
	
	private void initListView(){
		mExpandListView = (ExpandableListView) findViewById(R.id.task_sub_second_expandlistview);
		// Positions index the adapter's current data: a group is a top-level task and a child is
		// one of its getSubNewTaskVos.
		mExpandListView.setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				com.syrotro.community.function.knowledge.model.NewTaskVo childTaskVo = mNineTaskExpandListAdapter.getDataList().get(groupPosition).getSubNewTaskVos().get(childPosition);
				String taskId = childTaskVo.getTaskId();
				Intent intent = new Intent(TeamTaskExpandBoardActivity.this, TaskDetailActivity.class);
                intent.putExtra("task_id", taskId);
				startActivity(intent);
				return true;
			}
		});
		mExpandListView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				com.syrotro.community.function.knowledge.model.NewTaskVo mParentTaskVo = mNineTaskExpandListAdapter.getDataList().get(groupPosition);
				String taskId = mParentTaskVo.getTaskId();
				Intent intent = new Intent(TeamTaskExpandBoardActivity.this, TaskDetailActivity.class);
				intent.putExtra("task_id", taskId);
				startActivity(intent);
				// Returning true consumes the tap, so a group opens task detail instead of
				// expanding or collapsing.
				return true;
			}
		});
	}

	private void initBC() {
		AccessServerProxy proxy = new AccessServerProxy();
		// All knowledge calls go through the object AccessServerProxy returns for a KnowledgeBC,
		// used through the IKnowledgeBC interface.
		this.mKnowledgeBC = (IKnowledgeBC)proxy.getProxyInstance(new KnowledgeBC());
	}
	
	private void initHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The spinner is hidden before anything else, so a failed reply also clears it.
				if (mLoadingDialog != null) {
					mLoadingDialog.hide();
				}
				@SuppressWarnings("unchecked")
				Map<String, Object> result = (Map<String, Object>)msg.obj;
				// A null result or a nonzero requestStatusCode counts as an error; resultValue
				// then holds the message, which is toasted only when it is non-empty.
				if (result == null || (Integer)result.get("requestStatusCode") != 0) {
					String errorInfo = null;
					if (result != null) {
						errorInfo = (String)result.get("resultValue");
					}
					if (!TextUtils.isEmpty(errorInfo)) {
						ToastUtils.showToast(TeamTaskExpandBoardActivity.this, errorInfo);
					}
				} else {
					// On success, resultValue's type depends on what: SimpleTaskVo for the list
					// query and CreatedTaskVo for a save.
					if (msg.what == GET_DEPARTMENT_TASK_COLUMN) {
						mSimpleTaskVo = (SimpleTaskVo)result.get("resultValue");
						handlerGetTaskListData(mSimpleTaskVo);
					} else if (msg.what == GET_ADD_TASKLIST) {
						CreatedTaskVo createdTaskVo = (CreatedTaskVo)result.get("resultValue");
						// The current list becomes the one the server put the task in, and its id
						// is appended for arrow navigation.
						mBoardListId = createdTaskVo.getBoardListId();
						mIdsList.add(mBoardListId);
						// The row is built locally from the saved name, the current user and the
						// server's task id, schedule and end date. It uses the knowledge model's
						// NewTaskVo, not the task model's one that saveTask sends.
						com.syrotro.community.function.knowledge.model.NewTaskVo newTaskVo = new com.syrotro.community.function.knowledge.model.NewTaskVo();
						newTaskVo.setCreateId(LoginConfig.getInstance().getUserId());
						newTaskVo.setCreateName(LoginConfig.getInstance().getUserName());
						newTaskVo.setBoardListId(mBoardListId);
						newTaskVo.setTaskName(mAddBoardListName);
						newTaskVo.setTaskId(createdTaskVo.getTaskId());
						newTaskVo.setTaskSchedule(createdTaskVo.getTaskSchedule());
						newTaskVo.setEndDate(createdTaskVo.getEndDate());
						// No list has loaded yet, so the form is reset and the list is queried again.
						if (mSimpleTaskVo == null) {
							newTaskAfterClear();
							initTaskList();
							return;
						}
						// A loaded list may carry a null task list; a fresh list is then made and
						// handed to the adapter.
						if (mSimpleTaskVo.getTaskList() == null) {
							List<com.syrotro.community.function.knowledge.model.NewTaskVo> mTaskList = new ArrayList<com.syrotro.community.function.knowledge.model.NewTaskVo>();
							mTaskList.add(newTaskVo);
							mSimpleTaskVo.setTaskList(mTaskList);
							mNineTaskExpandListAdapter.setDataList(mSimpleTaskVo.getTaskList());
						} else {
							// Index 0 puts the new task at the top of the shown list.
							mSimpleTaskVo.getTaskList().add(0, newTaskVo);
						}
						newTaskAfterClear();
						mNineTaskExpandListAdapter.notifyDataSetChanged();
					} else if (msg.what == REMOVE_TASKLIST) {
					} else if (msg.what == GET_UPDATE_TASKLISTNAME) {
						// The header and DepartmentSpaceController's copy change only after the
						// server accepts the new name.
						mTaskColumnName.setText(mUpdateBoardListName);
						DepartmentSpaceController.getInstance().updateBoardList(mBoardId, mBoardListId, mUpdateBoardListName);
					} else if (msg.what == SAVE_TASK_FINISH) {
						// Reloads the whole current list.
						initTaskList();//reload the data
					}
				}
			}
		};
	}
	
	/**
	 * Shows the spinner only if it is not already up, then queries the current list's tasks; the
	 * reply comes back as GET_DEPARTMENT_TASK_COLUMN.
	 */
	private void initTaskList() {
		if (!mLoadingDialog.isShowing()) {
			mLoadingDialog.show();
		}
		mKnowledgeBC.queryBoardListTask(mBoardListId, mBoardId, mHandler, GET_DEPARTMENT_TASK_COLUMN);
	}
	
	/**
	 * A null reply leaves the screen unchanged. The adapter is made on the first load and only
	 * given new data afterwards.
	 */
	private void handlerGetTaskListData(SimpleTaskVo simpleTaskVo) {
		if (simpleTaskVo != null) {
			mTaskColumnName.setText(simpleTaskVo.getListName());
			if (mNineTaskExpandListAdapter == null) {
				mNineTaskExpandListAdapter = new NineTaskExpandListAdapter(this, mExpandListView, simpleTaskVo.getTaskList());
				mExpandListView.setAdapter(mNineTaskExpandListAdapter);
			} else {
				mNineTaskExpandListAdapter.setDataList(simpleTaskVo.getTaskList());
				mNineTaskExpandListAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
	    int id = v.getId();
		if (id == com.pm360.register.R.id.ll_rightbg) {
			// Branches on the label text, so the literals set in the watcher and in onClick must
			// match these exactly.
			String statusContent = rightText.getText().toString();
			if (statusContent.equals("确定")) {
				saveTask();
			} else if (statusContent.equals("取消")) {
				rightText.setText("确定");
				newTaskAfterClear();
			}
	    } else if (id == com.pm360.register.R.id.ll_leftbg) {
	    	back();
	    } else if (id == R.id.arrow_left) {
	    	// With ids [a, b, c] and b shown, index 1 moves to a; at a (index 0) the same list is
	    	// just reloaded.
	    	int index = mIdsList.indexOf(mBoardListId);
	    	if (index != 0) {
		    	mBoardListId = mIdsList.get(index - 1);
	    	}
	    	initTaskList();
	    } else if (id == R.id.task_sub_title) {
	    	showUpdateTaskListDialog();
	    } else if (id == R.id.arrow_right) {
	    	// At the last id nothing happens; with [a, b, c] and b shown, index 1 moves to c and
	    	// reloads.
	    	int index = mIdsList.indexOf(mBoardListId);
	    	if ((index + 1) != mIdsList.size()) {
		    	mBoardListId = mIdsList.get(index + 1);
		    	initTaskList();
	    	}
	    } else if (id == R.id.task_add) {
	    	// Tapping the edit opens the draft form and sets the button to cancel.
	    	mAddTaskProLayout.setVisibility(View.VISIBLE);
	    	rightText.setText("取消");
	    } else if(id == R.id.ll_task_assign){
	    	// Starts the picker with no preselected users; the picked users come back in
	    	// onActivityResult under request 546.
	    	showChooseManActivity(new ArrayList<TaskUserVo>());
	    } else if(id == R.id.ll_task_scope){
	    	showZoneList();
	    } else if(id == R.id.ll_task_deadline){
	    	
	    	// A new picker is made on each tap, and the shared listener fills in the deadline.
	    	deadlineDialog = new SFDatePickerDialog(this, listener);
	    	deadlineDialog.show();
	    }
	}
	
	private void showZoneList(){
		
		// Choosing a zone writes the space, board and list names joined by commas, and stores
		// their ids on the draft.
		MyZoneDialog zoneDialog = new MyZoneDialog( this, new MyZoneDialog.ZoneSelectedListener() {

            @Override
            public void onZoneSelect(SpaceVo spaceVo, BoardVo boardVo, com.syrotro.community.function.task.model.BoardListVo boardListVo) {
                SoftKeyboardUtils.showKeyboard(mAddTaskEdit,200);
                mRangeText.setText(spaceVo.getSpaceName() + ","+ boardVo.getBoardName() + "," + boardListVo.getListName());
                mRangeTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_range_blue_icon),
                        null, null, null);
                getNewTaskVo().setSpaceId(spaceVo.getSpaceId());
                getNewTaskVo().setBoardId(boardVo.getBoardId());
                getNewTaskVo().setBoardListId(boardListVo.getListId());
            }
        });
		zoneDialog.show();
	}
	
	/**
	 * After newTaskAfterClear sets the draft to null, the next call starts a fresh one.
	 */
	private NewTaskVo getNewTaskVo() {
		if (mNewTaskVo == null) {
			mNewTaskVo = new NewTaskVo();
		}
		return mNewTaskVo;
	}
	
	/**
	 * The back key finishes through back() and is reported as handled; other keys get the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean success = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			success = true;
		} else {
			success = super.onKeyDown(keyCode, event);
		}
		return success;
	}
	
	private void back() {
		// Always reports RESULT_CANCELED to the caller, even after tasks were added or a list was
		// renamed.
		setResult(RESULT_CANCELED);
		finish();
	}
	
    protected void onDestroy() {
        super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity;
		// removeCallbacksAndMessages(null) drops any replies still queued.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}
    
	/**
	 * What code for a reload after an external save; the handler's last branch handles it.
	 */
	public static final int SAVE_TASK_FINISH = 4;
	
	@SuppressWarnings("unchecked")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // 546 pairs with showChooseManActivity; null data, as when the picker is left without a
	    // result, leaves the draft unchanged.
	    if (requestCode == 546 && data != null) {

            List<TaskUserVo> taskUserVos = (List<TaskUserVo>) data.getSerializableExtra("taskUsersSelect");
            if (taskUserVos != null) {
                mChoosedExecuted = taskUserVos;
                // Names go to the assignee row, ids to the draft's members, and taskType (default
                // 0) to its subtype.
                mAssignText.setText(TaskUtil.getTaskUserNames(mChoosedExecuted));
                getNewTaskVo().setMembers(TaskUtil.getUserIds(mChoosedExecuted));
                mAssignTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_assign_icon_blue),
                        null, null, null);
                int taskType = data.getIntExtra("taskType", 0);
                getNewTaskVo().setSubType(taskType);
            }
        }
		
	}
    private void showChooseManActivity(List<TaskUserVo> taskUsersShow){
        // Sets a static field on the picker class before starting it; this is process-wide shared
        // state, not an intent extra.
        TaskUserChoosedActivity.selectType = 1;
        Intent intent = new Intent(this, TaskUserChoosedActivity.class);
        intent.putExtra("operationType", 0);
        intent.putExtra("singleChoose", false);
        intent.putExtra("selecttype", 1);
        
        Bundle bundle = new Bundle();
        // The raw cast needs taskUsersShow to really be an ArrayList, which is what the only
        // caller passes.
        bundle.putParcelableArrayList("taskUsersShow", (ArrayList) taskUsersShow);
        intent.putExtras(bundle);
        startActivityForResult(intent, 546);
    }
    
    public void saveTask(){
        // An empty name only shows a toast and sends nothing.
        if (mAddTaskEdit.getText().length()<1) {
            Toast.makeText(this, this.getResources().getString(R.string.task_name_cannot_be_null), Toast.LENGTH_SHORT).show();
        }else {
            // Kept for the handler, which shows this name on the inserted row.
            mAddBoardListName = mAddTaskEdit.getText().toString();
            // Space, board and list ids come from the list on screen, so the task lands in the
            // list being shown.
            getNewTaskVo().setSpaceId(mSpaceId);
            getNewTaskVo().setBoardId(mBoardId);
            getNewTaskVo().setBoardListId(mBoardListId);
            
            getNewTaskVo().setTaskName(mAddTaskEdit.getText().toString());
            getNewTaskVo().setCreateId(LoginConfig.getInstance().getUserId());
            getNewTaskVo().setCreateName(LoginConfig.getInstance().getUserName());
            // The reply arrives as GET_ADD_TASKLIST.
            TaskNetAccess.getNetAccess().saveTask(getNewTaskVo(), mHandler, GET_ADD_TASKLIST);
        }
    }
    
    /**
     * Puts the draft and form back to defaults after a save or cancel: text cleared, draft nulled,
     * picked users dropped, assignee and deadline reset to "无" with their unset icons, and the
     * form hidden.
     */
    private void newTaskAfterClear(){
    	mAddTaskEdit.setText("");
    	mAddTaskEdit.clearFocus();
    	mNewTaskVo = null;
    	mChoosedExecuted.clear();
    	mDeadLineText.setText("无");
    	mAssignText.setText("无");
		SoftKeyboardUtils.hideKeyboard(mAddTaskEdit);
    	mAssignTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_assign_icon_brown), null, null, null);
    	mDeadLineTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_time_red_icon), null, null, null);
    	mAddTaskProLayout.setVisibility(View.GONE);
    }
    AddUpdateTaskListDialog mUpdateTaskListNameDialog;
    /**
     * A new dialog replaces the field on each call. Confirm sends the box's text with the current
     * ids and dismisses at once, without waiting for the reply.
     */
    private void showUpdateTaskListDialog() {
		mUpdateTaskListNameDialog = new AddUpdateTaskListDialog(TeamTaskExpandBoardActivity.this,"修改任务列", "", new OnClickListener() {
			@Override
			public void onClick(View v) {
				mUpdateTaskListNameDialog.dismiss();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				String taskName = mUpdateTaskListNameDialog.getEditStr();
				mUpdateBoardListName = taskName;
				mKnowledgeBC.updateBoardListName(mBoardListId, mBoardId, taskName, mHandler, GET_UPDATE_TASKLISTNAME);
				mUpdateTaskListNameDialog.dismiss();
			}
		},50);
		if (mUpdateTaskListNameDialog != null && !mUpdateTaskListNameDialog.isShowing()) {
			mUpdateTaskListNameDialog.show();
		}
		// The box is prefilled with the current header after the dialog is shown.
		mUpdateTaskListNameDialog.getEditText().setText(mTaskColumnName.getText());
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
		WindowManager.LayoutParams p = mUpdateTaskListNameDialog.getWindow().getAttributes();  //获取对话框当前的参数值
		// Width is the screen width minus a margin; a 1080 px display with a 60 px margin gives
		// 1020 px.
		p.width = d.getWidth() - getResources().getDimensionPixelSize(R.dimen.knowledge_department_addtask_dialog_marginwidth);    //宽度设置为屏幕宽度减去边距
		mUpdateTaskListNameDialog.getWindow().setAttributes(p);
	}
    
    SFDatePickerDialog deadlineDialog;
    /**
     * Shared by every deadline dialog that onClick creates.
     */
    private SFDatePickerDialog.IDateSetListener listener = new SFDatePickerDialog.IDateSetListener() {
    	
    	@Override
    	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, Object data) {
    		Calendar calendar = Calendar.getInstance();
    		// Only date fields are set, so the hour and minute stay those of now; monthOfYear goes
    		// straight to Calendar.set, which counts months from 0.
    		calendar.set(year, monthOfYear, dayOfMonth);
    		Date selectedDate = calendar.getTime();
    		if(selectedDate!=null){
    			SoftKeyboardUtils.showKeyboard(mAddTaskEdit,200);
    			mDeadLineText.setText(TimeUtils.formateDate(selectedDate, TimeUtils.FormatTimeType.CDateWeek));
    			mDeadLineTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_time_blue_icon), null, null, null);
    			calendar.setTime(selectedDate);
    			//将截止时间默认加1
    			calendar.add(Calendar.DATE, 1);
    			//将截止时间加一天后的时间
    			Date endTime = calendar.getTime();
    			// The label shows the picked day, but the draft's end date is the next day;
    			// Calendar.add rolls the last day of a month over into the first day of the
    			// following month.
    			getNewTaskVo().setEndDate(endTime);
    		}
    	}
    	
    };
    
}
