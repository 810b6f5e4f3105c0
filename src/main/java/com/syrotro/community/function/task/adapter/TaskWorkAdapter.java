/*
 * Fills a task list: each row shows an importance color bar, the creator's avatar and name, the
 * task name, an unread marker, state text, a due or finish date, subtask progress and flag icons.
 * getView inflates a row only when no recycled view is given, caches its child views in a
 * TaskListHolder tag, then setTaskListValue fills every part from the TaskMainVo at that position.
 * It sets each visibility on every pass, so a reused row keeps nothing from its prior task.
 * Tapping a row opens the task detail screen and clears its unread flag. The list is held by
 * reference: refreshData swaps it, addData appends to it and getLastDate reads its last element.
 */
package com.syrotro.community.function.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pm360.libmup.R;
import com.syrotro.community.function.task.TaskConstValue;
import com.syrotro.community.function.task.activity.TaskDetailActivity;
import com.syrotro.community.function.task.model.TaskMainVo;
import com.syrotro.community.function.task.util.CommonTimeHandler;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.community.utils.UserUtils;
import com.syrotro.mup.picasso.PicassoImageLoader;
import com.syrotro.mup.widgets.RoundImageView;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;

import java.util.List;

public class TaskWorkAdapter extends BaseAdapter {

    private Context mContext;

    private LayoutInflater inflater;

    private String imageUrl;

    /**
     * May be null; getCount and getItem treat null as empty, and getView is only reached for
     * positions getCount reported, so it never sees a null list.
     */
    private List<TaskMainVo> mTaskList;

