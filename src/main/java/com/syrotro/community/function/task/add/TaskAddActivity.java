/*
 * Runs a two-page task-creation screen. A ViewPager holds a basic-properties fragment and a detail
 * fragment, and both are given the same NewTaskVo. onCreate reads the default responsible people,
 * participants and title from the Intent first, then builds the fragments, then the pager, whose
 * adapter takes the fragment list. The right header area passes the VO to TaskNetAccess.saveTask
 * together with mHandler and TASK_SAVE_FINISH, and the result map that reaches the handler decides
 * between refreshing other screens and closing, or showing the error. A globally registered
 * command switches both header buttons between normal and sub-task modes, and onDestroy
 * unregisters it.
 */
package com.syrotro.community.function.task.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.task.TaskTaskView;
import com.syrotro.community.function.task.activity.TaskCreateWorkItemActivity;
import com.syrotro.community.function.task.adapter.TaskTabsAdapter;
import com.syrotro.community.function.task.model.NewTaskVo;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreBaseActivity;
import com.syrotro.technologytemplate.dialog.CommonOneOptionDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener so that one onClick method can dispatch the header and tab
 * clicks by view id.
 */
public class TaskAddActivity extends TTCoreBaseActivity implements View.OnClickListener
{

    private final String TAG = TaskAddActivity.class.getSimpleName();

    private LinearLayout mBtnBack;
    private TextView mBtnFinish;
    private TextView mBackText;

    private TextView MTabTask;
    private TextView mTabDetail;

    private View mViewLeft;
    private View mViewRight;
    
    /**
     * The index in this list is the pager position: 0 is the simple fragment and 1 is the detail
     * fragment, which matches TAB_SIMPLE and TAB_DETAIL.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private TaskAddSimpleFragment mTaskAddSimpleFragment;//任务基本属性Fragment
    private TaskAddDetailFragment mTaskAddDetailFragment;//任务其它属性Fragment
    
    private Handler mHandler;
    //Activity
    private Activity mActivity;
    
    /**
     * Intent extra keys: the first two carry serializable lists of TaskUserVo, and the third
     * carries a String.
     */
    public final static String TASK_ADD_DEFAULT_EXECUTED_MAN = "defaultExecutedMan";
    public final static String TASK_ADD_DEFAULT_PARTICIPANT_MAN = "defaultParticipantMan";
    public final static String TASK_ADD_DEFAULT_TITLE = "defaultTitle";
    
    /**
     * Holds null when the caller put no such extra, and is passed to the simple fragment
     * unchanged.
     */
    private List<TaskUserVo> mDefaultExecutedMan;//默认负责人
    private List<TaskUserVo> mDefaultParticipantMan;//默认参与人
    private String mDefaultTitle;//默认任务名
    
    /***********************************Tab button************************************/
    private int TAB_SIMPLE = 0;//任务基本属性对应的Fragment
    private int TAB_DETAIL = 1;//任务其它属性对应的Fragment
    
    /**
     * Used as Message.what for the save request; the success branch of the handler acts only on
     * this value.
     */
    private final int TASK_SAVE_FINISH = 1001;//创建任务完成

    /**
     * Tracks the visible pager page and is updated both by tab clicks and by onPageSelected.
     */
    private int mCurTab = TAB_SIMPLE;
    
    /*viewpager*/
    private ViewPager mViewPagger = null;
    
    /**********************************SubTask管理及Handler*********************************************/
    private final int SUBTASK_LEFT_BUTTON_BACK = 0;//左button是BACK按钮          
    /**
     * The left status takes 0 or 1 and the right status takes 2 or 3. handleBtnRightClick treats
     * any value other than SUBTASK_RIGHT_BUTTON_PARENT as sub-task mode.
     */
    private final int SUBTASK_LEFT_BUTTON_CANCEL = 1;//左button是取消按钮   
    
    private final int SUBTASK_RIGHT_BUTTON_PARENT = 2;//右button是完成按钮
    private final int SUBTASK_LEFT_BUTTON_CHILD = 3;//右button是完成子任务按钮
    
