/*
 * Shows one task's details and forwards each user action to a presenter given through
 * setPresenter. That presenter must be set before the view is created, because the listeners and
 * onViewCreated call it with no null check. onCreateView inflates the rows and wires the edit,
 * focus, toggle, seek bar and touch listeners. onViewCreated then wires the title bar, loads
 * comments for the presenter's task id, registers command handlers and asks the presenter for
 * data, which comes back through the show and change methods. mHadEdit follows the title's edit
 * mode and decides what exitLogic does, while onDestroy unregisters the five commands and releases
 * the presenter.
 */
package com.syrotro.tt.task.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syrotro.mup.check.button.SmoothCompoundButton;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.tt.task.R;
import com.syrotro.tt.task.detail.widget.TaskDetailTitle;
import com.syrotro.tt.task.utils.TaskConst;
import com.syrotro.tt.task.widget.TaskCommentItem;
import com.syrotro.tt.task.widget.TaskCommonItem;
import com.syrotro.tt.task.widget.TaskSeekBarItem;

public class TaskDetailFragment extends Fragment implements View.OnClickListener, TaskDetailContract.ITaskDetailView<TaskDetailContract.ITaskDetailPresenter> {

    /**
     * Stays null until setPresenter is called. Every listener set up below dereferences it when it
     * fires.
     */
    private TaskDetailContract.ITaskDetailPresenter mPresenter;

    private TaskDetailTitle mTaskDetailTitle;

    private TaskCommonItem mTaskDetailProjectName;
    private TaskCommonItem mTaskDetailStartTime;
    private TaskCommonItem mTaskDetailEndTime;
    private TaskCommonItem mTaskDetailPercentComplete;
    private TaskCommonItem mTaskDetailPerson;
    private TaskCommonItem mTaskDetailAttachment;
    private TaskCommentItem mTaskDetailComment;
    private TaskCommonItem mTaskDetailWbs;
    private TaskCommonItem mTaskDetailTaskName;
    private TaskCommonItem mTaskDetailFinishDate;
    private TaskSeekBarItem mTaskDetailSeekbar;
    private TaskCommonItem mTaskDetailLcb;

    private ViewGroup mTaskDetailTouchLayout;

    /**
     * True while the title bar shows edit mode. changeTitleUI sets it, and cancelEdit, a save the
     * presenter accepts, or exitLogic clears it.
     */
    private boolean mHadEdit = false;
    private NestedScrollView mTaskDetailScroll;

    public TaskDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Passes no arguments bundle. The presenter is attached separately through setPresenter.
     */
    public static TaskDetailFragment newInstance() {
        TaskDetailFragment fragment = new TaskDetailFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_task_detail, container, false);

