/*
 * Shows one task's details as a header view above an expandable list of subtasks and comments. It
 * also holds a panel for adding a subtask, with assignee, scope and deadline rows, that appears
 * when the soft keyboard opens, and an approve/reject bar. The constructor registers the fragment
 * with a TaskPropertiesSubject, so update() can swap in a new role, task and comment list;
 * onDestroy removes that registration and the comment command. Approval requests go out through
 * TaskNetAccess, and their results come back as Handler messages. Subtask input gathers in one
 * lazily created NewTaskVo that getSaveTask completes.
 */
package com.syrotro.community.function.task.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.task.TaskConstValue;
import com.syrotro.community.function.task.activity.TaskAttachmentActivity;
import com.syrotro.community.function.task.activity.TaskCommentPublishActivity;
import com.syrotro.community.function.task.activity.TaskDetailActivity;
import com.syrotro.community.function.task.activity.TaskSubDetailActivity;
import com.syrotro.community.function.task.activity.TaskUserChoosedActivity;
import com.syrotro.community.function.task.adapter.TaskDetailSimpleAdapter;
import com.syrotro.community.function.task.auth.UserRoleOfTaskModel;
import com.syrotro.community.function.task.model.AttachmentVo;
import com.syrotro.community.function.task.model.BoardListVo;
import com.syrotro.community.function.task.model.BoardVo;
import com.syrotro.community.function.task.model.CreatedTaskVo;
import com.syrotro.community.function.task.model.NewTaskVo;
import com.syrotro.community.function.task.model.SpaceVo;
import com.syrotro.community.function.task.model.TaskCommentVo;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.community.function.task.model.VerboseTaskVo;
import com.syrotro.community.function.task.observer.Observer;
import com.syrotro.community.function.task.observer.TaskPropertiesSubject;
import com.syrotro.community.function.task.publish.range.MyZoneDialog;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.community.function.task.view.TaskDetailSimpleHeaderView;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.SFDatePickerDialog;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.widget.ResizeRelativeLayout;
import com.syrotro.tt.attachment.biz.upload.UploadTaskCallback;
import com.syrotro.tt.contacts.vo.ContactsDbVo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务详情页面
 */

@SuppressLint("ValidFragment")
public class TaskDetailSimpleFragment extends Fragment implements View.OnClickListener, Observer {

	private final String TAG = TaskDetailSimpleFragment.class.getSimpleName();

	/** 是否正在添加子任务 */
	private boolean isNowSubtaskAdd = false;

	/**
	 * Root view inflated in onCreateView; every findViewById in initView runs against it.
	 */
	private View mCurView;

	private ResizeRelativeLayout mResizeRelativeLayout;
	private TaskDetailSimpleHeaderView mHeaderView;
	private ExpandableListView mExpandableListView;

	private TaskDetailSimpleAdapter mAdapter;
	private Activity mActivity;

	/**
	 * The task on display; update() replaces it, and handleSubtaskAddBack appends to its subtask
	 * list.
	 */
	private VerboseTaskVo mTaskVo;

	/**
	 * Shared dialog that verify() shows and the handler dismisses on every message it receives.
	 */
	private ProgressDialog mLoadingDialog;

	/**
	 * Role flags that decide whether the approval bar shows and whether child 0 of group 0 is the
	 * add-subtask row.
	 */
	private UserRoleOfTaskModel mUserPower;

	private LinearLayout mTaskAddOtherInfoLinear;

	private LinearLayout mLLBottomOptions;

	private List<TaskCommentVo> mCommentList;

	private Button mBtnVerifyNotAccess;

	private Button mBtnVerifyAccess;

	/**
	 * Receives the results of the verify network calls; msg.what is the code passed to verify(),
	 * and msg.obj is a result map.
	 */
	private Handler mHandler;

	/**
	 * Passed to the network call and echoed back as msg.what, so the handler knows which success
	 * toast to show.
	 */
	private final int HANDLER_VERIFY_PASS = 1000;

	private final int HANDLER_VERIFY_NOT_PASS = 1001;

