/*
 * Shows the header of a task's detail screen (name, creator, creation date, state, and option rows
 * for attachments, informed users, owner, verifier, start date, importance and publish range) and
 * lets the user edit them. Clicks go through onClick, which checks the matching flag in
 * UserRoleOfTaskModel before opening a dialog or activity, or before asking ChooseManListener to
 * pick users. Most edits change the shared VerboseTaskVo and the label at once, then send the
 * change to the server with mHandler as the reply target. mHandler dismisses the shared loading
 * dialog and toasts any error text. The host activity must forward results to the two
 * onActivityResult overloads, and two command ids stay registered until the view is detached.
 */
package com.syrotro.community.function.task.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.community.CommandIds;
import com.syrotro.community.bc.ITaskBC;
import com.syrotro.community.bc.TaskBC;
import com.syrotro.community.function.task.TaskConstValue;
import com.syrotro.community.function.task.activity.TaskAttachmentActivity;
import com.syrotro.community.function.task.activity.TaskRemarkActivity;
import com.syrotro.community.function.task.activity.TaskUserChoosedActivity;
import com.syrotro.community.function.task.auth.UserRoleOfTaskModel;
import com.syrotro.community.function.task.importance.TaskSpinnerImportanceDialog;
import com.syrotro.community.function.task.model.AttachmentVo;
import com.syrotro.community.function.task.model.BoardListVo;
import com.syrotro.community.function.task.model.BoardVo;
import com.syrotro.community.function.task.model.SpaceVo;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.community.function.task.model.VerboseTaskVo;
import com.syrotro.community.function.task.publish.range.MyZoneDialog;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.community.widget.BaseView;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.SFDatePickerDialog;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.attachment.biz.upload.UploadTaskCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Header view for the task detail page. It acts as its own click listener for the task name and
 * every option row.
 */
public class TaskDetailDetailHeaderView extends BaseView implements View.OnClickListener {


    /**
     * Message id passed with the publish-range update; mHandler's switch has no case for it, so it
     * only sets msg.what.
     */
    private static final int     SET_PUBLISHU_RANGE_SUCCESS = 4;
    /**
     * Message id that mViewHandler handles by redrawing the attachment count.
     */
    private static final int     HANDLER_REFREASH_ATTACHMENT_SHOW = 5;
    
    private TextView            mTaskName;
    private TextView            mCreator;
    private TextView            mTime;
    private TextView            mTaskstate;
    /**
     * Holder for the option row layouts and their value labels. It is filled once in
     * initCenterOptions.
     */
    private CenterOption        mCenterOberation;
    
    /**
     * Task shown and edited here. Dialog, command and upload callbacks write into this same
     * object, and setData can replace it.
     */
    private VerboseTaskVo       mTaskVo;
    private Activity            mActivity;
    /**
     * Target for server replies and for command runnables; it is built in initHandler.
     */
    private Handler             mHandler;
    /**
     * Loading dialog owned by the caller; it is shown before each server update and dismissed by
     * mHandler on any reply.
     */
    private ProgressDialog          mLoadingDialog;
    private ChooseManListener   mChooseManListener;
    private UserRoleOfTaskModel mUserPower;
    private ITaskBC             mTaskBC;
    /**
     * Start-date picker, built on the first click and then reused.
     */
    private SFDatePickerDialog  deadlineDialog;
    /**
     * Handler used only to refresh the attachment count after an upload finishes.
     */
    private Handler             mViewHandler;

    /**
     * The dialog must be non-null because its message is set right away. Views are bound before
     * setWidgetValue fills them. Handlers are created before the commands that post to mHandler
     * are registered.
     */
    public TaskDetailDetailHeaderView(final Activity activity, final VerboseTaskVo task,
                                      final UserRoleOfTaskModel power, ProgressDialog mLoadingDialog,
                                      ChooseManListener listener) {
        super(activity);
        this.mActivity = activity;
        this.mTaskVo = task;
        this.mUserPower = power;
        this.mLoadingDialog = mLoadingDialog;
        mLoadingDialog.setMessage(mActivity.getResources().getString(R.string.task_commit_loading_text));
        this.mChooseManListener = listener;

        initView();
        setWidgetValue();
        initListeners();

        initBC();
        initHandler();
        initCommand();
    }
    
