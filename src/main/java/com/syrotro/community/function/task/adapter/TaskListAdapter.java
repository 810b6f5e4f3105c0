package com.syrotro.community.function.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.task.TaskConstValue;
import com.syrotro.community.function.task.TaskTodoListLongClickDialog;
import com.syrotro.community.function.task.activity.TaskDetailActivity;
import com.syrotro.community.function.task.model.TaskMainVo;
import com.syrotro.community.function.task.model.TodoTaskMainVo;
import com.syrotro.community.function.task.util.CommonTimeHandler;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.mup.commands.IMupCommand;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.webbrowser.global.WebBrowserManager;
import com.syrotro.mup.webbrowser.model.TitlebarType;
import com.syrotro.mup.webbrowser.model.WebBrowserVo;
import com.syrotro.mup.widgets.RoundImageView;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskListAdapter extends BaseExpandableListAdapter {
    private final String TAG = TaskListAdapter.class.getSimpleName();
    /**
     * Group positions, which must match the order in which initData adds groups: 0 is to-handle, 1
     * is to-verify, 2 is handled. setTaskStateArea and the listeners branch on these numbers.
     */
    public static final int TASK_WAIT_HANDLE = 0;
    public static final int TASK_WAIT_VERIFY = 1;
    public static final int TASK_HAD_HANDLED = 2;
    /**
     * Number of groups initData builds; getGroupCount returns groupData.size(), which is this
     * value.
     */
    private final int GROUP_NUM = 3;
    /**
     * Private message code for a progress-reset reply; handleMessage turns a successful one into
     * REFRESH_TASK_TODO_LIST_DATA.
     */
    private final int HANDLER_TASK_GET_HANDLED = 2001;
    private TodoTaskMainVo mTodoTaskMainVo;
    /**
     * Handled tasks; setTaskStateArea checks rows against it to restore their ticked state, and
     * the checkbox listener and removal command edit it. It can be null.
     */
    private List<TaskMainVo> mHandledTasks;
    private Context mContext;
    private LayoutInflater inflater;
    
    /**
     * Indexed by group position, parallel to childData. Each Group object must stay the same
     * instance, because it is the key of its childData map.
     */
    private List<Group> groupData = new ArrayList<Group>();
    /**
     * One map per group position, each holding a single entry keyed by the Group at the same index
     * in groupData. Group does not override equals or hashCode, so lookups match by identity.
     */
    private List<Map<Group,List<TaskMainVo>>> childData = new ArrayList<Map<Group,List<TaskMainVo>>>();
    
    /**
     * Image server base URL followed by the user-image path segment, built once in the
     * constructor.
     */
    private String imageUrl;
    
    private Group mHandledGroup; // the handled-task group

    public TaskListAdapter(Context mContext,TodoTaskMainVo todoTaskMainVo,List<TaskMainVo> hadFinishedTask){
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        mTodoTaskMainVo = todoTaskMainVo;
        mHandledTasks = hadFinishedTask;
        
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl());
        stringBuilder.append("restful/userimage/");
        imageUrl = stringBuilder.toString();
        
        initData();
        initHandler();
        initCommand();
    }
    
    /**
     * The command removes the task from mHandledTasks and then calls notifyDataSetChanged, so the
     * list on screen refreshes at once.
     */
    private void initCommand(){
        // command REMOVE_TASK_LIST_CHECKBOX_STATUS: drop a task (by id) from the handled list
        MupCommandsCenter.register(CommandIds.REMOVE_TASK_LIST_CHECKBOX_STATUS,
                new IMupCommand() {
                    @Override
                    public void execute(Object[] obj) { 
                        // The first argument is taken to be the task id as a String; a non-String
                        // value throws ClassCastException here.
                        String removeId = (String) obj[0];
                        // A missing id leaves the list unchanged and skips the redraw.
                        TaskMainVo removeTask = findHadFinishTask(removeId);
                        if(removeTask != null){
                            mHandledTasks.remove(removeTask);
                            TaskListAdapter.this.notifyDataSetChanged();
                        }
                    }
                });
    }
    
    /**
     * Linear scan comparing getTaskId with equals, returning the first match. Returns null when
     * the list is null or holds no such id. Example: for ids a, b, b and taskId b, the element at
     * index 1 is returned.
     */
    private TaskMainVo findHadFinishTask(String taskId){
        TaskMainVo task = null;
        for(int i = 0;mHandledTasks != null && i<mHandledTasks.size();i++){
            if(mHandledTasks != null && mHandledTasks.get(i).getTaskId().equals(taskId)){
                task = mHandledTasks.get(i);
                break;
            }
        }
        return task;
    }
    
    /**
     * Receives network replies started from the checkbox listener; the two what codes it acts on
     * are TASK_PROPERTY_TASK_SCHEDULE_STATUS and HANDLER_TASK_GET_HANDLED.
     */
    private Handler mHandler;
    
    @SuppressWarnings("unchecked")
    private void initHandler() {
        // A Handler built with the no-argument constructor binds to the Looper of the thread that
        // creates the adapter, so this runs on that thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                // A requestStatusCode of 0 marks success. A null map or any other code takes the
                // error path, which shows resultValue as a toast only when it is non-empty.
                if ((result == null) || (((Integer) result.get("requestStatusCode")).intValue() != 0)) {
                    String errorInfo = null;
                    if(result != null){
                        errorInfo = (String) result.get("resultValue");
                    }
                    if (!TextUtils.isEmpty(errorInfo)) {
                        ToastUtils.showToast(mContext, errorInfo);
                    }
                } else {
                    switch (msg.what) {
                    case TaskNetAccess.TASK_PROPERTY_TASK_SCHEDULE_STATUS: {
                        // A successful completion (progress set to 100) shows a congratulation
                        // toast, then asks every listener of REFRESH_TASK_TODO_ALL_LIST to reload.
                        Toast.makeText(mContext,
                                mContext.getResources().getString(R.string.task_excellent_to_finish), Toast.LENGTH_SHORT).show();
                        MupCommandsCenter.execute(CommandIds.REFRESH_TASK_TODO_ALL_LIST);
                        break;
                    }
                    case HANDLER_TASK_GET_HANDLED:{
                        MupCommandsCenter.execute(CommandIds.REFRESH_TASK_TODO_LIST_DATA);
                        break;
                    }
                    default:
                        break;
                    }
                }
            }
        };
    }
    
    /**
     * Stores the handled list and points the handled group at it, or at null when the list is null
     * or empty, so getChildrenCount gives 0 for that group. Unlike setHadFinishedTask, this method
     * redraws the list itself.
     */
    public void handleHandledDataBack(List<TaskMainVo> handleTasks){
        mHandledTasks = handleTasks;
        if (handleTasks != null && handleTasks.size() > 0 && mHandledGroup != null) {// 数据不为空，添加到已办中
            Log.i("finished", "handleHandledDataBack");
            childData.get(TASK_HAD_HANDLED).put(mHandledGroup,handleTasks);
        } else {// 数据为空
            Log.i("finished", "handleHandledDataBack：null");
            childData.get(TASK_HAD_HANDLED).put(mHandledGroup,null);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the three groups in position order. Each header count comes from the server's count
     * fields, not from the length of the list, so a processed count of 5 shows "5" even if the
     * handled list holds 2 tasks.
     */
    private void initData(){
        String[] childs = new String[] {mContext.getString(R.string.task_wait_to_handle), 
                mContext.getString(R.string.task_wait_to_verify),
                mContext.getString(R.string.task_had_finshed)};
        for (int i = 0; i < GROUP_NUM; i++) {
            Map<Group,List<TaskMainVo>> map  = new HashMap<Group,List<TaskMainVo>>();
            Group group = null;
            if(i == TASK_WAIT_HANDLE){
                group = new Group(mContext.getString(R.string.task_wait_to_handle), mTodoTaskMainVo.getTodoCount());
                map.put(group, mTodoTaskMainVo.getTodoTasks());
            }else if(i == TASK_WAIT_VERIFY){
                group = new Group(mContext.getString(R.string.task_wait_to_verify), mTodoTaskMainVo.getApprovalCount());
                map.put(group, mTodoTaskMainVo.getApprovalTasks());
            }else if(i == TASK_HAD_HANDLED){
                group = new Group(mContext.getString(R.string.task_had_finshed), mTodoTaskMainVo.getProcessedCount());
                // Kept so that handleHandledDataBack can key the handled list without a positional
                // lookup. Its header is hidden through setVisibility(false).
                mHandledGroup = group;
                group.setVisibility(false);
                map.put(group, mHandledTasks);
            }
            groupData.add(group);
            childData.add(map);
        }
    }
    
    /**
     * Replaces the lists of groups 0 and 1 and refreshes all three header counts in place, keeping
     * the same Group keys. A null argument is ignored. This method does not call
     * notifyDataSetChanged, so the caller must.
     */
    public void setTodoTask(TodoTaskMainVo mainVo) {
        if(mainVo != null){
            mTodoTaskMainVo = mainVo;
            childData.get(TASK_WAIT_HANDLE).put(groupData.get(TASK_WAIT_HANDLE),mTodoTaskMainVo.getTodoTasks());
            childData.get(TASK_WAIT_VERIFY).put(groupData.get(TASK_WAIT_VERIFY),mTodoTaskMainVo.getApprovalTasks());  
            groupData.get(TASK_WAIT_HANDLE).setNum(mTodoTaskMainVo.getTodoCount());
            groupData.get(TASK_WAIT_VERIFY).setNum(mTodoTaskMainVo.getApprovalCount());
            groupData.get(TASK_HAD_HANDLED).setNum(mTodoTaskMainVo.getProcessedCount());
        }
    }
    
    /**
     * Swaps the handled list without redrawing; the caller must call notifyDataSetChanged for the
     * change to show.
     */
    public void setHadFinishedTask(List<TaskMainVo> list) {
        mHandledTasks = list;
        childData.get(TASK_HAD_HANDLED).put(groupData.get(TASK_HAD_HANDLED),mHandledTasks);
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Follows the same path as getTaskListVo (position, then map, then the group's list), but
        // without its null checks.
        return childData.get(groupPosition).get(groupData.get(groupPosition)).get(childPosition);
    } 

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions within a group, so they change when items move.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        // The task is looked up before the view is created, because a new holder records the task
        // id of the row it is first inflated for. Reused holders keep that first id.
        final TaskMainVo taskListVo = getTaskListVo(groupPosition, childPosition);
        TaskListHolder taskListHolder = null;
        if (convertView == null) {
            // Inflating with attachToRoot false lets the list attach the row itself; the holder in
            // the tag saves repeated findViewById calls when convertView is reused.
            convertView = inflater.inflate(R.layout.task_list_item, parent, false);
            taskListHolder = new TaskListHolder(taskListVo.getTaskId());
            initTaskListWidget(taskListHolder, convertView);
            convertView.setTag(taskListHolder);
        }else {
            taskListHolder = (TaskListHolder) convertView.getTag();
        }
        // Every field is rebound on each call, because a reused view still carries the values and
        // listeners of another task.
        setTaskListValue(groupPosition, childPosition, taskListVo,taskListHolder);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 when any step of the lookup is missing, including a null list, as
        // handleHandledDataBack stores for an empty result.
        return (childData == null || childData.size() == 0 || childData.get(groupPosition) == null || groupData.get(groupPosition) == null ||
        		childData.get(groupPosition).get(groupData.get(groupPosition)) == null ? 0 : childData.get(groupPosition)
                .get(groupData.get(groupPosition)).size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        Log.i(TAG, "getGroupView");
        TaskGroupHolder groupHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.task_group_list_item, parent, false);
            groupHolder = new TaskGroupHolder();
            groupHolder.taskNameTV = (TextView) convertView.findViewById(R.id.task_group_name_tv);
            groupHolder.taskAmountTV = (TextView) convertView.findViewById(R.id.task_task_amount_tv);
            groupHolder.taskArrowsIV = (ImageView) convertView.findViewById(R.id.task_group_arrows);
            convertView.setTag(groupHolder);
        }else {
            groupHolder = (TaskGroupHolder) convertView.getTag();
        }
        Group group = groupData.get(groupPosition);
        // Only the handled group starts hidden; setting the header view to GONE removes it from
        // the layout rather than leaving a blank space.
        if(group.isVisibility){
            convertView.setVisibility(View.VISIBLE);
        }else{
            convertView.setVisibility(View.GONE);
        }
        groupHolder.taskNameTV.setText(group.getName());
        groupHolder.taskAmountTV.setText("" + group.getNum());
        // The arrow follows the expanded state: down when open, right when closed.
        if (isExpanded) {
            groupHolder.taskArrowsIV.setImageResource(R.drawable.task_arrows_down);
        } else {
            groupHolder.taskArrowsIV.setImageResource(R.drawable.task_arrows_right);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    /**
     * Returns null, after logging, when the group, its map or its list is missing; otherwise it
     * calls list.get, which throws for an index out of range.
     */
    private TaskMainVo getTaskListVo(int groupPosition,int childPosition){
        TaskMainVo taskListVo = null;
        Map<Group,List<TaskMainVo>> map = childData.get(groupPosition);
        Group group  = groupData.get(groupPosition);
        if(group == null){
            Log.i("ddd", "group == null");
        }else if(map == null){
            Log.i("ddd", "map == null");
        }else{
            List<TaskMainVo> list = map.get(group);
            if(list == null){
                Log.i("ddd", "list == null");
            }else{
                taskListVo = list.get(childPosition);
            }
        }
        return taskListVo;
    }
    
    private void initTaskListWidget(TaskListHolder taskListHolder, View view){
        taskListHolder.mColorBlock = view.findViewById(R.id.task_list_left_color_block);
        taskListHolder.mMainRelativeLayout = (RelativeLayout) view.findViewById(R.id.task_list_rela);
        taskListHolder.mIvNoReadIcon = (ImageView) view.findViewById(R.id.task_list_item_no_read_count);
        taskListHolder.mCheckBox = (CheckBox) view.findViewById(R.id.checkbox_finish);
        taskListHolder.mHeadIcon = (RoundImageView) view.findViewById(R.id.task_list_head_icon);
        taskListHolder.mCreatorName = (TextView) view.findViewById(R.id.task_list_create_name);
        taskListHolder.mTaskName = (TextView) view.findViewById(R.id.task_name);
        taskListHolder.finshTimeTV = (TextView) view.findViewById(R.id.task_finish_time);
        taskListHolder.leftTimeTV = (TextView) view.findViewById(R.id.task_time_left);
        taskListHolder.overtimeTV = (TextView) view.findViewById(R.id.task_overtime);
        taskListHolder.finishStatusTV = (TextView) view.findViewById(R.id.task_finish_status);
        taskListHolder.mChildRela = (RelativeLayout) view.findViewById(R.id.task_subtask_rela);
        taskListHolder.mChildFinishNum = (TextView) view.findViewById(R.id.child_finish_num);
        taskListHolder.mChildTotalNum = (TextView) view.findViewById(R.id.child_total_num);
        taskListHolder.mCommentIV = (ImageView) view.findViewById(R.id.task_comment_iv);
        taskListHolder.mAttachmentIV = (ImageView) view.findViewById(R.id.task_attachment_iv);
        taskListHolder.mUrgeIV = (ImageView) view.findViewById(R.id.task_urge_icon);
        taskListHolder.mTopIV = (ImageView) view.findViewById(R.id.task_top_icon);
        taskListHolder.tvTaskState = (TextView) view.findViewById(R.id.tv_task_state);
    }
    
    /**
     * Binds one row: importance colour, checkbox state, creator avatar and name, title, unread
     * dot, state label, dates, sub-task counts and the four flag icons. Each visibility is set in
     * both branches so that recycled rows don't keep old icons.
     */
    private void setTaskListValue(int groupPosition,int childPosition,TaskMainVo mTaskListVo,TaskListHolder holder){
        holder.mColorBlock.setVisibility(View.VISIBLE);
        // Importance level 2 gives a red block and level 1 a yellow one. Any other level makes the
        // block INVISIBLE, which keeps its width so titles stay aligned.
        if (mTaskListVo.getImportantLevel() == 2) {
            holder.mColorBlock.setBackgroundColor(mContext.getResources()
                    .getColor(com.pm360.libmup.R.color.red));
        } else if (mTaskListVo.getImportantLevel() == 1) {
            holder.mColorBlock.setBackgroundColor(mContext.getResources()
                    .getColor(com.pm360.register.R.color.yellow));
        } else {
            holder.mColorBlock.setVisibility(View.INVISIBLE);
        }
        setTaskStateArea(groupPosition,childPosition,mTaskListVo,holder);
        TaskUtil.setUseIconDefaultCharacter(mContext,
                mTaskListVo.getCreateUserName(), mTaskListVo.getCreateUserPicId(), holder.mHeadIcon);
        holder.mCreatorName.setText(mTaskListVo.getCreateUserName());
        holder.mTaskName.setText(mTaskListVo.getTaskName());
        
        holder.mIvNoReadIcon.setVisibility(mTaskListVo.getIsNew() == 1 ? View.VISIBLE
                : View.GONE);
        
        holder.tvTaskState.setText(TaskUtil.getStateText(mTaskListVo.getTaskState(),mTaskListVo.getCheckString()));
        // Finished tasks get the pass colour for their state text; every other state gets the
        // audit colour.
        if(mTaskListVo.getTaskState() == TaskConstValue.TASK_STATE_HAD_FINISH){
            holder.tvTaskState.setTextColor(mContext.getResources().getColor(R.color.task_state_pass_text_color));
        }else{
            holder.tvTaskState.setTextColor(mContext.getResources().getColor(R.color.task_state_audit_text_color));
        }
        
        setDateData(holder,mTaskListVo);
        
        // Example: with 5 sub-tasks, 3 of them finished, the area shows 3 and 5 with a right
        // margin. With 0 sub-tasks the whole area is GONE.
        if (mTaskListVo.getSubTaskCount() > 0) {
            holder.mChildRela.setVisibility(View.VISIBLE);
            holder.mChildFinishNum.setText(String.valueOf(mTaskListVo.getSubTaskFinishCount()));
            holder.mChildTotalNum.setText(String.valueOf(mTaskListVo.getSubTaskCount()));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0,
                    mContext.getResources().getDimensionPixelSize(com.pm360.xcc.R.dimen.distance_10), 0);
            holder.mChildRela.setLayoutParams(lp);
        }else{
            holder.mChildRela.setVisibility(View.GONE);
        }
        
        if (mTaskListVo.getHasComment() == 1) {
            holder.mCommentIV.setVisibility(View.VISIBLE);
        }else{
            holder.mCommentIV.setVisibility(View.GONE);
        }
        
        if (mTaskListVo.getHasAttachs() == 1) {
            holder.mAttachmentIV.setVisibility(View.VISIBLE);
        }else {
            holder.mAttachmentIV.setVisibility(View.GONE);
        }
        
        if (mTaskListVo.getHasUrge() == 1) {
            holder.mUrgeIV.setVisibility(View.VISIBLE);
        }else {
            holder.mUrgeIV.setVisibility(View.GONE);
        }
        
        if (mTaskListVo.getIsTop() == 1) {
            holder.mTopIV.setVisibility(View.VISIBLE);
        } else {
            holder.mTopIV.setVisibility(View.GONE);
        }
    }
    
    /**
     * All three date views are hidden first, so at most one is shown at the end. If a
     * CommonTimeHandler call throws, the row keeps no date at all.
     */
    private void setDateData(TaskListHolder holder,TaskMainVo taskListVo){
        holder.finshTimeTV.setVisibility(View.GONE);
        holder.overtimeTV.setVisibility(View.GONE);
        holder.leftTimeTV.setVisibility(View.GONE);
        
        if(taskListVo.getTaskState() != TaskConstValue.TASK_STATE_HAD_FINISH){
            if (taskListVo.getEndDate() != null) {
                try {
                    String str = CommonTimeHandler.getDaysLeft(taskListVo.getEndDate());
                    TextView view;
                    // Overdue and warning deadlines both use overtimeTV; only a deadline that is
                    // neither uses finshTimeTV. The text in each case is the days-left string.
                    if (CommonTimeHandler.isOverDeadLine(taskListVo.getEndDate())) {
                        view = holder.overtimeTV;
                    }else if(CommonTimeHandler.isWarnDeadLine(taskListVo.getEndDate())){
                        view = holder.overtimeTV;
                    } 
                    else {
                        view = holder.finshTimeTV;
                    }
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0,
                            mContext.getResources().getDimensionPixelSize(com.pm360.xcc.R.dimen.distance_10), 0);
                    view.setLayoutParams(lp);
                    view.setVisibility(View.VISIBLE);
                    view.setText(str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Finished tasks show only the finish date, without hours, followed by a fixed
            // completion suffix. A null finish date leaves every date view hidden.
            if (taskListVo.getFinishDate() != null) {
                holder.finishStatusTV.setBackgroundResource(com.pm360.libmup.R.color.white);
                holder.finishStatusTV.setTextColor(
                        mContext.getResources().getColor(R.color.common_subsidiary_info_font_color));
                String finishDateStr = CommonTimeHandler.getDateNoHours(taskListVo.getFinishDate());
                holder.finshTimeTV.setText(finishDateStr + "完成");
                holder.finshTimeTV.setVisibility(View.VISIBLE);
            }
        }
    }
    
    /**
     * Sets which parts of the row show for each group. Rows to handle show a checkbox; rows to
     * verify show neither the checkbox nor anything else added; handled rows hide the main area
     * and show the checkbox only for finished tasks.
     */
    private void setTaskStateArea(int groupPosition, int childPosition, TaskMainVo taskListVo,
            TaskListHolder holder){
        // Defaults applied before the group branches, because a recycled view may come from a
        // different group.
        holder.mCheckBox.setVisibility(View.GONE);
        holder.mMainRelativeLayout.setVisibility(View.VISIBLE);
        if (groupPosition == TASK_WAIT_HANDLE) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
        } else if (groupPosition == TASK_WAIT_VERIFY) {

        } else if (groupPosition == TASK_HAD_HANDLED) {
            // In the handled group the clickable main area is GONE, so these rows take no click or
            // long press.
            holder.mMainRelativeLayout.setVisibility(View.GONE);
            if (taskListVo.getTaskState() == TaskConstValue.TASK_STATE_PAUSE) {

            }else if (taskListVo.getTaskState() == TaskConstValue.TASK_STATE_HAD_FINISH) {
                holder.mCheckBox.setVisibility(View.VISIBLE);
            }else if (taskListVo.getTaskState() == TaskConstValue.TASK_STATE_CANCEL) {

            }else if (taskListVo.getTaskState() == TaskConstValue.TASK_STATE_SCHEDUEL_WAIT_VERIFY) {
                
            }
        }
        
        // The old listener is cleared before the checked state is restored below, and the
        // listeners are bound afterwards, so the setChecked calls reach no listener.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        
        // A row already in mHandledTasks (matched by List.contains, using equals) is shown ticked
        // and made unclickable, so it can't be unticked there. Other visible checkboxes are
        // cleared and made clickable.
        if(holder.mCheckBox.getVisibility() == View.VISIBLE){
            if(mHandledTasks != null && (mHandledTasks.contains(taskListVo))){
                holder.mCheckBox.setChecked(true);
                holder.mCheckBox.setClickable(false);
            }else{
                holder.mCheckBox.setChecked(false);
                holder.mCheckBox.setClickable(true);
            }
        }
        setListeners(groupPosition,childPosition,taskListVo,holder);
    }
    
    private void setListeners(final int groupPosition, final int childPosition, final TaskMainVo taskListVo,
            final TaskListHolder holder) {
        // New listeners are bound on every bind, capturing this row's group, position and task,
        // because a recycled holder otherwise keeps a listener for another task.
        holder.mCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            Log.i(TAG, "onCheckedChanged:" + isChecked);
                            // Group 0 is TASK_WAIT_HANDLE. Ticking there sets progress to 100 and
                            // records the task as handled right away, before any reply arrives.
                            // The contains check stops a second tick from adding a duplicate.
                            if (groupPosition == 0) {
                                // 将任务进度设为100
                                TaskNetAccess.getNetAccess().updateSchedule(taskListVo.getTaskId(),
                                        100, mHandler, TaskNetAccess.TASK_PROPERTY_TASK_SCHEDULE_STATUS);
                                if(mHandledTasks == null){
                                    mHandledTasks = new ArrayList<TaskMainVo>();
                                }
                                if(!mHandledTasks.contains(taskListVo)){
                                    mHandledTasks.add(taskListVo);
                                }
                            }
                        } else {
                            Log.i(TAG, "onCheckedChanged:" + isChecked);
                            // Only unchecking a row in group 2 resets the progress to 0. The reply
                            // code 2001 triggers command REFRESH_TASK_TODO_LIST_DATA.
                            if (groupPosition == 2) {
                                // 将任务进度重置为0
                                TaskNetAccess.getNetAccess().updateSchedule(taskListVo.getTaskId(),
                                        0, mHandler, HANDLER_TASK_GET_HANDLED);
                                // A null list is replaced by an empty one so that later code can
                                // use it. List.remove drops only the first equal element, so the
                                // contains check below removes one more equal element if the list
                                // holds a duplicate.
                                if(mHandledTasks != null){
                                    mHandledTasks.remove(taskListVo);
                                }else{
                                    mHandledTasks = new ArrayList<TaskMainVo>();
                                }
                                if(mHandledTasks.contains(taskListVo)){
                                    mHandledTasks.remove(taskListVo);
                                }
                            }
                        }
                    }
                });
        
        // A task with an operation URL opens in the in-app web browser with a native title bar.
        // Any other task opens TaskDetailActivity with its id under the extra key "task_id".
        holder.mMainRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = taskListVo.getOperationUrl();
                if (!TextUtils.isEmpty(url)) {
                    WebBrowserVo mWebBrowserVo = new WebBrowserVo();
                    mWebBrowserVo.setUrl(url);
                    mWebBrowserVo.getTitlebarVo().setType(TitlebarType.NATIVE_APPOINT_SHOW);
                    WebBrowserManager.getInstance(mContext).startWebBrowserActivity(mContext,
                            mWebBrowserVo);
                }else {
                    Intent mIntent = new Intent(mContext, TaskDetailActivity.class);
                    mIntent.putExtra("task_id", taskListVo.getTaskId());
                    // The task is marked read and its unread dot hidden right away, so the row
                    // looks right without waiting for a reload.
                    taskListVo.setIsNew(0);
                    mContext.startActivity(mIntent);
                    holder.mIvNoReadIcon.setVisibility(View.GONE);
                }
            }
        });
        
        // A long press on a to-handle row returns false and shows nothing, so the event is left
        // unconsumed. In the other groups it shows the long-click dialog and returns true.
        // isOutEdit is passed to the dialog as true only for the to-verify group.
        holder.mMainRelativeLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                boolean isOutEdit = false;
                if (groupPosition == TASK_WAIT_HANDLE) {
                    isOutEdit = false;
                }else {
                    if (taskListVo != null) {
                        if (groupPosition == TASK_WAIT_VERIFY) {
                            isOutEdit = true;
                        }
                        TaskTodoListLongClickDialog todoLongClickDialog =
                                new TaskTodoListLongClickDialog(mContext, taskListVo, isOutEdit);
                        todoLongClickDialog.show();
                    }
                    isOutEdit = true;
                }
                return isOutEdit;
            }
        });
    }
    
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        return super.getChildType(groupPosition, childPosition);
    }
    
    /**
     * Header data for one group: label, a count shown as text, and a flag that getGroupView turns
     * into VISIBLE or GONE. Only the count and the flag change after construction.
     */
    class Group{
        private String name;
        private long num;
        private boolean isVisibility = true;
        private Group(String name, long num) {
            super();
            this.name = name;
            this.num = num;
        }
        public long getNum() {
            return num;
        }
        public void setNum(long num) {
            this.num = num;
        }
        public String getName() {
            return name;
        }
        public boolean isVisibility() {
            return isVisibility;
        }
        public void setVisibility(boolean isVisibility) {
            this.isVisibility = isVisibility;
        }
    }
    
    /**
     * Caches the three header views found when a group view is first inflated.
     */
    class TaskGroupHolder {
        private TextView taskNameTV;
        private TextView taskAmountTV;
        private ImageView taskArrowsIV;
    }
    
    /**
     * Caches the views of one task row. mTaskId is set only when the holder is created, so after
     * recycling it can differ from the task currently bound.
     */
    class TaskListHolder {
        private String mTaskId;
        private View mColorBlock;
        private ImageView mIvNoReadIcon;
        private CheckBox mCheckBox;
        private RoundImageView mHeadIcon;
        private TextView mCreatorName;
        private TextView mTaskName;
        private TextView finishStatusTV;
        private TextView finshTimeTV;
        private TextView leftTimeTV;
        private TextView overtimeTV;
        private RelativeLayout mChildRela;
        private TextView mChildFinishNum;
        private TextView mChildTotalNum;
        private ImageView mCommentIV;
        private ImageView mAttachmentIV;
        private ImageView mUrgeIV;
        private ImageView mTopIV;
        private TextView tvTaskState;
        private RelativeLayout mMainRelativeLayout;
        TaskListHolder(String taskId){
            mTaskId = taskId;
        }
    }

    /**
     * Unregisters command REMOVE_TASK_LIST_CHECKBOX_STATUS, which the constructor registered. Call this when the adapter is
     * discarded.
     */
    public void recycleResource(){
        MupCommandsCenter.unRegister(CommandIds.REMOVE_TASK_LIST_CHECKBOX_STATUS);
    }
}