	/*
	 * 添加任务需要的信息
	 */
	private LinearLayout mLLTaskAssign;
	private LinearLayout mLLTaskScope;
	private LinearLayout mLLTaskDeadline;
	private TextView mTvAssign;
	private TextView mTvRange;
	private TextView mTvDeadline;
	/**
	 * Draft of the subtask being added; the assign, scope and deadline callbacks fill it, and
	 * getSaveTask completes it.
	 */
	private NewTaskVo mNewTaskVo;
	/**
	 * Request code matched in onActivityResult for the contact-selection result.
	 */
	private static final int SELECTEDDATA = 0x123;

	/**
	 * Subject this fragment joins in the constructor and leaves in onDestroy.
	 */
	private TaskPropertiesSubject mSubject;

	private OnAssignClickListener mOnAssignClickListener;

	/**
	 * Tapping the assignee row fires this callback, so the owner chooses the assignee.
	 */
	public interface OnAssignClickListener {
		void onAssignClick();
	}

	// 权限验证信息
	private String mCheckString;

	/**
	 * No-argument constructor; it sets none of the fields that the other constructor assigns.
	 */
	public TaskDetailSimpleFragment() {

	}

	/**
	 * Stores the given references directly and registers as an observer at once; onDestroy undoes
	 * the registration.
	 */
	public TaskDetailSimpleFragment(TaskPropertiesSubject subject, VerboseTaskVo taskVo, String checkString,
			UserRoleOfTaskModel userRole, List<TaskCommentVo> commentList, ProgressDialog loadingDialog,
			OnAssignClickListener listener) {
		mSubject = subject;
		mTaskVo = taskVo;
		mUserPower = userRole;
		mCommentList = commentList;
		mLoadingDialog = loadingDialog;
		mOnAssignClickListener = listener;
		mCheckString = checkString;
		mSubject.registerObserver(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The init order matters: initView finds the views that initListView and initListeners
		// use, and setWidgetValue needs the header and adapter that initListView creates.
		mCurView = inflater.inflate(R.layout.task_detail_task_fragment, container, false);
		mActivity = this.getActivity();
		initView();
		initListView();
		setWidgetValue();
		initHandler();
		initListeners();
		initCommand();
		return mCurView;
	}

	private void initHandler() {
		// A result counts as success only when the map has requestStatusCode 0; the activity then
		// closes with a success toast. For example, what=1000 with code 0 shows
		// task_verify_success.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Dismissed before the result is checked, so the dialog closes on success and on
				// failure alike.
				mLoadingDialog.dismiss();
				Map<String, Object> resultMap = (Map<String, Object>) msg.obj;
				if (resultMap != null && ((Integer) resultMap.get("requestStatusCode")) == 0) {
					switch (msg.what) {
					case HANDLER_VERIFY_PASS: {
						mActivity.finish();
						Toast.makeText(mActivity, mActivity.getResources().getString(R.string.task_verify_success),
								Toast.LENGTH_SHORT).show();
						break;
					}
					case HANDLER_VERIFY_NOT_PASS: {
						mActivity.finish();
						Toast.makeText(mActivity, mActivity.getResources().getString(R.string.task_verify_not_success),
								Toast.LENGTH_SHORT).show();
						break;
					}
					}
				} else {
					// On failure, a null map or a nonzero code, the resultValue text is shown if
					// it is non-empty; otherwise nothing is shown.
					String errorInfo = null;
					if (resultMap != null) {
						errorInfo = (String) resultMap.get("resultValue");
					}
					if (!TextUtils.isEmpty(errorInfo)) {
						ToastUtils.showToast(mActivity, errorInfo);
					}
				}
			}
		};
	}

	private void initListeners() {
		this.mLLTaskAssign.setOnClickListener(this);
		this.mLLTaskScope.setOnClickListener(this);
		this.mLLTaskDeadline.setOnClickListener(this);
		mBtnVerifyNotAccess.setOnClickListener(this);
		mBtnVerifyAccess.setOnClickListener(this);
	}

	private void initCommand() {
		// 添加评论命令
		MupCommandsCenter.register(CommandIds.TASK_DETAIL_SIMPLE_SHOW_ONE_MORE_COMMENT, new IMupCommand() {

			@Override
			public void execute(Object[] obj) {
				TaskCommentVo taskCommentVo = (TaskCommentVo) obj[0];
				mAdapter.showOneMoreComment(taskCommentVo);
			}

		});
	}

	private void initView() {
		mTaskAddOtherInfoLinear = (LinearLayout) this.mCurView.findViewById(R.id.task_add_other_info_linear);
		// The add-subtask panel stays hidden until the resize listener sees the keyboard open.
		mTaskAddOtherInfoLinear.setVisibility(View.GONE);// 初始设置不可见
		mLLTaskAssign = (LinearLayout) this.mCurView.findViewById(R.id.ll_task_assign);
		mLLTaskScope = (LinearLayout) this.mCurView.findViewById(R.id.ll_task_scope);
		mLLTaskDeadline = (LinearLayout) this.mCurView.findViewById(R.id.ll_task_deadline);
		mTvAssign = (TextView) this.mCurView.findViewById(R.id.assign_text);
		mTvRange = (TextView) this.mCurView.findViewById(R.id.range_text);
		mTvDeadline = (TextView) this.mCurView.findViewById(R.id.deadline_text);
		mLLBottomOptions = (LinearLayout) this.mCurView.findViewById(R.id.bottom_options);
		mBtnVerifyNotAccess = (Button) this.mCurView.findViewById(R.id.btn_verify_not_access);
		mBtnVerifyAccess = (Button) this.mCurView.findViewById(R.id.btn_verify_access);
		mExpandableListView = (ExpandableListView) this.mCurView.findViewById(R.id.expand_listview);
		// The bottom bar is shown only when the user can both approve and return the task to
		// doing. Otherwise the list's margins are set to zero, so the list fills the space the bar
		// would use.
		if (!(mUserPower.getCanApprovalSuccess() && mUserPower.getCanReturnToDoing())) {
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mExpandableListView
					.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			mExpandableListView.setLayoutParams(layoutParams);
		} else {
			mLLBottomOptions.setVisibility(View.VISIBLE);
		}

		mResizeRelativeLayout = (ResizeRelativeLayout) this.mCurView.findViewById(R.id.resize_rela);
		// Infers keyboard show and hide from changes in the layout's height.
		mResizeRelativeLayout.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {

			public void OnResize(int w, int h, int oldw, int oldh) {
				// 高度变化不足 100 时不视为软键盘弹起或隐藏
				if (oldh != 0) {
					if (Math.abs(oldh - h) < 100) {
						return;
					}
				} else {
					return;
				}

				// 输入框是否显示处理
				if (mTaskAddOtherInfoLinear.getVisibility() == View.GONE) {
					Log.i(TAG, "软键盘弹起");
					mTaskAddOtherInfoLinear.setVisibility(View.VISIBLE);
					mLLBottomOptions.setVisibility(View.GONE);
					isNowSubtaskAdd = true;
				} else {
					Log.i(TAG, "软键盘隐藏");
					mTaskAddOtherInfoLinear.setVisibility(View.GONE);
					// After hiding, the bar comes back only if isTaskCanApproval(); margins are
					// then reset when the user cannot approve or the bar stayed hidden.
					mLLBottomOptions.setVisibility(isTaskCanApproval() ? View.VISIBLE : View.GONE);
					if (!mUserPower.getCanApprovalSuccess() || mLLBottomOptions.getVisibility() != View.VISIBLE) {
						ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mExpandableListView
								.getLayoutParams();
						layoutParams.setMargins(0, 0, 0, 0);
						mExpandableListView.setLayoutParams(layoutParams);
					} else {
						mLLBottomOptions.setVisibility(View.VISIBLE);
					}
					isNowSubtaskAdd = false;
				}

				// 根据不同属性操作发生变化 主要用于子任务
				changeSubtaskViews();

			}
		});
	}

	// 判断任务是否可以审批通过
	private boolean isTaskCanApproval() {
		// True only when the task is in one of the two wait-verify states and the user may
		// approve.
		return (mTaskVo.getTaskState() == TaskConstValue.TASK_STATE_SCHEDUEL_WAIT_VERIFY || mTaskVo.getTaskState() == TaskConstValue.TASK_STATE_ADJUST_WAIT_VERIFY) && mUserPower.getCanApprovalSuccess();
	}

	private void changeSubtaskViews() {
		// 通知子任务添加状态变化
		Object[] objs = new Object[] { isNowSubtaskAdd };
		// Sends a single Boolean argument under SET_TASK_DETAIL_SHOW_IN_ADD_SUBTASK.
		MupCommandsCenter.execute(CommandIds.SET_TASK_DETAIL_SHOW_IN_ADD_SUBTASK, objs);
	}

	private void initListView() {
		// 加载HeadView
		mHeaderView = new TaskDetailSimpleHeaderView(this.mActivity, mUserPower, mTaskVo.getCheckString(),
				mLoadingDialog, new TaskDetailSimpleHeaderView.ChooseManListener() {
					// 人员选择的监听回调
					@Override
					public void selectMan(int flag, boolean isSingleClick) {
						List<TaskUserVo> taskUserVos = new ArrayList<TaskUserVo>();
						// Flag 1 sends the task members and flag 10 the external users; any other
						// flag sends an empty list.
						if (flag == 1) {
							Log.i("selectMan", "selectMan：执行人");
							taskUserVos = mTaskVo.getMembers();
						}
						if (flag == 10) {
							taskUserVos = mTaskVo.getExternalUsers();
						}
						// The flag is stored in the static field and also passed as the
						// "selecttype" extra.
						TaskUserChoosedActivity.selectType = flag;
						Intent intent = new Intent(mActivity, TaskUserChoosedActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("taskUsersShow", (ArrayList<? extends Parcelable>) taskUserVos);
						bundle.putParcelable("taskAuthority", mUserPower);
						intent.putExtras(bundle);
						intent.putExtra("operationType", 1);
						intent.putExtra("singleChoose", isSingleClick);
						intent.putExtra("selecttype", flag);
						// Request code 546 matches the user-selection case in onActivityResult.
						mActivity.startActivityForResult(intent, 546);
					}
				});

		mExpandableListView.addHeaderView(mHeaderView);

		// listview 适配器
		mAdapter = new TaskDetailSimpleAdapter(this.mActivity, mUserPower, mTaskVo.getTaskId(), mCommentList);
		mExpandableListView.setAdapter(mAdapter);
		// 子任务跳转详情
		mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// Only group 0 opens a detail page. When the user has child-task permission, child
				// 0 is the add-subtask row, so the subtasks start at child 1.
				if (groupPosition != 0 || (childPosition == 0 && mUserPower.getChild_task())) {
					return false;
				} else {
					// With child-task permission, child 3 maps to subtask index 2; without it,
					// child 3 maps to index 3.
					String taskId = mTaskVo.getSubTaskVo().get(mUserPower.getChild_task() ? childPosition - 1 : childPosition).getTaskId();
					Intent intent = new Intent(mActivity, TaskDetailActivity.class);
					// 已在任务详情中时打开子任务详情
					if (mActivity.getClass().getSimpleName().equals("TaskDetailActivity")) {
						intent = new Intent(mActivity, TaskSubDetailActivity.class);
					}
					intent.putExtra("task_id", taskId);
					mActivity.startActivity(intent);
					return false;
				}
			}

		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null data intent is ignored for every request code.
		if (data != null) {
			switch (requestCode) {
			// Request 1 returns an edited name and description; the keyboard is hidden before the
			// header updates.
			case 1:
				SoftKeyboardUtils.hideKeyboard(mActivity);
				String taskName = data.getStringExtra("taskName");
				String taskDesc = data.getStringExtra("taskDescription");
				mHeaderView.onActivityResult(taskName, taskDesc);
				break;
			case 546:
				List<TaskUserVo> taskUserVos = (List<TaskUserVo>) data.getSerializableExtra("taskUsersSelect");
				int selectType = data.getIntExtra("selecttype", 0);
				// A null user list is dropped; the selection type defaults to 0 if the extra is
				// absent.
				if (taskUserVos != null) {
					mHeaderView.onActivityResult(taskUserVos, selectType);
				}
				break;
			// Joins the chosen contacts' names with "、" and collects their ids in HashMap
			// iteration order; for two contacts A and B the text becomes "A、B". An empty map
			// leaves the text empty and sets the members to null.
			case SELECTEDDATA:
				String nameText = "";
				List<String> mExecutedManIds = null;
				@SuppressWarnings("unchecked")
				HashMap<String, ContactsDbVo> choiceContact = (HashMap<String, ContactsDbVo>) data
						.getSerializableExtra("_resultChooice");
				if (choiceContact != null) {
					for (ContactsDbVo sv : choiceContact.values()) {
						if (ListUtils.isNull(mExecutedManIds)) {
							mExecutedManIds = new ArrayList<String>();
						}
						mExecutedManIds.add(sv.getUserId());
						if (nameText.length() > 0) {
							nameText += "、";
						}
						nameText += sv.getUserName();
					}
					// Reopens the keyboard on the adapter's edit text with a delay of 200.
					SoftKeyboardUtils.showKeyboard(mAdapter.getEditText(), 200);
					this.mTvAssign.setText(nameText);
					getNewTaskVo().setMembers(mExecutedManIds);
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_task_assign:
			mOnAssignClickListener.onAssignClick();
			break;
		case R.id.ll_task_scope:
			showZoneList();
			break;
		case R.id.ll_task_deadline:
			// Each tap creates a new dialog, and the shared listener field handles the chosen
			// date.
			deadlineDialog = new SFDatePickerDialog(mActivity, listener);
			deadlineDialog.show();
			break;
		case R.id.btn_verify_not_access: {
			verify(TaskConstValue.TASK_VERIFY_NOT_PASS, HANDLER_VERIFY_NOT_PASS);
			break;
		}
		case R.id.btn_verify_access: {
			verify(TaskConstValue.TASK_VERIFY_PASS, HANDLER_VERIFY_PASS);
			break;
		}
		}
	}

	/**
	 * The call goes to verify unless the task is in the ADJUST_WAIT_VERIFY or WAIT_ADJUST state,
	 * in which case it goes to verifyOverdueReason. The handler receives handlerwhat back with the
	 * result.
	 */
	private void verify(int isPass, int handlerwhat) {
		mLoadingDialog.show();
		if (mTaskVo == null || mTaskVo.getTaskState() != TaskConstValue.TASK_STATE_ADJUST_WAIT_VERIFY && mTaskVo.getTaskState() != TaskConstValue.TASK_STATE_WAIT_ADJUST) {
			TaskNetAccess.getNetAccess().verify(mTaskVo.getTaskId(), isPass, mHandler, handlerwhat);
		} else {
			TaskNetAccess.getNetAccess().verifyOverdueReason(mTaskVo.getTaskId(), isPass, mHandler, handlerwhat);
		}

	}

	private void showZoneList() {
		MyZoneDialog zoneDialog = new MyZoneDialog(mActivity, new MyZoneDialog.ZoneSelectedListener() {

			@Override
			public void onZoneSelect(SpaceVo spaceVo, BoardVo boardVo, BoardListVo boardListVo) {
				SoftKeyboardUtils.showKeyboard(mAdapter.getEditText(), 200);
				// Shows the scope as "space,board,list" and stores the three ids in the draft.
				mTvRange.setText(spaceVo.getSpaceName() + "," + boardVo.getBoardName() + "," + boardListVo.getListName());
				getNewTaskVo().setSpaceId(spaceVo.getSpaceId());
				getNewTaskVo().setBoardId(boardVo.getBoardId());
				getNewTaskVo().setBoardListId(boardListVo.getListId());
			}
		});
		zoneDialog.show();
	}

	private SFDatePickerDialog deadlineDialog;
	/**
	 * The picker values go straight into Calendar.set, which keeps the current time of day, so the
	 * end date carries the time the date was picked.
	 */
	private SFDatePickerDialog.IDateSetListener listener = new SFDatePickerDialog.IDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, Object tag) {
			Calendar c = Calendar.getInstance();
			c.set(year, monthOfYear, dayOfMonth);
			Date currentDate = c.getTime();
			if (currentDate != null) {
				SoftKeyboardUtils.showKeyboard(mAdapter.getEditText(), 200);
				mTvDeadline.setText(TimeUtils.formateDate(currentDate, TimeUtils.FormatTimeType.CDateWeek));
				getNewTaskVo().setEndDate(currentDate);
			}
		}

	};

	/**
	 * Opens the comment publishing screen with the current task id.
	 */
	private void showCommentPublishActivity() {
		Intent it = new Intent(getActivity(), TaskCommentPublishActivity.class);
		it.putExtra("taskId", mTaskVo.getTaskId());
		mActivity.startActivity(it);
	}

	/**
	 * On each finished upload, converts the file into an AttachmentVo and appends it, creating the
	 * list first if it is null.
	 */
	protected void turnToAttachmentActivity(int from) {
		TaskAttachmentActivity.goToTaskAttactmentActivity(mActivity, mTaskVo, from,
				new UploadTaskCallback.UploadFinishListener() {

			@Override
			public void uploadFinish(FileInfo info) {
				if (mTaskVo != null) {
					if (mTaskVo.getAttachsVo() == null) {
						mTaskVo.setAttachsVo(new ArrayList<AttachmentVo>());
					}
					mTaskVo.getAttachsVo().add(TaskUtil.fileInfo2AttachmentVo(info));
					// The whole attachment list is sent with command REFRESH_TASK_DETAIL_ATTACHMENT_SHOW, not just the new file,
					// so listeners can redraw it in full.
					Object[] obj = new Object[] { mTaskVo.getAttachsVo() };
					// 通知附件列表更新
					MupCommandsCenter.execute(CommandIds.REFRESH_TASK_DETAIL_ATTACHMENT_SHOW, obj);
				}
			}
		});
	}

	// -----------------------------------------------------------------------------//
	// ///////////////////////////////////////////以下为业务方法//////////////////////////////////////
	// -----------------------------------------------------------------------------//

	private void setWidgetValue() {
		// Without a role or a task, the header and adapter are left unfilled.
		if (mUserPower == null || mTaskVo == null) {
			return;
		}

		mHeaderView.setData(mTaskVo);
		mAdapter.setTaskVo(mTaskVo);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Creates the draft on first use, so the assign, scope and deadline callbacks all write to the
	 * same instance.
	 */
	public NewTaskVo getNewTaskVo() {
		if (mNewTaskVo == null)
			mNewTaskVo = new NewTaskVo();
		return mNewTaskVo;
	}

	/**
	 * 保存任务
	 */
	public NewTaskVo getSaveTask() {
		// Returns null after a toast if the name field is missing or empty; otherwise sets the
		// name and makes the current task the parent.
		EditText editText = mAdapter.getEditText();
		if (editText == null || editText.getText().length() < 1) {
			Toast.makeText(getActivity(), "请输入任务名称", Toast.LENGTH_SHORT).show();
			return null;
		} else {
			getNewTaskVo().setTaskName(editText.getText().toString());
			getNewTaskVo().setTaskPid(mTaskVo.getTaskId());
			return getNewTaskVo();
		}
	}

	/**
	 * 保存子任务之后
	 * 
	 * @param mCreatedTaskVo
	 */
	public void handleSubtaskAddBack(final CreatedTaskVo mCreatedTaskVo) {
		// Besides adding the row, appends a placeholder VerboseTaskVo that holds only the new id.
		// This keeps getSubTaskVo() aligned with the child positions that onChildClick maps.
		Toast.makeText(this.getActivity(), this.getResources().getString(R.string.task_subtask_add_success),
				Toast.LENGTH_SHORT).show();
		mAdapter.clearEditText();
		mAdapter.addChildItemShow(mCreatedTaskVo);
		VerboseTaskVo subTaskVo = new VerboseTaskVo();
		subTaskVo.setTaskId(mCreatedTaskVo.getTaskId());
		mTaskVo.getSubTaskVo().add(subTaskVo);
	}

	/**
	 * 子任务添加取消
	 */
	public void cancelAddSubTask() {
		// Only clears the name field; the draft's members, scope and deadline are kept.
		mAdapter.clearEditText();
	}

	/**
	 * 获取任务的当前进度
	 */
	public int getCurProgress() {
		// Delegates to the header view's progress value.
		return mHeaderView.getCurProgress();
	}

	@Override
	public void update(UserRoleOfTaskModel userPower, VerboseTaskVo taskVo, List<TaskCommentVo> taskCommentList) {
		// Only the references are replaced; the header gets only the new role and the adapter only
		// the comments, and neither receives the new task here.
		mUserPower = userPower;
		mTaskVo = taskVo;
		mCommentList = taskCommentList;

		mHeaderView.refreshUserRole(mUserPower);
		mAdapter.setComments(mCommentList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		// Undoes the observer registration from the constructor and the command from initCommand.
		super.onDestroy();
		// 取消观察任务属性变化
		mSubject.removeObserver(this);
		// 取消添加评论命令
		MupCommandsCenter.unRegister(CommandIds.TASK_DETAIL_SIMPLE_SHOW_ONE_MORE_COMMENT);
	}
}