    /**
     * Registers two global commands whose callbacks use this instance's fields.
     * onDetachedFromWindow unregisters them by the same ids.
     */
    private void initCommand() {
        MupCommandsCenter.register(CommandIds.REFRESH_TASK_DETAIL_ATTACHMENT_SHOW, new IMupCommand() {
            @Override
            public void execute(Object[] params) {
                // The update is posted to mHandler so the list swap and the label change run on
                // that handler's thread, whatever thread fired the command.
                mHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        // params[0] must be a List of AttachmentVo or null. With null, the count
                        // shown is 0 (for example "0个附件").
                        List<AttachmentVo> tempList = (List<AttachmentVo>) params[0];
                        mTaskVo.setAttachsVo(tempList);
                        int attachNum = 0;
                        if(mTaskVo.getAttachsVo() != null) {
                            attachNum = mTaskVo.getAttachsVo().size();
                        }
                        mCenterOberation.mTVAttachmentNum.setText(attachNum + "个附件");
                    }
                });
            }
        });
        MupCommandsCenter.register(CommandIds.REFRESH_TASK_DETAIL_DETAIL_CHECKBOX, new IMupCommand() {
            @Override
            public void execute(Object[] params) {
                // params[0] must be a Boolean; a null would fail when it is unboxed.
                final boolean isSucc = (Boolean)params[0];
                // Because of the outer check, only TASK_STATE_SCHEDUEL_WAIT_VERIFY reaches the
                // assignment below, and only when isSucc is true. No label is redrawn here.
                if(mTaskVo.getTaskState() != TaskConstValue.TASK_STATE_ADJUST_WAIT_VERIFY && mTaskVo.getTaskState() != TaskConstValue.TASK_STATE_WAIT_ADJUST && isSucc) {
                    if((mTaskVo.getTaskState() == TaskConstValue.TASK_STATE_SCHEDUEL_WAIT_VERIFY
                            || mTaskVo.getTaskState() == TaskConstValue.TASK_STATE_ADJUST_WAIT_VERIFY)
                            || mTaskVo.getTaskState() == TaskConstValue.TASK_STATE_WAIT_ADJUST) {
                        mTaskVo.setTaskState(TaskConstValue.TASK_STATE_HAD_FINISH);
                    }
                }
            }
        });        
    }

    private void initHandler() {
        // Both handlers are built with the no-argument constructor, so they run on the looper of
        // the thread that builds this view.
        mViewHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch(msg.what) {
                case HANDLER_REFREASH_ATTACHMENT_SHOW:
                    // getAttachsVo() is non-null here because uploadFinish creates the list before
                    // it sends this message.
                    mCenterOberation.mTVAttachmentNum.setText(mTaskVo.getAttachsVo().size()+"个附件");
                    break;
                    default:
                    break;
                }
            }
        };
        mHandler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Dismissed on every reply, success or failure. When two updates are in flight,
                // the first reply closes the dialog.
                mLoadingDialog.dismiss();
                
                Map<String, Object> map = (Map<String, Object>) msg.obj;
                String resultValue = null;
                // A reply counts as failed when the map is null or requestStatusCode is not 0. The
                // status code is read as an Integer. On failure the local task value and label
                // changed before the call stay as they are.
                if(map == null ||((Integer)map.get("requestStatusCode")).intValue() != 0) {
                    if(map != null) {
                        resultValue = (String)map.get("resultValue");
                    }
                    // A failure with an empty or absent resultValue ends silently.
                    if(!TextUtils.isEmpty(resultValue)) {
                        ToastUtils.showToast(mActivity,resultValue);
                    }
                    return;
                }
                switch (msg.what) {
                    default:
                        break;
                }
            }
        };
    }

    /**
     * All server calls for the publish range go through this proxied ITaskBC. Other updates use
     * TaskNetAccess directly.
     */
    private void initBC() {
        AccessServerProxy serverProxy = new AccessServerProxy();
        mTaskBC = (ITaskBC) serverProxy.getProxyInstance(new TaskBC());
    }

    private void initListeners() {
        mTaskName.setOnClickListener(this);
    }
    
    /**
     * Replaces the task and refills the labels. setWidgetValue only writes labels whose data is
     * present, so text from the old task stays in the other labels.
     */
    public void setData(VerboseTaskVo taskVo) {
        this.mTaskVo = taskVo;
        setWidgetValue();
    }
    


    private void initView() {
        mTaskstate = (TextView) findViewById(R.id.task_status_icon);
        mTaskName = (TextView) findViewById(R.id.task_name);
        mCreator = (TextView) findViewById(R.id.task_creator_name);
        mTime = (TextView) findViewById(R.id.task_create_time);
        // Overwritten on the next line by the text computed from the state and the check string.
        mTaskstate.setText(mTaskVo.getCheckString());
        mTaskstate.setText(TaskUtil.getStateText(mTaskVo.getTaskState(),mTaskVo.getCheckString()));
        // Must run before setWidgetValue, which writes into the CenterOption labels.
        initCenterOptions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.task_detail_detail_headerview;
    }

    @Override
    public void onClick(View v) {
        // Each editable row checks its own permission flag and shows a short toast (duration 0)
        // when it is denied. The user-picking rows are passed on to ChooseManListener with no
        // check here.
        switch (v.getId()) {
            
            case R.id.task_name:
                if(mUserPower.getTask_title()) {
                    showRemarkActivity();
                }else {
                    Toast.makeText(mActivity,
                            mActivity.getResources().getString(R.string.task_have_no_authority_to_change), 0)
                            .show();
                }
                break;
            case R.id.execute_linear:
                // Type codes follow ChooseManListener: 1 members and 2 others allow many users; 0
                // owners and 3 verifiers allow only one.
                mChooseManListener.selectMan(1,false);
                break;
            case R.id.attatch_linear:
                if(mUserPower.getFujian()) {
                    TaskAttachmentActivity.goToTaskAttactmentActivity(mActivity, mTaskVo, -1, new UploadTaskCallback.UploadFinishListener() {
                        
                        @Override
                        public void uploadFinish(FileInfo fileInfo) {
                            // The upload callback adds the new file to the task's list, creating
                            // the list if needed. It then redraws through mViewHandler rather than
                            // touching the label directly.
                            if(mTaskVo != null) {
                                if(mTaskVo.getAttachsVo() == null) {
                                    List<AttachmentVo> tempList = new ArrayList<AttachmentVo>();
                                    mTaskVo.setAttachsVo(tempList);
                                }
                                mTaskVo.getAttachsVo().add(TaskUtil.fileInfo2AttachmentVo(fileInfo));
                                Message msg = new Message();
                                msg.what = HANDLER_REFREASH_ATTACHMENT_SHOW;
                                mViewHandler.sendMessage(msg);
                            }
                        }
                    });
                }else {
                    Toast.makeText(mActivity,
                            mActivity.getResources().getString(R.string.task_have_no_authority_to_change), 0)
                            .show();
                }
                break;
            case R.id.inform_linear:
                mChooseManListener.selectMan(2,false);
                break;
            case R.id.owner_linear:
                mChooseManListener.selectMan(0,true);
                break;
            case R.id.verify_linear:
                mChooseManListener.selectMan(3,true);
                break;
            case R.id.startdate_linear:
                if(mUserPower.getStart_time()) {
                    // Because the dialog is built only once, its initial date is the task start
                    // date at the moment of the first click.
                    if (deadlineDialog == null) {
                        if (mTaskVo.getStartDate() == null) {
                            deadlineDialog = new SFDatePickerDialog(mActivity, startDateSelectListener);
                        } else {
                            deadlineDialog = new SFDatePickerDialog(mActivity, startDateSelectListener, mTaskVo.getStartDate());
                        }
                    }
                    deadlineDialog.show();
                }else {
                    Toast.makeText(mActivity,
                            mActivity.getResources().getString(R.string.task_have_no_authority_to_change), 0)
                            .show();
                }
                break;
            case R.id.importance_linear:
                if(mUserPower.getImportant_level()) {
                    showImportanceDialog();
                }else {
                    Toast.makeText(mActivity,
                            mActivity.getResources().getString(R.string.task_have_no_authority_to_change), 0)
                            .show();
                }
                break;
            case R.id.publish_range_linear:
                if(mUserPower.getFabufanwei()) {
                    showZoneList();
                }else {
                    Toast.makeText(mActivity,
                            mActivity.getResources().getString(R.string.task_have_no_authority_to_change), 0)
                            .show();
                }
                break;
            default:
                break;
        }
    }



    /**
     * Sets the local level and label before the server replies. A failed reply only toasts, so the
     * new level stays shown.
     */
    private void showImportanceDialog() {
        TaskSpinnerImportanceDialog spdg = new TaskSpinnerImportanceDialog(mActivity,
                mTaskVo.getImportantLevel(), new TaskSpinnerImportanceDialog.ImportantLevelSelectListener() {
                    
                    @Override
                    public void onImportantSelect(int importantLevel) {
                        mTaskVo.setImportantLevel(importantLevel);
                        mLoadingDialog.show();
                        TaskNetAccess.getNetAccess().update(mTaskVo.getTaskId(), "importantLevel",
                                importantLevel, mHandler, TaskNetAccess.TASK_PROPERTY_IMPORTANCE_STATUS);
                        mCenterOberation.mTVImportance.setText(TaskUtil.getTaskImportantLevel(importantLevel));
                    }
                });
        spdg.show();
    }

    /**
     * Plain holder; the outer class reads its private fields directly.
     */
    class CenterOption {
        private LinearLayout mLLAttachment;
        private LinearLayout mInformMan;
        private LinearLayout mLLOwner;
        private LinearLayout mLLVerify;
        private LinearLayout mLLStartDate;
        private LinearLayout mLLImportance;
        private LinearLayout mLLPublishRange;

        private TextView mTVAttachmentNum;
        private TextView mTVInform;
        private TextView mTVOwner;
        private TextView mTVVerify;
        private TextView mTVStartDate;
        private TextView mTVImportance;
        private TextView mTVPublishRange;
    }

    /**
     * Views are looked up by id in the inflated layout, and each row sends its clicks to this
     * view's onClick.
     */
    private void initCenterOptions() {
        if (mCenterOberation == null) {
            mCenterOberation = new CenterOption();
        }
        // option rows
        mCenterOberation.mLLAttachment = (LinearLayout) findViewById(R.id.attatch_linear);
        mCenterOberation.mInformMan = (LinearLayout) findViewById(R.id.inform_linear);
        mCenterOberation.mLLOwner = (LinearLayout) findViewById(R.id.owner_linear);
        mCenterOberation.mLLVerify = (LinearLayout) findViewById(R.id.verify_linear);
        mCenterOberation.mLLStartDate = (LinearLayout) findViewById(R.id.startdate_linear);
        mCenterOberation.mLLImportance = (LinearLayout) findViewById(R.id.importance_linear);
        mCenterOberation.mLLPublishRange = (LinearLayout) findViewById(R.id.publish_range_linear);
        // option texts
        mCenterOberation.mTVAttachmentNum = (TextView) findViewById(R.id.attachemnt_num_tv);
        mCenterOberation.mTVInform = (TextView) findViewById(R.id.inform_text);
        mCenterOberation.mTVOwner = (TextView) findViewById(R.id.owner_text);
        mCenterOberation.mTVVerify = (TextView) findViewById(R.id.verify_text);
        mCenterOberation.mTVStartDate = (TextView) findViewById(R.id.start_text);
        mCenterOberation.mTVImportance = (TextView) findViewById(R.id.importance_text);
        mCenterOberation.mTVPublishRange = (TextView) findViewById(R.id.publish_text);
        // set listener
        mCenterOberation.mLLAttachment.setOnClickListener(this);
        mCenterOberation.mInformMan.setOnClickListener(this);
        mCenterOberation.mLLOwner.setOnClickListener(this);
        mCenterOberation.mLLVerify.setOnClickListener(this);
        mCenterOberation.mLLStartDate.setOnClickListener(this);
        mCenterOberation.mLLImportance.setOnClickListener(this);
        mCenterOberation.mLLPublishRange.setOnClickListener(this);
    }

    /**
     * set the task  value to the widget
     */
    private void setWidgetValue() {
        // nothing to show without the user role or the task
        if(mUserPower == null || mTaskVo == null) {
            return;
        }
        mTaskName.setText(mTaskVo.getTaskName());
        mCreator.setText(mTaskVo.getCreatorName());
        // The creation time is shown as a date only.
        mTime.setText(TimeUtils.formateDate(mTaskVo.getCreateDate(),TimeUtils.FormatTimeType.Date));
        
        // Labels change only when data exists. For example, an empty owner list keeps whatever the
        // owner label already showed.
        if (ListUtils.isNotNull(mTaskVo.getAttachsVo())) {
            mCenterOberation.mTVAttachmentNum.setText(mTaskVo.getAttachsVo().size()+"个附件");
        }
        if (ListUtils.isNotNull(mTaskVo.getOthers())) {
            
            String informStr = TaskUtil.getTaskUserNames(mTaskVo.getOthers());
            if (informStr != null && informStr.length() > 0) {
                mCenterOberation.mTVInform.setText(informStr);
            }
        }
        if (ListUtils.isNotNull(mTaskVo.getOwners())) {
            // Only the first owner is named here, while onActivityResult for owners shows every
            // chosen name.
            mCenterOberation.mTVOwner.setText(mTaskVo.getOwners().get(0).getUserName());
        }
        if (ListUtils.isNotNull(mTaskVo.getVerifiers())) {
            mCenterOberation.mTVVerify.setText(mTaskVo.getVerifiers().get(0).getUserName());
        }
        if (mTaskVo.getStartDate() != null) {
            mCenterOberation.mTVStartDate.setText(TimeUtils.formateDate(mTaskVo.getStartDate(),TimeUtils.FormatTimeType.CDateWeek));
        }
        String importantLevel = TaskUtil.getTaskImportantLevel(mTaskVo.getImportantLevel());
        if(!TextUtils.isEmpty(importantLevel)) {
            mCenterOberation.mTVImportance.setText(importantLevel);
        }
        if (!TextUtils.isEmpty(mTaskVo.getSpaceName())) {
            // Space, board and list names are joined by commas. They are written only when the
            // space name is non-empty, even if the other two are null.
            mCenterOberation.mTVPublishRange.setText(mTaskVo.getSpaceName() + "," + mTaskVo.getBoardName() + "," + mTaskVo.getBoardListName());
        }
    }

    /*
     * initialize the task status
     */
    private void initTaskState() {
        // Status label text comes from the state code plus the check string, as in initView.
        mTaskstate.setText(TaskUtil.getStateText(mTaskVo.getTaskState(), mTaskVo.getCheckString()));
        if (mTaskVo.getTaskState() == TaskConstValue.TASK_STATE_HAD_FINISH
                || mTaskVo.getTaskState() == TaskConstValue.TASK_STATE_SCHEDUEL_WAIT_VERIFY
                || mTaskVo.getTaskState() == TaskConstValue.TASK_STATE_PAUSE
                || mTaskVo.getTaskState() != TaskConstValue.TASK_STATE_CANCEL) {
        }
    }

    // set the start time
    private SFDatePickerDialog.IDateSetListener startDateSelectListener = new SFDatePickerDialog.IDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, Object
                dateTag) {
            // The calendar keeps the current time of day, so the chosen date holds that time (for
            // example, 15:30 now gives the picked day at 15:30).
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth);
            Date date = c.getTime();
            if (date != null) {
               
                SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Formatting to yyyy-MM-dd and parsing back cuts the time to midnight for the
                    // range check against the end date. The server still receives the full
                    // timestamp with the time of day.
                    Date datenohour = sdf.parse(sdf.format(date));
                    // On success the label and the server are updated. The task object's start
                    // date is not set here.
                    if(TaskUtil.checkTimeAccess(mTaskVo.getEndDate(), datenohour, 1)) {
                        mCenterOberation.mTVStartDate.setText(TimeUtils.formateDate(date,TimeUtils.FormatTimeType.CDateWeek));
                        mLoadingDialog.show();
                        TaskNetAccess.getNetAccess().update(mTaskVo.getTaskId(), "startDate",
                                date.getTime(), mHandler, TaskNetAccess.TASK_PROPERTY_START_DATE_STATUS);
                    }else {
                        Toast.makeText(mActivity,mActivity.getString(R.string.task_time_not_access), Toast.LENGTH_SHORT).show();
                    }
                }catch(ParseException e) {
                    Toast.makeText(mActivity,mActivity.getString(R.string.task_time_exchange_error), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    };

    private void showZoneList() {
        
        MyZoneDialog myZoneDialog = new MyZoneDialog(mActivity, new MyZoneDialog.ZoneSelectedListener() {
            @Override
            public void onZoneSelect(SpaceVo spaceVo, BoardVo boardVo, BoardListVo boardListVo) {
                // The label and the three ids are set locally before the server call. The loading
                // dialog is not shown for this update, though mHandler still dismisses it.
                mCenterOberation.mTVPublishRange.setText(spaceVo.getSpaceName()+"," + boardVo.getBoardName() + "," + boardListVo.getListName());
                mTaskVo.setSpaceId(spaceVo.getSpaceId());
                mTaskVo.setBoardId(boardVo.getBoardId());
                mTaskVo.setBoardListId(boardListVo.getListId());
                // update the server
                mTaskBC.updateTaskSpace(mTaskVo.getTaskId(), spaceVo.getSpaceId(), boardVo.getBoardId(),
                        boardListVo.getListId(), mHandler, SET_PUBLISHU_RANGE_SUCCESS);
            }
        });

        myZoneDialog.show();
    }

    /**
     * Implemented by the host, which picks users and is expected to return them through
     * onActivityResult(List).
     */
    public interface ChooseManListener {
        /**
         * 
         * @param type  0: owners, 1: members, 2: others, 3: verifiers
         * @param onlyOneSelelct  whether only one user may be chosen
         */
        public void selectMan(int type, boolean onlyOneSelelct);
    }

    /**
     * Request code 1 and the extras taskClickPlace 0, taskName and taskDescription are sent to
     * TaskRemarkActivity; its result comes back through onActivityResult(String, String).
     */
    private void showRemarkActivity() {
        Intent it = new Intent(mActivity, TaskRemarkActivity.class);
        it.putExtra("taskClickPlace", 0);
        it.putExtra("taskName", mTaskVo.getTaskName());
        it.putExtra("taskDescription", mTaskVo.getTaskInfo());
        mActivity.startActivityForResult(it, 1);
    }
    
    /**
     * Name and description go out as two separate updates that share the same handler and loading
     * dialog.
     */
    public void onActivityResult(String taskName, String taskDesc) {
        mTaskVo.setTaskName(taskName);
        mTaskVo.setTaskInfo(taskDesc);
        mTaskName.setText(mTaskVo.getTaskName());
        mLoadingDialog.show();
        TaskNetAccess.getNetAccess().update(mTaskVo.getTaskId(), "taskName",
                taskName, mHandler, TaskNetAccess.TASK_PROPERTY_TASK_NAME_STATUS);
        TaskNetAccess.getNetAccess().update(mTaskVo.getTaskId(), "taskInfo",
                taskDesc, mHandler, TaskNetAccess.TASK_PROPERTY_TASK_INFO_STATUS);
    }

    /**
     * Which list to replace is read from the static TaskUserChoosedActivity.selectType. Types 2, 0
     * and 3 are handled; any other value, including 1 for members, returns with no change.
     */
    public void onActivityResult(List<TaskUserVo> tempList) {
        TextView textView;
        String str;
        if(TaskUserChoosedActivity.selectType == 2) {
            textView = mCenterOberation.mTVInform;
            mTaskVo.setOthers(tempList);
            str = TaskUtil.getTaskUserNames(mTaskVo.getOthers());
        }else if(TaskUserChoosedActivity.selectType == 0) {
            textView = mCenterOberation.mTVOwner;
            mTaskVo.setOwners(tempList);
            str = TaskUtil.getTaskUserNames(mTaskVo.getOwners());
        }else if(TaskUserChoosedActivity.selectType == 3) {
            textView = mCenterOberation.mTVVerify;
            mTaskVo.setVerifiers(tempList);
            str = TaskUtil.getTaskUserNames(mTaskVo.getVerifiers());
        }else {
            return;
        }
        // Only user ids are sent. selectType is passed both as the user type and as the reply
        // message id.
        List<String> userIds = new ArrayList<String>();
        for(TaskUserVo taskMan : tempList) {
            userIds.add(taskMan.getUserId());
        }
        
        Log.i("selectMan", "userIds："+userIds.size());
        textView.setText(str);
        mLoadingDialog.show();
        TaskNetAccess.getNetAccess().updateTaskUsers(mTaskVo.getTaskId(), TaskUserChoosedActivity.selectType,
                userIds, mHandler, TaskUserChoosedActivity.selectType);
    }

    /**
     * Later clicks read the new flags; labels are not redrawn.
     */
    public void refreshUserRole(UserRoleOfTaskModel power) {
        mUserPower = power;
    }
    
    /**
     * Removes both commands so the global center no longer calls into a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MupCommandsCenter.unRegister(CommandIds.REFRESH_TASK_DETAIL_ATTACHMENT_SHOW);
        MupCommandsCenter.unRegister(CommandIds.REFRESH_TASK_DETAIL_DETAIL_CHECKBOX);
    }
    
}