    public TaskWorkAdapter(Context context, List<TaskMainVo> taskMainVo) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        imageUrl = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl()
                + "restful/userimage/";
        this.mTaskList = taskMainVo;

    }

    /**
     * Replaces the reference without copying; rows change only after the adapter is notified.
     */
    public void refreshData(List<TaskMainVo> taskMainVo) {
        this.mTaskList = taskMainVo;
    }

    /**
     * Appends into the list object currently held, which is the one the caller passed to the
     * constructor or refreshData; nothing happens when either list is null.
     */
    public void addData(List<TaskMainVo> taskMainVo) {
        if (null != mTaskList && null != taskMainVo)
            mTaskList.addAll(taskMainVo);
    }

    /**
     * One per inflated row, kept as the row's tag so later binds skip the view lookups.
     */
    class TaskListHolder {

        private TextView finshTimeTV;

        private TextView overtimeTV;

        private TextView leftTimeTV;

        private TextView finishStatusTV;

        /**
         * Set from the task the row was first inflated for; reusing the row for another task
         * leaves it unchanged.
         */
        private String mTaskId;

        private View mColorBlock;

        private RelativeLayout mMainRelativeLayout;

        private CheckBox mCheckBox;

        private RoundImageView mHeadIcon;

        private TextView mCreatorName;

        private TextView mTaskName;

        private RelativeLayout mChildRela;

        private TextView mChildFinishNum;

        private TextView mChildTotalNum;

        private ImageView mCommentIV;

        private ImageView mAttachmentIV;

        private ImageView mUrgeIV;

        private ImageView mTopIV;

        private ImageView mIvNoReadIcon;
        private TextView tvTaskState;

        TaskListHolder(String taskId) {
            mTaskId = taskId;
        }
    }

    /**
     * Resolves each child view of the task_list_item layout once, right after inflation and before
     * the holder is stored as the tag.
     */
    private void initTaskListWidget(TaskListHolder taskListHolder, View convertView) {
        taskListHolder.mColorBlock = convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.task_list_left_color_block);
        taskListHolder.mMainRelativeLayout = (RelativeLayout) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.task_list_rela);
        taskListHolder.mIvNoReadIcon = (ImageView) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.task_list_item_no_read_count);
        taskListHolder.mCheckBox = (CheckBox) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.checkbox_finish);
        taskListHolder.mHeadIcon = (RoundImageView) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.task_list_head_icon);
        taskListHolder.mCreatorName = (TextView) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.task_list_create_name);
        taskListHolder.mTaskName = (TextView) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.task_name);
        taskListHolder.finshTimeTV = (TextView) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.task_finish_time);
        taskListHolder.leftTimeTV = (TextView) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.task_time_left);
        taskListHolder.overtimeTV = (TextView) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.task_overtime);
        taskListHolder.finishStatusTV = (TextView) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.task_finish_status);
        taskListHolder.mChildRela = (RelativeLayout) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.task_subtask_rela);
        taskListHolder.mChildFinishNum = (TextView) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.child_finish_num);
        taskListHolder.mChildTotalNum = (TextView) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.child_total_num);
        taskListHolder.mCommentIV = (ImageView) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.task_comment_iv);
        taskListHolder.mAttachmentIV = (ImageView) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.task_attachment_iv);
        taskListHolder.mUrgeIV = (ImageView) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.task_urge_icon);
        taskListHolder.mTopIV = (ImageView) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.task_top_icon);
        taskListHolder.tvTaskState = (TextView) convertView
                .findViewById(com.syrotro.smartwork.gcb.R.id.tv_task_state);
    }

    /**
     * Binds one task into the holder, setting each view's visibility on both branches of its
     * condition so a recycled row shows only this task's parts.
     */
    private void setTaskListValue(TaskMainVo taskListVo, TaskListHolder taskListHolder) {

        taskListHolder.mColorBlock.setVisibility(View.VISIBLE);
        // Importance level 2 paints the bar red and level 1 yellow; any other level makes it
        // INVISIBLE, which hides it but keeps its layout space.
        if (taskListVo.getImportantLevel() == 2) {
            taskListHolder.mColorBlock.setBackgroundColor(mContext.getResources().getColor(R.color.red));
        } else if (taskListVo.getImportantLevel() == 1) {
            taskListHolder.mColorBlock.setBackgroundColor(mContext.getResources().getColor(com.pm360.register.R.color.yellow));
        } else {
            taskListHolder.mColorBlock.setVisibility(View.INVISIBLE);
        }
        // Shows the finish checkbox only for the finished state and sets the row's click listener.
        setTaskStateArea(taskListVo, taskListHolder);
        String imagePath = UserUtils.getUserAvatarPath(mContext, taskListVo.getCreateUserId(), 0);
        PicassoImageLoader.load(mContext, imagePath, taskListHolder.mHeadIcon);
        taskListHolder.mCreatorName.setText(taskListVo.getCreateUserName());
        taskListHolder.mTaskName.setText(taskListVo.getTaskName());
        // 1 marks an unread task; any other value hides the marker and frees its space with GONE.
        taskListHolder.mIvNoReadIcon.setVisibility(taskListVo.getIsNew() == 1 ? View.VISIBLE : View.GONE);
        // The state text comes from the helper, which gets both the state code and the check
        // string.
        taskListHolder.tvTaskState.setText(TaskUtil.getStateText(taskListVo.getTaskState(), taskListVo.getCheckString()));

        // State 3 uses the "pass" text color, all other states the "audit" color
        if (taskListVo.getTaskState() == TaskConstValue.TASK_STATE_HAD_FINISH) {
            taskListHolder.tvTaskState.setTextColor(mContext.getResources().getColor(com.syrotro.smartwork.gcb.R.color.task_state_pass_text_color));
        } else {
            taskListHolder.tvTaskState.setTextColor(mContext.getResources().getColor(com.syrotro.smartwork.gcb.R.color.task_state_audit_text_color));
        }

        setDateData(taskListHolder, taskListVo);
        // Subtask progress shows the finished and total counts, so 2 of 5 puts "2" and "5" in the
        // two fields; a count of 0 or less hides the whole area.
        if (taskListVo.getSubTaskCount() > 0) {
            taskListHolder.mChildRela.setVisibility(View.VISIBLE);
            taskListHolder.mChildFinishNum.setText(String.valueOf(taskListVo.getSubTaskFinishCount()));
            taskListHolder.mChildTotalNum.setText(String.valueOf(taskListVo.getSubTaskCount()));
            // New layout params are built on every bind: wrap-content size with only a right
            // margin equal to the distance_10 dimension.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, mContext.getResources().getDimensionPixelSize(com.pm360.xcc.R.dimen.distance_10), 0);
            taskListHolder.mChildRela.setLayoutParams(params);
        } else {
            taskListHolder.mChildRela.setVisibility(View.GONE);
        }
        // Each flag shows its icon only when it equals 1; any other value, such as 0 or 2, hides
        // it.
        if (taskListVo.getHasComment() == 1) {
            taskListHolder.mCommentIV.setVisibility(View.VISIBLE);
        } else {
            taskListHolder.mCommentIV.setVisibility(View.GONE);
        }
        if (taskListVo.getHasAttachs() == 1) {
            taskListHolder.mAttachmentIV.setVisibility(View.VISIBLE);
        } else {
            taskListHolder.mAttachmentIV.setVisibility(View.GONE);
        }
        if (taskListVo.getHasUrge() == 1) {
            taskListHolder.mUrgeIV.setVisibility(View.VISIBLE);
        } else {
            taskListHolder.mUrgeIV.setVisibility(View.GONE);
        }
        if (taskListVo.getIsTop() == 1) {
            taskListHolder.mTopIV.setVisibility(View.VISIBLE);
        } else {
            taskListHolder.mTopIV.setVisibility(View.GONE);
        }

    }

    /**
     * Hides the checkbox first so a reused row that showed it for a finished task loses it, then
     * shows it again only when this task is finished.
     */
    private void setTaskStateArea(final TaskMainVo taskListVo, final TaskListHolder taskListHolder) {
        taskListHolder.mCheckBox.setVisibility(View.GONE);
        if (taskListVo.getTaskState() == TaskConstValue.TASK_STATE_HAD_FINISH) {
            taskListHolder.mCheckBox.setVisibility(View.VISIBLE);
        }
        setListeners(taskListVo, taskListHolder);
    }

    private void setTaskStateArea(int childPosition, final TaskMainVo taskListVo, final TaskListHolder taskListHolder) {
        taskListHolder.mCheckBox.setVisibility(View.GONE);
        taskListHolder.mCheckBox.setClickable(false);
        if (taskListVo.getTaskState() == TaskConstValue.TASK_STATE_HAD_FINISH) {
            taskListHolder.mCheckBox.setVisibility(View.VISIBLE);
        }
        setListeners(taskListVo, taskListHolder);
    }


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
     * A row click opens the detail screen, passing the task id and the task object itself as
     * extras.
     */
    private void setListeners(final TaskMainVo taskListVo, final TaskListHolder taskListHolder) {
        taskListHolder.mMainRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TaskDetailActivity.class);
                intent.putExtra("task_id", taskListVo.getTaskId());
                intent.putExtra("com.syrotro.community.function.task.activity.TaskDetailActivity.TASK", taskListVo);
                // Clearing the new flag on the model keeps the unread marker hidden when this row
                // is bound again; the marker is also hidden at once after the screen starts,
                // without waiting for a rebind.
                taskListVo.setIsNew(0);
                mContext.startActivity(intent);
                taskListHolder.mIvNoReadIcon.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows at most one of the three date views, chosen from the task's state and dates.
     */
    private void setDateData(TaskListHolder holder, TaskMainVo taskListVo) {
        // All three start hidden so a recycled row keeps no date from a previous task.
        holder.finshTimeTV.setVisibility(View.GONE);
        holder.overtimeTV.setVisibility(View.GONE);
        holder.leftTimeTV.setVisibility(View.GONE);
        if (taskListVo.getTaskState() == TaskConstValue.TASK_STATE_HAD_FINISH) {
            // A finished task with no finish date shows no date at all.
            if (taskListVo.getFinishDate() != null) {
                holder.finishStatusTV.setBackgroundResource(R.color.white);
                holder.finishStatusTV.setTextColor(mContext.getResources().getColor(com.syrotro.smartwork.gcb.R.color.common_subsidiary_info_font_color));
                // The finish date, formatted without hours, goes into finshTimeTV followed by a
                // fixed suffix.
                String finishDateStr = CommonTimeHandler.getDateNoHours(taskListVo.getFinishDate());
                holder.finshTimeTV.setText(finishDateStr + "完成");
                holder.finshTimeTV.setVisibility(View.VISIBLE);
            }
        } else {
            // An unfinished task with no end date shows no date.
            if (taskListVo.getEndDate() != null) {
                // An exception from getDaysLeft or the deadline checks is printed, and the row
                // then shows no date.
                try {
                    String taskState = CommonTimeHandler.getDaysLeft(taskListVo.getEndDate());
                    TextView showView;
                    // A passed deadline uses the overtime view, one inside the warning window uses
                    // the left-time view, and any other uses the plain time view; all three get
                    // the same days-left text.
                    if (CommonTimeHandler.isOverDeadLine(taskListVo.getEndDate())) {
                        showView = holder.overtimeTV;
                    } else if(CommonTimeHandler.isWarnDeadLine(taskListVo.getEndDate())) {
                        showView = holder.leftTimeTV;
                    } else {
                        showView = holder.finshTimeTV;
                    }
                    showView.setVisibility(View.VISIBLE);
                    showView.setText(taskState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public int getCount() {

        return mTaskList == null ? 0 : mTaskList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null list; otherwise position must be in range.
        return mTaskList == null ? null : mTaskList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The task is read before the inflate check because a new TaskListHolder is given its id.
        TaskMainVo taskListVo = mTaskList.get(position);
        TaskListHolder taskListHolder;
        if (convertView == null) {
            convertView = inflater.inflate(com.syrotro.smartwork.gcb.R.layout.task_list_item, parent, false);
            taskListHolder = new TaskListHolder(taskListVo.getTaskId());
            initTaskListWidget(taskListHolder, convertView);
            convertView.setTag(taskListHolder);
        } else {
            taskListHolder = (TaskListHolder) convertView.getTag();
        }
        setTaskListValue(taskListVo, taskListHolder);
        setListeners(taskListVo, taskListHolder);
        return convertView;
    }

    /**
     * Returns the creation time, in epoch milliseconds, of the last task, or 0 when the list is
     * null or empty. With three tasks it reads index 2, whose create date must be non-null.
     */
    public long getLastDate() {
        return mTaskList == null || mTaskList.isEmpty() ? 0 : mTaskList.get(mTaskList.size() - 1).getCreateDate().getTime();
    }

}
