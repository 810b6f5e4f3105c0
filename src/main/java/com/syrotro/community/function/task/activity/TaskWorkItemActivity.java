/*
 * Shows a pull-to-refresh list of unfinished tasks for the task type passed in the intent. When
 * the type is 0 and task creation is enabled, it also offers a quick-entry field for a new task.
 * Keyboard visibility is inferred from size changes of a resizing layout, which switches the page
 * between normal and saving mode and toggles the extra row for assignees, range and deadline.
 * Loads go through a proxied business component and saves through a network helper; both post
 * result maps to mHandler, keyed by request constants. Picker results accumulate on one draft
 * NewTaskVo plus a member-id list, which saveTask sends.
 */
package com.syrotro.community.function.task.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.community.CommandIds;
import com.syrotro.community.bc.ITaskBC;
import com.syrotro.community.bc.TaskBC;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.task.adapter.TaskWorkAdapter;
import com.syrotro.community.function.task.add.TaskAddActivity;
import com.syrotro.community.function.task.model.BoardListVo;
import com.syrotro.community.function.task.model.BoardVo;
import com.syrotro.community.function.task.model.ListTaskMainVo;
import com.syrotro.community.function.task.model.NewTaskVo;
import com.syrotro.community.function.task.model.SpaceVo;
import com.syrotro.community.function.task.publish.range.MyZoneDialog;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.SFDatePickerDialog;
import com.pm360.pulltorefresh.library.PullToRefreshBase;
import com.pm360.pulltorefresh.library.PullToRefreshListView;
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
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskWorkItemActivity extends TTCoreBaseActivity implements OnClickListener{
	/**
	 * Message codes: the two keyboard codes are handled by mViewHandler, and the two finish codes
	 * by mHandler. SAVE_TASK_FINISH is the code passed to the network helper on save.
	 */
	private final int KEYBOARD_SHOW = 1001;
	private final int KEYBOARD_HIDE = 1002;
	private final int GET_TODO_DATA_FINISH = 1003;
	public static final int SAVE_TASK_FINISH = 1004;
	private Handler mViewHandler;
	private Toolbar mToolbar;
	private Activity mActivity;
	private ITaskBC mTaskBC;
	private Handler mHandler;
	private ProgressDialog mProgressDialog;
	
	private LinearLayout mTaskAddOtherInfoLinear;
	private TextView mAssignTitle,mRangeTitle,mDeadLineTitle,mAssignText,mRangeText,mDeadLineText;
	private LinearLayout mLLAssign,mLLTaskScope,mLLTaskDeadline,mLLBlack,mLLInputLinear;
	private TextView mTvTitle;
	private Button mBtnRight;
	private View mViewRight;
	private TextView mTVSearchRecord;
	private ImageView mIVBack;
	private TextView mTVAmount;
	private TextView mTvTopRight;
	
	private EditText mEdittext;
	private ResizeRelativeLayout mResizeRelativeLayout;
	/**
	 * User ids of the chosen assignees, passed as the draft's members on save.
	 */
	private List<String> mExecutedManIds = new ArrayList<String>();
	public static final String TASK_TYPE = "task_type";
	/**
	 * Request code for the contacts picker, matched in onActivityResult.
	 */
	private static final int SELECTEDDATA = 291;
	
	private PullToRefreshListView mListView;
	private TaskWorkAdapter mAdapter;
	
	private ListTaskMainVo mListTaskMainVo;
	
	private NewTaskVo mNewTaskVo;
	
	/**
	 * Set by the resize listener. It decides whether the right-hand area saves the draft or opens
	 * the full add screen, and whether toolbar back clears the draft or finishes.
	 */
	private int currentPageStatus = CURRENT_PAGE_NORMAL;
	/**
	 * The first resize callback reports the initial layout, not a keyboard change, so it is
	 * skipped.
	 */
	private boolean isFirstMesureHeight = true;
	public final static int CURRENT_PAGE_NORMAL = 0;
	public final static int CURRENT_PAGE_SAVING_TASK = 1;
	
	private int mType;
	public static boolean isInit = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_found_work_item);
		mActivity = this;
		isInit = true;
		// Defaults to -1 when the extra is absent. The input row is shown only for type 0, and the
		// value is also the query type.
		mType = getIntent().getIntExtra(TASK_TYPE, -1);
		init();
		//请求数据
		getTodoData();
	}

	private void getTodoData() {
		openProgressDialog(getString(com.pm360.register.R.string.tt_core_loading_hint_text));
		// Queries with arguments 1 and 999 for the intent's type. The business component answers
		// on mHandler with what set to GET_TODO_DATA_FINISH.
		mTaskBC.queryTaskByType(mType, 1, 999, mHandler, GET_TODO_DATA_FINISH);
	}

	/**
	 * Order matters: mType must already be read for initWidget. The handlers must exist before the
	 * refresh listeners can use them. mTaskBC is created here, before onCreate calls getTodoData.
	 */
	private void init() {
		initWidget();
		initHandler();
		initListView(); 
		setWidgetListener();
		initData();
		initBC();
		initCommand();
	}
	
	private void initBC() {
		AccessServerProxy proxy = new AccessServerProxy();
		// Calls reach TaskBC through the proxy object, cast to ITaskBC.
		mTaskBC = (ITaskBC)proxy.getProxyInstance(new TaskBC());
	}

	private void initCommand() {
		// Command REFRESH_TASK_CREATE_WORK_ITEM_DATA lets other screens trigger a reload of this list. It is unregistered in
		// onDestroy so a finished activity is not called back.
		MupCommandsCenter.register(CommandIds.REFRESH_TASK_CREATE_WORK_ITEM_DATA, new IMupCommand(){
			@Override
			public void execute(Object[] params) {
				getTodoData();
			}

		});
	}

	private void initHandler() {
		// Receives only the keyboard messages from the resize listener and applies the visibility
		// changes on the thread that created it, the main thread.
		mViewHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case KEYBOARD_SHOW:
					mLLBlack.setVisibility(View.VISIBLE);
					mTaskAddOtherInfoLinear.setVisibility(View.VISIBLE);
					// Passes true only in saving mode, so the toolbar switches to its keyboard
					// layout.
					changeTopViewShow(currentPageStatus == CURRENT_PAGE_SAVING_TASK ? true : false);
					break;
				case KEYBOARD_HIDE:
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
				// Closing the spinner first means both the success and error paths remove it.
				closeProgressDialog();
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>)msg.obj;
				// A null map or a nonzero requestStatusCode goes to the error branch. The list
				// leaves its refreshing state on success and failure alike. The cast assumes
				// requestStatusCode is always present; a missing key would throw on unboxing.
				mListView.onRefreshComplete();
				if(map != null && (Integer) map.get("requestStatusCode") == 0){
					switch(msg.what){
					case GET_TODO_DATA_FINISH:
						// On success resultValue holds the ListTaskMainVo. On failure the same key
						// carries the error text read below.
						mListTaskMainVo = (ListTaskMainVo) map.get("resultValue");
						notifyAdapter();
						break;
					case SAVE_TASK_FINISH:
						// On a successful save, REFRESH_TASK_CREATE_WORK_ITEM_DATA reloads this list through the command
						// registered in initCommand, and REFRESH_TASK_TODO_LIST_DATA is fired for other listeners. The
						// input is then cleared and the keyboard hidden, which switches the page
						// back to normal mode.
						MupCommandsCenter.execute(CommandIds.REFRESH_TASK_CREATE_WORK_ITEM_DATA);
						MupCommandsCenter.execute(CommandIds.REFRESH_TASK_TODO_LIST_DATA);
						mEdittext.setText("");
						SoftKeyboardUtils.hideKeyboard(mActivity);
						break;
					}
				}
				else{
					String error = null;
					if(map != null){
						error = (String) map.get("resultValue");
					}
					// A missing or empty error text shows no toast.
					if(!TextUtils.isEmpty(error)){
						 ToastUtils.showToast(mActivity, error);
					}
				}
			}
		};
	}
	
	/**
	 * The first result creates and attaches the adapter, and later results refresh the same
	 * adapter. The amount label shows the unfinished count as text, for example 5 becomes "5".
	 */
	private void notifyAdapter() {
		closeProgressDialog();
		if(mAdapter == null){
			mAdapter = new TaskWorkAdapter(this, mListTaskMainVo.getUnFinishTasks());
			mListView.setAdapter(mAdapter);
		}
		else{
			mAdapter.refreshData(mListTaskMainVo.getUnFinishTasks());
			mAdapter.notifyDataSetChanged();
		}
		mTVAmount.setText(mListTaskMainVo != null ? ""+ mListTaskMainVo.getUnFinishTaskCount() : "");
	}
	
	private void initWidget() {
		mIVBack = (ImageView)findViewById(R.id.iv_back);
		mBtnRight = (Button)findViewById(com.pm360.register.R.id.rightbutton);
		mTvTopRight = (TextView)findViewById(R.id.top_finish_text);
		mTvTitle = (TextView)findViewById(com.pm360.register.R.id.titletext);
		
		mViewRight = findViewById(R.id.view_rightbg);
		mLLInputLinear = (LinearLayout)findViewById(R.id.input_linear);
		mTVSearchRecord = (TextView)findViewById(R.id.tv_search_finished_record);
		mLLBlack = (LinearLayout)findViewById(R.id.ll_black_alpha);
		
		mResizeRelativeLayout = (ResizeRelativeLayout)findViewById(R.id.resize_rela);
		mTVAmount = (TextView)findViewById(R.id.tv_task_amount);
		mTaskAddOtherInfoLinear = (LinearLayout)findViewById(R.id.task_add_other_info_linear);
		mLLAssign = (LinearLayout)findViewById(R.id.ll_task_assign);
		mLLTaskScope = (LinearLayout)findViewById(R.id.ll_task_scope);
		mLLTaskDeadline = (LinearLayout)findViewById(R.id.ll_task_deadline);
		mAssignTitle = (TextView)findViewById(R.id.assign_title);
		mRangeTitle = (TextView)findViewById(R.id.range_title);
		mDeadLineTitle = (TextView)findViewById(R.id.deadline_title);
		mAssignText = (TextView)findViewById(R.id.assign_text);
		mRangeText = (TextView)findViewById(R.id.range_text);
		mDeadLineText = (TextView)findViewById(R.id.deadline_text);
		mEdittext = (EditText) findViewById(R.id.task_add_input);
		
		// With no login config, or with creation disabled, the right button and the input field
		// are hidden.
		if(LoginConfig.getInstance() == null || !LoginConfig.getInstance().isEnableCreateTask()){
			mBtnRight.setVisibility(View.GONE);
			mEdittext.setVisibility(View.GONE);
		}
		
		mLLInputLinear.setVisibility(mType == 0 ? View.VISIBLE : View.GONE);
		
		mResizeRelativeLayout.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				if(isFirstMesureHeight){
					isFirstMesureHeight = false;
				}else{
					Message msg = new Message();
					// The keyboard counts as shown only when the height drops by more than 4 plus
					// the extra row's height. Example: oldh 1800, row 100, h 1000 gives 1104 <
					// 1800, so the keyboard is shown. Going back from 1000 to 1800 gives 1800 -
					// 104 = 1696 > 1000, so the keyboard is hidden.
					if(h + 4 + mTaskAddOtherInfoLinear.getHeight() < oldh){//软键盘弹起
						Log.i("qqqq", "软键盘弹起");
						currentPageStatus = CURRENT_PAGE_SAVING_TASK;
						// Re-fetches the toolbar views into the same fields before the mode
						// switch.
						mBtnRight = (Button)findViewById(com.pm360.register.R.id.rightbutton);
						mTvTopRight = (TextView)findViewById(R.id.top_finish_text);
						msg.what = KEYBOARD_SHOW;
					}else if(h - (4 + mTaskAddOtherInfoLinear.getHeight()) > oldh){//软键盘隐藏
						Log.i("qqqq", "软键盘隐藏");
						currentPageStatus = CURRENT_PAGE_NORMAL;
						msg.what = KEYBOARD_HIDE;
					}
					// When neither threshold is crossed, what stays 0 and the handler's default
					// branch ignores the message.
					mViewHandler.sendMessage(msg);
				}
			}
		});
		
		initTitlebar();
	}
	
	/**
	 * 初始化listview
	 */
	private void initListView() {
		mListView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh_listview);
		// Both directions are enabled. Pull down reloads, and pull up only ends the indicator
		// after 200 ms, because no paging is done.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getRefreshableView().setDividerHeight(0);
		mListView.getRefreshableView().setDrawSelectorOnTop(true);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getTodoData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mHandler.postDelayed(new Runnable(){
					@Override
					public void run() {
						mListView.onRefreshComplete();
					}
				}, 200);
			}
		});
	}
	
	/**
	 * In keyboard mode the toolbar shows the finish text and hides the back icon and right button.
	 * Otherwise it does the reverse. Each case also sets one of two fixed titles.
	 */
	private void changeTopViewShow(boolean isKeyBoardShow){
		if(isKeyBoardShow){
			mToolbar.setTitle("返回");
			mTvTopRight.setVisibility(View.VISIBLE);
			mIVBack.setVisibility(View.GONE);
			mBtnRight.setVisibility(View.GONE);
		}
		else{
			mToolbar.setTitle("取消");
			mTvTopRight.setVisibility(View.GONE);
			mIVBack.setVisibility(View.VISIBLE);
			mBtnRight.setVisibility(View.VISIBLE);
		}
	}
	
	private void setWidgetListener() {
		mTvTopRight.setOnClickListener(this);
		mBtnRight.setOnClickListener(this);
		mLLAssign.setOnClickListener(this);
		mLLTaskScope.setOnClickListener(this);
		mLLTaskDeadline.setOnClickListener(this);
		mViewRight.setOnClickListener(this);
		mTVSearchRecord.setOnClickListener(this);
	}

	private void initData() {
		mTvTitle.setText("工作项");
	}
	
	/**
	 * Resets the three fields to the placeholder text and the initial icons; the selection
	 * callbacks switch the icons to blue.
	 */
	private void clearText(){
		mEdittext.setText("");
		mAssignText.setText(getResources().getString(R.string.task_hasno));
		mRangeText.setText(getResources().getString(R.string.task_hasno));
		mDeadLineText.setText(getResources().getString(R.string.task_hasno));
		mAssignTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_assign_icon_brown), null, null, null);
		mRangeTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_range_red_icon), null, null, null);
		mDeadLineTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_time_red_icon), null, null, null);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The same right-hand area saves the typed draft in saving mode and opens the full add
		// screen otherwise.
		case R.id.view_rightbg:
			if(currentPageStatus == CURRENT_PAGE_SAVING_TASK){
				saveTask();
			}
			else{
				Intent intent = new Intent(this,TaskAddActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.tv_search_finished_record:
			Intent intent = new Intent(this, TaskFinishedRecordActivity.class);
			intent.putExtra(TASK_TYPE, mType);
			startActivity(intent);
			break;
		case R.id.ll_task_assign:
			// Opens the contacts picker with no preselection. The choice returns through
			// onActivityResult under SELECTEDDATA.
			Intent selectIntent =  SelectContactsActivity.getActivityIntent(mActivity, (HashMap<String, ContactsDbVo>) null, true);
			startActivityForResult(selectIntent, SELECTEDDATA);
			break;
		case R.id.ll_task_scope:
			showZoneList();
			break;
		case R.id.ll_task_deadline:
			// The date dialog is built once and reused, sharing the single listener below.
			if(deadlineDialog == null){
				deadlineDialog = new SFDatePickerDialog(mActivity, listener);
			}
			deadlineDialog.show();
			break;
		}
	}
	
	private void showZoneList(){
		MyZoneDialog zoneDialog = new MyZoneDialog(mActivity, new MyZoneDialog.ZoneSelectedListener() {
			
			@Override
			public void onZoneSelect(SpaceVo spaceVo, BoardVo boardVo,
					BoardListVo listVo) {
				// Reopens the keyboard on the input after 200 ms so entry continues after the
				// dialog.
				SoftKeyboardUtils.showKeyboard(mEdittext,200);
				// Joins the three names with commas, for example "S,B,L", and stores their ids on
				// the draft.
				mRangeText.setText(spaceVo.getSpaceName() + "," + boardVo.getBoardName() + "," + listVo.getListName());
				mRangeTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_range_blue_icon), null, null, null);
				getNewTaskVo().setSpaceId(spaceVo.getSpaceId());
				getNewTaskVo().setBoardId(boardVo.getBoardId());
				getNewTaskVo().setBoardListId(listVo.getListId());
			}
		});
		zoneDialog.show();
	}
	
	private SFDatePickerDialog deadlineDialog;
	private SFDatePickerDialog.IDateSetListener listener = new SFDatePickerDialog.IDateSetListener() {
		@Override
		public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
				int dayOfMonth, Object extra) {
			Calendar c = Calendar.getInstance();
			// Calendar months are zero-based, so index 2 is March. Only the date fields are set,
			// and the time of day stays the current time.
			c.set(year, monthOfYear, dayOfMonth);
			Date selectedDate = c.getTime();
			if(selectedDate != null){
				SoftKeyboardUtils.showKeyboard(mEdittext,200);
				mDeadLineText.setText(TimeUtils.formateDate(selectedDate, com.syrotro.mup.utils.TimeUtils.FormatTimeType.CDateWeek));
				mDeadLineTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_time_blue_icon), null, null, null);
				getNewTaskVo().setEndDate(selectedDate);
			}
		}
	};
	
	/**
	 * Lazily creates the draft task, so range, deadline and name all accumulate on one shared
	 * object until the draft is discarded.
	 */
	private NewTaskVo getNewTaskVo() {
		if(mNewTaskVo == null){
			mNewTaskVo = new NewTaskVo();
		}
		return mNewTaskVo;
	}
	
	private void saveTask() {
		// Only an empty field is rejected; it shows a toast and nothing is sent.
		if(mEdittext.getText().length() < 1){
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.task_name_cannot_be_null), Toast.LENGTH_SHORT).show();
		}
		else{
			getNewTaskVo().setTaskName(mEdittext.getText().toString());
			// Creator id and name come from the current login config.
			getNewTaskVo().setCreateId(LoginConfig.getInstance().getUserId());
			getNewTaskVo().setCreateName(LoginConfig.getInstance().getUserName());
			getNewTaskVo().setMembers(mExecutedManIds);
			openProgressDialog(getString(R.string.task_commit_loading_text));
			// The helper reports back on mHandler with what set to SAVE_TASK_FINISH.
			TaskNetAccess.getNetAccess().saveTask(getNewTaskVo(), mHandler, SAVE_TASK_FINISH);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results, other request codes and empty intents are ignored.
		if(requestCode == SELECTEDDATA && resultCode == RESULT_OK && data != null){
			// The picker returns a map whose values are the chosen contacts; only the values are
			// read.
			HashMap<String, ContactsDbVo> result = (HashMap<String, ContactsDbVo>)data.getSerializableExtra("_resultChooice");
			String assignText = "";
			// A null map leaves the earlier assignees and label unchanged.
			if (result != null) {
				mExecutedManIds.clear();
				for (ContactsDbVo contactsVo : result.values()) {
					// Each selection replaces the earlier picks. The list is also cleared by the
					// back action in save mode. Names are joined with "、", for example "A、B".
					mExecutedManIds.add(contactsVo.getUserId());
					if (assignText.length() > 0)
						assignText += "、";
					assignText += contactsVo.getUserName();
				}
				SoftKeyboardUtils.showKeyboard(mEdittext,200);
				mAssignText.setText(assignText);
				mAssignTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_assign_icon_blue), null, null, null);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears queued messages and delayed runnables, such as the 200 ms pull-up completion, so
		// none run after destruction.
		closeProgressDialog();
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
	
	private void openProgressDialog(String msg) {
		// Any spinner still open is dismissed first, so only one dialog is held in mProgressDialog
		// at a time.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		mProgressDialog = ToastUtils.showSpinnerProgressDialog(this, msg,
				null);
	}

	private void closeProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	private void initTitlebar() {
		mToolbar = (Toolbar)findViewById(R.id.task_work_itemt_titlebar);
		// The initial title is set before setSupportActionBar. The navigation listener below
		// decides between clearing the draft and finishing.
		mToolbar.setTitle("返回");
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		mToolbar.setNavigationIcon(com.pm360.register.R.drawable.mup_titlebar_back_icon_normal);
		mToolbar.setNavigationOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// In save mode, back discards the draft text, the chosen members, the range and
				// deadline on mNewTaskVo, and the keyboard instead of leaving the screen.
				if(currentPageStatus == CURRENT_PAGE_SAVING_TASK){
					clearText();
					mExecutedManIds.clear();
					mNewTaskVo = null;
					SoftKeyboardUtils.hideKeyboard(mActivity);
				}else{
					finish();
				}
			}
		});
	}
	
}