    private int mLeftBtnStatus = SUBTASK_LEFT_BUTTON_BACK;
    //BUTTON默认状态
    private int mRightBtnStatus = SUBTASK_RIGHT_BUTTON_PARENT;
    
    /*******************************任务创建VO**************************************************************/
    private NewTaskVo mNewTaskVo = new NewTaskVo();
    
    public TaskAddActivity()
    {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_add_activity);
        this.mActivity = this;
        
        // getSerializableExtra returns null when the key is absent; the cast is unchecked, so the
        // caller must put a List of TaskUserVo under this key.
        mDefaultExecutedMan = (List<TaskUserVo>)getIntent().getSerializableExtra(TASK_ADD_DEFAULT_EXECUTED_MAN);
        mDefaultParticipantMan = (List<TaskUserVo>)getIntent().getSerializableExtra(TASK_ADD_DEFAULT_PARTICIPANT_MAN);
        mDefaultTitle = getIntent().getStringExtra(TASK_ADD_DEFAULT_TITLE);
        
        // A null or empty title leaves the VO's task name untouched, so an empty title never
        // overwrites it.
        if(!TextUtils.isEmpty(mDefaultTitle))
        {
            mNewTaskVo.setTaskName(mDefaultTitle);
        }
        
        // The order matters: the fragments need the defaults read above, and the pager adapter
        // needs the filled fragmentList. initView must also run before initListeners, because the
        // listeners are attached to the views it finds.
        initFragment();
        initViewPagger();

        initView();

        initListeners();

        initHandler();
        
