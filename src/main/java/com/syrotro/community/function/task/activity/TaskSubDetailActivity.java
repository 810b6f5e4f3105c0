/*
 * Shows one task's detail screen as two swipeable pages, a summary page and a detail page. On
 * creation it sends three requests: the user's permissions on the task, the task record and its
 * comments. All replies come back through one Handler that dispatches on the request code. Once
 * three successful replies are counted, both fragments are built; after that, refreshed data is
 * pushed to registered observers. A command switches the header between normal mode and
 * subtask-adding mode, and leaving the screen checks whether the progress slider changed and
 * offers to save it.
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

/**
 * 任务详细的activity
 */
public class TaskSubDetailActivity extends TTCoreBaseActivity implements View.OnClickListener, TaskPropertiesSubject {
    // TODO 待处理 任务详情的信息
    private final String TAG = TaskSubDetailActivity.class.getSimpleName();

    /**
     * Request codes handed to each business call and echoed back as msg.what, so the Handler knows
     * which reply arrived; the two role codes trigger the same request but handle the reply
     * differently.
     */
    private final int HANDLER_GET_USER_ROLE_OF_TASK = 2001;
    private final int HANDLER_GET_TASK_DETAIL = 2002;
    private final int HANDLER_GET_COMMENTS = 2003;
    private final int HANDLER_NEW_SUBTASK_FINISH = 2004;
    private final int HANDLER_REFRESH_TASK_ROLE = 2005;

    /**
     * Intent extra key read in onCreate; the id is passed unchecked to every request.
     */
    public static final String TASK_ID = "task_id";
    public static final String TASK = "com.syrotro.community.function.task.activity.TaskDetailActivity.TASK";

    public static final int REQUEST_UPDATE_REMARK = 1;

    private TextView mBackText;
    private TextView mBtnMore;
    private LinearLayout mBtnBack;

    private TextView mTabSimple;
    private TextView mTabDetail;
    /**
     * Order matters: index 0 holds the summary fragment and index 1 the detail fragment, matching
     * TAB_TASK and TAB_DETAIL as ViewPager positions.
     */
    List<Fragment> fragmentList = new ArrayList<Fragment>();

    private TaskDetailDetailFragment mTaskDetailDetailFragment;
    private TaskDetailSimpleFragment mTaskDetailSimpleFragment;

    //0:表示任务，1表示详情，默认为0
    private int TAB_TASK = 0;
    private int TAB_DETAIL = 1;
    /**
     * Mirrors the ViewPager position and decides which tab label is drawn white in changeTabShow.
     */
    private int mCurTab = TAB_TASK;
    private ViewPager mViewPagger = null;

    private ProgressDialog mLoadingDialog;

    /**
     * Built on the first failure that carries error text, then reused; its only button closes the
     * screen.
     */
    private CommonOneOptionDialog mNetWorkFailedDialog;
    // 任务id
    private String mTaskId;
    // 任务对象
    private VerboseTaskVo mTaskVo;
    // 用户任务权限对象
    private UserRoleOfTaskModel mUserRoleModle = new UserRoleOfTaskModel();
    // 任务业务对象
    private ITaskBC mTaskBC;
    private IRoleFunctionBC mRolefunctionBC;
    /**
     * Created in initHandler; onDestroy clears it, so replies arriving after teardown are dropped
     * with the removed messages.
     */
    private Handler mHandler;
    private List<TaskCommentVo> mTaskCommentList;
    private CreatedTaskVo mCreatedTaskVo;

    /**
     * Header button modes: BACK/STATUS in normal mode, CANCEL/FINISH while a subtask is being
     * added.
     */
    private final int SUBTASK_LEFT_BUTTON_BACK = 0x00;
    private final int SUBTASK_LEFT_BUTTON_CANCEL = 0x01;
    private final int SUBTASK_RIGHT_BUTTON_STATUS = 0x02;
    private final int SUBTASK_LEFT_BUTTON_FINISH = 0x03;

    /**
     * Both start in normal mode; only the SET_TASK_DETAIL_SHOW_IN_ADD_SUBTASK command changes
     * them.
     */
    private int mLeftBtnStatus = SUBTASK_LEFT_BUTTON_BACK;
    private int mRightBtnStatus = SUBTASK_RIGHT_BUTTON_STATUS;
    /**
     * Stays null until the first registerObserver call, so notifyObservers must handle the null
     * case.
     */
    private List<Observer> mObservers;
    private NewTaskVo mNewTaskVo = new NewTaskVo();//创建子任务

