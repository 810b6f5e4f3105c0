/*
 * Builds the task-creation form: rows for name, project, WBS, milestone, start and end time,
 * people and attachments, under a title bar. Clicks, text edits and the milestone switch are
 * forwarded to the presenter, which pushes values back through the show methods. The host must
 * call setPresenter before onViewCreated, because that method calls the presenter directly. The
 * edit flag set by changeTitleUI decides whether leaving the screen asks for confirmation.
 */
package com.syrotro.tt.task.add;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrotro.mup.check.button.SmoothCompoundButton;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.titlebar.MupTitlebarBuilder;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.tt.task.R;
import com.syrotro.tt.task.widget.TaskCommonItem;

public class TaskAddFragment extends Fragment implements View.OnClickListener, TaskAddContract.ITaskAddView<TaskAddContract.ITaskAddPresenter> {

    /**
     * These tags are stored on clickable rows in initView and read back in onClick to choose the
     * presenter action.
     */
    public static final int TASK_ADD_PROJECT_TAG = 11201;
    public static final int TASK_ADD_START_TIME_TAG = 11204;
    public static final int TASK_ADD_END_TIME_TAG = 11205;
    public static final int TASK_ADD_PERSON_TAG = 11206;
    public static final int TASK_ADD_ATTACHMENT = 11207;

    // 任务添加项
    private TaskCommonItem mTaskAddTaskName;
    private TaskCommonItem mTaskAddProjectName;
    private TaskCommonItem mTaskAddWbs;
    private TaskCommonItem mTaskAddLcb;
    private TaskCommonItem mTaskAddStartTime;
    private TaskCommonItem mTaskAddEndTime;
    private TaskCommonItem mTaskAddPerson;
    private TaskCommonItem mTaskAddAttachment;

    // 滚动区域
    private NestedScrollView mTaskAddScroll;

    // 触摸区域
    private ViewGroup mTaskAddTouchLayout;

    // 标题区域
    private MupTitlebarBuilder mTitleBuilder;
    private TextView mTitleOk;

    /**
     * Only changeTitleUI sets this flag, and nothing here resets it. exitLogic reads it to decide
     * whether to confirm.
     */
    private boolean mHadEdit = false;

    public static TaskAddFragment newInstance() {
        TaskAddFragment fragment = new TaskAddFragment();
        return fragment;
    }

    /**
     * Set through setPresenter. The listeners and lifecycle methods call it without a null check.
     */
    private TaskAddContract.ITaskAddPresenter mPresenter;

