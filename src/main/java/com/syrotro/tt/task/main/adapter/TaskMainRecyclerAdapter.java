/*
 * Feeds a RecyclerView with task rows built from a list of TaskMainVo items. Each holder inflates
 * one row layout. Each bind attaches a click handler that opens the task's detail by its id, then
 * hands the item to the inner holder. The holder fills the progress bar, dates, labels and a
 * coloured state tag. Milestones (isMileston equal to 1) show an icon instead of a percent and
 * format their date from the end date alone. The whole list is replaced through setDataList, and
 * the state tag's visibility follows a flag read at bind time.
 */
package com.syrotro.tt.task.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrotro.mup.progress.RoundCornerProgressBar;
import com.syrotro.tt.task.R;
import com.syrotro.tt.task.data.model.TaskMainVo;
import com.syrotro.tt.task.utils.TaskConst;
import com.syrotro.tt.task.utils.TaskDateUtils;
import com.syrotro.tt.task.utils.TaskUtils;
import com.syrotro.tt.task.widget.TaskImageTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskMainRecyclerAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * Starts empty so getItemCount returns 0 before any data arrives; setDataList swaps in the
     * caller's list itself rather than copying it.
     */
    private List<TaskMainVo> mDataList = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    /**
     * Read on every bind and false by default, so state tags stay hidden until
     * setShowStateTag(true) is called.
     */
    private boolean mShowStateTag;

    public TaskMainRecyclerAdapter(Context context){
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach set to false gives the row the parent's layout params and
        // leaves attaching to the RecyclerView; viewType is ignored because there is a single row
        // type.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.layout_task_main_recycler_item, parent, false
        );
        return new TaskMainRecyclerItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The listener is set again on every bind, so a recycled row never keeps the previous
        // task's handler; it fetches the item at the bound position only when clicked. The cast
        // below holds because onCreateViewHolder creates only TaskMainRecyclerItemHolder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskUtils.gotoTaskDetail(mContext, mDataList.get(position).getTaskId());
            }
        });
        ((TaskMainRecyclerItemHolder) holder).onBindViewHolder(
                mDataList.get(position), position
        );
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Returns the same list the adapter reads, so changes made through it reach rows as they are
     * next bound or after a notify call.
     */
    public List<TaskMainVo> getDataList() {
        return mDataList;
    }

    /**
     * Keeps the given list by reference and redraws every row; a null list makes the next
     * getItemCount throw.
     */
    public void setDataList(List<TaskMainVo> dataList) {
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once at creation, so each bind only sets values instead of
     * searching the view tree again.
     */
    private class TaskMainRecyclerItemHolder extends RecyclerView.ViewHolder{
        TextView mTaskMainRecyclerItemTypeText;
        ImageView mTaskMainRecyclerItemTypeImg;
        RoundCornerProgressBar mTaskMainRecyclerItemProgress;
        TextView mTaskMainRecyclerItemTitle;
        TaskImageTextView mTaskMainRecyclerItemProject;
        TaskImageTextView mTaskMainRecyclerItemSubTask;
        TaskImageTextView mTaskMainRecyclerItemType;
        TextView mTaskMainRecyclerItemState;
        TextView mTaskMainRecyclerFinishDate;
        TextView mTaskMainRecyclerItemProgressDate;

        TaskMainRecyclerItemHolder(View itemView){
            super(itemView);
            mTaskMainRecyclerItemTypeText = (TextView)itemView.findViewById(R.id.task_main_recycler_item_type_text);
            mTaskMainRecyclerItemTypeImg = (ImageView)itemView.findViewById(R.id.task_main_recycler_item_type_img);
            mTaskMainRecyclerItemProgress = (RoundCornerProgressBar)itemView.findViewById(R.id.task_main_recycler_item_progress);
            mTaskMainRecyclerItemTitle = (TextView)itemView.findViewById(R.id.task_main_recycler_item_title);
            mTaskMainRecyclerItemProject = (TaskImageTextView)itemView.findViewById(R.id.task_main_recycler_item_project);
            mTaskMainRecyclerItemSubTask = (TaskImageTextView)itemView.findViewById(R.id.task_main_recycler_item_sub_project);
            mTaskMainRecyclerItemType = (TaskImageTextView)itemView.findViewById(R.id.task_main_recycler_item_type);
            mTaskMainRecyclerItemState = (TextView)itemView.findViewById(R.id.task_main_recycler_item_state);
            mTaskMainRecyclerFinishDate = (TextView)itemView.findViewById(R.id.task_main_recycler_finish_date);
            mTaskMainRecyclerItemProgressDate = (TextView)itemView.findViewById(R.id.task_main_recycler_item_progress_date);
        }

        void onBindViewHolder(TaskMainVo taskMainVo, int position){
            // A milestone shows the icon in place of the percent text; any other flag value, such
            // as 0, shows the percent.
            mTaskMainRecyclerItemTypeText.setVisibility(taskMainVo.getIsMileston() == 1 ? View.GONE : View.VISIBLE);
            mTaskMainRecyclerItemTypeImg.setVisibility(taskMainVo.getIsMileston() == 1 ? View.VISIBLE : View.GONE);

            String date;
            // Milestones pass a null start so only the end date is formatted; other tasks pass
            // both start and end.
            if (taskMainVo.getIsMileston() == 1) {
                date = TaskDateUtils.getScheduleDateFormat(null, taskMainVo.getEndDate());
            } else {
                date = TaskDateUtils.getScheduleDateFormat(taskMainVo.getStartDate(), taskMainVo.getEndDate());
            }
            mTaskMainRecyclerItemProgressDate.setText(date);
            // The max is fixed at 100, so the schedule is read as a percentage: a schedule of 45
            // fills 45 of 100 and the text beside it reads 45 followed by %.
            mTaskMainRecyclerItemProgress.setMax(100.0F);
            mTaskMainRecyclerItemProgress.setProgress(taskMainVo.getTaskSchedule());
            mTaskMainRecyclerItemTypeText.setText(taskMainVo.getTaskSchedule() + "%");

            mTaskMainRecyclerItemTitle.setText(taskMainVo.getTaskName());
            mTaskMainRecyclerItemState.setVisibility(mShowStateTag ? View.VISIBLE : View.GONE);
            // The type label and icon follow the same milestone flag as the date and the percent
            // text above.
            mTaskMainRecyclerItemType.setText(taskMainVo.getIsMileston() == 1 ?
                    mContext.getString(R.string.task_main_recycler_item_mileston) : mContext.getString(R.string.task_main_recycler_item_zouye));
            mTaskMainRecyclerItemType.setIcon(taskMainVo.getIsMileston() == 1 ?
                    R.drawable.task_lcb : R.drawable.task_zuoye);
            mTaskMainRecyclerItemProject.setText(taskMainVo.getSpaceName());
            mTaskMainRecyclerItemSubTask.setText(taskMainVo.getWbs());

            // Paused, deleted and cancelled tasks share the hidden finish date, like finished ones.
            // Any unknown state is shown like one in progress but without a remaining-days line.
            switch (taskMainVo.getTaskState()) {
                // Each case sets the tag background, the tag text and the finish-date visibility,
                // so a recycled row never keeps the colour or label of its previous task.
                case TaskConst.TASK_STATE_DELETE:
                    mTaskMainRecyclerItemState.setBackgroundResource(R.drawable.task_shape_round_red);
                    mTaskMainRecyclerItemState.setText(mContext.getString(R.string.task_main_recycler_item_delete));
                    mTaskMainRecyclerFinishDate.setVisibility(View.GONE);
                    break;
                case TaskConst.TASK_STATE_HAD_FINISH:
                    mTaskMainRecyclerItemState.setBackgroundResource(R.drawable.task_shape_round_green);
                    mTaskMainRecyclerItemState.setText(mContext.getString(R.string.task_main_recycler_item_finish));
                    mTaskMainRecyclerFinishDate.setVisibility(View.GONE);
                    break;
                case TaskConst.TASK_STATE_PAUSE:
                    mTaskMainRecyclerItemState.setBackgroundResource(R.drawable.task_shape_round_yellow);
                    mTaskMainRecyclerItemState.setText(mContext.getString(R.string.task_main_recycler_item_pause));
                    mTaskMainRecyclerFinishDate.setVisibility(View.GONE);
                    break;
                case TaskConst.TASK_STATE_CANCEL:
                    mTaskMainRecyclerItemState.setBackgroundResource(R.drawable.task_shape_round_red);
                    mTaskMainRecyclerItemState.setText(mContext.getString(R.string.task_main_recycler_item_cancel));
                    mTaskMainRecyclerFinishDate.setVisibility(View.GONE);
                    break;
                case TaskConst.TASK_STATE_USEING:
                    mTaskMainRecyclerItemState.setBackgroundResource(R.drawable.task_shape_round_blue);
                    mTaskMainRecyclerItemState.setText(mContext.getString(R.string.task_main_recycler_item_doing));
                    // When the end date is null the text is cleared, so a recycled row shows no
                    // remaining-days text from an earlier task.
                    if (taskMainVo.getEndDate() != null) {
                        // 计算还剩余多少天
                        int day = TaskDateUtils.getDaysLeft(new Date(TaskDateUtils.getFirstTimeOfDay()), taskMainVo.getEndDate());
                        // Days are counted from the start of today, as given by getFirstTimeOfDay,
                        // to the end date, and the count is passed as text into the formatted
                        // string resource.
                        mTaskMainRecyclerFinishDate.setText(mContext.getString(R.string.task_main_recycler_item_delay, day + ""));
                    } else {
                        mTaskMainRecyclerFinishDate.setText("");
                    }
                    // In this case the state check is always false, so only the milestone flag
                    // decides whether the remaining-days text is shown.
                    mTaskMainRecyclerFinishDate.setVisibility(taskMainVo.getIsMileston() == 1 ||
                            taskMainVo.getTaskState() != TaskConst.TASK_STATE_USEING ? View.GONE : View.VISIBLE);
                    break;
                default:
                    mTaskMainRecyclerItemState.setBackgroundResource(R.drawable.task_shape_round_blue);
                    mTaskMainRecyclerItemState.setText(mContext.getString(R.string.task_main_recycler_item_doing));
                    mTaskMainRecyclerFinishDate.setVisibility(View.GONE);
                    break;
            }

        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
    /**
     * The flag is read only when rows are bound, so call this before setting data or notify the
     * adapter afterwards; rows already on screen keep their old tag state.
     */
    public void setShowStateTag(boolean showStateTag) {
        this.mShowStateTag = showStateTag;
    }
}