    private Activity mActivity;
    /**
     * Request code for the contact picker opened by the summary page's assign action.
     */
    private static final int SELECTEDDATA = 0x123;
    /**
     * Counts every successful reply of any kind; initFragment builds the pages only once it
     * reaches 3.
     */
    private int mNaviNetTimes = 0;

    /**
     * Full-size tap areas behind the header; their clicks drive handleBtnLeftClick and
     * handleBtnRightClick.
     */
    private View mViewLeft;
    private View mViewRight;

    public TaskSubDetailActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_detail_activity);
        mActivity = this;
        // 根据接收的id来查询任务
        mTaskId = getIntent().getStringExtra(TASK_ID);
        // initBC and initHandler must run before the requests below, because those requests use
        // mTaskBC, mRolefunctionBC and mHandler.
        initView();
        initBC();
        initHandler();

        // 初始化用户任务相关权限
        getUserRoleOfTask(HANDLER_GET_USER_ROLE_OF_TASK);
        // 获取到任务的详细信息
        getTaskById();
        getCommentList();
        initCommand();
        // Showing the spinner after the requests is safe: the Handler belongs to the main thread,
        // so no reply is handled before onCreate returns.
        mLoadingDialog.show();
    }

    /**
     * 注册子任务编辑、评论、权限刷新的命令
     */
    @SuppressLint("NewApi")
	private void initCommand() {
        // Registered here and unregistered in onDestroy; a later registration under the same id
        // from another screen instance is also removed then.
        MupCommandsCenter.register(CommandIds.SET_TASK_DETAIL_SHOW_IN_ADD_SUBTASK, new IMupCommand() {

            @Override
            public void execute(Object[] params) {
                // params[0] must hold a Boolean: true enters subtask-adding mode, false returns to
                // normal mode.
                boolean isSubtaskAdd = (Boolean) params[0];
                if (isSubtaskAdd) {
                    mBackText.setText(getResources().getString(R.string.task_cancel));
                    mBtnMore.setText(getResources().getString(R.string.task_finish));
                    mBtnMore.setCompoundDrawablesWithIntrinsicBounds(com.pm360.xcc.R.color.transparent, com.pm360.xcc.R.color.transparent, com.pm360.xcc.R.color.transparent, com.pm360.xcc.R.color.transparent);
                    mLeftBtnStatus = SUBTASK_LEFT_BUTTON_CANCEL;
                    // In add mode the right status holds 0x03; handleBtnRightClick treats any
                    // value other than SUBTASK_RIGHT_BUTTON_STATUS as a request to save the new
                    // subtask.
                    mRightBtnStatus = SUBTASK_LEFT_BUTTON_FINISH;
                } else {
                    mBackText.setText(getResources().getString(com.syrotro.tt.task.R.string.task));
                    mBtnMore.setText("");
                    mBtnMore.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_options_more, com.pm360.xcc.R.color.transparent, com.pm360.xcc.R.color.transparent, com.pm360.xcc.R.color.transparent);
                    mLeftBtnStatus = SUBTASK_LEFT_BUTTON_BACK;
                    mRightBtnStatus = SUBTASK_RIGHT_BUTTON_STATUS;
                }
            }
        });
        //评论
        MupCommandsCenter.register(CommandIds.REFRESH_TASK_COMMENT_DATA, new IMupCommand() {
            @Override
            public void execute(Object[] params) {
                getCommentList();
            }
        });
        // 刷新权限
        MupCommandsCenter.register(CommandIds.REFRESH_TASK_DETAIL_USER_ROLE, new IMupCommand() {
            @Override
            public void execute(Object[] params) {
                // Uses HANDLER_REFRESH_TASK_ROLE so the reply only updates observers and leaves
                // the more button as it is.
                getUserRoleOfTask(HANDLER_REFRESH_TASK_ROLE);
            }
        });

    }

    /**
     * 获取任务信息
     */
    private void getTaskById() {
        // Reply arrives as HANDLER_GET_TASK_DETAIL and is handled by handlerTaskBack.
        mTaskBC.getTaskById(mTaskId, mHandler, HANDLER_GET_TASK_DETAIL);
    }

    /**
     * 初始化handler
     */
    private void initHandler() {
        mHandler = new Handler() {

            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                // Success means a non-null result map whose requestStatusCode is 0; everything
                // else goes to the error branch.
                if (result != null && (Integer) result.get("requestStatusCode") == 0) {// 代表成功
                    // Incremented before the switch, so later refreshes and subtask saves also
                    // raise the count past 3.
                    mNaviNetTimes++;
                    switch (msg.what) {
                        case HANDLER_GET_USER_ROLE_OF_TASK:// 获取用户权限
                            handlerUserRole(result);
                            break;
                        case HANDLER_GET_TASK_DETAIL:// 获取任务详情
                            handlerTaskBack(result);
                            break;
                        case HANDLER_GET_COMMENTS:// 获取评论列表
                            handleComments(result);
                            break;

                        case HANDLER_NEW_SUBTASK_FINISH:// 创建子任务完成
                            handleSubtaskAddBack(result);
                            break;

                        case HANDLER_REFRESH_TASK_ROLE:// 刷子任务权限
                            handleRefreshUserRole(result);
                            break;

                        case TaskNetAccess.TASK_PROPERTY_TASK_SCHEDULE_STATUS:
                            // Calls the base finish directly, skipping the overridden progress
                            // check, so a successful save closes the screen without prompting
                            // again.
                            TaskSubDetailActivity.super.finish();
                            break;
                        default:
                            break;
                    }
                } else {
                    String errorInfo = null;
                    if (result != null) {
                        errorInfo = (String) result.get("resultValue");
                    }
                    // Failures without text, including a null result map, show nothing.
                    if (!TextUtils.isEmpty(errorInfo)) {
                        if (mNetWorkFailedDialog == null) {
                            mNetWorkFailedDialog = new CommonOneOptionDialog(TaskSubDetailActivity.this, errorInfo, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Goes through the overridden finish, so if the progress
                                    // slider differs the save prompt still appears.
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
     * Replaces the permission model and pushes it to observers; unlike handlerUserRole it never
     * changes the more button.
     */
    protected void handleRefreshUserRole(Map<String, Object> map) {
        List<FunctionVo> userRoleList = (List<FunctionVo>) map.get("resultValue");
        UserRoleOfTaskControllor userRole = new UserRoleOfTaskControllor(userRoleList);
        mUserRoleModle = userRole.getUserRoleOfTaskModel();
        notifyObservers();
    }

    /**
     * handlerSubtaskAddBack:获取完成后添加子任务
     */
    private void handleSubtaskAddBack(Map<String, Object> map) {
        // The reply's resultValue must be a CreatedTaskVo; when it is null nothing happens and the
        // add form stays open.
        mCreatedTaskVo = (CreatedTaskVo) map.get("resultValue");
        if (mCreatedTaskVo != null) {
            SoftKeyboardUtils.hideKeyboard(this);
            // mTaskDetailSimpleFragment is not null here, because adding mode is entered from that
            // page after the pages are built.
            mTaskDetailSimpleFragment.handleSubtaskAddBack(mCreatedTaskVo);
        }
    }

    /**
     * 处理获取任务信息的返回值
     *
     *
     * @param map
     */
    private void handlerTaskBack(Map<String, Object> map) {
        VerboseTaskVo tempTask = (VerboseTaskVo) map.get("resultValue");
        // 获取数据失败
        if (tempTask == null || tempTask.getTaskState() == TaskConstValue.TASK_STATE_DELETE) {
            // A missing task or one in TASK_STATE_DELETE closes the screen through the overridden
            // finish.
            ToastUtils.showToast(this, "数据获取失败");
            finish();
        } else {
            // Stored before handleTaskDataUpdate so that the fragments or observers receive the
            // new record.
            mTaskVo = tempTask;
            handleTaskDataUpdate();
        }
    }

    /**
     * 处理获取用户权限的返回值
     *
     *
     * @param map
     */
    private void handlerUserRole(Map<String, Object> map) {
        List<FunctionVo> userRoleList = (List<FunctionVo>) map.get("resultValue");
        UserRoleOfTaskControllor userRole = new UserRoleOfTaskControllor(userRoleList);
        mUserRoleModle = userRole.getUserRoleOfTaskModel();
        // 有任一操作权限时显示菜单
        if (mUserRoleModle.getUrge_Task() || mUserRoleModle.getStart_Task() || mUserRoleModle.getStop_Task() || mUserRoleModle.getDelect_Task() || mUserRoleModle.getCalcen_task() || mUserRoleModle.getCanApprovalSuccess() || mUserRoleModle.getCanReturnToDoing()) {
            // The more button starts INVISIBLE and is shown only when at least one of the seven
            // task actions is permitted.
            mBtnMore.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_options_more, com.pm360.xcc.R.color.transparent, com.pm360.xcc.R.color.transparent, com.pm360.xcc.R.color.transparent);
            mBtnMore.setVisibility(View.VISIBLE);
        }
        // Also counts toward building the pages when this is the third successful reply.
        handleTaskDataUpdate();
    }

    /**
     *
     * handleDataUpdate:任务数据初始化后的保存操作
     */
    private void handleTaskDataUpdate() {
        // Runs on each of the three initial replies, so the first reply to arrive already hides
        // the spinner.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }

        // Until the pages exist, every reply tries to build them; once both exist, replies refresh
        // them through notifyObservers.
        if (mTaskDetailSimpleFragment == null || mTaskDetailDetailFragment == null) {
            // 初始化当前任务所在子页面
            initFragment();
        } else {
            notifyObservers();
        }
    }

    /**
     * 获取用户权限数据
     *
     */
    private void getUserRoleOfTask(int hanlerwhat) {
        // TODO 待处理 获取权限
        mRolefunctionBC.getAccessFunctions(mTaskId, 1, mHandler, hanlerwhat);
    }

    /**
     * init bc
     */
    private void initBC() {
        // Each business object is wrapped in its own AccessServerProxy instance and used only
        // through its interface.
        AccessServerProxy roleProxy = new AccessServerProxy();
        mRolefunctionBC = (IRoleFunctionBC) roleProxy.getProxyInstance(new RoleFunctionBC());
        AccessServerProxy taskProxy = new AccessServerProxy();
        mTaskBC = (ITaskBC) taskProxy.getProxyInstance(new TaskBC());
    }

    /**
     * 初始化子页面
     */
    private void initFragment() {
        // 重复调用 问题
        if (mNaviNetTimes >= 3 && mLoadingDialog != null) {

            // 简单页面
            mTaskDetailSimpleFragment = new TaskDetailSimpleFragment(this, mTaskVo, "", mUserRoleModle, mTaskCommentList, mLoadingDialog, new TaskDetailSimpleFragment.OnAssignClickListener() {

                @Override
                public void onAssignClick() {
                    // The picked contacts return through onActivityResult, which forwards them to
                    // both pages.
                    Intent intent = SelectContactsActivity.getActivityIntent(mActivity, null, true);
                    startActivityForResult(intent, SELECTEDDATA);
                }
            });

            // 详细页面
            mTaskDetailDetailFragment = new TaskDetailDetailFragment(this, mTaskVo, mUserRoleModle, mTaskCommentList, mLoadingDialog);

            // Added in index order 0 then 1, which the tab constants depend on.
            fragmentList.add(mTaskDetailSimpleFragment);
            fragmentList.add(mTaskDetailDetailFragment);

            // Click listeners are attached only here, so header and tab taps do nothing until the
            // three replies have arrived; the back key still works through onKeyDown.
            initViewPagger();
            initListener();
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mBtnBack.setOnClickListener(this);
        mBtnMore.setOnClickListener(this);
        mTabSimple.setOnClickListener(this);
        mTabDetail.setOnClickListener(this);
        mViewLeft.setOnClickListener(this);
        mViewRight.setOnClickListener(this);

    }

    /**
     * 获取评论列表
     */
    private void getCommentList() {
        // The reply arrives as HANDLER_GET_COMMENTS; the REFRESH_TASK_COMMENT_DATA command
        // re-sends this request.
        mTaskBC.getCommentList(mTaskId, null, 20, mHandler, HANDLER_GET_COMMENTS);
    }

    /**
     * 处理评论返回结果
     *
     */
    private void handleComments(Map<String, Object> map) {
        // Stored exactly as returned, even if null, and handed to the fragments or observers
        // unchanged.
        mTaskCommentList = (List<TaskCommentVo>) map.get("resultValue");
        handleTaskDataUpdate();
    }

    /**
     * 获取界面的实例化
     */
    private void initView() {
        // 返回按钮
        mBtnBack = (LinearLayout) findViewById(R.id.ll_back);
        mBackText = (TextView) findViewById(R.id.backtext);
        // 更多按钮
        mBtnMore = (TextView) findViewById(R.id.btn_finish);
        // Hidden until handlerUserRole finds at least one permitted action.
        mBtnMore.setVisibility(View.INVISIBLE);
        // 简单页面
        mTabSimple = (TextView) findViewById(R.id.tab_simple);
        // 详细页面
        mTabDetail = (TextView) findViewById(R.id.tab_detail);
        // 加载圈对象
        mLoadingDialog = ToastUtils.showSpinnerProgressDialog(this, getResources().getString(com.pm360.register.R.string.tt_core_loading_hint_text), null);
        // 顶部任务字样显示
        mBackText.setText(getResources().getText(com.syrotro.tt.task.R.string.task));
        mViewLeft = findViewById(R.id.view_leftbg);
        mViewRight = findViewById(R.id.view_rightbg);

    }

    /**
     * 初始化viewpagger
     */
    private void initViewPagger() {
        // The adapter receives the shared fragmentList, so the page order follows the list order.
        mViewPagger = (ViewPager) findViewById(com.pm360.register.R.id.viewPager);
        mViewPagger.setAdapter(new TaskTabsAdapter(getSupportFragmentManager(), fragmentList));
        mViewPagger.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping and tab taps both end here, which keeps mCurTab and the tab colours in
                // step.
                mCurTab = position;
                changeTabShow();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 改变tab的展示样式，当前页面的样式
     */
    private void changeTabShow() {
        // Any position other than 0 or 1 leaves the colours unchanged.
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
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == com.pm360.register.R.id.action_settings) {
            // Returning true consumes the settings item without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * 框架的点击监听
     */
    @Override
    public void onClick(View v) {
        // finish may only show the save prompt, and execution continues into the switch either
        // way.
        if (mTaskVo == null) {
            finish();
        }
        switch (v.getId()) {

            // The header button views themselves also get this listener but have no case, so only
            // the background areas act.
            case R.id.view_rightbg: // 右边的按钮点击
                handleBtnRightClick();
                break;
            case R.id.view_leftbg: // 左边的按钮点击
                handleBtnLeftClick();
                break;

            case R.id.tab_simple: // 简单页面点击事件
                mCurTab = TAB_TASK;
                // setCurrentItem fires onPageSelected when the page changes, and that updates the
                // tab colours.
                mViewPagger.setCurrentItem(mCurTab);
                break;
            case R.id.tab_detail: // 详细信息页面点击事件
                mCurTab = TAB_DETAIL;
                mViewPagger.setCurrentItem(mCurTab);
                break;
            default:
                break;
        }
    }

    /**
     * 右边的按钮点击操作
     */
    private void handleBtnRightClick() {

        // In normal mode the right button opens the status-change dialog; this requires a non-null
        // task id.
        if (mRightBtnStatus == SUBTASK_RIGHT_BUTTON_STATUS) {
            if (mTaskId != null) {
                new TaskStatusChangeDialog(TaskSubDetailActivity.this, mTaskId, mTaskVo, mUserRoleModle, mLoadingDialog).show();
            }
        } else {
            // 选取接口中创建子任务的数据
            mNewTaskVo = mTaskDetailSimpleFragment.getSaveTask();
            // getSaveTask returning null sends nothing, so the add form stays open.
            if (mNewTaskVo != null) {
                // 创建子任务
                mTaskBC.saveTask(mNewTaskVo, mHandler, HANDLER_NEW_SUBTASK_FINISH);
            }
        }
    }

    /**
     * 点击返回键时作保存进度的处理
     */
    @Override
    public void finish() {
        // When the progress slider differs from the stored schedule, a save prompt is shown and
        // the screen stays open until it is answered. Confirming sends what=1005, and its success
        // reply closes the screen; cancelling closes without saving.
        if (mLeftBtnStatus == SUBTASK_LEFT_BUTTON_BACK
                && mTaskVo != null && mTaskDetailSimpleFragment != null
                && mTaskVo.getTaskSchedule() != mTaskDetailSimpleFragment.getCurProgress()) {

            new CommonConfirmDialog(this, getString(R.string.task_to_save_progress), null, null,
                    new CommonConfirmDialog.OnClickButtonListener() {

                        @Override
                        public void onClickConfirm() {
                            mLoadingDialog.show();
                            TaskNetAccess.getNetAccess().updateSchedule(
                                    mTaskVo.getTaskId(),
                                    mTaskDetailSimpleFragment.getCurProgress(),
                                    mHandler, TaskNetAccess.TASK_PROPERTY_TASK_SCHEDULE_STATUS);
                        }

                        @Override
                        public void onClickCancel() {
                            TaskSubDetailActivity.super.finish();
                        }
                    }).show();
            // Returning here keeps the screen open until the dialog is answered.
            return;
        }
        // Reached when in adding mode, before the pages exist, or when progress is unchanged.
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Only the first press of a held back key is intercepted; repeat events go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK // 屏蔽返回键立即销毁
                && event.getRepeatCount() == 0) {
            // Routes back to the left-button logic, so in adding mode back cancels the form
            // instead of leaving.
            handleBtnLeftClick();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     * 左边的按钮点击操作
     */
    private void handleBtnLeftClick() {
        // 修改进度
        if (mLeftBtnStatus == SUBTASK_LEFT_BUTTON_BACK) {
            // Same test as in finish: the stored schedule differs from the slider's current value.
            if (mTaskVo != null && mTaskDetailSimpleFragment != null
                    && mTaskVo.getTaskSchedule() != mTaskDetailSimpleFragment
                    .getCurProgress()) {

                new CommonConfirmDialog(this,
                        getString(R.string.task_to_save_progress), null, null,
                        new CommonConfirmDialog.OnClickButtonListener() {

                            @Override
                            public void onClickConfirm() {
                                mLoadingDialog.show();
                                TaskNetAccess.getNetAccess().updateSchedule(
                                        mTaskVo.getTaskId(),
                                        mTaskDetailSimpleFragment
                                                .getCurProgress(),
                                        mHandler, TaskNetAccess.TASK_PROPERTY_TASK_SCHEDULE_STATUS);
                            }

                            @Override
                            public void onClickCancel() {
                                TaskSubDetailActivity.super.finish();
                            }
                        }).show();
            } else {
                // With progress unchanged, the overridden finish repeats the check, finds no
                // difference and closes.
                finish();
            }
        } else {
            // 取消子任务创建信息，返回主界面
            mTaskDetailSimpleFragment.cancelAddSubTask();
            // Hides the keyboard left open by the add form's text fields.
            SoftKeyboardUtils.hideKeyboard(TaskSubDetailActivity.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to both pages, whatever the request code, but only once the three
        // loads have built them.
        if (mTaskDetailSimpleFragment != null) {
            // Each page receives the raw request and result codes and must ignore the ones it did
            // not start.
            mTaskDetailSimpleFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mTaskDetailDetailFragment != null) {
            mTaskDetailDetailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // The refresh command is executed whether the screen closed normally or after an error.
        super.onDestroy();
        // Signals command REFRESH_TASK_TODO_ALL_LIST as the screen is destroyed.
        MupCommandsCenter.execute(CommandIds.REFRESH_TASK_TODO_ALL_LIST);
        // Removing pending messages first means no reply is handled after the views and dialogs
        // below are released.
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
        // Undoes the three registrations made in initCommand.
        MupCommandsCenter.unRegister(CommandIds.SET_TASK_DETAIL_SHOW_IN_ADD_SUBTASK);
        MupCommandsCenter.unRegister(CommandIds.REFRESH_TASK_COMMENT_DATA);
        MupCommandsCenter.unRegister(CommandIds.REFRESH_TASK_DETAIL_USER_ROLE);

    }

    @Override
    public void registerObserver(Observer observer) {
        // The list is created lazily on first registration.
        if (mObservers == null) {
            mObservers = new ArrayList<Observer>();
        }
        // No duplicate check: the same observer registered twice is updated twice per
        // notification.
        mObservers.add(observer);
    }

    @Override
    public void removeObserver(Observer observer) {
        // Removes only the first matching entry when an observer was added more than once.
        if (mObservers != null && mObservers.contains(observer)) {
            mObservers.remove(observer);
        }
    }

    @Override
    public void notifyObservers() {
        if (!ListUtils.isNull(mObservers)) {
            // Observers are walked by index in registration order.
            for (int i = 0; i < mObservers.size(); i++) {
                Observer observer = mObservers.get(i);
                // Every observer gets the same three current values, so one update covers
                // permissions, task and comments together.
                observer.update(mUserRoleModle, mTaskVo, mTaskCommentList);
            }
        }
    }

}
