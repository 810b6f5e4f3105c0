/*
 * Feeds an Android expandable list with two fixed groups of tasks: unfinished tasks at group
 * position 0 and ended tasks at position 1. groupData holds one Group header per position.
 * childData holds, at the same index, a single-entry map from that exact Group instance to its
 * task list, so both lists must stay in step. The constructor builds both groups through initData.
 * refreshData, setHadFinishedData and handleHandledDataBack later swap lists in under the same
 * Group keys. Rows are inflated once and then recycled through holder objects; setTaskListValue
 * binds each child row and sets a click that opens TaskDetailActivity.
 */
package com.syrotro.community.function.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.community.function.task.TaskConstValue;
import com.syrotro.community.function.task.activity.TaskDetailActivity;
import com.syrotro.community.function.task.model.ListTaskMainVo;
import com.syrotro.community.function.task.model.TaskMainVo;
import com.syrotro.community.function.task.util.CommonTimeHandler;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.widgets.RoundImageView;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskWorkItemAdapter extends BaseExpandableListAdapter{

    /**
     * Tag for the Log calls in setDateData.
     */
    private final String TAG = TaskWorkItemAdapter.class.getSimpleName();

    /**
     * Number of groups initData builds; the loop indexes 0 and 1 match TASK_WAIT_NOT_FINISH and
     * TASK_WAIT_HAD_FINISHED.
     */
    private final int GROUP_NUM = 2;
    /**
     * The same Group instance stored at groupData index 1, kept so handleHandledDataBack can reuse
     * it as the key of childData.get(1); it is null until initData has run.
     */
    private Group mHadFinishGroup;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Image server base URL plus "restful/userimage/"; each row appends its creator id to this to
     * load the avatar.
     */
    private String imageUrl;

    /**
     * 父分组数据
     */
    private List<Group> groupData = new ArrayList<Group>();
    /**
     * 子分组数据
     */
    private List<Map<Group, List<TaskMainVo>>> childData = new ArrayList<Map<Group, List<TaskMainVo>>>();

    /**
     * Source of the unfinished list and of both header counts; the constructor and initData
     * dereference it, so it must not be null.
     */
    private ListTaskMainVo mListTaskMainVo;// 获取后台的任务数据集合
    /**
     * Ended tasks. Besides feeding group 1, setTaskStateArea checks membership here to decide
     * whether a visible check box is ticked.
     */
    private List<TaskMainVo> mHadFinishedTask;

    /**
     * The order matters: mContext and the inflater must be set, and both data fields assigned,
     * before initData reads them to build the groups.
     */
    public TaskWorkItemAdapter(Context context, ListTaskMainVo mListTaskMainVo, List<TaskMainVo> mHadFinishedTask) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
        this.mListTaskMainVo = mListTaskMainVo;
        this.mHadFinishedTask = mHadFinishedTask;
        imageUrl = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl() + "restful/userimage/";
        initData();
    }

    /**
     * Always updates the field that check boxes consult. It puts the list into group 1 and redraws
     * only when the list is non-empty and the group exists, so a null or empty list leaves the old
     * rows shown. The header count is not changed here.
     */
    public void handleHandledDataBack(List<TaskMainVo> hadFinishedTaskListVos) {
        mHadFinishedTask = hadFinishedTaskListVos;
        if (mHadFinishedTask!=null && mHadFinishedTask.size()>0 && mHadFinishGroup!=null) {
            childData.get(1).put(mHadFinishGroup, hadFinishedTaskListVos);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces both child lists under the existing Group keys. It takes header counts from the
     * server counts, not from list sizes: unFinishTaskCount 5 with 3 tasks in the list shows "5"
     * above 3 rows. No notifyDataSetChanged is called here, so the caller must trigger the redraw.
     */
    public void refreshData(ListTaskMainVo taskListVo, List<TaskMainVo> finishedTaskListVoList) {
        this.mListTaskMainVo = taskListVo;
        mHadFinishedTask = finishedTaskListVoList;
        childData.get(TASK_WAIT_NOT_FINISH).put(groupData.get(TASK_WAIT_NOT_FINISH), mListTaskMainVo.getUnFinishTasks());
        childData.get(TASK_WAIT_HAD_FINISHED).put(groupData.get(TASK_WAIT_HAD_FINISHED), mHadFinishedTask);
        groupData.get(0).setNum(mListTaskMainVo.getUnFinishTaskCount());
        groupData.get(1).setNum(mListTaskMainVo.getFinishTaskCount());
    }

    /**
     * 初始化数据,父list和子list一一对应
     */
    private void initData() {
        String[] groupStr = new String[]{mContext.getString(R.string.task_wait_to_handle),
                mContext.getString(R.string.task_had_finshed)};
        // Each pass creates one Group and one single-entry map and appends both, which keeps
        // groupData and childData indices aligned.
        for (int i = 0; i < GROUP_NUM; i++) {

            Map<Group, List<TaskMainVo>> tmp = new HashMap<Group, List<TaskMainVo>>();
            Group group = null;
            if (i == TASK_WAIT_NOT_FINISH) {
                int amount = 0;
                // Group 0 counts its header from the list size, falling back to 0 when
                // ListUtils.isNotNull rejects the list; group 1 instead takes the server's finish
                // count.
                if (ListUtils.isNotNull(mListTaskMainVo.getUnFinishTasks())) {
                    amount = mListTaskMainVo.getUnFinishTasks().size();
                }
                group = new Group(mContext.getString(R.string.task_wait_to_handle), amount);
                // The list is stored as given and may be null; getChildrenCount reports 0 rows for
                // a null list.
                tmp.put(group, mListTaskMainVo.getUnFinishTasks());
            } else if (i == TASK_WAIT_HAD_FINISHED) {
                group = new Group(mContext.getString(R.string.task_had_ended), mListTaskMainVo.getFinishTaskCount());
                // Remembered for handleHandledDataBack, which needs this exact instance as the map
                // key.
                mHadFinishGroup = group;
                tmp.put(group, mHadFinishedTask);
            }

            groupData.add(group);
            childData.add(tmp);
        }
    }

    /**
     * Swaps the ended-task list in under group 1 without updating its count and without calling
     * notifyDataSetChanged.
     */
    public void setHadFinishedData(List<TaskMainVo> list) {
        mHadFinishedTask = list;
        childData.get(1).put(groupData.get(1), mHadFinishedTask);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        // Holder pattern: a fresh header stores its looked-up views in the tag, and a recycled
        // header reads them back.
        TaskGroupHolder holder = null;
        if (convertView == null) {
            // With a null root, the inflater does not apply the root layout parameters from the
            // XML.
            convertView = inflater.inflate(R.layout.task_group_list_item, null);
            holder = new TaskGroupHolder();
            holder.taskNameTV = (TextView) convertView.findViewById(R.id.task_group_name_tv);
            holder.taskAmountTV = (TextView) convertView.findViewById(R.id.task_task_amount_tv);
            holder.taskArrowsIV = (ImageView) convertView.findViewById(R.id.task_group_arrows);
            convertView.setTag(holder);
        } else {
            holder = (TaskGroupHolder) convertView.getTag();
        }

        Group group = groupData.get(groupPosition);
        // Header visibility comes from the Group flag, which defaults to true.
        if (group.isVisibility()) {
            convertView.setVisibility(View.VISIBLE);
        } else {
            convertView.setVisibility(View.GONE);
        }
        holder.taskNameTV.setText(group.getName());
        holder.taskAmountTV.setText(String.valueOf(group.getNum()));
        // The arrow points down while the group is expanded and right while collapsed.
        if (isExpanded) {
            holder.taskArrowsIV.setImageResource(R.drawable.task_arrows_down);
        } else {
            holder.taskArrowsIV.setImageResource(R.drawable.task_arrows_right);
        }

        return convertView;

    }

    @Override
    public long getGroupId(int groupPosition) {
        // A group id is its position, 0 or 1.
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    /**
     * Indexes into both groupData and childData.
     */
    public static final int TASK_WAIT_NOT_FINISH = 0;
    public static final int TASK_WAIT_HAD_FINISHED = 1;

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        // The task is fetched first so that a newly created holder can be given its id.
        TaskMainVo taskListVo = getTaskListVo(groupPosition, childPosition);

        TaskListHolder holder = null;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false keeps the parent's layout
            // parameters without adding the row to it; the list adds it itself.
            convertView = inflater.inflate(R.layout.task_list_item, parent, false);
            holder = new TaskListHolder(taskListVo.getTaskId());
            initTaskListWidget(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (TaskListHolder) convertView.getTag();
        }

        // Values are rebound on every call because a recycled row still shows the previous task.
        setTaskListValue(groupPosition, childPosition, taskListVo, holder);
        return convertView;
    }

    /**
     * Every branch below sets its view explicitly to shown or hidden, so a recycled row never
     * keeps another task's badges.
     */
    private void setTaskListValue(final int groupPosition, final int childPosition, final TaskMainVo taskListVo, TaskListHolder holder) {

        holder.mColorBlock.setVisibility(View.VISIBLE);
        // An importance of 2 gives a red block and 1 gives a yellow one. Any other value makes the
        // block INVISIBLE, which keeps its space so the rows stay aligned.
        if(taskListVo.getImportantLevel()==2) {
            holder.mColorBlock.setBackgroundColor(mContext.getResources().getColor(com.pm360.libmup.R.color.red));
        } else if(taskListVo.getImportantLevel() == 1) {
            holder.mColorBlock.setBackgroundColor(mContext.getResources().getColor(com.pm360.register.R.color.yellow));
        } else {
            holder.mColorBlock.setVisibility(View.INVISIBLE);
        }
        setTaskStateArea(groupPosition, childPosition, taskListVo, holder);

        // For example, a creator id of 42 loads imageUrl followed by "42" into the round avatar.
        String imagePath = imageUrl + taskListVo.getCreateUserId();
        PicassoImageLoader.load(mContext, imagePath, holder.mHeadIcon);
        holder.mCreatorName.setText(taskListVo.getCreateUserName());
        holder.mTaskName.setText(taskListVo.getTaskName());

        // The unread dot follows isNew == 1; the click handler clears the flag on the model.
        if (taskListVo.getIsNew() == 1) {
            holder.mIvNoReadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mIvNoReadIcon.setVisibility(View.GONE);
        }
        setDateData(holder, taskListVo);

        // Shows the sub-task counter, for example "1" and "3" when one of three sub-tasks is done,
        // with a right margin of distance_10 set on each bind.
        if (taskListVo.getSubTaskCount() > 0) {
            holder.mChildRela.setVisibility(View.VISIBLE);
            holder.mChildFinishNum.setText(String.valueOf(taskListVo.getSubTaskFinishCount()));
            holder.mChildTotalNum.setText(String.valueOf(taskListVo.getSubTaskCount()));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // 右边距
            lp.setMargins(0, 0, mContext.getResources().getDimensionPixelSize(com.pm360.xcc.R.dimen.distance_10), 0);
            holder.mChildRela.setLayoutParams(lp);
        } else {
            holder.mChildRela.setVisibility(View.GONE);
        }

        // Each flag shows its icon only when it equals 1; any other value hides it.
        if (taskListVo.getHasComment() == 1) {
            holder.mCommentIV.setVisibility(View.VISIBLE);
        } else {
            holder.mCommentIV.setVisibility(View.GONE);
        }

        if (taskListVo.getHasAttachs() == 1) {
            holder.mAttachmentIV.setVisibility(View.VISIBLE);
        } else {
            holder.mAttachmentIV.setVisibility(View.GONE);
        }

        if (taskListVo.getHasUrge() == 1) {
            holder.mUrgeIV.setVisibility(View.VISIBLE);
        } else {
            holder.mUrgeIV.setVisibility(View.GONE);
        }


        if (taskListVo.getIsTop() == 1) {
            holder.mTopIV.setVisibility(View.VISIBLE);
        } else {
            holder.mTopIV.setVisibility(View.GONE);
        }
    }

    /**
     * The check box starts hidden and non-clickable on every bind. It is shown for every group 0
     * row. In group 1 it is shown only for tasks in TASK_STATE_HAD_FINISH that are not paused;
     * cancelled and other states leave it hidden.
     */
    private void setTaskStateArea(final int groupPosition, final int childPosition, TaskMainVo taskListVo, TaskListHolder holder) {
        holder.mCheckBox.setVisibility(View.GONE);
        holder.mCheckBox.setClickable(false);
        if (groupPosition == 0) {//未结束
            holder.mCheckBox.setVisibility(View.VISIBLE);
        } else if (groupPosition == 1 && taskListVo.getTaskState() != TaskConstValue.TASK_STATE_PAUSE) {//已结束
            if (taskListVo.getTaskState() == TaskConstValue.TASK_STATE_HAD_FINISH) {//审核中
                holder.mCheckBox.setVisibility(View.VISIBLE);

            } else if (taskListVo.getTaskState() == TaskConstValue.TASK_STATE_CANCEL) {//取消
            } else if (taskListVo.getTaskState() == TaskConstValue.TASK_STATE_SCHEDUEL_WAIT_VERIFY) {//删除
            }
        }
        // Each bind replaces the row's click listener, so the click always refers to the task
        // currently shown.
        setListeners(groupPosition, childPosition, taskListVo, holder);
        // checkbox可见则可设置是否选中
        if (holder.mCheckBox.getVisibility() == View.VISIBLE) {
            // A box is ticked when the task is in mHadFinishedTask, found via contains and
            // therefore TaskMainVo equality; a null list gives unticked. A hidden box keeps its
            // previous tick state.
            if (mHadFinishedTask != null && mHadFinishedTask.contains(taskListVo)) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(false);
            }
        }
    }

    /**
     * A click on the row body opens TaskDetailActivity with the task id and the whole task as
     * extras. It then clears isNew on the model so later rebinds keep the unread dot hidden, and
     * hides the dot immediately.
     */
    private void setListeners(final int groupPosition, final int childPosition, final TaskMainVo taskListVo, final TaskListHolder taskListHolder) {

        taskListHolder.mMainRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaskDetailActivity.class);
                intent.putExtra("task_id", taskListVo.getTaskId());
                intent.putExtra("com.syrotro.community.function.task.activity.TaskDetailActivity.TASK", taskListVo);
                taskListVo.setIsNew(0);
                mContext.startActivity(intent);
                taskListHolder.mIvNoReadIcon.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Same binding as the four-argument version, except that it sets no margin on the sub-task
     * area, and its helpers neither reset clickability nor clear isNew on click.
     */
    private void setTaskListValue(final int groupPosition, final TaskMainVo taskListVo, TaskListHolder holder) {

        holder.mColorBlock.setVisibility(View.VISIBLE);
        if(taskListVo.getImportantLevel()==2) {
            holder.mColorBlock.setBackgroundColor(mContext.getResources().getColor(com.pm360.libmup.R.color.red));
        } else if(taskListVo.getImportantLevel() == 1) {
            holder.mColorBlock.setBackgroundColor(mContext.getResources().getColor(com.pm360.register.R.color.yellow));
        } else {
            holder.mColorBlock.setVisibility(View.INVISIBLE);
        }
        setTaskStateArea(groupPosition, taskListVo, holder);

        String imagePath = imageUrl + taskListVo.getCreateUserId();
        PicassoImageLoader.load(mContext, imagePath, holder.mHeadIcon);
        holder.mCreatorName.setText(taskListVo.getCreateUserName());
        holder.mTaskName.setText(taskListVo.getTaskName());

        if (taskListVo.getIsNew() == 1) {
            holder.mIvNoReadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mIvNoReadIcon.setVisibility(View.GONE);
        }
        setDateData(holder, taskListVo);

        if (taskListVo.getSubTaskCount() > 0) {
            holder.mChildRela.setVisibility(View.VISIBLE);
            holder.mChildFinishNum.setText(String.valueOf(taskListVo.getSubTaskFinishCount()));
            holder.mChildTotalNum.setText(String.valueOf(taskListVo.getSubTaskCount()));
        } else {
            holder.mChildRela.setVisibility(View.GONE);
        }

        if (taskListVo.getHasComment() == 1) {
            holder.mCommentIV.setVisibility(View.VISIBLE);
        } else {
            holder.mCommentIV.setVisibility(View.GONE);
        }

        if (taskListVo.getHasAttachs() == 1) {
            holder.mAttachmentIV.setVisibility(View.VISIBLE);
        } else {
            holder.mAttachmentIV.setVisibility(View.GONE);
        }

        if (taskListVo.getHasUrge() == 1) {
            holder.mUrgeIV.setVisibility(View.VISIBLE);
        } else {
            holder.mUrgeIV.setVisibility(View.GONE);
        }

        if (taskListVo.getIsTop() == 1) {
            holder.mTopIV.setVisibility(View.VISIBLE);
        } else {
            holder.mTopIV.setVisibility(View.GONE);
        }
    }

    /**
     * Same state rules as the four-argument version, without resetting the check box to
     * non-clickable.
     */
    private void setTaskStateArea(final int groupPosition, TaskMainVo taskListVo, TaskListHolder holder) {
        holder.mCheckBox.setVisibility(View.GONE);
        if (groupPosition == 0) {//未结束
            holder.mCheckBox.setVisibility(View.VISIBLE);
        } else if (groupPosition == 1 && taskListVo.getTaskState() != TaskConstValue.TASK_STATE_PAUSE) {//已结束
            if (taskListVo.getTaskState() == TaskConstValue.TASK_STATE_HAD_FINISH) {//审核中
                holder.mCheckBox.setVisibility(View.VISIBLE);
            } else if (taskListVo.getTaskState() == TaskConstValue.TASK_STATE_CANCEL) {//取消
            }
        }
        setListeners(groupPosition, taskListVo, holder);
        // checkbox可见则可设置是否选中
        if (holder.mCheckBox.getVisibility() == View.VISIBLE) {
            if (mHadFinishedTask != null && mHadFinishedTask.contains(taskListVo)) {
                holder.mCheckBox.setChecked(true);
            } else {
                holder.mCheckBox.setChecked(false);
            }
        }
    }

    /**
     * Opens the detail screen and hides the unread dot, but leaves the model's isNew flag
     * untouched.
     */
    private void setListeners(final int groupPosition, final TaskMainVo taskListVo, final TaskListHolder taskListHolder) {

        taskListHolder.mMainRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaskDetailActivity.class);
                intent.putExtra("task_id", taskListVo.getTaskId());
                intent.putExtra("com.syrotro.community.function.task.activity.TaskDetailActivity.TASK", taskListVo);
                mContext.startActivity(intent);
                taskListHolder.mIvNoReadIcon.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Two-step lookup: take the group's map, then the list stored under that same Group instance.
     * This throws on a null list or an out-of-range index, so it is only reached for positions
     * below getChildrenCount.
     */
    private TaskMainVo getTaskListVo(int groupPosition, int childPosition) {
        Map<Group, List<TaskMainVo>> map = childData.get(groupPosition);
        Group group = groupData.get(groupPosition);
        List<TaskMainVo> list = map.get(group);
        return list.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // The same group-map-list lookup as getTaskListVo, written inline.
        return childData.get(groupPosition).get(groupData.get(groupPosition)).get(childPosition);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return super.getChildType(groupPosition, childPosition);
    }

    /**
     * Each null or empty level, from the outer list to the map to the Group to the task list,
     * yields 0 rows instead of throwing.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        //判空
        if (childData == null || childData.size() == 0 || childData.get(groupPosition) == null) {
            return 0;
        }
        if (groupData.get(groupPosition) == null) {
            return 0;
        }
        if (childData.get(groupPosition).get(groupData.get(groupPosition)) == null) {
            return 0;
        }
        // For example, group 1 holding four ended tasks reports 4 rows.
        return childData.get(groupPosition).get(groupData.get(groupPosition)).size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    class TaskGroupHolder {
        private TextView taskNameTV; //组名称
        private TextView taskAmountTV;//具体数目
        private ImageView taskArrowsIV;//展开合并箭头
    }


    /**
     * Caches a task row's views. mTaskId is set once from the task the row was first inflated for.
     */
    class TaskListHolder {
        private View mColorBlock;
        private RelativeLayout mMainRelativeLayout;
        private ImageView mIvNoReadIcon;//未读消息标志
        private CheckBox mCheckBox;// 完成左侧图标
        private RoundImageView mHeadIcon;// 创建者人像
        private TextView mCreatorName;
        private TextView mTaskName; //任务名称

        private TextView finshTimeTV;// 完成日期
        private TextView leftTimeTV;//剩余日期
        private TextView overtimeTV;//超时时间
        private TextView finishStatusTV;//任务结束

        private RelativeLayout mChildRela;
        /**
         * Numerator of the "1 / 3" sub-task display, for example the finished count 1.
         */
        private TextView mChildFinishNum;// 1 /3 分子
        /**
         * Denominator of the "1 / 3" sub-task display, for example the total count 3.
         */
        private TextView mChildTotalNum;// 1 /3 分母
        private ImageView mCommentIV;
        private ImageView mAttachmentIV;
        private ImageView mUrgeIV;
        private ImageView mTopIV;
        private String mTaskId;

        TaskListHolder(String mTaskId) {
            this.mTaskId = mTaskId;
        }
    }


    /**
     * group
     */
    class Group {
        /**组名*/
        private String name;
        /**任务数量*/
        private long num;
        /**
         * Defaults to true, so every header is drawn unless this is switched off.
         */
        private boolean isVisibility = true;

        /**
         * The count shown in the header text.
         */
        public long getNum() {
            return num;
        }

        public void setNum(long num) {
            this.num = num;
        }

        /**
         * Only the adapter creates groups. Group keeps Object's identity equals and hashCode, so
         * childData lookups only succeed with the exact instance held in groupData.
         */
        private Group(String name, long num) {
            this.name = name;
            this.num = num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isVisibility() {
            return isVisibility;
        }

        public void setVisibility(boolean isVisibility) {
            this.isVisibility = isVisibility;
        }
    }

    /**
     * Looks up every row view once per inflation. Each id must exist in task_list_item, or the
     * field stays null and binding later fails on it.
     */
    private void initTaskListWidget(final TaskListHolder holder, View taskView) {
        holder.mColorBlock = taskView.findViewById(R.id.task_list_left_color_block);
        holder.mMainRelativeLayout = (RelativeLayout)taskView.findViewById(R.id.task_list_rela);
        holder.mIvNoReadIcon = (ImageView) taskView.findViewById(R.id.task_list_item_no_read_count);
        holder.mCheckBox = (CheckBox) taskView.findViewById(R.id.checkbox_finish);
        holder.mHeadIcon = (RoundImageView) taskView.findViewById(R.id.task_list_head_icon);
        holder.mCreatorName = (TextView) taskView.findViewById(R.id.task_list_create_name);
        holder.mTaskName = (TextView) taskView.findViewById(R.id.task_name);

        holder.finshTimeTV = (TextView) taskView.findViewById(R.id.task_finish_time);
        holder.leftTimeTV = (TextView) taskView.findViewById(R.id.task_time_left);
        holder.overtimeTV = (TextView) taskView.findViewById(R.id.task_overtime);
        holder.finishStatusTV = (TextView) taskView.findViewById(R.id.task_finish_status);

        holder.mChildRela = (RelativeLayout) taskView.findViewById(R.id.task_subtask_rela);
        holder.mChildFinishNum = (TextView) taskView.findViewById(R.id.child_finish_num);
        holder.mChildTotalNum = (TextView) taskView.findViewById(R.id.child_total_num);
        holder.mCommentIV = (ImageView) taskView.findViewById(R.id.task_comment_iv);
        holder.mAttachmentIV = (ImageView) taskView.findViewById(R.id.task_attachment_iv);
        holder.mUrgeIV = (ImageView) taskView.findViewById(R.id.task_urge_icon);
        holder.mTopIV = (ImageView) taskView.findViewById(R.id.task_top_icon);
    }


    /**
     * All three date views are hidden first, so at most one is shown per bind.
     */
    private void setDateData(TaskListHolder holder, TaskMainVo taskListVo) {
        //先隐藏
        holder.finshTimeTV.setVisibility(View.GONE);
        holder.overtimeTV.setVisibility(View.GONE);
        holder.leftTimeTV.setVisibility(View.GONE);

        // For tasks not yet in the finished state with an end date, the days-left text goes into
        // one view. Overdue tasks use the overtime view, tasks inside the warning window use the
        // time-left view, and all others use the finish-time view.
        if (taskListVo.getTaskState() != TaskConstValue.TASK_STATE_HAD_FINISH) {
            Log.i(TAG, "设置时间");
            if (taskListVo.getEndDate() != null) {
                try {
                    final String taskState = CommonTimeHandler
                            .getDaysLeft(taskListVo.getEndDate());
                    final TextView showView;
                    String showViewStr;
                    if (CommonTimeHandler.isOverDeadLine(taskListVo
                            .getEndDate())) {
                        showView = holder.overtimeTV;
                        // Only names the chosen view for the log line below.
                        showViewStr="holder.overtimeTV";
                    } else if (CommonTimeHandler.isWarnDeadLine(taskListVo
                            .getEndDate())) {
                        showView = holder.leftTimeTV;
                        showViewStr="holder.leftTimeTV";
                    } else {
                        showView = holder.finshTimeTV;
                        showViewStr="holder.finshTimeTV";
                    }

                    Log.i(TAG, showViewStr);

                    showView.setVisibility(View.VISIBLE);
                    showView.setText(taskState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (taskListVo.getFinishDate() != null) {
            holder.finshTimeTV.setBackgroundResource(com.pm360.libmup.R.color.white);
            holder.finshTimeTV.setTextColor(mContext.getResources().getColor(R.color.common_subsidiary_info_font_color));
            final String finishDateStr = CommonTimeHandler
                    .getDateNoHours(taskListVo
                            .getFinishDate());
            holder.finshTimeTV.setText(finishDateStr + "完成");
            holder.finshTimeTV.setVisibility(View.VISIBLE);
        }
    }


}
