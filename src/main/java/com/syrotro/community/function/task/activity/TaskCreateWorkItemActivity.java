/*
 * Shows the user's tasks in an expandable list with a to-do group and a finished group, and lets
 * the user type a new task inline with executors, a range and a deadline. onCreate builds the
 * widgets, listeners, task business proxy, two handlers and a refresh command, then loads the
 * to-do data. The finished data loads on a click on group 1 or on any refresh. Layout resize
 * callbacks decide whether the soft keyboard is up, switch currentPageStatus and post to
 * mViewHandler, which swaps the top bar. Server replies reach mHandler as maps keyed by
 * requestStatusCode and resultValue, and the draft lives in mNewTaskVo until saveTask sends it.
 */
package com.syrotro.community.function.task.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.community.CommandIds;
import com.syrotro.community.bc.ITaskBC;
import com.syrotro.community.bc.TaskBC;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.task.adapter.TaskWorkItemAdapter;
import com.syrotro.community.function.task.add.TaskAddActivity;
import com.syrotro.community.function.task.model.BoardListVo;
import com.syrotro.community.function.task.model.BoardVo;
import com.syrotro.community.function.task.model.ListTaskMainVo;
import com.syrotro.community.function.task.model.NewTaskVo;
import com.syrotro.community.function.task.model.SpaceVo;
import com.syrotro.community.function.task.model.TaskMainVo;
import com.syrotro.community.function.task.publish.range.MyZoneDialog;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.SFDatePickerDialog;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.widget.ResizeRelativeLayout;
import com.syrotro.tt.contacts.vo.ContactsDbVo;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clicks from the covers and task items all come to onClick, which dispatches on view id; what a
 * cover does depends on currentPageStatus.
 */
public class TaskCreateWorkItemActivity extends TTCoreBaseActivity implements View.OnClickListener{

	private EditText mEdittext;
	private Activity mActivity;
	private LinearLayout mLLTaskDeadline,mLLTaskScope,mLLAssign;
	
	private SFDatePickerDialog deadlineDialog;
	private TextView mDeadLineTitle,mRangeTitle,mAssignTitle;
	private TextView mDeadLineText,mRangeText,mAssignText;
	
	private ExpandableListView mExpandableListView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	
	private ITaskBC mTaskBC;
	private TaskWorkItemAdapter mAdapter;
	
	/**
	 * Both lists are handed to the adapter, and either may still be null when the adapter is
	 * built, because the two queries answer independently.
	 */
	private ListTaskMainVo mListTaskMainVo;
	private List<TaskMainVo> mHadFinishedTask;
	
	//整个页面其他信息布局
	private LinearLayout mTaskAddOtherInfoLinear;
	//任务信息布局
	private LinearLayout mLLBlack;
	/**
	 * mHandler receives server replies tagged with the request codes below; mViewHandler receives
	 * only the keyboard show and hide messages posted by the resize listener.
	 */
	private Handler mHandler,mViewHandler;
	
