/*
 * Builds the header of a task-creation form and keeps a caller-supplied NewTaskVo in step with
 * what the user picks. The constructor stores its arguments, finds the widgets, routes every
 * clickable row to onClick and registers a name/description command. Only after the widgets exist
 * does it fill in default executors. Name, description, executor and participant clicks go to the
 * caller's listeners, and their results come back through onActivityResult and
 * handleSelectManBack; the end date and publish range are chosen in dialogs owned here. Apart from
 * the default name, which only fills the label, each selection path writes both a label and the
 * matching NewTaskVo field, so the caller reads the finished task from the same object it passed
 * in.
 */
package com.syrotro.community.function.task.add;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.knowledge.KnowledgeFunctionManager;
import com.syrotro.community.function.task.model.BoardListVo;
import com.syrotro.community.function.task.model.BoardVo;
import com.syrotro.community.function.task.model.NewTaskVo;
import com.syrotro.community.function.task.model.SpaceVo;
import com.syrotro.community.function.task.model.TaskUserVo;
import com.syrotro.community.function.task.publish.range.MyZoneDialog;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.community.widget.BaseView;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.SFDatePickerDialog;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.smartwork.gcb.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 任务发布的headerview
 */
public class TaskAddSimpleHeaderView extends BaseView implements View.OnClickListener {
    private final String TAG = TaskAddSimpleHeaderView.class.getSimpleName();

    private Activity mActivity;
    private OnClickTaskDescListener mOnClickTaskDescListener;

    /**
     * Preselected executors, used once in the constructor to seed the member ids and the executor
     * label.
     */
    private List<TaskUserVo> mDefaultExecutedMan;
    private OnClickExecuteListener mOnClickExecuteListener;
    private String mDefaultTaskName;
    /**
     * Task model shared with the caller. It is assigned only in the constructor and is changed in
     * place by every callback in this view.
     */
    private NewTaskVo mNewTaskVo;
    private TextView mTVTaskName;
    private TextView mTVTaskDesc;
    private RelativeLayout mRLEndTime;
    private TextView mTVEndTime;
    private RelativeLayout mRLPublishRange;
    private TextView mTVPublishRange;
    private LinearLayout mLLExcutedMan;
    private TextView mTVExcute;
    private SFDatePickerDialog mEndTimeDialog;

    private LinearLayout llParticipantdMan;
    private TextView tvParticipantd;
    private OnClickParticipantListener mOnClickParticipantListener;
    private List<TaskUserVo> mParticipantdMan;




    public TaskAddSimpleHeaderView(Activity activity, String defaultTaskName, NewTaskVo newTaskVo,
                                   List<TaskUserVo> userList, OnClickTaskDescListener onClickTaskDescListener, OnClickExecuteListener onClickExecuteListener,
                                   OnClickParticipantListener onClickParticipantListener
                                   ) {
        super(activity);
        mActivity = activity;
        mNewTaskVo = newTaskVo;
        mOnClickTaskDescListener = onClickTaskDescListener;
        mDefaultTaskName = defaultTaskName;
        mDefaultExecutedMan = userList;
        mOnClickExecuteListener = onClickExecuteListener;
        mOnClickParticipantListener = onClickParticipantListener;
        initView();
        initListeners();
        initCommand();
        // Runs after initView because setDefaultExecutedData writes to mTVExcute. When ListUtils
        // does not report the list as present, the members and the label are left as they are.
        if(ListUtils.isNotNull(mDefaultExecutedMan)) {
            setDefaultExecutedData();
        }
    }

    /**
     * 设置任务执行者默认数据
     */
    private void setDefaultExecutedData() {
        // Ids are collected in list order and replace NewTaskVo's members, while the label shows
        // the names. For users with ids u1 and u2, members become [u1, u2].
        List<String> userIds = new ArrayList<>();

        for(TaskUserVo vo : mDefaultExecutedMan) {
            userIds.add(vo.getUserId());
        }

        mNewTaskVo.setMembers(userIds);
        mTVExcute.setText(TaskUtil.getTaskUserNames(mDefaultExecutedMan));
    }