        mTaskDetailScroll = (NestedScrollView) view.findViewById(R.id.task_detail_scroll);
        mTaskDetailTaskName = (TaskCommonItem) view.findViewById(R.id.task_detail_task_name);
        // Each keystroke in the task name reports an edit to the presenter; the WBS row below does
        // the same.
        mTaskDetailTaskName.setAddOnEditTextChangedListener(new TaskCommonItem.AddOnEditTextChangedListener() {
            @Override
            public void textChange(String text) {
                mPresenter.editChange();
            }
        });
        // Both editable rows start read-only until editEnable(true) is called.
        mTaskDetailTaskName.setEditEnable(false);
        mTaskDetailTaskName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus is reported; losing focus is ignored.
                if(hasFocus){
                    mPresenter.doFocusChange();
                }
            }
        });
        mTaskDetailWbs = (TaskCommonItem) view.findViewById(R.id.task_detail_wbs);
        mTaskDetailWbs.setAddOnEditTextChangedListener(new TaskCommonItem.AddOnEditTextChangedListener() {
            @Override
            public void textChange(String text) {
                mPresenter.editChange();
            }
        });
        mTaskDetailWbs.setEditEnable(false);
        mTaskDetailLcb = (TaskCommonItem) view.findViewById(R.id.task_detail_lcb);
        mTaskDetailFinishDate = (TaskCommonItem) view.findViewById(R.id.task_detail_finish_date);
        mTaskDetailSeekbar = (TaskSeekBarItem) view.findViewById(R.id.task_detail_seekbar);
        mTaskDetailComment = (TaskCommentItem) view.findViewById(R.id.task_detail_comment);
        mTaskDetailTitle = (TaskDetailTitle) view.findViewById(R.id.task_detail_title);
        mTaskDetailTouchLayout = (ViewGroup)view.findViewById(R.id.task_detail_touch_layout);
        mTaskDetailProjectName = (TaskCommonItem)view.findViewById(R.id.task_detail_project_name);
        mTaskDetailProjectName.setOnClickListener(this);
        mTaskDetailStartTime = (TaskCommonItem)view.findViewById(R.id.task_detail_start_time);
        mTaskDetailStartTime.setOnClickListener(this);
        mTaskDetailEndTime = (TaskCommonItem)view.findViewById(R.id.task_detail_end_time);
        mTaskDetailEndTime.setOnClickListener(this);
        mTaskDetailPercentComplete = (TaskCommonItem)view.findViewById(R.id.task_detail_percent_complete);
        mTaskDetailPercentComplete.setOnClickListener(this);
        mTaskDetailPerson = (TaskCommonItem) view.findViewById(R.id.task_detail_person);
        mTaskDetailPerson.setOnClickListener(this);
        mTaskDetailAttachment = (TaskCommonItem) view.findViewById(R.id.task_detail_attachment);
        mTaskDetailAttachment.setOnClickListener(this);

        // The milestone toggle forwards its new checked state. The presenter answers through
        // changeMilestoneUI.
        mTaskDetailLcb.setOnCheckedChangeListener(new SmoothCompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCompoundButton smoothCompoundButton, boolean checked) {
                mPresenter.openMilestone(checked);
            }
        });
        mTaskDetailSeekbar.setProgressChangeListener(new TaskSeekBarItem.ProgressChangeListener() {
            @Override
            public void onChangedProgress(int progress) {
                // A drag passes updateUI true, unlike changePercent, which passes false and sets
                // the seek bar directly.
                mPresenter.doPercentage(progress, true);
            }
        });

        mTaskDetailTouchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the keyboard on the first touch of any gesture. Returning false leaves the
                // event unconsumed, so child views still get it.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoftKeyboardUtils.hideKeyboard(mTaskDetailScroll);
                }
                return false;
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addListener();
        initData();
        initCommand();
        mPresenter.doRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes exactly the five handlers that initCommand registered, so commands sent after
        // destruction no longer reach this fragment's views. The presenter is released last.
        MupCommandsCenter.unRegister(TaskConst.TASK_OPEN_ATTACHMENT_ADD);
        MupCommandsCenter.unRegister(TaskConst.TASK_OPEN_ATTACHMENT_DELETE);
        MupCommandsCenter.unRegister(TaskConst.TASK_COMMENT_ADD);
        MupCommandsCenter.unRegister(TaskConst.TASK_USER_ROLE);
        MupCommandsCenter.unRegister(TaskConst.TASK_UPDATE_STATE);
        mPresenter.releasePresenter();
    }

    private void addListener() {

        mTaskDetailTitle.setTaskDetailTitleListener(new TaskDetailTitle.TaskDetailTitleListener() {
            @Override
            public void backClick() {
                // Finishes the host activity at once and does not look at mHadEdit, unlike
                // exitLogic.
                getActivity().finish();
            }

            @Override
            public void optionMoreClick() {
                mPresenter.showStatusDialog();
            }

            @Override
            public void cancelClick() {
                cancelEditLogic();
            }

            @Override
            public void saveClick() {
                saveEditLogic();
            }
        });
    }

    private void initData() {
        // The comment row loads its own data, keyed only by the presenter's task id.
        mTaskDetailComment.doRequest(mPresenter.getTaskId());
    }

    private void initCommand() {
        MupCommandsCenter.register(TaskConst.TASK_OPEN_ATTACHMENT_ADD, new IMupCommand() {
            @Override
            public void execute(final Object[] objects) {
                // The presenter call is posted to the scroll view, so it runs later on the UI
                // thread's message queue and not inside the command callback.
                mTaskDetailScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.doAttachment(objects[0]);
                    }
                });

            }
        });

        // Handled the same way as an add: only objects[0] is forwarded to doAttachment.
        MupCommandsCenter.register(TaskConst.TASK_OPEN_ATTACHMENT_DELETE, new IMupCommand() {
            @Override
            public void execute(final Object[] objects) {
                mTaskDetailScroll.post(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.doAttachment(objects[0]);
                    }
                });

            }
        });

        MupCommandsCenter.register(TaskConst.TASK_COMMENT_ADD, new IMupCommand() {
            @Override
            public void execute(final Object[] obj) {
                // Posted to the comment row, so the new comment is added on the UI thread.
                mTaskDetailComment.post(new Runnable() {
                    @Override
                    public void run() {
                        mTaskDetailComment.addComment(obj[0]);
                    }
                });
            }
        });

        MupCommandsCenter.register(TaskConst.TASK_USER_ROLE, new IMupCommand() {
            @Override
            public void execute(final Object[] objects) {
                // Runs straight away, unlike the other handlers, and passes objects[0] unchanged.
                mTaskDetailComment.setUserRoleOfTaskModel(objects[0]);
            }
        });

        MupCommandsCenter.register(TaskConst.TASK_UPDATE_STATE, new IMupCommand() {
            @Override
            public void execute(Object[] objects) {
                // Reads the second element and ignores the first. The cast unboxes an Integer, so
                // a null element throws NullPointerException and another type throws
                // ClassCastException.
                int state = (int) objects[1];
                mPresenter.updateState(state);
            }
        });
    }

    @Override

    public void onClick(View v) {
        // Dispatches on view id. The task name, WBS, milestone and seek bar rows use their own
        // listeners and never reach here.
        int id = v.getId();
        if (id == R.id.task_detail_attachment) {
            mPresenter.selectAttachment();
        } else if (id == R.id.task_detail_project_name) {
            mPresenter.selectProject();
        } else if (id == R.id.task_detail_start_time) {
            mPresenter.selectStartTime();
        } else if (id == R.id.task_detail_end_time) {
            mPresenter.selectEndTime();
        } else if (id == R.id.task_detail_percent_complete) {
            // Tapping the percent-complete row asks the presenter to finish the task and does not
            // open a percentage picker.
            mPresenter.doFinish();
        } else if (id == R.id.task_detail_person) {
            mPresenter.selectPerson();
        }
    }

    @Override
    public void showProjectName(String name) {
        mTaskDetailProjectName.setTaskContentText(name);
    }

    @Override
    public void showDateline(String dateline) {
        // The dateline is parsed as HTML, so markup in the string is rendered as styled text.
        mTaskDetailFinishDate.setTaskContentText(Html.fromHtml(dateline));
    }

    @Override
    public void showStartTime(String time) {
        mTaskDetailStartTime.setTaskContentText(time);
    }

    @Override
    public void showFinish(boolean finish) {
        // When finished, the seek bar is forced to 100. When not finished, the progress is left as
        // it is and only the row's check icon turns gray.
        if (finish) {
            mTaskDetailSeekbar.setCurrentProgress(100);
        }
        mTaskDetailPercentComplete.setRightImageRes(finish?R.drawable.task_detail_ok:R.drawable.task_detail_ok_gray);
    }

    @Override
    public void showEndTime(String time) {
        mTaskDetailEndTime.setTaskContentText(time);
    }

    @Override
    public void changePercent(int percent) {
        // Notifies the presenter with updateUI false before moving the seek bar. For example,
        // changePercent(40) calls doPercentage(40, false) and then sets the seek bar to 40.
        mPresenter.doPercentage(percent, false);
        mTaskDetailSeekbar.setCurrentProgress(percent);
    }

    @Override
    public void showPerson(String persons) {
        mTaskDetailPerson.setTaskContentText(persons);
    }

    @Override
    public void showAttachment(String count) {
        mTaskDetailAttachment.setTaskContentText(count);
    }

    @Override
    public void showTaskName(String name) {
        mTaskDetailTaskName.setTaskContentText(name);
    }

    @Override
    public void showTaskWBS(String wbs) {
        mTaskDetailWbs.setTaskContentText(wbs);
    }

    @Override
    public void setPresenter(TaskDetailContract.ITaskDetailPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void changeTitleUI() {
        // Switches the title bar into edit mode and records it, so later exitLogic calls cancel
        // instead of closing.
        mTaskDetailTitle.showEditTitle();
        mHadEdit = true;
    }

    @Override
    public void changeMilestoneUI(boolean isOpen) {
        // A milestone hides the start time row. The toggle is then set to match, whether the
        // change came from the user or the presenter.
        mTaskDetailStartTime.setVisibility(isOpen? View.GONE:View.VISIBLE);
        mTaskDetailLcb.setCheck(isOpen);
    }

    @Override
    public String getWBSName() {
        return mTaskDetailWbs.getTaskContentText();
    }

    @Override
    public String getTaskName() {
        return mTaskDetailTaskName.getTaskContentText();
    }

    @Override
    public void clearFocus() {
        // Removes focus from both editable rows, the only rows that can take text input here.
        mTaskDetailWbs.clearEditFocus();
        mTaskDetailTaskName.clearEditFocus();
    }

    @Override
    public void editEnable(boolean enable) {
        mTaskDetailWbs.setEditEnable(enable);
        mTaskDetailTaskName.setEditEnable(enable);
    }

    @Override
    public void cancelEdit() {
        mTaskDetailTitle.showNormalTitle();
        mHadEdit = false;
    }

    /**
     * Resets the title and the edit flag first, then lets the presenter undo its pending changes.
     */
    private void cancelEditLogic(){
        cancelEdit();
        mPresenter.cancelChange();
    }

    private void saveEditLogic(){
        // Edit mode ends only when the presenter reports a successful save. On false, the edit
        // title and mHadEdit stay as they are, so the user can retry or cancel.
        if(mPresenter.saveChange()){
            mHadEdit = false;
            mTaskDetailTitle.showNormalTitle();
        }
    }

    /**
     * Public so the host can route back navigation through here. With an edit pending, the first
     * call only cancels the edit, because mHadEdit is now false; a second call finishes the
     * activity.
     */
    public void exitLogic(){
        if(mHadEdit){
            mHadEdit = false;
            cancelEditLogic();
        }else{
            getActivity().finish();
        }
    }
}
