/*
 * Shows one task column of a department collaboration board, lets the user step left and right
 * through the board's columns, add or rename a column, and create a task in the current column.
 * onCreate reads the board, column and space ids, the column list and the lock and observer flags
 * from the intent, and copies the column ids into mIdsList. mBoardListId is the cursor into that
 * list. Every server call gets mHandler and a message code, and handleMessage sends each result to
 * the matching UI update. The bottom input, the assignee picker and the deadline dialog all fill
 * one pending NewTaskVo, which the title bar's right button saves.
 */
package com.syrotro.community.function.knowledge;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.community.function.knowledge.bc.IKnowledgeBC;
import com.syrotro.community.function.knowledge.bc.KnowledgeBC;
import com.syrotro.community.function.knowledge.controller.DepartmentSpaceController;
import com.syrotro.community.function.knowledge.model.BoardListVo;
import com.syrotro.community.function.knowledge.model.SimpleTaskVo;
import com.syrotro.community.function.knowledge.utils.AddUpdateTaskListDialog;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.task.TaskConstValue;
import com.syrotro.community.function.task.activity.TaskDetailActivity;
import com.syrotro.community.function.task.model.CreatedTaskVo;
import com.syrotro.community.function.task.model.NewTaskVo;
import com.syrotro.community.function.task.util.CommonTimeHandler;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.community.widget.CircleImageView;
import com.syrotro.mup.dialog.SFDatePickerDialog;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.titlebar.CustomTitlebarVo;
import com.syrotro.technologytemplate.core.titlebar.TitlebarUtils;
import com.syrotro.technologytemplate.widget.ResizeRelativeLayout;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 部门协作中各个taskList页面（面板）
 *
 */
public class DepartmentTaskBoardActivity extends TTCoreBaseActivity implements View.OnClickListener {

	/**
	 * Intent extra keys read in onCreate. The value under INTENT_BOARD_LIST_KEY must be a non-null
	 * serializable List<BoardListVo>, because onCreate iterates it directly and this screen later
	 * appends newly added columns to it.
	 */
	protected static final String INTENT_SPACEID_KEY = "INTENT_SPACEID_KEY";
	protected static final String INTENT_BOARDID_KEY = "INTENT_BOARDID_KEY";
	protected static final String INTENT_BOARDLISTID_KEY = "INTENT_BOARDLISTID_KEY";
	protected static final String INTENT_BOARDLIST_NAME_KEY = "INTENT_BOARDLIST_NAME_KEY";
	protected static final String INTENT_BOARD_LIST_KEY = "INTENT_BOARD_LIST_KEY";
    protected static final String INTENT_SIMPLEBOARD_LIST_KEY = "INTENT_SIMPLEBOARD_LIST_KEY";
	
	/**
	 * Message what codes passed with each request. handleMessage switches on them to decide how
	 * the resultValue entry of the response map is cast and used.
	 */
	private static final int GET_DEPARTMENT_TASK_COLUMN = 1;
	private static final int GET_ADD_TASKLIST = 2;
	private static final int GET_UPDATE_TASKLIST = 3;
	public static final int SAVE_TASK_FINISH = 4;
	
	private Button mAddBoardListBtn;
	private LinearLayout mEditLayout;
	private View mAddTaskBtn;
	private TextView rightTV;
	private Button mTaskLeftBtn,mTaskRightBtn;
	private ListView mListView;
	private TextView mTaskColumnName;
	private TextView mTitleText;
	/**
	 * Main-thread handler that receives every network result and also runs the delayed keyboard
	 * and panel runnables. It is set to null in onDestroy.
	 */
	private Handler mHandler;
	private DepartTaskListAdapter mDepartTaskListAdapter;
	private EditText mEditText;
	private List<String> mIdsList = new ArrayList<String>(); // 记录索引的集合，用于切换面板
	/**
	 * mBoardListId is the column currently shown. The left and right buttons move it along
	 * mIdsList, and a successfully added column replaces it.
	 */
	private String mBoardId,mBoardListId,mBoardName;
	/**
	 * True while the extra page after the last column, with the add-column button, is shown. On
	 * that page mBoardListId still holds the last real column, so the left button reloads that
	 * column instead of stepping back one.
	 */
	private boolean isAddTab = false;
	private List<BoardListVo> mBoardVoList; // 记录所有的boardlist
	private String mSpaceId;
	/**
	 * Last loaded column. Its create-column permission gates the rename and add dialogs in
	 * onClick.
	 */
	private SimpleTaskVo mSimpleTaskVo;
	/**
	 * Names kept between sending an add or rename request and its handler callback, which uses
	 * them to label the column.
	 */
	private String mAddBoardListName,mUpdateBoardListName; // 用于记录添加或修改的taskList
	/**
	 * Set from the intent. Either flag hides the task input and disables adding or renaming
	 * columns.
	 */
	private boolean isLock,isObserver;
	
	private ProgressDialog mProgressDialog;
	//任务中的成员id
	private List<String> mExecutedManIds;
	//任务数据对象
	private NewTaskVo mNewTaskVo;
	//编辑任务和编辑taskList弹出框
	private AddUpdateTaskListDialog mAddUpdateTaskListDialog;
	/**
	 * Business object wrapped by AccessServerProxy. Its query, add and update calls report back
	 * asynchronously through the handler and message code they are given.
	 */
	private IKnowledgeBC mKnowledgeBC;
	