    public TaskAddFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_task_add, container, false);
        // Views are bound and listeners attached before the view is returned, so every row is
        // ready when onViewCreated asks the presenter to show the selected people.
        initView(view);
        initData();
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view hierarchy exists, so the presenter can safely update the rows.
        mPresenter.showSelectPerson();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter together with the fragment, although the activity still holds its
        // own reference.
        mPresenter.releasePresenter();
    }

    private void initView(View view) {
        mTaskAddScroll = (NestedScrollView) view.findViewById(R.id.task_add_scroll);

        mTitleOk = (TextView) view.findViewById(R.id.mup_titlebar_right_1_text);

        // 触摸结构层
        mTaskAddTouchLayout = (ViewGroup) view.findViewById(R.id.task_add_touch_layout);

        mTaskAddTaskName = (TaskCommonItem) view.findViewById(R.id.task_add_task_name);
        // Each text change only notifies the presenter. The text is not passed on, so the
        // presenter must read it through getTaskName or getWBSName.
        mTaskAddTaskName.setAddOnEditTextChangedListener(new TaskCommonItem.AddOnEditTextChangedListener() {
            @Override
            public void textChange(String text) {
                mPresenter.editChange();

            }
        });

        mTaskAddProjectName = (TaskCommonItem) view.findViewById(R.id.task_add_project_name);
        mTaskAddProjectName.setTag(TASK_ADD_PROJECT_TAG);
        mTaskAddProjectName.setOnClickListener(this);

        mTaskAddWbs = (TaskCommonItem) view.findViewById(R.id.task_add_wbs);
        mTaskAddWbs.setAddOnEditTextChangedListener(new TaskCommonItem.AddOnEditTextChangedListener() {
            @Override
            public void textChange(String text) {
                mPresenter.editChange();
            }
        });

        mTaskAddLcb = (TaskCommonItem) view.findViewById(R.id.task_add_lcb);
        // The checked state goes to the presenter, which answers through changeMilestoneUI.
        mTaskAddLcb.setOnCheckedChangeListener(new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton smoothCompoundButton, boolean isChecked) {
                mPresenter.openMilestone(isChecked);
            }
        });

        mTaskAddStartTime = (TaskCommonItem) view.findViewById(R.id.task_add_start_time);
        mTaskAddStartTime.setTag(TASK_ADD_START_TIME_TAG);
        mTaskAddStartTime.setOnClickListener(this);

        mTaskAddEndTime = (TaskCommonItem) view.findViewById(R.id.task_add_end_time);
        mTaskAddEndTime.setTag(TASK_ADD_END_TIME_TAG);
        mTaskAddEndTime.setOnClickListener(this);

        mTaskAddPerson = (TaskCommonItem) view.findViewById(R.id.task_add_person);
        mTaskAddPerson.setTag(TASK_ADD_PERSON_TAG);
        mTaskAddPerson.setOnClickListener(this);

        mTaskAddAttachment = (TaskCommonItem) view.findViewById(R.id.task_add_attachment);
        mTaskAddAttachment.setTag(TASK_ADD_ATTACHMENT);
        mTaskAddAttachment.setOnClickListener(this);

        // title事件
        mTitleBuilder = new MupTitlebarBuilder(view);
        // Back in the title bar follows the same exitLogic as the system back key, and the
        // right-hand text button publishes the task.
        mTitleBuilder.setLeftImage(R.drawable.mup_titlebar_back_icon).setLeftText(getActivity().getString(R.string.mup_titlebar_back_text))
                .setTitleText(getString(R.string.task_add_title))
                .setLeftOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        exitLogic();
                    }
                })
                .setRight1Text(getString(R.string.task_ok_text))
                .setRight1OnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPresenter.publishTask();
                    }
                });
        mTitleBuilder.build();

        // 触摸事件
        mTaskAddTouchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the start of a press hides the keyboard. Returning false leaves the event
                // unconsumed, so the children still receive it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoftKeyboardUtils.hideKeyboard(mTaskAddScroll);
                }
                return false;
            }
        });

    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        // Only views given an int tag in initView may use this listener, because a missing tag
        // cannot be unboxed. An unknown tag does nothing.
        int tag = (int) v.getTag();
        switch (tag) {
            case TASK_ADD_PROJECT_TAG:
                mPresenter.selectProject();
                break;
            case TASK_ADD_START_TIME_TAG:
                mPresenter.selectStartTime();
                break;
            case TASK_ADD_END_TIME_TAG:
                mPresenter.selectEndTime();
                break;
            case TASK_ADD_PERSON_TAG:
                mPresenter.selectPerson();
                break;
            case TASK_ADD_ATTACHMENT:
                mPresenter.selectAttachment();
                break;
            default:
                break;
        }
    }


    @Override
    public void showProjectName(String projectName) {
        mTaskAddProjectName.setTaskContentText(projectName);
    }

    @Override
    public void showStartTime(String time) {
        mTaskAddStartTime.setTaskContentText(time);
    }

    @Override
    public void showEndTime(String pass) {
        mTaskAddEndTime.setTaskContentText(pass);
    }

    @Override
    public void showPerson(String persons) {
        mTaskAddPerson.setTaskContentText(persons);
    }

    @Override
    public void showAttachment(String names) {
        mTaskAddAttachment.setTaskContentText(names);
    }

    @Override
    public void setPresenter(TaskAddContract.ITaskAddPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void changeTitleUI() {
        // Turns the confirm text blue and marks the form as edited, so leaving the screen now asks
        // first.
        mTitleOk.setTextColor(getActivity().getResources().getColor(R.color.task_blue_style_color));
        mHadEdit = true;
    }

    @Override
    public void changeMilestoneUI(boolean isOpen) {
        // When the milestone is on, the start time row is hidden. The end time row stays visible.
        mTaskAddStartTime.setVisibility(isOpen ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getWBSName() {
        return mTaskAddWbs.getTaskContentText();
    }

    @Override
    public String getTaskName() {
        return mTaskAddTaskName.getTaskContentText();
    }

    /**
     * 该页面的逻辑判断
     */
    public void exitLogic() {
        // 判断是否进行了编辑
        if (mHadEdit) {
            // An edited form shows a confirmation before finishing, while an unedited one finishes
            // the activity at once.
            showExitDialog();
        } else {
            getActivity().finish();
        }

    }

    /**
     * 提示框
     */
    private void showExitDialog() {
        // Cancel does nothing, so the user stays on the form with its edits.
        new CommonConfirmDialog(getActivity(), getString(R.string.task_add_exit_confirm_tip), null, null, new CommonConfirmDialog.OnClickButtonListener() {
            @Override
            public void onClickConfirm() {
                getActivity().finish();
            }

            @Override
            public void onClickCancel() {

            }
        }).show();
    }
}