        initCommand();
    }
    
    private void initListeners()
    {
        this.mBtnBack.setOnClickListener(this);
        this.mBtnFinish.setOnClickListener(this);
        this.MTabTask.setOnClickListener(this);
        this.mTabDetail.setOnClickListener(this);
        this.mViewLeft.setOnClickListener(this);
        this.mViewRight.setOnClickListener(this);
    }
    
    private void initCommand()
    {
        // Command SET_TASK_ADD_SHOW_IN_ADD_SUBTASK switches the activity between normal task creation and sub-task entry.
        // obj[0] must be a non-null Boolean or the unboxing throws.
        MupCommandsCenter.register(CommandIds.SET_TASK_ADD_SHOW_IN_ADD_SUBTASK, new IMupCommand()
        {
            @Override
            public void execute(Object[] obj)
            {
                boolean isSubtaskAdd = (Boolean)obj[0];
                
                if(isSubtaskAdd)
                {
                    // Sub-task mode shows cancel on the left and finish on the right; the left
                    // cancel only hides the keyboard, and the right finish hands control to the
                    // simple fragment.
                    mBackText.setText(getResources().getString(R.string.task_cancel));
                    mBtnFinish.setText(getResources().getString(R.string.task_finish));
                    mLeftBtnStatus = SUBTASK_LEFT_BUTTON_CANCEL;
                    mRightBtnStatus = SUBTASK_LEFT_BUTTON_CHILD;
                }
                else
                {
                    // Only the left text is restored here; the right text is already task_finish
                    // from initView and from the sub-task branch.
                    mBackText.setText(getResources().getString(R.string.task_back));
                    mLeftBtnStatus = SUBTASK_LEFT_BUTTON_BACK;
                    mRightBtnStatus = SUBTASK_RIGHT_BUTTON_PARENT;
                }
            }
        });
        
    }
    
    
    private void initHandler()
    {
        mHandler = new Handler(){
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg)
            {
                super.handleMessage(msg);
                
                // Success needs a non-null map whose requestStatusCode is 0. A null map falls
                // through to the error branch, and a non-null map must carry requestStatusCode as
                // an Integer.
                Map<String,Object> result = (Map<String,Object>)msg.obj;
                
                //请求成功
                if(result != null && (Integer)result.get("requestStatusCode") == 0)
                {
                    switch (msg.what)
                    {
                    case TASK_SAVE_FINISH:
                        closeWaitingDialog();
                        
                        // Command REFRESH_TASK_TODO_LIST_DATA is always fired after a save; REFRESH_TASK_TASK_VIEW_TASK_AMOUNT and REFRESH_TASK_CREATE_WORK_ITEM_DATA are fired
                        // only when the list view or work item screen reports isInit, so no
                        // command is sent to a screen that is not set up.
                        MupCommandsCenter.execute(CommandIds.REFRESH_TASK_TODO_LIST_DATA);
                        
                        if(TaskTaskView.isInit)
                        {
                            MupCommandsCenter.execute(CommandIds.REFRESH_TASK_TASK_VIEW_TASK_AMOUNT);
                        }

                        if(TaskCreateWorkItemActivity.isInit)
                        {
                            MupCommandsCenter.execute(CommandIds.REFRESH_TASK_CREATE_WORK_ITEM_DATA);
                        }
                        
                        // Closes the screen only after the refresh commands have been sent.
                        finish();
                        break;
                    }

                }
                else
                {

                    closeWaitingDialog();
                    // Re-enables the finish button that handleBtnRightClick disabled before
                    // sending the request.
                    mBtnFinish.setClickable(true);

                    String errorInfo = null;
                    if(result != null)
                    {
                        errorInfo = (String)result.get("resultValue");
                    }

                    // A failure with an empty or missing error text shows nothing, and the finish
                    // button becomes clickable again so the save can be retried.
                    if(!TextUtils.isEmpty(errorInfo))
                    {
                        // The dialog's only button closes the activity, so after a reported
                        // failure the entered task data is dropped.
                        CommonOneOptionDialog netWorkFailedDialog = new CommonOneOptionDialog(mActivity,
                                errorInfo, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        finish();
                                    }
                                });
                        netWorkFailedDialog.show();
                    }
                }
            }
        };
    }

    private void initView()
    {
        this.mBtnBack = (LinearLayout) this.findViewById(R.id.ll_back);
        this.mBackText = (TextView) this.findViewById(R.id.backtext);

        this.mBtnFinish = (TextView) this.findViewById(R.id.btn_finish);
        this.mBtnFinish.setText(getResources().getString(R.string.task_finish));

        this.MTabTask = (TextView) this.findViewById(R.id.tab_simple);
        this.mTabDetail = (TextView) this.findViewById(R.id.tab_detail);

        this.mViewLeft = this.findViewById(R.id.view_leftbg);
        this.mViewRight = this.findViewById(R.id.view_rightbg);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clearing pending messages means a save result that arrives late cannot run finish or
        // show a dialog for a destroyed activity.
        if (this.mHandler != null)
        {
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        
        // Command SET_TASK_ADD_SHOW_IN_ADD_SUBTASK is registered globally with a callback that holds this activity, so it has
        // to be removed here.
        MupCommandsCenter.unRegister(CommandIds.SET_TASK_ADD_SHOW_IN_ADD_SUBTASK);
    }

    @Override
    public void onClick(View v)
    {
        // Only these four ids are handled, so the header actions come from the view_leftbg and
        // view_rightbg overlays. A click on ll_back or btn_finish matches no case here.
        switch (v.getId())
        {
        case R.id.view_rightbg://右侧点击事件
            handleBtnRightClick();
            break;
        case R.id.view_leftbg://左侧点击事件
            handleBtnLeftClick();
            break;
        case R.id.tab_simple:
            this.mCurTab = TAB_SIMPLE;
            // setCurrentItem fires onPageSelected when the page changes, and that call updates the
            // tab colours.
            this.mViewPagger.setCurrentItem(this.mCurTab);
            break;
        case R.id.tab_detail:
            this.mCurTab = TAB_DETAIL;
            this.mViewPagger.setCurrentItem(this.mCurTab);
            break;
        }
    }

    /**
     * 右侧按钮点击事件：保存创建任务或生成子任务
     */
    private void handleBtnRightClick()
    {
        //完成按钮状态下
        if(mRightBtnStatus == SUBTASK_RIGHT_BUTTON_PARENT)
        {
            // Called before the name check runs, so it happens on every press in parent mode, even
            // when validation then fails.
            mTaskAddSimpleFragment.addSubTasks();
            
            // A null name and an empty name both show the same toast. The length check does not
            // trim, so a name of two spaces has length 2 and is sent.
            if (mNewTaskVo.getTaskName() != null)
            {
                if (mNewTaskVo.getTaskName().length() < 1)
                {
                    Toast.makeText(TaskAddActivity.this, this.getResources().getString(R.string.task_name_cannot_be_null), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //防止重复提交
                    mBtnFinish.setClickable(false);
                    
                    // The waiting-dialog text and the viewPager id come from another module's R
                    // class.
                    this.openWaitingDialog(getString(com.pm360.register.R.string.tt_core_loading_hint_text));
                    TaskNetAccess.getNetAccess().saveTask(mNewTaskVo, mHandler, TASK_SAVE_FINISH);
                }
            }
            else
            {
                Toast.makeText(TaskAddActivity.this, this.getResources().getString(R.string.task_name_cannot_be_null), Toast.LENGTH_SHORT).show();
            }
           
        }
        else//生成子任务状态下
        {
            // In sub-task mode the right button never saves; the simple fragment finishes the
            // sub-task entry and is expected to send SET_TASK_ADD_SHOW_IN_ADD_SUBTASK with false.
            mTaskAddSimpleFragment.handleSubtaskAddBack();
        }
    }
    
    /**
     * 左侧按钮点击事件：返回或关闭软键盘
     */
    private void handleBtnLeftClick()
    {
        //返回按钮状态下
        if(mLeftBtnStatus == SUBTASK_LEFT_BUTTON_BACK)
        {
            // The exit confirmation appears only when the name has non-whitespace text. For
            // example, "  " trims to empty and closes the screen straight away.
            if(!StringUtils.isEmptyWithTrim(mNewTaskVo.getTaskName()))
            {
                new CommonConfirmDialog(TaskAddActivity.this, 
                        getString(R.string.task_confirm_exit_new_task), 
                        null, 
                        null, 
                        new CommonConfirmDialog.OnClickButtonListener()
                        {
                            @Override
                            public void onClickConfirm()
                            {
                                finish();
                            }
                            @Override
                            public void onClickCancel()
                            {
                                
                            }
                        }).show();
                
            }
            else
            {
                finish();
            }
        }
        else//取消按钮状态下
        {
            // Cancel mode only hides the soft keyboard; the button modes stay as they are until
            // the command is sent again.
            SoftKeyboardUtils.hideKeyboard(this);
            
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The result goes to the simple fragment before the base class handles it; the detail
        // fragment does not receive it from here.
        mTaskAddSimpleFragment.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    //view pagger
    private void initViewPagger(){

        this.mViewPagger = (ViewPager) this.findViewById(com.pm360.register.R.id.viewPager);
        this.mViewPagger.setAdapter(
                new TaskTabsAdapter(this.getSupportFragmentManager(),this.fragmentList));
        this.mViewPagger.setOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // changeTabShow runs only on a page change, so the first tab colours come
                        // from the layout.
                        mCurTab = position;
                        changeTabShow();
                    }
                });
    }
    
    /**
     * 改变tab的显示
     */
    private void changeTabShow()
    {
        // A position other than 0 or 1 leaves both colours unchanged.
        if (this.mCurTab == this.TAB_SIMPLE)
        {
            this.MTabTask.setTextColor(getResources().getColor(com.pm360.libmup.R.color.white));
            this.mTabDetail.setTextColor(getResources().getColor(R.color.task_top_font_half_transparent));
        }
        else if (this.mCurTab == this.TAB_DETAIL)
        {
            this.MTabTask.setTextColor(getResources().getColor(R.color.task_top_font_half_transparent));
            this.mTabDetail.setTextColor(getResources().getColor(com.pm360.libmup.R.color.white));
        }
    }
    
    /**
     * 初始化Fragment
     */
    private void initFragment()
    {
        // Both fragments receive the same mNewTaskVo instance, which is the object saveTask later
        // sends.
        mTaskAddSimpleFragment = new TaskAddSimpleFragment(mNewTaskVo, mDefaultTitle, mDefaultExecutedMan, mDefaultParticipantMan);
        mTaskAddDetailFragment = new TaskAddDetailFragment(mNewTaskVo);
        
        this.fragmentList.add(this.mTaskAddSimpleFragment);
        this.fragmentList.add(this.mTaskAddDetailFragment);
    }

}
