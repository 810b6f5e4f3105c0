/*
 * Drives a task-creation screen by collecting the project, members, milestone flag and dates into
 * one NewTaskVo draft, refreshing the view and title after each change. The project and person
 * pickers are started as activities with request codes 601 and 600, and their JSON results return
 * through onActivityResult. Publishing validates the draft, shows a loading dialog and calls
 * saveTask with a Handler. The Handler's SAVE_TASK message then either broadcasts the created task
 * and finishes the screen, or shows an error. The Context is cast to Activity for starting pickers
 * and finishing, so it must be one.
 */
package com.syrotro.tt.task.add;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.SFDatePickerDialog;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.task.R;
import com.syrotro.tt.task.data.bc.ITaskBC;
import com.syrotro.tt.task.data.bc.TaskBC;
import com.syrotro.tt.task.data.model.CreatedTaskVo;
import com.syrotro.tt.task.data.model.NewTaskVo;
import com.syrotro.tt.task.data.model.TaskProjectVo;
import com.syrotro.tt.task.data.model.TaskUserVo;
import com.syrotro.tt.task.other.listener.DateSelectListener;
import com.syrotro.tt.task.utils.TaskConst;
import com.syrotro.tt.task.utils.TaskUtils;
import com.syrotro.tt.task.widget.TaskCommonOneOptionDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TaskAddPresenter implements TaskAddContract.ITaskAddPresenter{
    private static final int SAVE_TASK = 1;
    
    private TaskAddContract.ITaskAddView mTaskAddView;
    private SFDatePickerDialog mEndTimeDialog;
    private SFDatePickerDialog mStartTimeDialog;
    /**
     * The single draft that every selection writes into and that publishTaskForServer sends to the
     * server.
     */
    private NewTaskVo mNewTaskVo = new NewTaskVo();
    private TaskProjectVo mTaskProjectVo;

    /**
     * Starts empty and is replaced wholesale by picker results; it is sent back to the person
     * picker as JSON so earlier choices appear preselected.
     */
    private List<TaskUserVo> mTaskUserList = new ArrayList<TaskUserVo>();
    protected ITaskBC mTaskBC;
    private Handler mHandler;
    /**
     * Set by releasePresenter; the Handler checks it so that a server reply arriving after release
     * touches neither view nor dialogs.
     */
    protected boolean mRelease;

    protected Context mContext;

    protected ProgressDialog mLoadingDialog;
    private TaskCommonOneOptionDialog mNetWorkFailedDialog;

    public TaskAddPresenter(Context context, TaskAddContract.ITaskAddView view) {
        this.mTaskAddView = view;
        this.mContext = context;
        initBC();
        initHandler();
    }

    @Override
    public void selectProject() {
        // 601 is the request code that onActivityResult matches to read the chosen project.
        TaskUtils.gotoProject((Activity) mContext, 601);
    }

    @Override
    public void selectPerson() {
        // 600 is the request code that onActivityResult matches to read the chosen users.
        TaskUtils.gotoPerson((Activity) mContext, JSON.toJSONString(mTaskUserList), 600);
    }

    @Override
    public void openMilestone(boolean open) {
        // The milestone flag is stored as 1 or 0; with 1, publishing needs no start date and
        // clears any start date already picked.
        mNewTaskVo.setIsMileston(open ? 1 : 0);
        mTaskAddView.changeMilestoneUI(open);
        changeTitle();
    }

    @Override
    public void selectStartTime() {
        // The dialog is built once and reused; its listener reads mNewTaskVo when a date is
        // picked, so it checks against the current end date.
        if (null == mStartTimeDialog) {
            mStartTimeDialog = new SFDatePickerDialog(mContext, new DateSelectListener() {
                @Override
                public void onDateSet(Date selectedDate, Date datenohour) {
                    // The date-only value is used for the check while the full selectedDate is
                    // stored; when the check fails, a toast is shown and the start date stays
                    // unchanged.
                    if (mNewTaskVo.getEndDate() != null
                            && !TaskUtils.checkTimeAccess(mNewTaskVo.getEndDate(), datenohour, 1)) {
                        Toast.makeText(mContext, mContext.getString(R.string.task_time_not_access), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    handleStartTime(selectedDate);
                }
            });
        }
        mStartTimeDialog.show();
    }

    @Override
    public void selectEndTime() {
        if (null == mEndTimeDialog) {
            mEndTimeDialog = new SFDatePickerDialog(mContext, new DateSelectListener() {
                @Override
                public void onDateSet(Date selectedDate, Date datenohour) {
                    // Milestones skip the comparison with the start date; other tasks keep the end
                    // date only if TaskUtils.checkTimeAccess accepts it with mode 2.
                    if (mNewTaskVo.getIsMileston() == 0
                            && !TaskUtils.checkTimeAccess(mNewTaskVo.getStartDate(), datenohour, 2)) {
                        Toast.makeText(mContext, mContext.getString(R.string.task_time_not_access), Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    handleEndTime(selectedDate);
                }
            });
        }
        mEndTimeDialog.show();
    }

    @Override
    public void selectAttachment() {
    }

    @Override
    public void editChange() {
        changeTitle();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent is ignored for both pickers.
        if(data == null){
            return;
        }
        switch (requestCode){
            case 600:
                // The person picker returns the selected users as a JSON array; an empty string
                // leaves the current selection as it was.
                String results = data.getStringExtra("taskUsersSelectString");
                if(!TextUtils.isEmpty(results)){
                    List<TaskUserVo> taskUserVos = JSON.parseArray(results, TaskUserVo.class);
                    handleSelectPersonBack(taskUserVos);
                }
                break;
            case 601:
                // The project picker returns one project as a JSON object, which becomes the
                // draft's space id.
                String projectResult = data.getStringExtra("selectprojectvojson");
                if(!TextUtils.isEmpty(projectResult)){
                    TaskProjectVo taskProjectVo = JSON.parseObject(projectResult, TaskProjectVo.class);
                    handleSelectProjectBack(taskProjectVo);
                }
                break;
        }
    }

    @Override
    public void publishTask(){
        publishTaskForServer();
    }
    @Override
    public void releasePresenter(){
        mRelease = true;
    }

    @Override
    public void addSelectPerson(String users) {
        // Unlike handleSelectPersonBack, this sets the list and member ids without showing names
        // or refreshing the title; showSelectPerson does the display later.
        if(!TextUtils.isEmpty(users)){
            mTaskUserList = JSON.parseArray(users, TaskUserVo.class);
            mNewTaskVo.setMembers(TaskUtils.getUserIds(mTaskUserList));
        }
    }
    @Override
    public void showSelectPerson(){
        if(mTaskUserList != null && mTaskUserList.size() > 0){
            handleSelectPersonBack(mTaskUserList);
        }
    }
    private void initBC() {
        AccessServerProxy proxy = new AccessServerProxy();
        // Server calls go through the instance returned by AccessServerProxy, which is cast to
        // ITaskBC, rather than through TaskBC directly.
        mTaskBC = (ITaskBC) proxy.getProxyInstance(new TaskBC());
    }
    private void initHandler() {
        // Handler() with no Looper binds to the constructing thread's Looper, so the presenter
        // must be created on a thread that has one, such as the main thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(mRelease){
                    return;
                }
                switch (msg.what) {
                    case SAVE_TASK:
                        Map<String, Object> result = (Map<String, Object>) msg.obj;
                        // Success requires requestStatusCode 0, and resultValue then holds the
                        // CreatedTaskVo with the server-assigned task id and space name.
                        if(result != null && ((Integer)result.get("requestStatusCode")) == 0){
                            ToastUtils.showToast(mContext, mContext.getString(R.string.task_create_success));
                            CreatedTaskVo createdTaskVo = (CreatedTaskVo) result.get("resultValue");
                            Object[] objects = new Object[1];
                            // Merges the draft with the server's space name and task id into a
                            // main-list task, passed as the command's single argument.
                            objects[0] = TaskUtils.cloneNewTaskVoToMain(mNewTaskVo,createdTaskVo.getSpaceName(),createdTaskVo.getTaskId());
                            // broadcast the newly created task to other modules
                            MupCommandsCenter.execute(TaskConst.TASK_PUBLISH_ADD, objects);
                            doFinishActivity();
                        }else{
                            String errorInfo = null;
                            if(result != null){
                                // On failure resultValue is read as the error text; an empty text
                                // shows no dialog, and the loading dialog is closed either way.
                                errorInfo = (String) result.get("resultValue");
                            }
                            dismissLoadingDialog();
                            showErrorTip(errorInfo);
                        }

                        break;

                    default:
                        break;
                }
            }

        };
    }

    protected void changeTitle(){
        mTaskAddView.changeTitleUI();
    }
    /**
     * The view is updated first, then the stored list and the member ids are replaced, so the
     * draft and the view show the same users.
     */
    protected void handleSelectPersonBack(List<TaskUserVo> taskUserVos) {
        mTaskAddView.showPerson(TaskUtils.getTaskUserNames(taskUserVos));
        mTaskUserList = taskUserVos;
        mNewTaskVo.setMembers(TaskUtils.getUserIds(mTaskUserList));
        changeTitle();
    }

    protected void handleSelectProjectBack(TaskProjectVo taskProjectVo){
            mTaskAddView.showProjectName(taskProjectVo.getProjectName());
            mTaskProjectVo = taskProjectVo;
            // The project id becomes the draft's space id, and publishing refuses an empty one.
            mNewTaskVo.setSpaceId(taskProjectVo.getProjectId());
            changeTitle();
    }

    /**
     * Checks run in order (name, start date for non-milestones, end date, date order, members,
     * project). The first failure shows a toast and returns, so the request is sent only when all
     * checks pass.
     */
    private void publishTaskForServer() {
        String taskName = mTaskAddView.getTaskName();
        if(TextUtils.isEmpty(taskName)){
            ToastUtils.showToast(mContext, mContext.getString(R.string.task_publish_tip_name));
            return;
        }else{
            mNewTaskVo.setTaskName(taskName);
        }
        String wbsName = mTaskAddView.getWBSName();
        mNewTaskVo.setWbs(wbsName);
        // For example, a non-milestone without a start date stops with the start-time tip, while a
        // milestone without one goes on to the end-date check.
        if(mNewTaskVo.getIsMileston() == 0 && mNewTaskVo.getStartDate() == null){
            ToastUtils.showToast(mContext, mContext.getString(R.string.task_publish_tip_start_time));
            return;
        }else if(mNewTaskVo.getEndDate() == null){
            ToastUtils.showToast(mContext, mContext.getString(R.string.task_publish_tip_end_time));
            return;
        }else{
            if(mNewTaskVo.getIsMileston() == 1){
                // A start date picked before milestone was switched on is dropped, so milestones
                // are sent with an end date only.
                mNewTaskVo.setStartDate(null);
            }else if(!TaskUtils.checkTimeAccess(mNewTaskVo.getStartDate(), mNewTaskVo.getEndDate(), 2)){
                Toast.makeText(mContext, mContext.getString(R.string.task_time_not_access), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }
        // Only a null member list is rejected here, which happens when no users were ever set.
        if(mNewTaskVo.getMembers() == null){
            ToastUtils.showToast(mContext, mContext.getString(R.string.task_publish_tip_person));
            return;
        }

        if(TextUtils.isEmpty(mNewTaskVo.getSpaceId())){
            ToastUtils.showToast(mContext, mContext.getString(R.string.task_publish_tip_project));
            return;
        }

        // The creation time is stamped at send time, after every check has passed.
        mNewTaskVo.setCreateDate(new Date());
        showLoadingDialog(mContext.getString(R.string.task_publish_tip_loading));
        // The reply arrives as a SAVE_TASK message on mHandler, where the loading dialog is
        // closed.
        mTaskBC.saveTask(mNewTaskVo, mHandler, SAVE_TASK);
    }

    protected void handleStartTime(Date selectedDate) {
        // The view shows only the formatted date, while the draft keeps the full Date.
        mTaskAddView.showStartTime(TimeUtils.formateDate(selectedDate, TimeUtils.FormatTimeType.Date));
        mNewTaskVo.setStartDate(selectedDate);
        changeTitle();
    }

    protected void handleEndTime(Date selectedDate) {
        mTaskAddView.showEndTime(TimeUtils.formateDate(selectedDate, TimeUtils.FormatTimeType.Date));
        mNewTaskVo.setEndDate(selectedDate);
        changeTitle();
    }


    protected void initLoadingDialog(String text) {
        // An empty text falls back to the default loading hint. Each call overwrites
        // mLoadingDialog, so dismissLoadingDialog reaches only the latest dialog.
        mLoadingDialog =  ToastUtils.showSpinnerProgressDialog(
                mContext,
                TextUtils.isEmpty(text) ? mContext.getResources().getString(R.string.tt_core_loading_hint_text) : text, null);
    }

    protected void showLoadingDialog(String text) {
        initLoadingDialog(text);
    }

    protected void showLoadingDialog() {
        // Passing an empty string selects the default hint in initLoadingDialog.
        showLoadingDialog("");
    }

    protected void dismissLoadingDialog() {
        if(mLoadingDialog!=null&&mLoadingDialog.isShowing()){
            mLoadingDialog.dismiss();
        }
    }

    protected void showErrorTip(String errorInfo) {
        // An empty message shows nothing; otherwise any error dialog already showing is dismissed
        // first, so only one is tracked.
        if(!TextUtils.isEmpty(errorInfo)){
            dismissErrorTip();
            mNetWorkFailedDialog = new TaskCommonOneOptionDialog(mContext, errorInfo,
                    new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            // The dialog's only option closes the screen.
                            doFinishActivity();
                        }
                    });
            mNetWorkFailedDialog.show();
        }
    }

    protected void dismissErrorTip() {
        if(mNetWorkFailedDialog!=null&&mNetWorkFailedDialog.isShowing()){
            mNetWorkFailedDialog.dismiss();
        }
    }
    
    protected void doFinishActivity(){
        // Both dialogs are dismissed before finishing so that neither stays attached to a finished
        // Activity.
        dismissLoadingDialog();
        dismissErrorTip();
        ((Activity) mContext).finish();
    }

}
