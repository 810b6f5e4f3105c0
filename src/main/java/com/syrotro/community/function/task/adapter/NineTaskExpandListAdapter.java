/*
 * Feeds an ExpandableListView with a two-level task tree: each top-level NewTaskVo is a group row,
 * and its sub-task list supplies that group's child rows. Group rows show the task name, an
 * optional deadline, and either a finished label or a round progress bar whose colour depends on
 * task state and schedule; child rows show a sub-task name and its sum count. Both row types reuse
 * inflated views through holder objects kept in the view tag. The arrow area of a group row gets
 * an ExpandImageClick listener that expands or collapses that group on the list view passed to the
 * constructor, so the adapter should be built with the same list view it is attached to.
 */
package com.syrotro.community.function.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.community.function.knowledge.model.NewTaskVo;
import com.syrotro.community.function.task.TaskConstValue;
import com.syrotro.community.widget.RoundProgressBar;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.smartwork.gcb.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class NineTaskExpandListAdapter extends BaseExpandableListAdapter
{
    private LayoutInflater inflater;
    /**
     * List view that ExpandImageClick expands and collapses; it is not taken from the parent
     * passed to getGroupView.
     */
    ExpandableListView     expandableListView;
    /**
     * Stored under R.id.adapter_view_id on every row this adapter returns, child rows included.
     */
    private static final String ADAPTER_GROUP_VIEW_TAG_VALUE     = "GroupView";
    private Context             mContext;

    /**
     * Shared by all group rows to print a task's end date as year/month/day.
     */
    private SimpleDateFormat    sdf                 = new SimpleDateFormat(
                                                     "yyyy/MM/dd");

    /**
     * Top-level tasks, one per group row; may be null, which getGroupCount reports as zero groups.
     */
    private List<NewTaskVo>        mDataList;

    public NineTaskExpandListAdapter(Context context,
                    ExpandableListView expandableListView,
                    List<NewTaskVo> dataList)
    {
        super();

        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.mDataList = dataList;
        this.expandableListView = expandableListView;
    }

    @Override
    public int getGroupCount()
    {
        // Getting zero on a null list keeps the list view empty instead of failing before data
        // arrives.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // A group whose sub-task list is null has zero children, so getChildView is never asked
        // for it.
        return mDataList.get(groupPosition).getSubNewTaskVos() != null ? mDataList
                        .get(groupPosition).getSubNewTaskVos().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return mDataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Returns null rather than failing when the group has no sub-task list at all.
        return mDataList.get(groupPosition).getSubNewTaskVos() == null ? null
                        : mDataList.get(groupPosition).getSubNewTaskVos()
                                        .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        // Ids are all 0 and hasStableIds is false, so the list view cannot rely on ids to keep
        // track of rows across data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return 0;
    }

    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    public List<NewTaskVo> getDataList()
    {
        return mDataList;
    }

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setDataList(List<NewTaskVo> NewTaskVoList)
    {
        mDataList = NewTaskVoList;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                    View convertView, ViewGroup parent)
    {
        TaskColumnGroupHolder holder;

        // A new row is inflated and its views looked up once; recycled rows reuse the holder kept
        // in the tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(
                            R.layout.knowledge_department_task_sub_item_group_layout,
                            null);
            holder = new TaskColumnGroupHolder();
            holder.mGlobalLayout = (RelativeLayout) convertView
                            .findViewById(R.id.group_layout);
            holder.mTaskBoardName = (TextView) convertView
                            .findViewById(R.id.task_name);
            holder.llTimeLayout = (LinearLayout) convertView
                            .findViewById(R.id.deadline_layout);
            holder.llArrawLayout=(LinearLayout) convertView
                            .findViewById(R.id.right_arrow_layout);
            holder.mExpandBtn = (ImageView) convertView
                            .findViewById(R.id.right_arrow);
            holder.taskProgress=(RoundProgressBar)convertView.findViewById(R.id.roundprogress);
            holder.tvFinish=(TextView) convertView.findViewById(R.id.task_finsh);
            holder.tvTime=(TextView) convertView.findViewById(R.id.dead_line);
            convertView.setTag(holder);
        }
        else
        {
            holder = (TaskColumnGroupHolder) convertView.getTag();
        }

        // Binds the task at this group position; all visibility flags are set on each pass because
        // the view may be recycled from a row in a different state.
        NewTaskVo item = mDataList.get(groupPosition);
        holder.mTaskBoardName.setText(item.getTaskName());
        // 任务状态 3：已完成
        if(item.getTaskState()==TaskConstValue.TASK_STATE_HAD_FINISH){
            // A finished task hides deadline and progress and shows only the finished label.
            holder.llTimeLayout.setVisibility(View.GONE);
            holder.taskProgress.setVisibility(View.GONE);
            holder.tvFinish.setVisibility(View.VISIBLE);
            holder.tvFinish.setText("已完成");
        }else{
            // 任务状态 5、6：待审批
            if(item.getTaskState()==TaskConstValue.TASK_STATE_SCHEDUEL_WAIT_VERIFY||
                            item.getTaskState()==TaskConstValue.TASK_STATE_ADJUST_WAIT_VERIFY){
                holder.tvFinish.setText("待审批");
            }
                holder.llTimeLayout.setVisibility(View.VISIBLE);
                holder.taskProgress.setVisibility(View.VISIBLE);
                holder.tvFinish.setVisibility(View.GONE);
                
                // The deadline area stays hidden when the task has no end date, even though it was
                // just made visible above.
                if(item.getEndDate()!=null){
                    holder.llTimeLayout.setVisibility(View.VISIBLE);
                    holder.tvTime.setText(sdf.format(item.getEndDate()));
                }else{
                    holder.llTimeLayout.setVisibility(View.GONE);
                }
                // Colour choice: a task in the in-progress state with schedule above 0 gets the
                // going colour; any task with schedule 0 gets the default colour; anything else,
                // e.g. a non-in-progress task at schedule 40, gets the fail colour.
                holder.taskProgress.setProgress(item.getTaskSchedule());
                // 任务状态 0：进行中
                if(item.getTaskState()==TaskConstValue.TASK_STATE_USEING&&item.getTaskSchedule()>0){
                    holder.taskProgress.setCricleProgressColor(mContext.getResources().getColor(
                                    R.color.task_space_task_progress_going));
                }else if(item.getTaskSchedule()==0){
                    holder.taskProgress.setCricleProgressColor(mContext.getResources().getColor(
                                    R.color.task_space_task_progress_default));
                }else{
                    holder.taskProgress.setCricleProgressColor(mContext.getResources().getColor(
                                    R.color.task_space_task_progress_fail));
                }
        }
        
        // Name is only rewritten when it is not blank after trimming.
        if (!StringUtils.isEmptyWithTrim(item.getTaskName()))
        {
            holder.mTaskBoardName.setText(item.getTaskName());
        }

        // 有子任务时显示展开图标
        if (item.getSubNewTaskVos() != null
                        && item.getSubNewTaskVos().size() > 0)
        {
            // The arrow is shown only when the group has at least one sub-task; its icon reflects
            // the expanded flag the list view passed in for this bind.
            holder.mExpandBtn.setVisibility(View.VISIBLE);
            if (isExpanded)
            {
                holder.mExpandBtn.setBackgroundResource(R.drawable.task_up);
            }
            else
            {
                holder.mExpandBtn.setBackgroundResource(R.drawable.task_down);
            }
            // A new listener is attached on each bind so it carries the current expanded flag and
            // group position of this row.
            holder.llArrawLayout
                            .setOnClickListener(new ExpandImageClick(
                                            holder.mExpandBtn, groupPosition,
                                            isExpanded));
        }
        else
        {
            holder.mExpandBtn.setVisibility(View.GONE);
        }
        convertView.setTag(R.id.adapter_view_id, ADAPTER_GROUP_VIEW_TAG_VALUE);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                    boolean isLastChild, View convertView, ViewGroup parent)
    {
        TaskColumnChildHolder holder;
        if (convertView == null)
        {
            convertView = inflater
                            .inflate(
                                            R.layout.knowledge_department_task_sub_item_child_layout,
                                            null);
            holder = new TaskColumnChildHolder();
            holder.mColumnName = (TextView) convertView
                            .findViewById(R.id.sub_task_name);
            holder.mTaskSum = (TextView) convertView
                            .findViewById(R.id.sub_child_task_sum);
            convertView.setTag(holder);
        }
        else
        {
            holder = (TaskColumnChildHolder) convertView.getTag();
        }

        // Assumes the group has a sub-task list, which holds because getChildrenCount returns zero
        // when it is null.
        NewTaskVo newTaskVoSub = mDataList.get(groupPosition)
                        .getSubNewTaskVos().get(childPosition);

        holder.mColumnName.setText(newTaskVoSub.getTaskName());
        // Sum is turned into text by string concatenation, so a numeric value is shown as its
        // decimal digits.
        holder.mTaskSum.setText(newTaskVoSub.getSumTask() + "");
        convertView.setTag(R.id.adapter_view_id, ADAPTER_GROUP_VIEW_TAG_VALUE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    class TaskColumnChildHolder
    {
        TextView       mColumnName;
        TextView       mTaskSum;
        RelativeLayout mGlobalLayout;
    }

    /**
     * Caches the group row's views so recycled rows skip the findViewById lookups.
     */
    class TaskColumnGroupHolder
    {
        ImageView      mExpandBtn;
        TextView       mTaskBoardName;
        TextView       mCountText;
        RelativeLayout mGlobalLayout;
        LinearLayout llTimeLayout;
        LinearLayout llArrawLayout;
        RoundProgressBar taskProgress;
        TextView tvFinish;
        TextView tvTime;
    }

    /**
     * Click handler for a group's arrow area; it acts on the expanded state captured when the row
     * was bound, not on a state read at click time.
     */
    class ExpandImageClick implements View.OnClickListener
    {
        boolean   isExpand;
        ImageView iv_Arrows;
        int       groupPos;

        ExpandImageClick(ImageView arrowsImageView, int groupPosition,
                        boolean isExpand)
        {
            this.groupPos = groupPosition;
            this.isExpand = isExpand;

            this.iv_Arrows = arrowsImageView;
        }

        @Override
        public void onClick(View v)
        {

            // Collapses when the row was bound expanded, otherwise expands, and swaps the arrow
            // background right away before the list redraws.
            if (isExpand)
            {
                expandableListView.collapseGroup(groupPos);
                iv_Arrows.setBackgroundResource(R.drawable.task_up);
            }
            else
            {
                expandableListView.expandGroup(groupPos);
                iv_Arrows.setBackgroundResource(R.drawable.task_down);
            }
        }
    }
}