	//请求码
	private static final int SELECTEDDATA = 291;
	private TextView mAssignText,mRangeText,mDeadLineText;
	private LinearLayout mLLAssign,mLLTaskScope,mLLTaskDeadline;
	/**
	 * A new date picker is built on each tap of the deadline row.
	 */
	private SFDatePickerDialog deadlineDialog;
	//底部编辑添加的View
	private LinearLayout mTaskAddOtherInfoLinear;
	//布局自动改变大小的layout
	private ResizeRelativeLayout mResizeRelativeLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.knowledge_department_task_boardlist_main);
		mBoardName = this.getIntent().getStringExtra(INTENT_BOARDLIST_NAME_KEY);
		mBoardListId = this.getIntent().getStringExtra(INTENT_BOARDLISTID_KEY);
		mBoardId = this.getIntent().getStringExtra(INTENT_BOARDID_KEY);
		// Unchecked cast of the serialized column list. The same list object is appended to when a
		// column is added.
		mBoardVoList = (List<BoardListVo>) this.getIntent().getSerializableExtra(INTENT_BOARD_LIST_KEY);
		mSpaceId = this.getIntent().getStringExtra(INTENT_SPACEID_KEY);
		// 从部门协作首页传递过来的标识
		isLock = this.getIntent().getBooleanExtra("INTENT_SPACE_ISLOCK_KEY", false);
		isObserver = this.getIntent().getBooleanExtra("INTENT_SPACE_ISOBSERVER_KEY", false);
		initTitle();
		initView();
		initAddTaskLayout();
		initListView();
		initBC();
		initHandler();
		// Copies each column id in intent order, so positions in mIdsList match mBoardVoList.
		// onStart runs after onCreate, so the button-state check sees a filled list.
		for (BoardListVo boardListVo : mBoardVoList) {
			mIdsList.add(boardListVo.getListId());
		}

	}
	
	private void initTitle(){
		// The left side is a back control and the right side shows confirm text. Both clicks go to
		// onClick. The right area, ll_rightbg, acts as the save button for a new task.
		CustomTitlebarVo customTitleBarVo = new CustomTitlebarVo();
		customTitleBarVo.setBgColorId(R.color.knowledge_department_title_layout_bgcolor);
		customTitleBarVo.setLeftOnClickListener(this);
		customTitleBarVo.setLeftPicResId(R.drawable.tt_core_titlebar_left_back);
		customTitleBarVo.setLeftText("返回");
		customTitleBarVo.setRightText(getString(R.string.btn_confirm));
		customTitleBarVo.setRightOnClickListener(this);
        // createTitlebar2 returns the bar's view. The title text, the right click area and its
        // label are looked up in that view, not in the activity layout.
        View view = TitlebarUtils.createTitlebar2(this, customTitleBarVo,this);
        mTitleText = (TextView)view.findViewById(R.id.tt_common_titlebar_title);
        mAddTaskBtn = view.findViewById(R.id.ll_rightbg);
        rightTV = (TextView)view.findViewById(R.id.tt_common_titlebar_right_text);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		initTaskList();
		initTaskLeftRightBtn();
	}

	private void initView() {
		// The save button stays hidden until the input gains focus or the keyboard opens.
		mAddTaskBtn.setVisibility(View.GONE);
		mTitleText.setText(mBoardName);
		mTaskLeftBtn = (Button) this.findViewById(R.id.department_task_boardlist_leftbtn);
		mTaskLeftBtn.setOnClickListener(this);
		mTaskRightBtn = (Button) this.findViewById(R.id.department_task_boardlist_rightbtn);
		mTaskRightBtn.setOnClickListener(this);
		mTaskColumnName = (TextView) this.findViewById(R.id.department_task_boardlist_nametext);
		mTaskColumnName.setOnClickListener(this);
		
		mAddBoardListBtn = (Button) this.findViewById(R.id.department_task_boardlist_addBtn);
		mAddBoardListBtn.setOnClickListener(this);
		// The add-column button is shown only after the right arrow goes past the last column.
		mAddBoardListBtn.setVisibility(View.GONE);
		// Shows the loading dialog at once. The handler closes it when any response arrives.
		openProgressDialog(getString(R.string.tt_core_loading_hint_text));
	}
	
	private void initAddTaskLayout() {
		// Wires the bottom task editor: the text input, the row of extra fields (assignee and
		// deadline), and the resizing root layout used to detect the soft keyboard.
		mResizeRelativeLayout = (ResizeRelativeLayout) findViewById(R.id.resize_rela);
		mTaskAddOtherInfoLinear = (LinearLayout) findViewById(R.id.task_add_other_info_linear);
		mTaskAddOtherInfoLinear.setVisibility(View.GONE);
		mLLAssign = (LinearLayout) findViewById(R.id.ll_task_assign);
		mLLTaskScope = (LinearLayout) findViewById(R.id.ll_task_scope);
		mLLTaskDeadline = (LinearLayout) findViewById(R.id.ll_task_deadline);

		mLLAssign.setOnClickListener(this);
		// The scope row is always hidden here; its label is only reset by clearAddingTaskText.
		mLLTaskScope.setVisibility(View.GONE);
		mLLTaskDeadline.setOnClickListener(this);

		mAssignText = (TextView) findViewById(R.id.assign_text);
		mRangeText = (TextView) findViewById(R.id.range_text);
		mDeadLineText = (TextView) findViewById(R.id.deadline_text);

		mEditLayout = (LinearLayout) this.findViewById(R.id.department_task_boardlist_input_layout);
		mEditLayout.setVisibility(View.GONE);
		mEditText = (EditText) this.findViewById(R.id.department_task_boardlist_task_add_input);
		mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus collapses the extra row and the save button and hides the keyboard.
				// Gaining focus shows them only when the add-column button is hidden, which means
				// a real column is showing rather than the add page.
				if (!hasFocus) {
					mTaskAddOtherInfoLinear.setVisibility(View.GONE);
					mAddTaskBtn.setVisibility(View.GONE);
					SoftKeyboardUtils.hideKeyboard(mEditText);
				} else {
					if (mAddBoardListBtn.getVisibility() == View.GONE) {
						mTaskAddOtherInfoLinear.setVisibility(View.VISIBLE);
						mAddTaskBtn.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The save button is enabled only for text with non-whitespace content. For
				// example "  " keeps it disabled and greys the label, while "a" enables it.
				if (StringUtils.isEmptyWithTrim(s.toString())) {
					mAddTaskBtn.setEnabled(false);
					rightTV.setTextColor(getResources().getColor(R.color.knowledge_colleague_addshare_blue_diable));
				} else {
					mAddTaskBtn.setEnabled(true);
					mAddTaskBtn.setClickable(true);
					rightTV.setTextColor(getResources().getColor(R.color.colleague_add_share_addbutton_selector));
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mResizeRelativeLayout.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// Skipped while the column add/rename dialog is showing, so that dialog's keyboard
				// does not toggle the task row.
				if (mAddUpdateTaskListDialog == null || (mAddUpdateTaskListDialog != null && !mAddUpdateTaskListDialog.isShowing())) {
					// Keyboard opening is inferred when the height drops by more than the row
					// height plus 4 px. For example, oldh 1800, row 96 and h 1000 gives 1000 + 100
					// < 1800, so the row appears after 200 ms and the save button appears at once.
					if ((mTaskAddOtherInfoLinear.getHeight()+4) + h < oldh) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								mTaskAddOtherInfoLinear.setVisibility(View.VISIBLE);
							}
						}, 200);
						mAddTaskBtn.setVisibility(View.VISIBLE);
					} else {
						// Keyboard closing is inferred when the height grows by more than the row
						// height plus 4 px. The editor then collapses, but only if nothing has
						// been typed.
						if (h - (mTaskAddOtherInfoLinear.getHeight()+4) > oldh) {
							if (TextUtils.isEmpty(mEditText.getText().toString())) {
								mTaskAddOtherInfoLinear.setVisibility(View.GONE);
								mAddTaskBtn.setVisibility(View.GONE);
							}
						}
					}
				}
			}
		});
		// The TextWatcher fires only on changes, so the initial empty text needs this explicit
		// disabled state.
		if (StringUtils.isEmptyWithTrim(mEditText.getText().toString())) {
			mAddTaskBtn.setEnabled(false);
			rightTV.setTextColor(getResources().getColor(R.color.knowledge_colleague_addshare_blue_diable));
		}
	}


	private void initListView() {
		mListView = (ListView) this.findViewById(R.id.department_task_boardlist_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List items are the knowledge model NewTaskVo. This type is separate from the
				// task model NewTaskVo used for the pending new task.
				com.syrotro.community.function.knowledge.model.NewTaskVo vo = (com.syrotro.community.function.knowledge.model.NewTaskVo) mDepartTaskListAdapter.getItem(position);
				String id_key = vo.getTaskId();
				Intent intent = new Intent(DepartmentTaskBoardActivity.this, TaskDetailActivity.class);
				intent.putExtra("task_id", id_key);
				startActivity(intent);
			}
		});
		mListView.setOnTouchListener(new View.OnTouchListener() {//触摸ListView的item部分
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list collapses an empty editor and hides the keyboard. Returning
				// false lets scrolling and item clicks still proceed.
				boolean isHandle = false;//false代表事件继续传递
				if (mTaskAddOtherInfoLinear.getVisibility() == View.VISIBLE) {
					if (TextUtils.isEmpty(mEditText.getText().toString())) {
						mTaskAddOtherInfoLinear.setVisibility(View.GONE);
						mAddTaskBtn.setVisibility(View.GONE);
						SoftKeyboardUtils.hideKeyboard(mEditText);
					}
				}
				return isHandle;
			}
		});
	}

	private void initBC(){
		// Wraps KnowledgeBC in the server-access proxy, and all later column requests go through
		// that proxy.
		AccessServerProxy serverProxy = new AccessServerProxy();
		mKnowledgeBC = (IKnowledgeBC) serverProxy.getProxyInstance(new KnowledgeBC());
	}
	
	private void initHandler(){
		mHandler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed for every response, whether it succeeded or failed.
				closeProgressDialog();
				Map<String, Object> data = (Map<String, Object>) msg.obj;
				// A response counts as a success only when the map is present and its
				// requestStatusCode is 0. Otherwise the branch below shows resultValue as a toast
				// when it is a non-empty string.
				if(data != null && ((Integer) data.get("requestStatusCode")).intValue() == 0){
					switch(msg.what){
					case GET_DEPARTMENT_TASK_COLUMN:
						mSimpleTaskVo = (SimpleTaskVo) data.get("resultValue");
						handlerGetTaskListData(mSimpleTaskVo);
						break;
					// The new column id becomes current and is appended to mIdsList, mBoardVoList
					// and the shared controller, so it is always the last column. For example,
					// with three columns the new one gets index 3 of size 4, and both arrows
					// become enabled.
					case GET_ADD_TASKLIST:  
						// 获取新增boardlist的id
						String boardlisId = (String) data.get("resultValue");
						mBoardListId = boardlisId;
						mIdsList.add(boardlisId);
						// 封装boardlistVo信息
						BoardListVo boardListVo = new BoardListVo();
						boardListVo.setListId(boardlisId);
						boardListVo.setListName(mAddBoardListName);
						// 记录新增的boardList
						mBoardVoList.add(boardListVo);
						// 在共享sharemap中记录新增的boardList数据
						DepartmentSpaceController.getInstance().addNewBoardList(mBoardId, boardListVo);
						// 重新设置左右两个按钮的状态
						initTaskLeftRightBtn();
						mAddBoardListBtn.setVisibility(View.GONE);
						mTaskColumnName.setText(mAddBoardListName);
						isAddTab = false;
						mEditText.setVisibility(View.VISIBLE);
						initTaskList();
						break ;
					// Only the label and the controller's copy are renamed. The list is not
					// reloaded, and mSimpleTaskVo keeps the name it was loaded with until the next
					// load.
					case GET_UPDATE_TASKLIST:
						mTaskColumnName.setText(mUpdateBoardListName);
						// 重设boardlist的名称
						DepartmentSpaceController.getInstance().updateBoardList(mBoardId, mBoardListId, mUpdateBoardListName);
						break;
					case SAVE_TASK_FINISH:
						CreatedTaskVo createTaskVo = (CreatedTaskVo) data.get("resultValue");
						// clearAddingTaskText must run before the reload. It empties the input and
						// drops the saved NewTaskVo, so the next task starts from a fresh object.
						clearAddingTaskText();
						//清除编辑内容后刷新列表
						initTaskList();
						SoftKeyboardUtils.hideKeyboard(mEditText);
						mTaskAddOtherInfoLinear.setVisibility(View.GONE);
						mAddTaskBtn.setVisibility(View.GONE);
						break;
					}
				}else{
					String infoStr = null;
					if(data != null){
						infoStr = (String) data.get("resultValue");
					}
					if(!TextUtils.isEmpty(infoStr)){
						ToastUtils.showToast(DepartmentTaskBoardActivity.this, infoStr);
					}
				}
			}
			
		};
	}
	
	/**
	 * 初始化列表，重新加载列表（新增/修改）
	 */
	private void initTaskList(){
		// Loads the column in mBoardListId for mBoardId. The answer arrives as
		// GET_DEPARTMENT_TASK_COLUMN and is rendered by handlerGetTaskListData.
		openProgressDialog(getString(R.string.tt_core_loading_hint_text));
		mKnowledgeBC.queryBoardListTask(mBoardListId, mBoardId,mHandler, GET_DEPARTMENT_TASK_COLUMN);
	}
	
	private void initTaskLeftRightBtn() {
		// At index 0 the left arrow is disabled. At any later index both arrows are enabled,
		// because the slot after the last column is the add page. If mBoardListId is not in the
		// list (-1), the buttons keep their current state. Example: with ids [a,b,c], showing a
		// disables left, and showing c enables both.
		int index = mIdsList.indexOf(mBoardListId);
		int size = mIdsList.size();
		if (index == 0) {
			mTaskLeftBtn.setEnabled(false);
			mTaskRightBtn.setEnabled(true);
		} else if (index > 0 && index < size) {
			mTaskLeftBtn.setEnabled(true);
			mTaskRightBtn.setEnabled(true);
		}
	}

	
	
	private void handlerGetTaskListData(SimpleTaskVo simpleTaskVo){
		// A null response changes nothing on screen.
		if(simpleTaskVo != null){
			mTaskColumnName.setText(simpleTaskVo.getListName());
			// The first load creates and attaches the adapter. Later loads swap the adapter's list
			// and notify the view.
			if(mDepartTaskListAdapter == null){
				mDepartTaskListAdapter = new DepartTaskListAdapter(this,simpleTaskVo.getTaskList());
				mListView.setAdapter(mDepartTaskListAdapter);
			}else{
				mDepartTaskListAdapter.setDataList(simpleTaskVo.getTaskList());
				mDepartTaskListAdapter.notifyDataSetChanged();
			}
			// Showing a loaded column also leaves the add page: the list becomes visible and the
			// add button is hidden.
			mListView.setVisibility(View.VISIBLE);
			mAddBoardListBtn.setVisibility(View.GONE);
			// 初始化boardlist左右两按钮状态
			initTaskLeftRightBtn();
			//部门协作空间为观察者或锁定状态时不可编辑
			if(isLock || isObserver){
				mEditLayout.setVisibility(View.GONE);
				mAddBoardListBtn.setEnabled(false);
				mAddBoardListBtn.setTextColor(getResources().getColor(R.color.knowledge_department_operate_disable_textcolor));
			}else{
				//根据boardlist是否可以新建taskList来判断新增taskList按钮是否可用
				if(!simpleTaskVo.isCanCreateColumn()){
					mEditLayout.setVisibility(View.GONE);
					mAddBoardListBtn.setEnabled(false);
					mAddBoardListBtn.setTextColor(getResources().getColor(R.color.knowledge_department_operate_disable_textcolor));
				}else{
					mAddBoardListBtn.setEnabled(true);
					mAddBoardListBtn.setTextColor(getResources().getColor(R.color.black));
					//根据boardlist是否可以创建task来判断新增task编辑框是否可用
					if(simpleTaskVo.isCreateTask()){
						mEditLayout.setVisibility(View.VISIBLE);
					}else{
						mEditLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	
	
	/**
	 * Adapter that holds the given task list reference directly and counts zero for a null list.
	 * Every item id is 0.
	 */
	private class DepartTaskListAdapter extends BaseAdapter{
		private Context mContext;
		private  LayoutInflater inflater;
		private List<com.syrotro.community.function.knowledge.model.NewTaskVo> mDataList = new ArrayList<com.syrotro.community.function.knowledge.model.NewTaskVo>();
		public DepartTaskListAdapter(Context context,List<com.syrotro.community.function.knowledge.model.NewTaskVo> dataList){
			mContext = context;
			inflater = LayoutInflater.from(context);
			mDataList = dataList;
		}
		
		@Override
		public int getCount() {
			return mDataList!=null?mDataList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		public void setDataList(List<com.syrotro.community.function.knowledge.model.NewTaskVo> dataList){
			mDataList = dataList;
		}
		
		/**
		 * Caches one row's view lookups in the row's tag, so recycled rows skip findViewById.
		 */
		class TaskListHolder {
			private View mColorBlock;
			private RelativeLayout mMainRelativeLayout;
			private CircleImageView mHeadIcon;
			private TextView mCreatorName;
			private TextView mTaskName;
			private TextView finshTimeTV;
			private TextView finishStatusTV;
			private TextView leftTimeTV;
			private TextView overtimeTV;
			private CheckBox mCheckBox;
			private RelativeLayout mChildRela;
			private TextView mChildFinishNum;
			private TextView mChildTotalNum;
			private ImageView mCommentIV;
			private ImageView mAttachmentIV;
			private ImageView mUrgeIV;
			private ImageView mTopIV;
			private TextView tvTaskState;

		}
		
		/**
		 * 设置任务的截止时间和完成时间
		 * 
		 * @param holder
		 *            ViewHolder对象
		 * @param taskListVo
		 *            任务数据
		 */
		private void setDateData(TaskListHolder holder, com.syrotro.community.function.knowledge.model.NewTaskVo taskListVo) {
			// All three time views are hidden first because rows are recycled. For an unfinished
			// task with an end date, exactly one is shown with the days-left text. A finished task
			// with a finish date shows the date followed by "完成" instead.
			holder.finshTimeTV.setVisibility(View.GONE);
			holder.overtimeTV.setVisibility(View.GONE);
			holder.leftTimeTV.setVisibility(View.GONE);
			if (taskListVo.getTaskState() != TaskConstValue.TASK_STATE_HAD_FINISH) {// 任务未完成
				Log.i("test", "设置时间");
				if (taskListVo.getEndDate() != null) {
					try {
						
						String taskState = CommonTimeHandler.getDaysLeft(taskListVo.getEndDate());
						TextView showView;
						String showViewStr;
						// Priority order: past the deadline uses overtimeTV, then the warning
						// window uses leftTimeTV, and otherwise finshTimeTV is used. If any time
						// helper throws, the exception is caught and printed, leaving all three
						// hidden.
						if (CommonTimeHandler.isOverDeadLine(taskListVo.getEndDate())) {
							showView = holder.overtimeTV;
							showViewStr = "holder.overtimeTV";
						} else {
							if (CommonTimeHandler.isWarnDeadLine(taskListVo.getEndDate())) {
								showView = holder.leftTimeTV;
								showViewStr = "holder.leftTimeTV";
							} else {
								showView = holder.finshTimeTV;
								showViewStr = "holder.finshTimeTV";
							}
						}
						Log.i("test", showViewStr);
						showView.setVisibility(View.VISIBLE);
						showView.setText(taskState);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {// 任务已完成
				if (taskListVo.getFinishDate() != null) {
					holder.finishStatusTV.setBackgroundResource(R.color.white);
					holder.finishStatusTV.setTextColor(mContext.getResources().getColor(R.color.common_subsidiary_info_font_color));
					String finishDateStr = CommonTimeHandler.getDateNoHours(taskListVo.getFinishDate());
					holder.finshTimeTV.setText(finishDateStr + "完成");
					holder.finshTimeTV.setVisibility(View.VISIBLE);
				}
			}
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TaskListHolder listHolder ;
			if(convertView == null){
				// Inflates without a parent. The holder is stored in the tag, so a reused
				// convertView only needs getTag.
				convertView = inflater.inflate(R.layout.task_list_item_knowledge, null);
				listHolder = new TaskListHolder();
				listHolder.mColorBlock = convertView.findViewById(R.id.task_list_left_color_block);
				listHolder.mMainRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.task_list_rela);
				listHolder.mCheckBox = (CheckBox) convertView.findViewById (R.id.checkbox_finish);
				listHolder.mHeadIcon = (CircleImageView) convertView.findViewById(R.id.task_list_head_icon);
				listHolder.mCreatorName = (TextView) convertView.findViewById(R.id.task_list_create_name);
				listHolder.mTaskName = (TextView) convertView.findViewById(R.id.task_name);
				listHolder.finshTimeTV = (TextView) convertView.findViewById(R.id.task_finish_time);
				listHolder.finishStatusTV = (TextView) convertView.findViewById(R.id.task_finish_status);
				listHolder.leftTimeTV = (TextView) convertView.findViewById(R.id.task_time_left);
				listHolder.overtimeTV = (TextView) convertView.findViewById(R.id.task_overtime);
				listHolder.mChildRela = (RelativeLayout) convertView.findViewById(R.id.task_subtask_rela);
				listHolder.mChildFinishNum = (TextView) convertView.findViewById(R.id.child_finish_num);
				listHolder.mChildTotalNum = (TextView) convertView.findViewById(R.id.child_total_num);
				listHolder.mCommentIV = (ImageView) convertView.findViewById(R.id.task_comment_iv);
				listHolder.mAttachmentIV = (ImageView) convertView.findViewById(R.id.task_attachment_iv);
				listHolder.mUrgeIV = (ImageView) convertView.findViewById(R.id.task_urge_icon);
				listHolder.mTopIV = (ImageView) convertView.findViewById(R.id.task_top_icon);
				listHolder.tvTaskState = (TextView) convertView.findViewById(R.id.tv_task_state);
				convertView.setTag(listHolder);
			}else{
				listHolder = (TaskListHolder) convertView.getTag();
			}
			com.syrotro.community.function.knowledge.model.NewTaskVo taskListVo = mDataList.get(position);
			
			listHolder.mColorBlock.setVisibility(View.VISIBLE);
			// Importance 2 gives a red block and 1 a yellow one. Any other level makes the block
			// INVISIBLE rather than GONE, so it still takes its width and rows stay aligned.
			if(taskListVo.getImportantLevel() == 2){
				listHolder.mColorBlock.setBackgroundColor(mContext.getResources().getColor(R.color.red));
			}else if(taskListVo.getImportantLevel() == 1){
				listHolder.mColorBlock.setBackgroundColor(mContext.getResources().getColor(R.color.yellow));
			}else{
				listHolder.mColorBlock.setVisibility(View.INVISIBLE);
			}
			
			// Avatar URL is the configured image server base plus "restful/userimage/" plus the
			// creator id, loaded asynchronously into the round icon.
			String imagePath = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl()+"restful/userimage/"+taskListVo.getCreateId();
            PicassoImageLoader.load(mContext, imagePath, listHolder.mHeadIcon);
			
			listHolder.mCreatorName.setText(taskListVo.getCreateName());
			listHolder.mTaskName.setText(taskListVo.getTaskName());
			
			// Finished tasks get the pass colour and all other states get the audit colour. The
			// label text comes from TaskUtil using the state and check string.
			if(taskListVo.getTaskState() == TaskConstValue.TASK_STATE_HAD_FINISH){
				listHolder.tvTaskState.setTextColor(mContext.getResources().getColor(R.color.task_state_pass_text_color));
			}else{
				listHolder.tvTaskState.setTextColor(mContext.getResources().getColor(R.color.task_state_audit_text_color));
			}
			listHolder.tvTaskState.setText(TaskUtil.getStateText(taskListVo.getTaskState(), taskListVo.getCheckString()));
			setDateData(listHolder, taskListVo);
			
			listHolder.mChildRela.setVisibility(View.GONE);
			//设置图标（评论、附件、催办、置顶）
			if(taskListVo.getHasComment() == 1){
				listHolder.mCommentIV.setVisibility(View.VISIBLE);
			}else{
				listHolder.mCommentIV.setVisibility(View.GONE);
			}
			
			if(taskListVo.getHasAttachs() == 1){
				listHolder.mAttachmentIV.setVisibility(View.VISIBLE);
			}else{
				listHolder.mAttachmentIV.setVisibility(View.GONE);
			}
			
			if(taskListVo.getHasUrge() == 1){
				listHolder.mUrgeIV.setVisibility(View.VISIBLE);
			}else{
				listHolder.mUrgeIV.setVisibility(View.GONE);
			}
			
			if(taskListVo.getIsTop() == 1){
				listHolder.mTopIV.setVisibility(View.VISIBLE);
			}else{
				listHolder.mTopIV.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
	}

	/**
	 * Sets the pending task's end date. Calendar.set keeps the current time of day, and month is
	 * the DatePicker's zero-based month.
	 */
	private SFDatePickerDialog.IDateSetListener  listener = new SFDatePickerDialog.IDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day,Object object) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, month, day);
			Date date = calendar.getTime();
			if (date != null) {
				//显示键盘并调整mTaskAddOtherInfoLinear的显示
				SoftKeyboardUtils.showKeyboard(mEditText, 200);
				mDeadLineText.setText(TimeUtils.formateDate(date, TimeUtils.FormatTimeType.CDateWeek));
				getNewTaskVo().setEndDate(date);
			}

		}
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ll_rightbg://保存
			// Completes the pending task with the typed name, the logged-in user as creator, and
			// the current space, board and column ids. Members and end date were set earlier by
			// the picker callbacks. The result returns as SAVE_TASK_FINISH.
			getNewTaskVo().setTaskName(mEditText.getText().toString());
			getNewTaskVo().setCreateId(LoginConfig.getInstance().getUserId());
			getNewTaskVo().setCreateName(LoginConfig.getInstance().getUserName());
			getNewTaskVo().setSpaceId(mSpaceId);
			getNewTaskVo().setBoardId(mBoardId);
			getNewTaskVo().setBoardListId(mBoardListId);
			TaskNetAccess.getNetAccess().saveTask(getNewTaskVo(), mHandler, SAVE_TASK_FINISH);
			break;
		case R.id.ll_leftbg:
			back();
			break;
		// 切换到上一个tasklist（面板）
		case R.id.department_task_boardlist_leftbtn:
			// Collapses the editor before switching. The left arrow is disabled at index 0, so
			// leftIndex - 1 stays in range when the add page is not showing.
			mTaskAddOtherInfoLinear.setVisibility(View.GONE);
			mAddTaskBtn.setVisibility(View.GONE);
			SoftKeyboardUtils.hideKeyboard(mEditText);
			int leftIndex = mIdsList.indexOf(mBoardListId);
			if (isAddTab) {
				mBoardListId = mIdsList.get(leftIndex);
			} else {
				mBoardListId = mIdsList.get(leftIndex - 1);
			}
			initTaskList();
			isAddTab = false;
			mEditText.setVisibility(View.VISIBLE);
			// Switching columns discards the typed text, the assignees, the deadline and the
			// pending task object.
			clearAddingTaskText();
			break;
		case R.id.department_task_boardlist_rightbtn:
			// 切换到下一个tasklist（面板）
			mTaskAddOtherInfoLinear.setVisibility(View.GONE);
			mAddTaskBtn.setVisibility(View.GONE);
			SoftKeyboardUtils.hideKeyboard(mEditText);
			int rightIndex = mIdsList.indexOf(mBoardListId);
			// From the last column, the right arrow shows the add page without a network call. For
			// example, with ids [a,b,c] and c current, 2 + 1 == 3. Otherwise the next column is
			// loaded.
			if ((rightIndex + 1) == mIdsList.size()) {
				mListView.setVisibility(View.GONE);
				mAddBoardListBtn.setVisibility(View.VISIBLE);
				mEditText.setVisibility(View.GONE);
				mTaskLeftBtn.setEnabled(true);
				mTaskRightBtn.setEnabled(false);
				isAddTab = true;
				mTaskColumnName.setText(this.getResources().getString(R.string.knowledge_department_boardlist_addboard_titletext));
			} else {
				mBoardListId = mIdsList.get(rightIndex + 1);
				mEditText.setVisibility(View.VISIBLE);
				initTaskList();
			}
			clearAddingTaskText();
			break;
		case R.id.department_task_boardlist_nametext:
			//部门协作空间不是观察者或锁定状态
			if(mSimpleTaskVo != null && !isLock && mSimpleTaskVo.isCanCreateColumn() && !isObserver){
				addOrUpdateTaskDialog(false);
			}
			
			break;
		case R.id.department_task_boardlist_addBtn:
			//部门协作空间不是观察者或锁定状态
			if(mSimpleTaskVo != null && !isLock && mSimpleTaskVo.isCanCreateColumn() && !isObserver){
				addOrUpdateTaskDialog(true);
			}
			
			break;
		case R.id.ll_task_assign:
			// Opens the contacts picker. The selection returns in onActivityResult under
			// SELECTEDDATA.
			intent = SelectContactsActivity.getActivityIntent(this, null, true);
			startActivityForResult(intent, SELECTEDDATA);
			break;
		
		case R.id.ll_task_deadline:
			deadlineDialog = new SFDatePickerDialog(this, listener);
			deadlineDialog.show();
			
			break;
		default:
			break;
		}
	}

	/**
	 * 清空任务编辑首要信息
	 */
	public void clearAddingTaskText() {
		// The three field labels go back to the "none" string. Clearing mExecutedManIds in place
		// and nulling mNewTaskVo means the next getNewTaskVo call builds a new empty task.
		mEditText.setText("");
		mAssignText.setText(this.getResources().getString(R.string.task_hasno));
		mRangeText.setText(this.getResources().getString(R.string.task_hasno));
		mDeadLineText.setText(this.getResources().getString(R.string.task_hasno));
		if (ListUtils.isNotNull(mExecutedManIds)) {
			mExecutedManIds.clear();
		}
		mNewTaskVo = null;
	}

	/**
	 * Created lazily and dropped when the editor is cleared, so the date and member setters
	 * elsewhere all write into the same object until then.
	 */
	private NewTaskVo getNewTaskVo() {
		if (null == mNewTaskVo) {
			mNewTaskVo = new NewTaskVo();
		}
		return mNewTaskVo;
	}
	
	/**
	 * 隐藏键盘
	 */
	private void hideKeyguard(){
		// Runs only after a column dialog has been created. The 100 ms delay lets the dialog
		// finish dismissing before the keyboard is hidden through the main input.
		if(mAddUpdateTaskListDialog != null){
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					SoftKeyboardUtils.hideKeyboard(mEditText);
				}
			}, 100);
		}
	}
	
	private void addOrUpdateTaskDialog(boolean isAddTaskList){
		// Each call builds a new dialog. Add starts with empty text, and rename is prefilled with
		// the loaded column name, with the cursor placed at its end. Both buttons dismiss the
		// dialog and hide the keyboard, and confirm sends the request first.
		if(isAddTaskList){
			mAddUpdateTaskListDialog = new AddUpdateTaskListDialog(this, this.getResources().getString(R.string.knowledge_department_boardlist_addboardtext),"", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAddUpdateTaskListDialog.dismiss();
					hideKeyguard();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					addTaskListNetwork(mAddUpdateTaskListDialog.getEditStr());
					mAddUpdateTaskListDialog.dismiss();
					hideKeyguard();
				}
			},50);
		}else{
			mAddUpdateTaskListDialog = new AddUpdateTaskListDialog(this, this.getResources().getString(R.string.knowledge_department_boardlist_updateboardtext),mSimpleTaskVo.getListName(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAddUpdateTaskListDialog.dismiss();
					hideKeyguard();
				}
			}, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateTaskListNetwork(mAddUpdateTaskListDialog.getEditStr());
					mAddUpdateTaskListDialog.dismiss();
					hideKeyguard();
				}
			},50);
			int length = mAddUpdateTaskListDialog.getEditText().getText().length();
			mAddUpdateTaskListDialog.getEditText().setSelection(length);
			mAddUpdateTaskListDialog.getEditText().requestFocus();
		}
		if (mAddUpdateTaskListDialog != null && !mAddUpdateTaskListDialog.isShowing()) {
			mAddUpdateTaskListDialog.show();
		}
		// The dialog width is set after it is shown. It equals the display width minus the margin
		// dimension, so a 1080 px screen with a 60 px dimension gives 1020 px.
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams lp = mAddUpdateTaskListDialog.getWindow().getAttributes();
		lp.width = display.getWidth()-this.getResources().getDimensionPixelSize(R.dimen.knowledge_department_addtask_dialog_marginwidth);
		mAddUpdateTaskListDialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * 添加新的taskList
	 * 
	 * @param listname
	 *            新建的taskList的标题
	 */
	private void addTaskListNetwork(String listname) {
		// The name is stored first so the GET_ADD_TASKLIST handler can label the new column and
		// record it in mBoardVoList.
		mAddBoardListName = listname;
		mKnowledgeBC.addBoardList(mBoardId, listname, mHandler, GET_ADD_TASKLIST);
	}
	
	/**
	 * 更新taskList的标题
	 * 
	 * @param listname
	 *            新的标题
	 */
	private void updateTaskListNetwork(String listname) {
		// Renames the current column. On success the handler updates the label and the controller
		// using the stored name.
		mUpdateBoardListName = listname;
		mKnowledgeBC.updateBoardListName(mBoardListId, mBoardId, listname, mHandler, GET_UPDATE_TASKLIST);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the contacts picker with a data intent is processed. Any
		// other result leaves the assignee state unchanged.
		if(requestCode == SELECTEDDATA){
			if (resultCode == RESULT_OK) {
				if(data == null){
					return;
				}
				String assigns = "" ;
				// The selected contacts replace mExecutedManIds, and their names are
				// joined with "、", for example "A、B". An empty selection map still shows the
				// keyboard and panel with empty text.
				HashMap<String, ContactsDbVo> selectedContacts = (HashMap<String, ContactsDbVo>) data.getSerializableExtra("_resultChooice");
				if(selectedContacts != null){
					if (ListUtils.isNotNull(mExecutedManIds)) {
						mExecutedManIds.clear();
					}
					Iterator<ContactsDbVo> iterator = selectedContacts.values().iterator();
					while (iterator.hasNext()) {//得到选择参与人的对象类
						ContactsDbVo item = iterator.next();
						if (ListUtils.isNull(mExecutedManIds)) {
							mExecutedManIds = new ArrayList<String>();
						}
						mExecutedManIds.add(item.getUserId());
						if(assigns.length() > 0){
							assigns+="、";
						}
						assigns+=item.getUserName();
						
					}

					//设置指派人后，自动出现底部的时间栏
					SoftKeyboardUtils.showKeyboard(mEditText, 200);
					mAssignText.setText(assigns);
					getNewTaskVo().setMembers(mExecutedManIds);
					mTaskAddOtherInfoLinear.setVisibility(View.VISIBLE);
				}
			
			}
		}
    }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle;
		switch (keyCode) {
		// The back key is always consumed and goes through back(), the same path as the title
		// bar's back control. Other keys use the default handling.
		case KeyEvent.KEYCODE_BACK:
			back();
			handle = true;
			break;
		default:
			handle = super.onKeyDown(keyCode, event);
			break;
		}
		return handle;
	}
	
	private void back() {
		// Always reports RESULT_CANCELED to the caller, and closes the screen.
		this.setResult(RESULT_CANCELED);
		this.finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing every pending message and callback drops late network results and delayed
		// keyboard or panel runnables, so none reach the destroyed views.
		closeProgressDialog();
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		
	}
	
	

	public void openProgressDialog(String msg) {
		// Dismisses any previous dialog first, so at most one loading dialog is open even when
		// loads overlap.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(this,msg, null);
	}

	public void closeProgressDialog() {
		// Safe to call repeatedly. After the first call the field is null, so later calls do
		// nothing.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}

	}
}