	/**
	 * Draft of the task being typed; getNewTaskVo creates it on first use, and the left cover
	 * resets it to null.
	 */
	private NewTaskVo mNewTaskVo;
	private ImageView mIVBack;//导航回退符号
	private TextView mTvTopLeftBackText,mTvTopLeft,mTvTopRight,mTvTitle;
	private Button mBtnRight;
	//navigation cover
	private View mViewLeft,mViewRight;
	
	
	/**
	 * CURRENT_PAGE_SAVING_TASK means the keyboard is judged up: the right cover then saves and the
	 * left cover discards, instead of opening the full form or closing the page.
	 */
	public static final int CURRENT_PAGE_NORMAL = 0;
	public static final int CURRENT_PAGE_SAVING_TASK = 1;
	private final int KEYBOARD_SHOW = 1001;
	private final int KEYBOARD_HIDE = 1002;
	private final int GET_TODO_DATA_FINISH = 1003;
	private final int GET_HAD_HANDLE_DATA_FINISH = 1004;
	/**
	 * Public so it can be passed to TaskNetAccess as the message code for the save reply.
	 */
	public static final int SAVE_TASK_FINISH = 1005;
	/**
	 * User ids of the chosen executors; replaced on each contact selection and set as the draft's
	 * members on save.
	 */
	private List<String> mExecutedManIds = new ArrayList<String>();
	private int currentPageStatus = CURRENT_PAGE_NORMAL;
	/**
	 * Request code for the contacts picker, matched in onActivityResult.
	 */
	private static final int SELECTEDDATA = 291;
	/**
	 * onCreate sets this public static flag to true; being static, it outlives this instance.
	 */
	public static boolean isInit = false;
	//是否是初次进入的时候，避免初始化的时候执行一边布局回调
	private boolean isFirstMesureHeight = true;
	private ResizeRelativeLayout mResizeRelativeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_found_work_item);
		
		mActivity = this;
		isInit = true;
		init();
		getTodoData();
	}

	/**
	 * 获取待办数据
	 */
	private void getTodoData() {
		// The loading dialog opened here is closed either by notifyAdapter or by the failure
		// branch of mHandler.
		openWaitingDialog(getString(com.pm360.register.R.string.tt_core_loading_hint_text));
		// The reply comes back on mHandler with what set to GET_TODO_DATA_FINISH.
		mTaskBC.queryTaskByType(0, 1, 999, this.mHandler, GET_TODO_DATA_FINISH);
	}

	/**
	 * 获取已办数据
	 */
	private void getFinishedData() { 

		// No waiting dialog here, so a click on the finished group loads silently; the reply is
		// tagged GET_HAD_HANDLE_DATA_FINISH.
		mTaskBC.queryFinishTaskByType(0, 1L, 999, mHandler, GET_HAD_HANDLE_DATA_FINISH);
	
	}


	/**
	 * 初始化布局
	 */
	private void init() {
		// initWidget must run first because the listener and data steps use the views it finds;
		// the BC and handlers must exist before onCreate calls getTodoData.
		initWidget();
		setWidgetListener();
		initData();
		initBC();
		initHandler();
		initCommand();
	}

	/**
	 * 初始化业务组件
	 */
	private void initBC() {
		AccessServerProxy asp = new AccessServerProxy();
		// Calls on mTaskBC go through the proxy from AccessServerProxy rather than directly to
		// TaskBC.
		mTaskBC = (ITaskBC) asp.getProxyInstance(new TaskBC());
	}
	
	private void initCommand(){
		// This registers a global command under REFRESH_TASK_CREATE_WORK_ITEM_DATA that captures this activity.
		// SAVE_TASK_FINISH and other screens can trigger a reload through it.
		MupCommandsCenter.register(CommandIds.REFRESH_TASK_CREATE_WORK_ITEM_DATA, new IMupCommand() {
			
			@Override
			public void execute(Object[] obj) {
				//刷新数据
				mSwipeRefreshLayout.setRefreshing(true);
				// The spinner set above stops in notifyAdapter, when the to-do reply arrives, or
				// in the failure branch.
				getTodoData();
				getFinishedData();
			}
		});
	}

	/**
	 * 初始化handler
	 */
	private void initHandler() {
		
		mViewHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case KEYBOARD_SHOW:
					mLLBlack.setVisibility(View.VISIBLE);
					mTaskAddOtherInfoLinear.setVisibility(View.VISIBLE);
					// The resize listener sets currentPageStatus before sending the message, so
					// the top bar follows the new state.
					changeTopViewShow(currentPageStatus == CURRENT_PAGE_SAVING_TASK ? true : false);
					break;
					
				case KEYBOARD_HIDE:// 取消
					mLLBlack.setVisibility(View.GONE);
					mTaskAddOtherInfoLinear.setVisibility(View.GONE);
					changeTopViewShow(currentPageStatus == CURRENT_PAGE_SAVING_TASK ? true : false);
					break;
					
				default:
					break;
				}
			}
			
		};
		
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				Map<String,Object> result = (Map<String, Object>) msg.obj;
				
				// A null map or a non-zero requestStatusCode counts as failure: any non-empty
				// resultValue text is toasted, the dialog and spinner stop, and the switch is
				// skipped.
				if(result == null || (Integer)result.get("requestStatusCode") != 0){
					String errMess = null;
					if(result != null){
						errMess = (String) result.get("resultValue");
					}
					if(!TextUtils.isEmpty(errMess)){
						ToastUtils.showToast(mActivity, errMess);
					}
					closeWaitingDialog();
					mSwipeRefreshLayout.setRefreshing(false);
					return;
				}
				
				switch (msg.what) {
				case GET_TODO_DATA_FINISH:
					mListTaskMainVo = (ListTaskMainVo) result.get("resultValue");
					notifyAdapter();
					break;
				case GET_HAD_HANDLE_DATA_FINISH:
					// If this reply beats the to-do reply, the adapter does not exist yet; the
					// list is still kept and passed in when notifyAdapter builds the adapter.
					mHadFinishedTask = (List<TaskMainVo>) result.get("resultValue");
					if (mAdapter != null) {
						mAdapter.setHadFinishedData(mHadFinishedTask);
						mAdapter.notifyDataSetChanged();
					}
					break;
				// A successful save reloads this page through the registered command and also
				// signals the to-do list command, then empties the input and hides the keyboard.
				case SAVE_TASK_FINISH:
					//刷新一次界面，更新数据
					MupCommandsCenter.execute(CommandIds.REFRESH_TASK_CREATE_WORK_ITEM_DATA);
					MupCommandsCenter.execute(CommandIds.REFRESH_TASK_TODO_LIST_DATA);
					mEdittext.setText("");
					SoftKeyboardUtils.hideKeyboard(mActivity);;
					break;
				}
			}
			
		};
	}
	
	/**
	 * The first call builds the adapter and expands group 0, the to-do group; later calls hand
	 * both lists to the same adapter.
	 */
	private void notifyAdapter(){
		closeWaitingDialog();
		mSwipeRefreshLayout.setRefreshing(false);
		if (mAdapter == null) {
			mAdapter = new TaskWorkItemAdapter(this, mListTaskMainVo , mHadFinishedTask);
			mExpandableListView.setAdapter(mAdapter);
			mExpandableListView.expandGroup(0);
		}else{
			mAdapter.refreshData(mListTaskMainVo , mHadFinishedTask);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 组件初始化
	 */
	private void initWidget() {
		mIVBack = (ImageView) findViewById(R.id.iv_back);
		mTvTopLeftBackText = (TextView) findViewById(R.id.backtext);
		mTvTopLeft = (TextView) findViewById(R.id.top_left_text);
		mBtnRight = (Button) findViewById(com.pm360.register.R.id.rightbutton);
		mTvTopRight = (TextView) findViewById(R.id.top_finish_text);
		mTvTitle = (TextView) findViewById(com.pm360.register.R.id.titletext);
		mViewLeft = findViewById(R.id.view_leftbg);
		mViewRight = findViewById(R.id.view_rightbg);
		
		mSwipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_layout);
		// A pull-to-refresh reloads both groups; the to-do query also shows the waiting dialog.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getTodoData();
				getFinishedData();
			}
		});
		mLLBlack = (LinearLayout) findViewById(R.id.ll_black_alpha);
		mResizeRelativeLayout = (ResizeRelativeLayout) this.findViewById(R.id.resize_rela);
		mExpandableListView = (ExpandableListView) this.findViewById(R.id.expand_listview);
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				//点击已办分组时加载已办数据
				if (groupPosition == 1) {
					getFinishedData();
				}
				return false;
			}
		});
		//其他信息的linearLayout
		mTaskAddOtherInfoLinear = (LinearLayout) this.findViewById(R.id.task_add_other_info_linear);
		//Task Item
		mLLAssign = (LinearLayout) findViewById(R.id.ll_task_assign);
		mLLTaskScope = (LinearLayout) findViewById(R.id.ll_task_scope);
		mLLTaskDeadline = (LinearLayout) findViewById(R.id.ll_task_deadline);
		mAssignTitle = (TextView) findViewById(R.id.assign_title);
		mRangeTitle = (TextView) findViewById(R.id.range_title);
		mDeadLineTitle = (TextView) findViewById(R.id.deadline_title);
		mAssignText = (TextView) findViewById(R.id.assign_text);
		mRangeText = (TextView) findViewById(R.id.range_text);
		mDeadLineText = (TextView) findViewById(R.id.deadline_text);
		
		mEdittext = (EditText) findViewById(R.id.task_add_input);
		// Without a login config, or when task creation is disabled, the right button and the
		// input are hidden.
		if(LoginConfig.getInstance() == null || !LoginConfig.getInstance().isEnableCreateTask()){
			mBtnRight.setVisibility(View.GONE);
			mEdittext.setVisibility(View.GONE);
		}
		//为自定义的resize设置回调事件
		mResizeRelativeLayout.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
			
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// The first resize comes from the initial layout, not the keyboard, so it is
				// ignored.
				if (isFirstMesureHeight) {
					isFirstMesureHeight = false;
					return;
				}
					Message msg = new Message();
				// Keyboard up if the new height plus 4 plus the info panel's height is still below
				// the old height. Example: oldh 1800, panel 200, h 1000 gives 1204 < 1800, so
				// shown; the reverse, h 1800 and oldh 1000, gives 1800 - 204 = 1596 > 1000, so
				// hidden. If neither holds, what stays 0 and the handler ignores it.
				if ((h + 4 + mTaskAddOtherInfoLinear.getHeight()) < oldh) {
						currentPageStatus = CURRENT_PAGE_SAVING_TASK;
						
						Log.i("qqqq", "软键盘弹起");
						mBtnRight = (Button) findViewById(com.pm360.register.R.id.rightbutton);
						mTvTopRight = (TextView) findViewById(R.id.top_finish_text);
						msg.what = KEYBOARD_SHOW;
					} 
				 else if (h - (mTaskAddOtherInfoLinear.getHeight() + 4) > oldh) {
						currentPageStatus = CURRENT_PAGE_NORMAL;
						Log.i("qqqq", "软键盘隐藏");
						msg.what = KEYBOARD_HIDE;
				}
				mViewHandler.sendMessage(msg);
				
			}
		});
	}

	/**
	 * With the keyboard up, the text labels replace the back arrow, back text and right button;
	 * otherwise the reverse.
	 */
	private void changeTopViewShow(boolean isKeyBoardShow){
		if (isKeyBoardShow) {
			mTvTopLeft.setVisibility(View.VISIBLE);
			mTvTopRight.setVisibility(View.VISIBLE);
			mIVBack.setVisibility(View.GONE);
			mTvTopLeftBackText.setVisibility(View.GONE);
			mBtnRight.setVisibility(View.GONE);
		}else {
			mTvTopLeft.setVisibility(View.GONE);
			mTvTopRight.setVisibility(View.GONE);
			mIVBack.setVisibility(View.VISIBLE);
			mTvTopLeftBackText.setVisibility(View.VISIBLE);
			mBtnRight.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 注册监听事件
	 */
	private void setWidgetListener() {
		// The covers mViewLeft and mViewRight are the views onClick acts on for the top bar's left
		// and right actions.
		mTvTopLeft.setOnClickListener(this);
		mTvTopRight.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mLLAssign.setOnClickListener(this);
		mLLTaskScope.setOnClickListener(this);
		mLLTaskDeadline.setOnClickListener(this);
		mViewLeft.setOnClickListener(this);
		mViewRight.setOnClickListener(this);
	}

	private void initData() {
		mTvTitle.setText("工作项");
	}

	
	/**
	 * 清空text
	 */
	private void clearText() {
		mEdittext.setText("");
		mAssignText.setText(getResources().getString(R.string.task_hasno));
		mRangeText.setText(getResources().getString(R.string.task_hasno));
		mDeadLineText.setText(getResources().getString(R.string.task_hasno));
		mAssignTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_assign_icon_brown), null, null,  null);
		mRangeTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_range_red_icon), null, null, null);
		mDeadLineTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_time_red_icon), null, null, null);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_rightbg:
			
			if (currentPageStatus == CURRENT_PAGE_SAVING_TASK) {
				saveTask();
			}else {
				// Outside saving mode the right cover opens TaskAddActivity instead of saving
				// inline.
				Intent intent = new Intent(this,TaskAddActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.view_leftbg:
			// In saving mode the left cover discards the draft text and the chosen executors
			// instead of closing the page. The draft with any range and deadline is dropped too.
			if (currentPageStatus == CURRENT_PAGE_SAVING_TASK) {
				clearText();
				mExecutedManIds.clear();
				mNewTaskVo = null;
				SoftKeyboardUtils.hideKeyboard(this);
			}else {
				finish();
			}
			break;

		case R.id.ll_task_assign:
			// The picker's result comes back to onActivityResult under SELECTEDDATA.
			Intent intent = SelectContactsActivity.getActivityIntent(mActivity, null, true);
			startActivityForResult(intent, SELECTEDDATA);
			break;
			
		case R.id.ll_task_scope:
			
			showZoneList();
			break;
		case R.id.ll_task_deadline:
			
			// The date dialog is built once with listener and reused on later clicks.
			if (deadlineDialog == null) {
                deadlineDialog = new SFDatePickerDialog(mActivity, listener);
            }
            deadlineDialog.show();
	
			break;
		default:
			break;
		}
	}
	
	/**
	 * A picked zone writes its space, board and list ids into the draft, shows the three names
	 * joined by commas, turns the icon blue and reopens the keyboard on the input.
	 */
	private void showZoneList(){
		MyZoneDialog zoneDialog  = new MyZoneDialog(mActivity, new MyZoneDialog.ZoneSelectedListener() {
			
			@Override
			public void onZoneSelect(SpaceVo spaceVo, BoardVo boardVo,
					BoardListVo boardListVo) {
				SoftKeyboardUtils.showKeyboard(mEdittext, 200L);
				mRangeText.setText(spaceVo.getSpaceName()+","+boardVo.getBoardName()+","+boardListVo.getListName());
				mRangeTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_range_blue_icon), null, null, null);
				getNewTaskVo().setSpaceId(spaceVo.getSpaceId());
				getNewTaskVo().setBoardId(boardVo.getBoardId());
				getNewTaskVo().setBoardListId(boardListVo.getListId());
			}
		});
		zoneDialog.show();
	}
	/**
	 * Lazy creation, so fields set by the range, deadline and save steps all land on the same
	 * draft until it is reset.
	 */
	private NewTaskVo getNewTaskVo(){
		if(mNewTaskVo == null){
			mNewTaskVo = new NewTaskVo();
		}
		return mNewTaskVo;
	}
	
	private void saveTask() {
		// An empty input only shows a toast and sends nothing; the check is on length, so input
		// made only of spaces passes.
		if (mEdittext.getText().length() < 1) {
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.task_name_cannot_be_null), Toast.LENGTH_SHORT).show();
		} else {
			getNewTaskVo().setTaskName(mEdittext.getText().toString());
			getNewTaskVo().setCreateId(LoginConfig.getInstance().getUserId());
			getNewTaskVo().setCreateName(LoginConfig.getInstance().getUserName());
			getNewTaskVo().setMembers(mExecutedManIds);
			this.openWaitingDialog(getResources().getString(R.string.task_commit_loading_text));
			// On failure the generic branch of mHandler closes the dialog. On success the refresh
			// it triggers reopens the dialog through getTodoData, and notifyAdapter closes it.
			TaskNetAccess.getNetAccess().saveTask(getNewTaskVo(), mHandler, SAVE_TASK_FINISH);
		}
	}
	
	
	/**
	 * The date is set on Calendar.getInstance(), so the current time of day is kept; monthOfYear
	 * is zero-based as Calendar expects, 0 being January.
	 */
	private SFDatePickerDialog.IDateSetListener listener = new SFDatePickerDialog.IDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth, Object data) {
        	
            Calendar c = Calendar.getInstance();

            c.set(year, monthOfYear, dayOfMonth);
            final Date selectedDate = c.getTime();

            if(selectedDate == null){
                return;
            }
            
            SoftKeyboardUtils.showKeyboard(mEdittext, 200L);

            // The deadline text uses the CDateWeek format, and the draft's end date is set below.
            mDeadLineText.setText(TimeUtils.formateDate(selectedDate, TimeUtils.FormatTimeType.CDateWeek));
            mDeadLineTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_time_blue_icon), null, null, null);
            
            getNewTaskVo().setEndDate(selectedDate);
            
        }
    };
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Names are joined with 、, added before a name once the text is longer than one character,
		// so "Li" then "Wang" gives "Li、Wang".
		if (requestCode == SELECTEDDATA) {
			String selected = "";
			if (resultCode == Activity.RESULT_OK && data != null) {
				@SuppressWarnings("unchecked")
				HashMap<String, ContactsDbVo> resultChoice = (HashMap<String, ContactsDbVo>) data.getSerializableExtra("_resultChooice");
				// A cancelled pick or a missing map leaves the previous executors and text
				// unchanged.
				if (resultChoice != null) {
					mExecutedManIds.clear();
					for (ContactsDbVo vo : resultChoice.values()) {
						// The list is cleared first, so the ids match the latest selection
						// shown in the text.
						mExecutedManIds.add(vo.getUserId());
						if (selected.length() > 1) {
							selected += "、";
						}
						selected += vo.getUserName();
					}
					SoftKeyboardUtils.showKeyboard(mEdittext, 200L);
					
					mAssignText.setText(selected);
					mAssignTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_assign_icon_blue), null, null,  null);

				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Queued messages are dropped and both handlers set to null, and the refresh command that
		// captured this activity is removed from the global command center.
		super.onDestroy();
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if(mViewHandler != null){
			mViewHandler.removeCallbacksAndMessages(null);
			mViewHandler = null;
		}
		MupCommandsCenter.unRegister(CommandIds.REFRESH_TASK_CREATE_WORK_ITEM_DATA);
	}
}
