/*
 * Shows one task in a two-page pager, a summary page and a detail page, and runs the header
 * buttons, back handling and progress saving around them. On create it sends three server
 * requests: the user's permissions on the task, the task itself and its comments. Every reply
 * comes back through one Handler, which routes it by message code. The pages are built only after
 * three successful replies; later replies instead push the current permission model, task and
 * comment list to registered observers. Commands registered with MupCommandsCenter let other code
 * switch the header into add-subtask mode or reload comments and permissions, and onDestroy
 * unregisters them.
 */
package com.syrotro.community.function.task.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrotro.community.CommandIds;
import com.syrotro.community.bc.IRoleFunctionBC;
import com.syrotro.community.bc.ITaskBC;
import com.syrotro.community.bc.RoleFunctionBC;
import com.syrotro.community.bc.TaskBC;
import com.syrotro.community.function.task.TaskConstValue;
import com.syrotro.community.function.task.TaskStatusChangeDialog;
import com.syrotro.community.function.task.adapter.TaskTabsAdapter;
import com.syrotro.community.function.task.auth.UserRoleOfTaskControllor;
import com.syrotro.community.function.task.auth.UserRoleOfTaskModel;
import com.syrotro.community.function.task.fragment.TaskDetailDetailFragment;
import com.syrotro.community.function.task.fragment.TaskDetailSimpleFragment;
import com.syrotro.community.function.task.model.CreatedTaskVo;
import com.syrotro.community.function.task.model.FunctionVo;
import com.syrotro.community.function.task.model.NewTaskVo;
import com.syrotro.community.function.task.model.TaskCommentVo;
import com.syrotro.community.function.task.model.VerboseTaskVo;
import com.syrotro.community.function.task.observer.Observer;
import com.syrotro.community.function.task.observer.TaskPropertiesSubject;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.technologytemplate.dialog.CommonOneOptionDialog;
import com.syrotro.tt.selectcontacts.activity.SelectContactsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskDetailActivity extends TTCoreBaseActivity implements View.OnClickListener, TaskPropertiesSubject {

	private final String TAG = TaskDetailActivity.class.getSimpleName();

	/** 参数:任务id */
	public static final String TASK_ID = "task_id";
	/** 参数:task */
	public static final String TASK = "com.syrotro.community.function.task.activity.TaskDetailActivity.TASK";
	/**
	 * Read from the TASK_ID extra in onCreate and used as the key for every request; when it is
	 * null the right button opens no status dialog.
	 */
	private String mTaskId;
	public static final int REQUEST_UPDATE_REMARK = 1;
	/**
	 * Message codes for the shared Handler; each request passes its own code so handleMessage can
	 * route the reply. The two permission codes differ so that a refresh only updates the model
	 * and notifies observers, without touching the more button or the pages.
	 */
	private final int HANDLER_GET_USER_ROLE_OF_TASK = 2001;
	private final int HANDLER_GET_TASK_DETAIL = 2002;
	private final int HANDLER_GET_COMMENTS = 2003;
	private final int HANDLER_NEW_SUBTASK_FINISH = 2004;
	private final int HANDLER_REFRESH_TASK_ROLE = 2005;

	/**
	 * Request code for the contact picker opened by the summary page's assign action; the result
	 * comes back through onActivityResult.
	 */
	private static final int SELECTEDDATA = 291;

	List<Fragment> fragmentList = new ArrayList<Fragment>();
	private TextView mTabSimple;
	private TextView mTabDetail;
	/**
	 * Tab indexes double as ViewPager positions because initFragment adds the summary page first
	 * and the detail page second.
	 */
	private int TAB_TASK = 0;
	private int TAB_DETAIL = TAB_TASK + 1;
	private int mCurTab = TAB_TASK;
	private ViewPager mViewPagger = null;

	// control
	private LinearLayout mBtnBack;
	private TextView mBackText;
	private TextView mBtnMore;
	private ProgressDialog mLoadingDialog;
	private CommonOneOptionDialog mNetWorkFailedDialog;

	// bc
	private IRoleFunctionBC mRolefunctionBC;
	private ITaskBC mTaskBC;

	// handler
	private Handler mHandler;

	/**
	 * Starts as an empty model, so observers and the status dialog get an object before the
	 * permission reply arrives; each permission reply replaces it.
	 */
	private UserRoleOfTaskModel mUserRoleModle = new UserRoleOfTaskModel();
	private NewTaskVo mNewTaskVo = new NewTaskVo();

	// 缓存数据
	private VerboseTaskVo mTaskVo;
	/**
	 * Holds the reply to the last subtask save; only a non-null reply is passed to the summary
	 * page.
	 */
	private CreatedTaskVo	mCreatedTaskVo;
	private List<TaskCommentVo> mTaskCommentList;

	private TaskDetailSimpleFragment mTaskDetailSimpleFragment;
	private TaskDetailDetailFragment mTaskDetailDetailFragment;

	private Activity mActivity;

	/** new subtask button status */
	private final int SUBTASK_LEFT_BUTTON_BACK = 0;
	private final int SUBTASK_LEFT_BUTTON_CANCEL = 1;
	private final int SUBTASK_RIGHT_BUTTON_STATUS = 2;
	private final int SUBTASK_LEFT_BUTTON_FINISH = 3;
	private int mLeftBtnStatus = SUBTASK_LEFT_BUTTON_BACK;
	private int mRightBtnStatus = SUBTASK_RIGHT_BUTTON_STATUS;

	private View mViewLeft;
	private View mViewRight;

	/** 网络请求成功次数，达到3次后才初始化fragment */
	private int mNaviNetTimes = 0;
	
	/**
	 * Created on the first registerObserver call, so it stays null until something registers.
	 */
	private List<Observer> mObservers;

	/**
	 * 初始化command
	 */
	@SuppressLint("NewApi")
	private void initCommand() {
		// The Boolean in obj[0] picks the header mode. true relabels the header as cancel and
		// finish, clears the more icon and switches both flags. false restores the task label, the
		// more icon and back/status mode.
		MupCommandsCenter.register(CommandIds.SET_TASK_DETAIL_SHOW_IN_ADD_SUBTASK, new IMupCommand() {

			@Override
			public void execute(Object[] obj) {
				boolean isSubtaskAdd = (Boolean) obj[0];
				if (isSubtaskAdd) {
					mBackText.setText(getResources().getString(R.string.task_cancel));
					mBtnMore.setText(getResources().getString(R.string.task_finish));
					mBtnMore.setCompoundDrawablesWithIntrinsicBounds(com.pm360.xcc.R.color.transparent,
							com.pm360.xcc.R.color.transparent, com.pm360.xcc.R.color.transparent,
							com.pm360.xcc.R.color.transparent);
					mLeftBtnStatus = SUBTASK_LEFT_BUTTON_CANCEL;
					mRightBtnStatus = SUBTASK_LEFT_BUTTON_FINISH;
				} else {
					mBackText.setText(getResources().getString(com.syrotro.tt.task.R.string.task));
					mBtnMore.setText("");
					mBtnMore.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_options_more,
							com.pm360.xcc.R.color.transparent, com.pm360.xcc.R.color.transparent,
							com.pm360.xcc.R.color.transparent);
					mLeftBtnStatus = SUBTASK_LEFT_BUTTON_BACK;
					mRightBtnStatus = SUBTASK_RIGHT_BUTTON_STATUS;
				}
			}
		});

		// 刷新任务评论
		MupCommandsCenter.register(CommandIds.REFRESH_TASK_COMMENT_DATA, new IMupCommand() {
			@Override
			public void execute(Object[] obj) {
				// The reload uses HANDLER_GET_COMMENTS, so the new list reaches observers once the
				// pages exist.
				getCommentList();
			}
		});

		// 刷新任务权限
		MupCommandsCenter.register(CommandIds.REFRESH_TASK_DETAIL_USER_ROLE, new IMupCommand() {
			@Override
			public void execute(Object[] obj) {
				// The refresh code routes the reply to handleRefreshUserRole instead of
				// handlerUserRole.
				getUserRoleOfTask(HANDLER_REFRESH_TASK_ROLE);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_detail_activity);

		mActivity = this;
		mTaskId = getIntent().getStringExtra(TASK_ID);

		// Views and the loading dialog are created first, and the BCs and the Handler must exist
		// before the three requests that use them are sent.
		initView();

		initBC();

		initHandler();

		getUserRoleOfTask(HANDLER_GET_USER_ROLE_OF_TASK);

		getTaskById();

		getCommentList();

		initCommand();

		// handleTaskDataUpdate dismisses this dialog on the first successful task, permission or
		// comment reply.
		mLoadingDialog.show();
	}

	private void getTaskById() {
		mTaskBC.getTaskById(mTaskId, mHandler, HANDLER_GET_TASK_DETAIL);
	}

	@SuppressWarnings("unchecked")
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Each reply map carries requestStatusCode, where 0 means success, and
				// resultValue, which holds the payload on success and the error text on failure.
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				// 获取结果判断
				if (result != null && (Integer) result.get("requestStatusCode") == 0) {

					mNaviNetTimes++;
					
					switch (msg.what) {
					// The reply to updateSchedule when saving progress on
					// exit. A successful save closes the activity.
					case TaskNetAccess.TASK_PROPERTY_TASK_SCHEDULE_STATUS:
						TaskDetailActivity.super.finish();
						break;
					case HANDLER_GET_TASK_DETAIL:
						handlerTaskBack(result);
						break;
					case HANDLER_GET_USER_ROLE_OF_TASK:
						handlerUserRole(result);
						break;
					case HANDLER_GET_COMMENTS:
						handleComments(result);
						break;
					case HANDLER_NEW_SUBTASK_FINISH:
						handleSubtaskAddBack(result);

						break;
					case HANDLER_REFRESH_TASK_ROLE:
						handleRefreshUserRole(result);
						break;
					}
				} else {
					// 获取错误信息
					String errorInfo = null;
					// A null map or a non-zero status ends up here; when there is no error text
					// nothing is shown and the screen stays as it is.
					if (result != null) {
						errorInfo = (String) result.get("resultValue");
					}

					// 弹框提示网络数据获取失败
					if (!TextUtils.isEmpty(errorInfo)) {

						// 弹框
						if (mNetWorkFailedDialog == null) {
							// Built once with the first error's text; later failures show the same
							// dialog again. Its only button closes the screen through the
							// overridden finish.
							mNetWorkFailedDialog = new CommonOneOptionDialog(TaskDetailActivity.this, errorInfo,
									new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											finish();
										}
									});
						}

						if (!mNetWorkFailedDialog.isShowing()) {
							mNetWorkFailedDialog.show();
						}
					}
				}
			}
		};
	}

	/**
	 * 任务返回之后刷新任务的角色 不刷新Fragment
	 */
	@SuppressWarnings("unchecked")
	protected void handleRefreshUserRole(Map<String, Object> map) {
		// Unlike handlerUserRole, this leaves the more button's visibility alone, so a permission
		// granted by a refresh does not reveal a hidden button.
		List<FunctionVo> userRoleList = (List<FunctionVo>) map.get("resultValue");
		UserRoleOfTaskControllor userRole = new UserRoleOfTaskControllor(userRoleList);
		mUserRoleModle = userRole.getUserRoleOfTaskModel();

		// 通知观察者
		notifyObservers();
	}

	/**
	 * 子任务保存返回
	 */
	private void handleSubtaskAddBack(Map<String, Object> map) {
		mCreatedTaskVo = (CreatedTaskVo) map.get("resultValue");
		if (mCreatedTaskVo != null) {
			SoftKeyboardUtils.hideKeyboard(this);
			// 已创建
			mTaskDetailSimpleFragment.handleSubtaskAddBack(mCreatedTaskVo);
		}
	}

	/**
	 * 任务数据返回
	 */
	@SuppressWarnings("unchecked")
	private void handlerTaskBack(Map<String, Object> map) {
		VerboseTaskVo tempTask = (VerboseTaskVo) map.get("resultValue");
		// A null task or a task in the deleted state closes the screen with a toast and leaves
		// mTaskVo as it was. On the first load mTaskVo is still null, so finish skips the save
		// prompt.
		if (tempTask != null && tempTask.getTaskState() != TaskConstValue.TASK_STATE_DELETE) {
			mTaskVo = tempTask;

			// 复杂任务更新
			handleTaskDataUpdate();
		} else {
			ToastUtils.showToast(this, "数据获取失败");
			finish();
		}

	}

	/**
	 * 用户角色返回
	 */
	@SuppressWarnings("unchecked")
	private void handlerUserRole(Map<String, Object> map) {
		List<FunctionVo> userRoleList = (List<FunctionVo>) map.get("resultValue");
		UserRoleOfTaskControllor userRole = new UserRoleOfTaskControllor(userRoleList);
		// The check below makes the more button visible with its options icon when any one listed
		// permission is granted. With none granted it stays invisible as initView left it, and it
		// is never hidden again here.
		mUserRoleModle = userRole.getUserRoleOfTaskModel();

		// 如果用户有任何一项权限， 显示更多按钮
		if (mUserRoleModle.getUrge_Task() || mUserRoleModle.getStart_Task() || mUserRoleModle.getStop_Task()
				|| mUserRoleModle.getDelect_Task() || mUserRoleModle.getCalcen_task() ||  mUserRoleModle.getCanApprovalSuccess() || mUserRoleModle.getCanReturnToDoing()) {
			mBtnMore.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_options_more,
					com.pm360.xcc.R.color.transparent, com.pm360.xcc.R.color.transparent,
					com.pm360.xcc.R.color.transparent);
			mBtnMore.setVisibility(View.VISIBLE);
		}

		// 复杂任务更新
		handleTaskDataUpdate();
	}

	/**
	 * 复杂任务更新
	 */
	private void handleTaskDataUpdate() {
		// 隐藏进度对话框
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}

		// When both pages exist, initFragment has already run and the new data goes to observers;
		// otherwise initFragment is tried. Example: permission, task and comment replies arrive in
		// that order; the counter reads 1 and then 2, so the first two calls build nothing, and
		// the third call, at 3, builds both pages.
		if (mTaskDetailSimpleFragment != null && mTaskDetailDetailFragment != null) {
			notifyObservers();
		} else {
			// 初始化fragment
			initFragment();
		}
	}

	private void getUserRoleOfTask(int hanlerwhat) {
		// 类型 0是团队，1是任务；
		mRolefunctionBC.getAccessFunctions(mTaskId, 1, mHandler, hanlerwhat);
	}

	private void initBC() {
		// Each BC is wrapped by its own AccessServerProxy instance, and the casts need
		// getProxyInstance to return an object implementing that BC's interface.
		AccessServerProxy proxy = new AccessServerProxy();
		mRolefunctionBC = (IRoleFunctionBC) proxy.getProxyInstance(new RoleFunctionBC());
		proxy = new AccessServerProxy();
		mTaskBC = (ITaskBC) proxy.getProxyInstance(new TaskBC());
	}

	/**
	 * 初始化fragment
	 */
	private void initFragment() {
		// The pages receive the loading dialog, task, permission model and comment list as they
		// stand now; later replacements of these fields go only to registered observers. After
		// onDestroy the dialog is null, so no pages are built.
		if (mNaviNetTimes >= 3 && mLoadingDialog != null) {
			mTaskDetailSimpleFragment = new TaskDetailSimpleFragment(this, mTaskVo, "", mUserRoleModle,
					mTaskCommentList, mLoadingDialog, new TaskDetailSimpleFragment.OnAssignClickListener() {

						@Override
						public void onAssignClick() {
							// The picker's result returns to this activity's onActivityResult,
							// which forwards it to both pages.
							Intent intent = SelectContactsActivity.getActivityIntent(mActivity, null, true);
							startActivityForResult(intent, SELECTEDDATA);
						}
					});
			mTaskDetailDetailFragment = new TaskDetailDetailFragment(this, mTaskVo, mUserRoleModle, mTaskCommentList,
					mLoadingDialog);

			fragmentList.add(mTaskDetailSimpleFragment);
			fragmentList.add(mTaskDetailDetailFragment);
			initViewPagger();

			// Click listeners are attached only here, so header and tab clicks do nothing until
			// the pages exist; the back key still works through onKeyDown.
			initListener();
		}
	}

	private void initListener() {
		mBtnBack.setOnClickListener(this);
		mBtnMore.setOnClickListener(this);

		mTabSimple.setOnClickListener(this);
		mTabDetail.setOnClickListener(this);

		mViewLeft.setOnClickListener(this);
		mViewRight.setOnClickListener(this);
	}

	private void getCommentList() {
		mTaskBC.getCommentList(mTaskId, null, 20, mHandler, HANDLER_GET_COMMENTS);
	}

	/**
	 * 任务评论获取
	 */
	@SuppressWarnings("unchecked")
	private void handleComments(Map<String, Object> map) {
		// Replaces the cached list outright; it may be null, and it is passed on as it is.
		mTaskCommentList = (List<TaskCommentVo>) map.get("resultValue");

		// 复杂任务更新
		handleTaskDataUpdate();
	}

	private void initView() {
		mBtnBack = (LinearLayout) findViewById(R.id.ll_back);
		mBackText = (TextView) findViewById(R.id.backtext);
		mBtnMore = (TextView) findViewById(R.id.btn_finish);
		// Stays hidden until a permission reply shows that the user has at least one task action.
		mBtnMore.setVisibility(View.INVISIBLE);
		mTabSimple = (TextView) findViewById(R.id.tab_simple);
		mTabDetail = (TextView) findViewById(R.id.tab_detail);

		// Created here but shown only at the end of onCreate; the same dialog is handed to both
		// pages and to the status dialog.
		mLoadingDialog = ToastUtils.showSpinnerProgressDialog(this,
				getResources().getString(com.pm360.register.R.string.tt_core_loading_hint_text), null);

		mBackText.setText(getResources().getText(com.syrotro.tt.task.R.string.task));

		mViewLeft = findViewById(R.id.view_leftbg);
		mViewRight = findViewById(R.id.view_rightbg);
	}

	private void initViewPagger() {
		mViewPagger = (ViewPager) findViewById(com.pm360.register.R.id.viewPager);
		mViewPagger.setAdapter(new TaskTabsAdapter(getSupportFragmentManager(), fragmentList));
		mViewPagger.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Swiping updates mCurTab and the tab colors. Tab clicks go through
				// setCurrentItem, which also fires this when the page changes.
				mCurTab = position;
				changeTabShow();
			}
		});
	}

	private void changeTabShow() {
		// The selected tab is drawn white and the other half transparent; any value other than the
		// two tab indexes changes nothing.
		if (mCurTab == TAB_TASK) {
			mTabSimple.setTextColor(getResources().getColor(com.pm360.libmup.R.color.white));
			mTabDetail.setTextColor(getResources().getColor(R.color.task_top_font_half_transparent));
		} else if (mCurTab == TAB_DETAIL) {
			mTabSimple.setTextColor(getResources().getColor(R.color.task_top_font_half_transparent));
			mTabDetail.setTextColor(getResources().getColor(com.pm360.libmup.R.color.white));
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_task_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed without any action.
		if (id == com.pm360.register.R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// With no task loaded, the click closes the screen through the overridden finish, and the
		// switch below still runs afterwards.
		if (mTaskVo == null) {
			finish();
		}

		// Only the two background views and the tabs match a case; clicks on ll_back and
		// btn_finish also arrive here but fall to default.
		switch (v.getId()) {
		case R.id.view_rightbg:
			handleBtnRightClick();
			break;
		case R.id.view_leftbg:
			handleBtnLeftClick();
			break;

		case R.id.tab_simple:
			mCurTab = TAB_TASK;
			mViewPagger.setCurrentItem(mCurTab);
			break;
		case R.id.tab_detail:
			mCurTab = TAB_DETAIL;
			mViewPagger.setCurrentItem(mCurTab);
			break;
		default:
			break;
		}
	}

	/**
	 * 更多操作
	 */
	private void handleBtnRightClick() {
		// In status mode the button opens TaskStatusChangeDialog with the current task and
		// permissions. In add-subtask mode it asks the summary page for the task to save, and a
		// null answer sends nothing.
		if (mRightBtnStatus == SUBTASK_RIGHT_BUTTON_STATUS) {
			if (mTaskId != null) {
				TaskStatusChangeDialog pop = new TaskStatusChangeDialog(TaskDetailActivity.this, mTaskId, mTaskVo,
						mUserRoleModle, mLoadingDialog);
				pop.show();
			}
		} else {
			// new subtask handle
			// 保存任务
			mNewTaskVo = mTaskDetailSimpleFragment.getSaveTask();
			if (mNewTaskVo != null) {
				mTaskBC.saveTask(mNewTaskVo, mHandler, HANDLER_NEW_SUBTASK_FINISH);
			}
		}
	}

	@Override
	public void finish() {
		// 数据未加载完成时直接关闭
		if (mLeftBtnStatus == SUBTASK_LEFT_BUTTON_BACK && mTaskVo != null && mTaskDetailSimpleFragment != null) {
			int progress = mTaskVo.getTaskSchedule();
			if (progress != mTaskDetailSimpleFragment.getCurProgress()) {
				new CommonConfirmDialog(TaskDetailActivity.this, getString(R.string.task_to_save_progress), null,
						null, new CommonConfirmDialog.OnClickButtonListener() {
							@Override
							public void onClickConfirm() {
								mLoadingDialog.show();
								// 保存任务并关闭
								TaskNetAccess.getNetAccess().updateSchedule(mTaskVo.getTaskId(),
										mTaskDetailSimpleFragment.getCurProgress(), mHandler,
										TaskNetAccess.TASK_PROPERTY_TASK_SCHEDULE_STATUS);
							}

							@Override
							public void onClickCancel() {
								TaskDetailActivity.super.finish();
							}
						}).show();
				return;
			}
		}
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held back key is handled. It is consumed and follows the same
		// path as the header's left view.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			handleBtnLeftClick();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回与取消
	 */
	private void handleBtnLeftClick() {
		// Back mode repeats finish's progress check; with unchanged progress the overridden finish
		// checks again, finds no change and closes. In cancel mode the summary page drops the new
		// subtask and the keyboard is hidden; the header labels are not reset here.
		if (mLeftBtnStatus == SUBTASK_LEFT_BUTTON_BACK) {
			// 进度有改动时提示是否保存
			if (mTaskVo != null && mTaskDetailSimpleFragment != null
					&& mTaskVo.getTaskSchedule() != mTaskDetailSimpleFragment.getCurProgress()) {
				new CommonConfirmDialog(TaskDetailActivity.this, getString(R.string.task_to_save_progress), null,
						null, new CommonConfirmDialog.OnClickButtonListener() {
							@Override
							public void onClickConfirm() {
								mLoadingDialog.show();
								// 保存任务并关闭
								TaskNetAccess.getNetAccess().updateSchedule(mTaskVo.getTaskId(),
										mTaskDetailSimpleFragment.getCurProgress(), mHandler,
										TaskNetAccess.TASK_PROPERTY_TASK_SCHEDULE_STATUS);
							}

							@Override
							public void onClickCancel() {
								TaskDetailActivity.super.finish();
							}
						}).show();
			} else {
				// 直接返回
				finish();
			}
		} else {
			// 取消
			mTaskDetailSimpleFragment.cancelAddSubTask();
			SoftKeyboardUtils.hideKeyboard(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are forwarded to both fragments, but only once initFragment has built them.
		if (mTaskDetailSimpleFragment != null) {
			mTaskDetailSimpleFragment.onActivityResult(requestCode, resultCode, data);
		}
		if (mTaskDetailDetailFragment != null) {
			mTaskDetailDetailFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Command REFRESH_TASK_TODO_ALL_LIST is broadcast before cleanup so that other screens hear this one closing.
		MupCommandsCenter.execute(CommandIds.REFRESH_TASK_TODO_ALL_LIST);
		
		// Queued replies are discarded before the field is nulled.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}

		if (mNetWorkFailedDialog != null) {
			mNetWorkFailedDialog.dismiss();
			mNetWorkFailedDialog = null;
		}

		// Removes the three registrations made in initCommand, so commands sent after this screen
		// closes no longer reach it.
		MupCommandsCenter.unRegister(CommandIds.SET_TASK_DETAIL_SHOW_IN_ADD_SUBTASK);
		MupCommandsCenter.unRegister(CommandIds.REFRESH_TASK_COMMENT_DATA);
		MupCommandsCenter.unRegister(CommandIds.REFRESH_TASK_DETAIL_USER_ROLE);
	}

	@Override
	public void registerObserver(Observer observer) {
		if (mObservers == null) {
			mObservers = new ArrayList<Observer>();
		}

		// Duplicates are not checked, so an observer registered twice is updated twice per
		// notification.
		mObservers.add(observer);
	}

	@Override
	public void removeObserver(Observer observer) {
		if (mObservers != null && mObservers.contains(observer)) {
			// Removes a single occurrence.
			mObservers.remove(observer);
		}
	}

	@Override
	public void notifyObservers() {
		if (!ListUtils.isNull(mObservers)) {
			// Each observer gets the current permission model, task and comment list; the task and
			// the list may still be null if their replies have not arrived.
			for (int i = 0; i < mObservers.size(); i++) {
				Observer observer = mObservers.get(i);
				observer.update(mUserRoleModle, mTaskVo, mTaskCommentList);
			}
		}
	}

}