    /**
     * 注册命令
     */
    private void initCommand() {
        // Command REFRESH_TASK_ADD_SIMPLE_NAME_INFO carries the task name at index 0 and the task info at index 1. This
        // registration stays active until the view is detached from the window.
        MupCommandsCenter.register(CommandIds.REFRESH_TASK_ADD_SIMPLE_NAME_INFO, new IMupCommand() {
            @Override
            public void execute(Object[] obj) {
                // The array must hold at least two elements, and both must be a String or null;
                // otherwise the index or the cast throws.
                String taskName = (String)obj[0];
                String taskInfo = (String)obj[1];

                // An empty or null value leaves both the label and the model field unchanged, so a
                // sender can update just one of the two.
                if(!TextUtils.isEmpty(taskName)) {
                    mTVTaskName.setText(taskName);
                    mNewTaskVo.setTaskName(taskName);
                }

                if(!TextUtils.isEmpty(taskInfo)) {
                    mTVTaskDesc.setText(taskInfo);
                    mNewTaskVo.setTaskInfo(taskInfo);
                }

            }
        });
    }

    /**
     * 初始化监听器和事件
     */
    private void initListeners() {
        // All six rows share this view as their listener, so their ids must match the cases
        // handled in onClick.
        mTVTaskName.setOnClickListener(this);
        mTVTaskDesc.setOnClickListener(this);
        mRLEndTime.setOnClickListener(this);
        mRLPublishRange.setOnClickListener(this);
        mLLExcutedMan.setOnClickListener(this);
        llParticipantdMan.setOnClickListener(this);

    }

