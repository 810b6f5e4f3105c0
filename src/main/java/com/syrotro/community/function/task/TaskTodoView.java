/*
 * Shows the task list, with to-do groups and a handled group, and an input bar for creating a
 * personal task. The constructor builds the views, the business proxy and the handlers, then
 * requests the to-do list. Replies come back through mHandler, which builds or updates the
 * TaskListAdapter, and command ids registered with MupCommandsCenter let other screens trigger
 * reloads. The input bar's assignee, range and deadline options all write into one shared
 * NewTaskVo. Keyboard show and hide are inferred from layout resizes and passed through
 * mViewHandler to reveal or hide the options row and the dim overlay.
 */
package com.syrotro.community.function.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.community.CommandIds;
import com.syrotro.community.bc.ITaskBC;
import com.syrotro.community.bc.TaskBC;
import com.syrotro.community.function.login.LoginConfig;
import com.syrotro.community.function.main.GCBMainActivity;
import com.syrotro.community.function.task.adapter.TaskListAdapter;
import com.syrotro.community.function.task.model.BoardListVo;
import com.syrotro.community.function.task.model.BoardVo;
import com.syrotro.community.function.task.model.NewTaskVo;
import com.syrotro.community.function.task.model.SpaceVo;
import com.syrotro.community.function.task.model.TaskMainVo;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.community.function.task.model.TodoTaskMainVo;
import com.syrotro.community.function.task.publish.range.MyZoneDialog;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.community.widget.BaseView;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.SFDatePickerDialog;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.core.remote.ResultHelper;
import com.syrotro.technologytemplate.widget.ResizeRelativeLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TaskTodoView extends BaseView implements View.OnClickListener {
	private final String TAG = TaskTodoView.class.getSimpleName();
	private AssignClickListener mAssignClickListener;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ExpandableListView mExpandableListView;
	private TaskListAdapter mAdapter;

	private LinearLayout mLLBlack;
	private ResizeRelativeLayout mResizeRelativeLayout;
	private LinearLayout mTaskAddOtherInfoLinear;// 点击加号出现所负责人　　选择范围　截至时间的选项
	private LinearLayout mLLAssign, mLLTaskScope, mLLTaskDeadline;
	private TextView mAssignTitle, mRangeTitle, mDeadLineTitle;

	/**
	 * Message codes for mViewHandler, sent only from the resize listener.
	 */
	private final int KEYBOARD_SHOW = 1001;
	private final int KEYBOARD_HIDE = 1002;

	/**
	 * Message codes for mHandler. They are passed to the network calls so each reply comes back
	 * tagged with its request.
	 */
	private final int GET_TODO_DATA_FINISH = 1003;
	public final static int GET_HAD_HANDLE_DATA_FINISH = 1004;

	public final static int SAVE_TASK_FINISH = 1005;

	private TodoTaskMainVo mTodoTaskMainVo;

	private List<TaskMainVo> hadFinishedTask;

	private ITaskBC mTaskBC;

	private EditText mEdittext;

	/********************************* 弹起的页面 *****************************************/

	private TextView mAssignText, mRangeText, mDeadLineText;// 点击加号出现所负责人　　选择范围　截至时间的选项中间的文字

	private Activity mActivity;

	private Handler mHandler;

	private Handler mViewHandler;

	public static final int CURRENT_PAGE_NORMAL = 0;
	public static final int CURRENT_PAGE_SAVING_TASK = 1;
	/**
	 * Set to saving while the input has focus or the keyboard is judged open. It returns to normal
	 * on focus loss, keyboard hide or a finished save, and other screens read it through
	 * getCurrentPageStatus.
	 */
	private int currentPageStatus = CURRENT_PAGE_NORMAL;

	/**
	 * Lets the resize listener skip the top-bar broadcast on its first real size change.
	 */
	private boolean isFirstMesureHeight = true;

	/**
	 * Assignees from the selection screen; onActivityForResult replaces the list and a successful
	 * save empties it.
	 */
	private List<TaskUserVo> mChoosedExecuted = new ArrayList<TaskUserVo>();;
	private List<String> mExecutedManIds;
	private SFDatePickerDialog deadlineDialog;

	private NewTaskVo mNewTaskVo;

	public TaskTodoView(Activity context, AssignClickListener assignClickListener) {
		super(context);
		mActivity = context;
		mAssignClickListener = assignClickListener;

		// initView finds the views that initListener wires up. initBC and initHandler must run
		// before getTodoData, which hands mHandler to the mTaskBC call.
		initView();
		initListView();
		initListener();
		initBC();
		initHandler();
		getTodoData();
		initCommand();
	}

	private void initListView() {
		mExpandableListView = (ExpandableListView) findViewById(R.id.expand_listview);
		mExpandableListView.setDivider(null);
		mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Group index 2 is loaded on demand, with a fetch on each click. Returning false
				// keeps the list's own expand and collapse behaviour.
				if (groupPosition == 2) {
					// 点击第三个分组时获取已处理的数据
					getHadFinishedData();
				}
				return false;
			}
		});
	}

	/**
	 * Other screens refresh this view through these command ids. They are unregistered in
	 * onDetachedFromWindow so a detached view is not called, and registered again in
	 * onAttachedToWindow.
	 */
	private void initCommand() {
		MupCommandsCenter.register(CommandIds.REFRESH_TASK_TODO_LIST_DATA, new IMupCommand() {

			@Override
			public void execute(Object[] params) {
				// Other screens trigger this, so the spinner is turned on here; mHandler turns it
				// off when any reply arrives.
				mSwipeRefreshLayout.setRefreshing(true);
				getTodoData();
			}
		});
		
		MupCommandsCenter.register(CommandIds.REFRESH_TASK_TODO_ALL_LIST, new IMupCommand() {
			@Override
			public void execute(Object[] params) {
				mSwipeRefreshLayout.setRefreshing(true);
				getTodoData();
				getHadFinishedData();
			}
		});
		
		MupCommandsCenter.register(CommandIds.REFRESH_TASK_TODO_LIST_HAD_FINISHED_DATA, new IMupCommand() {
			
			@Override
			public void execute(Object[] params) {
				getHadFinishedData();
			}
		});
	}

	private void initListener() {
		mLLAssign.setOnClickListener(this);// /负责人
		mLLTaskScope.setOnClickListener(this);// 选择范围
		mLLTaskDeadline.setOnClickListener(this);// 截至时间
	}

	/**
	 * 获取待办的数据
	 */
	private void getTodoData() {
		mTaskBC.getTodoList(1, 999, mHandler, GET_TODO_DATA_FINISH);
	}

	/**
	 * 获取已处理的数据
	 */
	private void getHadFinishedData() {
		Log.i("finished", "getHadFinishedData");
		mTaskBC.listProcesseds(new Date(), 999, mHandler, GET_HAD_HANDLE_DATA_FINISH);
	}

	private void initBC() {
		AccessServerProxy proxy = new AccessServerProxy();
		// Calls on mTaskBC go through the proxy instance that AccessServerProxy builds around a
		// TaskBC, not to TaskBC directly.
		mTaskBC = (ITaskBC) proxy.getProxyInstance(new TaskBC());
	}

	private void initView() {
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getTodoData();
				getHadFinishedData();
			}
		});

		mLLBlack = (LinearLayout) findViewById(R.id.ll_black_alpha);
		mLLBlack.setAlpha(1);

		mResizeRelativeLayout = (ResizeRelativeLayout) findViewById(R.id.resize_rela);

		mTaskAddOtherInfoLinear = (LinearLayout) findViewById(R.id.task_add_other_info_linear);
		mTaskAddOtherInfoLinear.setVisibility(View.GONE);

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

		// The input is hidden when there is no login config or task creation is disabled; it still
		// gets its focus listener below.
		if( LoginConfig.getInstance() == null || (!LoginConfig.getInstance().isEnableCreateTask()) ){
		    mEdittext.setVisibility(View.GONE);
		}
		
		mEdittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					mTaskAddOtherInfoLinear.setVisibility(View.GONE);
					// 输入框失去焦点，隐藏附加选项和软键盘
					Object[] objs = { true };
					MupCommandsCenter.execute(CommandIds.SET_TABHOST_DISPLAY, objs);
					SoftKeyboardUtils.hideKeyboard(mEdittext);
					currentPageStatus = CURRENT_PAGE_NORMAL;
				} else {
					currentPageStatus = CURRENT_PAGE_SAVING_TASK;
				}
				// SET_TASK_TODO_TOP_SHOW fires on both focus gain and focus loss so listeners can react to
				// currentPageStatus.
				MupCommandsCenter.execute(CommandIds.SET_TASK_TODO_TOP_SHOW);
			}
		});

		mResizeRelativeLayout.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// The tab height stays 0 outside GCBMainActivity, so only the equality checks below
				// then filter out unchanged sizes.
				int tabWidgetHeight = 0;
				if (mActivity instanceof GCBMainActivity) {
					tabWidgetHeight = ((GCBMainActivity) mActivity).getTabWidgetHeight();
					Log.i(TAG, "tabWidgetHeight====" + tabWidgetHeight);
				}

				// 忽略仅由底部 tab 栏显隐引起的高度变化
				if (h + tabWidgetHeight != oldh && h - tabWidgetHeight != oldh) {
					// Example with tabWidgetHeight 150 and an options row height of 0: a resize
					// from 1800 to 1650 is ignored above as a tab change. A resize from 1800 to
					// 1000 passes that check and counts as the keyboard showing, since 1000 + 0 +
					// 4 < 1800. A change of no more than the row height plus 4 counts as neither.
					if (h + mTaskAddOtherInfoLinear.getHeight() + 4 < oldh) { // 软键盘弹起
						Log.i(TAG, "软键盘弹起");
						currentPageStatus = CURRENT_PAGE_SAVING_TASK;
						Message msg = new Message();
						msg.what = KEYBOARD_SHOW;
						mViewHandler.sendMessage(msg);
					} else if (h - (mTaskAddOtherInfoLinear.getHeight() + 4) > oldh) {
						Log.i(TAG, "软键盘隐藏");
						currentPageStatus = CURRENT_PAGE_NORMAL;
						Message msg = new Message();
						msg.what = KEYBOARD_HIDE;
						mViewHandler.sendMessage(msg);
					}
					// The first size change is the initial layout, so it does not broadcast SET_TASK_TODO_TOP_SHOW.
					if (isFirstMesureHeight) {
						isFirstMesureHeight = false;
					} else {
						MupCommandsCenter.execute(CommandIds.SET_TASK_TODO_TOP_SHOW);
					}

				}
			}
		});
	}

	/**
	 * 清除下方编辑框中的内容
	 */
	public void clearAddingTaskText() {
		mEdittext.setText("");
		mRangeText.setText(mActivity.getResources().getString(R.string.task_hasno));
		mDeadLineText.setText(mActivity.getResources().getString(R.string.task_hasno));
		// The brown assignee icon is restored only when no members are chosen, since chosen
		// members carry over to the next task.
		if (ListUtils.isNull(getNewTaskVo().getMembers())) {
			mAssignTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_assign_icon_brown), null, null,
					null);
		}
		mRangeTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_range_red_icon), null, null, null);
		mDeadLineTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_time_red_icon), null, null, null);
		// A new task object, as the saved one may still be on its way to the server; it keeps the
		// chosen members, whose label stays, and drops the range and deadline with their labels.
		NewTaskVo cleared = new NewTaskVo();
		cleared.setMembers(getNewTaskVo().getMembers());
		cleared.setSubType(getNewTaskVo().getSubType());
		mNewTaskVo = cleared;
	}

	/**
	 * Created on first use. All field writes go through here, so they land on one object until
	 * clearAddingTaskText replaces it.
	 */
	private NewTaskVo getNewTaskVo() {
		if (mNewTaskVo == null) {
			mNewTaskVo = new NewTaskVo();
		}
		return mNewTaskVo;
	}

	/**
	 * 发布个人任务时，选择范围
	 */
	private void showZoneList() {
		MyZoneDialog zoneDialog = new MyZoneDialog(mActivity, new MyZoneDialog.ZoneSelectedListener() {
			@Override
			public void onZoneSelect(SpaceVo spaceVo, BoardVo boardVo, BoardListVo boardListVo) {
				// 显示软件盘
				SoftKeyboardUtils.showKeyboard(mEdittext, 200);
				// The label joins the space, board and list names with commas, and the three ids
				// go into NewTaskVo for the save.
				mRangeText.setText(spaceVo.getSpaceName() + "," + boardVo.getBoardName() + "," + boardListVo.getListName());
				mRangeTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_range_blue_icon), null, null,
						null);
				getNewTaskVo().setSpaceId(spaceVo.getSpaceId());
				getNewTaskVo().setBoardId(boardVo.getBoardId());
				getNewTaskVo().setBoardListId(boardListVo.getListId());
			}
		});
		zoneDialog.show();
	}

	/**
	 * 初始化handler
	 */
	private void initHandler() {
		// Both handlers are bound to the thread that built this view. The resize callback's
		// visibility changes are therefore applied later, from a queued message.
		mViewHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case KEYBOARD_SHOW: {
					mLLBlack.setVisibility(View.VISIBLE);
					mTaskAddOtherInfoLinear.setVisibility(View.VISIBLE);
					break;
				}
				case KEYBOARD_HIDE: {
					mLLBlack.setVisibility(View.GONE);
					mTaskAddOtherInfoLinear.setVisibility(View.GONE);
					break;
				}
				}
			}
		};

		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The spinner stops for every reply, success or failure, including save replies.
				mSwipeRefreshLayout.setRefreshing(false);
				@SuppressWarnings("unchecked")
				Map<String, Object> responseMap = (Map<String, Object>) msg.obj;

				if (ResultHelper.checkResponseOK(responseMap)) {
					switch (msg.what) {
					case GET_TODO_DATA_FINISH: {
						// A null payload is stored but leaves the list untouched, because
						// handleTodoDataBack checks it before notifying.
						mTodoTaskMainVo = (TodoTaskMainVo) ResultHelper.getResponseData(responseMap);
						handleTodoDataBack();
						break;
					}
					case GET_HAD_HANDLE_DATA_FINISH: {
						@SuppressWarnings("unchecked")
						List<TaskMainVo> list = (List<TaskMainVo>) ResultHelper.getResponseData(responseMap);
						handleHandledDataBack(list);
						break;
					}
					case SAVE_TASK_FINISH:
						// 保存任务完成
						setCurrentPageStatus(CURRENT_PAGE_NORMAL);
						MupCommandsCenter.execute(CommandIds.REFRESH_TASK_TODO_LIST_DATA);
						mChoosedExecuted.clear();
						break;
					}
				} else {
					// For any message code, a failure toasts the default user text built from the
					// response.
					ToastUtils.showToast(mActivity, ResultHelper.getStringDefaultFailureText4User(mActivity, responseMap));
				}
			}
		};
	}

	private void handleHandledDataBack(List<TaskMainVo> list) {
		// The handled list is kept even before the adapter exists, so the first to-do reply can
		// pass it in when it builds the adapter.
		hadFinishedTask = list;
		if (mAdapter != null) {
			mAdapter.setHadFinishedTask(hadFinishedTask);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void handleTodoDataBack() {
		if (mTodoTaskMainVo != null) {
			notifyAdapter();
		}
	}

	/**
	 * 通知adapter
	 */
	private void notifyAdapter() {
		// The adapter is created on the first non-null to-do reply with every group except the
		// last expanded. Later replies only swap in data and notify.
		if (mAdapter == null) {
			mAdapter = new TaskListAdapter(mActivity, mTodoTaskMainVo, hadFinishedTask);
			mExpandableListView.setAdapter(mAdapter);
			for (int i = 0; i < mAdapter.getGroupCount() - 1; i++) {
				mExpandableListView.expandGroup(i);
			}
		} else {
			mAdapter.setTodoTask(mTodoTaskMainVo);
			mAdapter.setHadFinishedTask(hadFinishedTask);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called with the current picks when the assignee row is tapped.
	 */
	public interface AssignClickListener {
		public void OnClickAssign(List<TaskUserVo> list);
	}

	@Override
	public int getLayoutId() {
		return R.layout.task_main_todo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_task_assign:// 选择负责人
			mAssignClickListener.OnClickAssign(mChoosedExecuted);
			break;
		case R.id.ll_task_scope:
			showZoneList(); // 弹出范围选择
			break;
		case R.id.ll_task_deadline:

			// Each tap builds a new picker dialog, and all of them share the same listener.
			deadlineDialog = new SFDatePickerDialog(mActivity, listener);
			deadlineDialog.show();
			break;
		}

	}

	private SFDatePickerDialog.IDateSetListener listener = new SFDatePickerDialog.IDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, Object bizResult) {
			Calendar calendar = Calendar.getInstance();
			// Calendar.getInstance starts at the current moment and this set changes only year,
			// month and day, so the deadline keeps the current time of day. monthOfYear is taken
			// as Calendar's zero-based month.
			calendar.set(year, monthOfYear, dayOfMonth);
			Date deadLine = calendar.getTime();
			if (deadLine != null) {
				// 显示软件盘
				SoftKeyboardUtils.showKeyboard(mEdittext, 200);
				mDeadLineText.setText(TimeUtils.formateDate(deadLine, TimeUtils.FormatTimeType.CDateWeek));

				mDeadLineTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_time_blue_icon), null, null,
						null);
				getNewTaskVo().setEndDate(deadLine);
			}
		}
	};

	public void saveTask() {
		// Only empty input is refused; text made of spaces is still saved.
		if (mEdittext.getText().length() < 1) {
			// 提示任务名不能为空
			Toast.makeText(mActivity, mActivity.getResources().getString(R.string.task_name_cannot_be_null), Toast.LENGTH_SHORT).show();
		} else {
			getNewTaskVo().setTaskName(mEdittext.getText().toString());
			// The creator's id and name are read from LoginConfig at save time.
			getNewTaskVo().setCreateId(LoginConfig.getInstance().getUserId());
			getNewTaskVo().setCreateName(LoginConfig.getInstance().getUserName());
			TaskNetAccess.getNetAccess().saveTask(getNewTaskVo(), mHandler, SAVE_TASK_FINISH);
		}
	}

	public List<TaskUserVo> getNowChoosedUser() {
		// Returns the list object itself. A later onActivityForResult replaces it, while a
		// successful save clears it in place.
		return mChoosedExecuted;
	}

	public void onActivityForResult(int requestCode, int resultCode, Intent data) {
		// 选择负责人返回时执行以下代码
		if (requestCode == 546 && data != null) {
			List<TaskUserVo> taskUserVos = (List<TaskUserVo>) data.getSerializableExtra("taskUsersSelect");
			// A missing extra leaves the previous picks, labels and members unchanged.
			if (taskUserVos != null) {
				mChoosedExecuted = taskUserVos;
				mAssignText.setText(TaskUtil.getTaskUserNames(mChoosedExecuted));

				getNewTaskVo().setMembers(TaskUtil.getUserIds(mChoosedExecuted));

				mAssignTitle.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.task_assign_icon_blue), null, null,
						null);
				
				 // taskType falls back to 0 when the result carries none.
				 int taskType = data.getIntExtra("taskType", 0);
				 getNewTaskVo().setSubType(taskType);
			}
		}
	}

	public EditText getEditText() {
		return mEdittext;
	}

	/**
	 * Reloads both lists without turning the spinner on.
	 */
	public void refreshData() {
		getTodoData();
		getHadFinishedData();
	}

	public void setCurrentPageStatus(int currentPageStatus) {
		this.currentPageStatus = currentPageStatus;
	}

	public int getCurrentPageStatus() {
		return currentPageStatus;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers the refresh commands again, since onDetachedFromWindow removes them.
		initCommand();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		if(mAdapter != null){
			// The adapter's resources are released when the view leaves the window.
			mAdapter.recycleResource();
		}
		
		MupCommandsCenter.unRegister(CommandIds.REFRESH_TASK_TODO_LIST_DATA);
		MupCommandsCenter.unRegister(CommandIds.REFRESH_TASK_TODO_ALL_LIST);
		MupCommandsCenter.unRegister(CommandIds.REFRESH_TASK_TODO_LIST_HAD_FINISHED_DATA);
	}
}