    /**
     * 初始化View
     */
    private void initView() {
        mTVTaskName = (TextView)findViewById(R.id.task_name_tv);
        mTVTaskDesc = (TextView) findViewById(R.id.task_desc_tv);
        mRLEndTime = (RelativeLayout) findViewById(R.id.end_rela);
        mTVEndTime = (TextView) findViewById(R.id.end_time_tv);
        mRLPublishRange = (RelativeLayout) findViewById(R.id.publish_rang_rela);
        mTVPublishRange = (TextView) findViewById(R.id.publish_range_tv);
        mLLExcutedMan = (LinearLayout) findViewById(R.id.execute_linear);
        mTVExcute = (TextView) findViewById(R.id.execute_text);
        // The dialog is created once and reused. endDateSelectListener is a field initializer, so
        // it is already assigned when this runs from the constructor.
        mEndTimeDialog = new SFDatePickerDialog(mActivity, endDateSelectListener);
        // The default name only fills the label. NewTaskVo's task name stays unset until the
        // command or onActivityResult writes it.
        if(!StringUtils.isEmptyWithTrim(mDefaultTaskName)) {
            mTVTaskName.setText(mDefaultTaskName);
        }
        llParticipantdMan = (LinearLayout) findViewById(R.id.participant_linear);
        tvParticipantd = (TextView) findViewById(R.id.participant_text);

        //如禁用禁用参与者  则不显示
        if(KnowledgeFunctionManager.getInstance().enableTaskParticipantMan()){
            llParticipantdMan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 截止时间选择
     */
    private SFDatePickerDialog.IDateSetListener endDateSelectListener = new SFDatePickerDialog.IDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth, Object obj) {
            // Calendar.getInstance starts at the current moment, and set(year, month, day) keeps
            // the current time of day, so the stored end date carries that time. monthOfYear is
            // zero-based, as Calendar expects, so 0 means January.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);
            Date selectedDate = calendar.getTime();

            if (null != selectedDate) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // The round-trip result is discarded; only a ParseException matters. In that
                    // case a toast is shown, and the label and end date keep their previous
                    // values.
                    sdf.parse(sdf.format(selectedDate));
                    mTVEndTime.setText(TimeUtils.formateDate(selectedDate, TimeUtils.FormatTimeType.CDateWeek));
                    mNewTaskVo.setEndDate(selectedDate);
                } catch (ParseException e) {
                    Toast.makeText(mActivity, mActivity.getString(R.string.task_time_exchange_error), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 展示公开范围
     */
    private void showZoneList() {
        // A new dialog is built on each click. On selection the label joins the three names with
        // commas, so space, board and list names A, B and C give "A,B,C", and the three ids go
        // into NewTaskVo.
        MyZoneDialog zoneDialog = new MyZoneDialog(mActivity, new MyZoneDialog.ZoneSelectedListener() {
            @Override
            public void onZoneSelect(SpaceVo spaceVo, BoardVo boardVo, BoardListVo boardListVo) {
                mTVPublishRange.setText(spaceVo.getSpaceName() + "," + boardVo.getBoardName() + "," + boardListVo.getListName());
                mNewTaskVo.setSpaceId(spaceVo.getSpaceId());
                mNewTaskVo.setBoardId(boardVo.getBoardId());
                mNewTaskVo.setBoardListId(boardListVo.getListId());
            }
        });

        zoneDialog.show();
    }


    @Override
    public int getLayoutId() {
        return R.layout.task_add_simple_headerview;
    }

    @Override
    public void onClick(View v) {
        // Name and description share one listener and are told apart by type 0 or 1. Clicks on any
        // other id do nothing.
        switch (v.getId()) {
            case R.id.task_name_tv:
                mOnClickTaskDescListener.onClick(0);
                break;
            case R.id.task_desc_tv:
                mOnClickTaskDescListener.onClick(1);
                break;
            case R.id.execute_linear:
                mOnClickExecuteListener.onClick();
                break;

            case R.id.participant_linear:
                mOnClickParticipantListener.onClick();
                break;
            case R.id.end_rela:
                mEndTimeDialog.show();
                break;
            case R.id.publish_rang_rela:
                showZoneList();
                break;
            default:
                break;
        }
    }

    /**
     * 任务描述选择后回到这里
     *
     * @param taskName
     * @param desc
     */
    public void onActivityResult(String taskName, String desc) {
        // Unlike command REFRESH_TASK_ADD_SIMPLE_NAME_INFO, empty or null values overwrite the model here. The name is then
        // broadcast as command REFRESH_TASK_ADD_DETAIL_NAME.
        mNewTaskVo.setTaskName(taskName);
        mNewTaskVo.setTaskInfo(desc);
        mTVTaskName.setText(mNewTaskVo.getTaskName());
        mTVTaskDesc.setText(mNewTaskVo.getTaskInfo());
        MupCommandsCenter.execute(CommandIds.REFRESH_TASK_ADD_DETAIL_NAME, new Object[]{taskName});
    }

    /**
     * 执行者人选回到这里
     *
     * @param taskUserVos
     */
    public void handleSelectManBack(List<TaskUserVo> taskUserVos , int flag) {
        // Flag 10 means participants, stored as external users, and flag 1 means executors, stored
        // as members; any other flag changes nothing. For example, two users returned with flag 1
        // replace the members with their two ids and show their names on the executor row.
        if( flag == 10 ){
            tvParticipantd.setText(TaskUtil.getTaskUserNames(taskUserVos));
            mNewTaskVo.setExternalUsers(TaskUtil.getUserIds(taskUserVos));
        }

        if(flag == 1) {
            mTVExcute.setText(TaskUtil.getTaskUserNames(taskUserVos));
            mNewTaskVo.setMembers(TaskUtil.getUserIds(taskUserVos));
        }
    }

    /**
     * 取消注册命令
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering stops command REFRESH_TASK_ADD_SIMPLE_NAME_INFO from writing into this view and its NewTaskVo after
        // the view has left the window.
        MupCommandsCenter.unRegister(CommandIds.REFRESH_TASK_ADD_SIMPLE_NAME_INFO);
    }


    public interface OnClickExecuteListener {
        public void onClick();
    }

    /**
     * type is 0 when the task name row is clicked and 1 for the description row.
     */
    public interface OnClickTaskDescListener {
        public void onClick(int type); //0 ,1
    }

    public interface OnClickParticipantListener {
        public void onClick();
    }
}
