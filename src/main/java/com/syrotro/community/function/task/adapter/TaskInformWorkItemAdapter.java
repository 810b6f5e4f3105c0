/*
 * Feeds an expandable list with two fixed groups of tasks: the unfinished tasks taken from a
 * ListTaskMainVo, and a separately supplied list of finished tasks. The constructor builds both
 * groups once. Each group is a Group header object whose identity is the key into a one-entry map
 * holding its child list, so lookups must reuse the same instance kept in groupData. Group rows
 * show a name, a count and an expand arrow, while child rows are bound through a view holder that
 * resets every widget on each bind because rows are recycled. refreshData later replaces the lists
 * and counts in place without creating new groups.
 */
package com.syrotro.community.function.task.adapter;

import android.content.Context;
import android.content.Intent;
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

public class TaskInformWorkItemAdapter extends BaseExpandableListAdapter {
	private final String TAG = TaskInformWorkItemAdapter.class.getSimpleName();
	private final int GROUP_NUM = 2;
	/**
	 * These two values are also indices into groupData and childData, since initData adds the
	 * groups in loop order, 0 then 1; refreshData relies on this.
	 */
	public static final int TASK_WAIT_NOT_FINISH = 0;
	public static final int TASK_WAIT_HAD_FINISHED = 1;
	private List<Group> groupData = new ArrayList<>();
	/**
	 * One single-entry map per group, keyed by that group's Group object; Group keeps Object
	 * equality, so only the very instance stored in groupData finds the list.
	 */
	private List<Map<Group, List<TaskMainVo>>> childData = new ArrayList<Map<Group, List<TaskMainVo>>>();
	private LayoutInflater inflater;
	private ListTaskMainVo mListTaskMainVo;
	/**
	 * Finished tasks shown in the second group, also used to decide which visible checkboxes are
	 * ticked.
	 */
	private List<TaskMainVo> mHadFinishedTask;
	private Group mHadFinishGroup;
	private Context mContext;
	private String imageUrl;

	public TaskInformWorkItemAdapter(Context context,
                                     ListTaskMainVo taskMainVo, List<TaskMainVo> hadFinishTask) {
		this.mContext = context;
        inflater = LayoutInflater.from(mContext);
		this.mListTaskMainVo = taskMainVo;
		this.mHadFinishedTask = hadFinishTask;
		this.imageUrl = TTCoreConfigInfo.getInstance().getDefaultNetConfig()
				.getImageServerUrl() + "restful/userimage/";
		// Must run after the fields above are set, since it reads mContext, mListTaskMainVo and
		// mHadFinishedTask.
		initData();
	}

	/**
	 * Builds the two groups in order. The unfinished count is the list size, or 0 when ListUtils
	 * reports the list as not usable. The finished count comes from getFinishTaskCount rather than
	 * from the finished list, so that header can differ from the number of rows shown.
	 */
	private void initData() {
		String groupName[] = { mContext.getString(R.string.task_wait_to_handle), mContext.getString(R.string.task_had_finshed) };
		for (int i = 0; i < GROUP_NUM; i++) {
			Map<Group, List<TaskMainVo>> group_item = new HashMap<Group, List<TaskMainVo>>();
			Group group = null;
			if (i == TASK_WAIT_NOT_FINISH) {
				long taskCount = 0;
				if (ListUtils.isNotNull(mListTaskMainVo.getUnFinishTasks())) {
					taskCount = mListTaskMainVo.getUnFinishTasks().size();
				}
				group = new Group(mContext.getString(R.string.task_wait_to_handle), taskCount);
				// A null unfinished list is stored as is; getChildrenCount then reports 0 children
				// for this group.
				group_item.put(group, mListTaskMainVo.getUnFinishTasks());
			} else if (i == TASK_WAIT_HAD_FINISHED) {
				group = new Group(mContext.getString(R.string.task_had_finshed), mListTaskMainVo.getFinishTaskCount());
				mHadFinishGroup = group;
				group_item.put(group, mHadFinishedTask);
			}
			groupData.add(group);
			childData.add(group_item);
		}
	}

	/**
	 * Reuses the holder kept in the tag of a recycled view. Hidden groups are set to GONE rather
	 * than removed from groupData, so group positions and the index constants stay fixed. The
	 * arrow points down while expanded and right while collapsed.
	 */
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, final ViewGroup parent) {
		TaskGroupHolder groupHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.task_group_list_item, null);
			groupHolder = new TaskGroupHolder();
			groupHolder.taskNameTV = (TextView) convertView.findViewById(R.id.task_group_name_tv);
			groupHolder.taskAmountTV = (TextView) convertView.findViewById(R.id.task_task_amount_tv);
			groupHolder.taskArrowsIV = (ImageView) convertView.findViewById(R.id.task_group_arrows);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (TaskGroupHolder) convertView.getTag();
		}
		Group group = groupData.get(groupPosition);
        if(group.isVisibility()){
            convertView.setVisibility(View.VISIBLE);
        }else{
            convertView.setVisibility(View.GONE);
        }
		groupHolder.taskNameTV.setText(group.getName());
		groupHolder.taskAmountTV.setText(String.valueOf(group.getNum()));
		if(isExpanded){
			groupHolder.taskArrowsIV.setImageResource(R.drawable.task_arrows_down);
		}else{
			groupHolder.taskArrowsIV.setImageResource(R.drawable.task_arrows_right);

		}
		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition) {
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

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final TaskMainVo taskListVo = getTaskListVo(groupPosition,	childPosition);
		TaskListHolder taskListHolder;
		if (convertView == null) {
			// Passing parent with false applies the row XML's layout params without attaching the
			// row yet; the list attaches it itself.
			convertView = inflater.inflate(R.layout.task_list_item, parent, false);
			taskListHolder = new TaskListHolder(taskListVo.getTaskId());
			initTaskListWidget(taskListHolder, convertView);
			convertView.setTag(taskListHolder);
		} else {
			taskListHolder = (TaskListHolder) convertView.getTag();
		}

		setTaskListValue(groupPosition, childPosition, taskListVo, taskListHolder);
		return convertView;
	}

	/**
	 * Binds one task to a row: importance colour, checkbox state and click handling, creator
	 * avatar and name, unread dot, deadline text, sub-task counter and the four flag icons. Each
	 * check sets its widget on both branches because the row may have shown another task before.
	 */
	private void setTaskListValue(int groupPosition, int childPosition, TaskMainVo taskListVo, final TaskListHolder taskListHolder) {
		taskListHolder.mColorBlock.setVisibility(View.VISIBLE);
		// Level 2 gives a red block and level 1 a yellow one. Any other level makes the block
		// INVISIBLE, which keeps its space so the row contents stay aligned.
		if(taskListVo.getImportantLevel() == 2){
			taskListHolder.mColorBlock.setBackgroundColor(mContext.getResources().getColor(com.pm360.libmup.R.color.red));
		}else if(taskListVo.getImportantLevel() == 1){
			taskListHolder.mColorBlock.setBackgroundColor(mContext.getResources().getColor(com.pm360.register.R.color.yellow));
		}else { // 正常时不显示颜色块
			taskListHolder.mColorBlock.setVisibility(View.INVISIBLE);
		}

        setTaskStateArea(groupPosition, childPosition, taskListVo,taskListHolder);

		// The avatar URL is the image server URL plus restful/userimage/ plus the creator id; for
		// example, creator id 42 ends in restful/userimage/42.
		String imagePath = this.imageUrl + taskListVo.getCreateUserId();
		PicassoImageLoader.load(mContext, imagePath, taskListHolder.mHeadIcon);
		taskListHolder.mCreatorName.setText(taskListVo.getCreateUserName());
		taskListHolder.mTaskName.setText(taskListVo.getTaskName());

		if(taskListVo.getIsNew() == 1){
			taskListHolder.mIvNoReadIcon.setVisibility(View.VISIBLE);
		}else {
			taskListHolder.mIvNoReadIcon.setVisibility(View.GONE);
		}

		setDateData(taskListHolder, taskListVo);

		if(taskListVo.getSubTaskCount() > 0){
			taskListHolder.mChildRela.setVisibility(View.VISIBLE);
			// String.valueOf is needed because setText with an int would treat the number as a
			// string resource id.
			taskListHolder.mChildFinishNum.setText(String.valueOf(taskListVo.getSubTaskFinishCount()));
			taskListHolder.mChildTotalNum.setText(String.valueOf(taskListVo.getSubTaskCount()));
			// The end margin is reapplied on every bind, replacing whatever layout params the XML
			// gave the sub-task area.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, mContext.getResources().getDimensionPixelSize(com.pm360.xcc.R.dimen.distance_10), 0);
			taskListHolder.mChildRela.setLayoutParams(params);
		}else{
			taskListHolder.mChildRela.setVisibility(View.GONE);
		}

		// Each flag counts as set only when it equals 1; any other value hides its icon.
		if(taskListVo.getHasComment() == 1){
			taskListHolder.mCommentIV.setVisibility(View.VISIBLE);
		}else {
			taskListHolder.mCommentIV.setVisibility(View.GONE);
		}

		if(taskListVo.getHasAttachs() == 1){
			taskListHolder.mAttachmentIV.setVisibility(View.VISIBLE);
		}else {
			taskListHolder.mAttachmentIV.setVisibility(View.GONE);
		}

		if(taskListVo.getHasUrge() == 1){
			taskListHolder.mUrgeIV.setVisibility(View.VISIBLE);
		}else {
			taskListHolder.mUrgeIV.setVisibility(View.GONE);
		}

		if(taskListVo.getIsTop() == 1){
			taskListHolder.mTopIV.setVisibility(View.VISIBLE);
		}else {
			taskListHolder.mTopIV.setVisibility(View.GONE);
		}
	}

	/**
	 * The checkbox starts hidden and unclickable, so it only reflects state and taps cannot toggle
	 * it. It becomes visible for every task in group 0. In group 1 it becomes visible only for
	 * tasks whose state is TASK_STATE_HAD_FINISH; the other listed states leave it hidden.
	 */
	private void setTaskStateArea(int groupPosition, int childPosition, TaskMainVo taskListVo ,final TaskListHolder taskListHolder) {

		taskListHolder.mCheckBox.setVisibility(View.GONE);
		taskListHolder.mCheckBox.setClickable(false);
		if(groupPosition == 0){ // 未处理
			taskListHolder.mCheckBox.setVisibility(View.VISIBLE);
		}else if(groupPosition == 1){ // 已办结
			if( taskListVo.getTaskState() == TaskConstValue.TASK_STATE_PAUSE ){}
			else if( taskListVo.getTaskState() == TaskConstValue.TASK_STATE_HAD_FINISH){
				taskListHolder.mCheckBox.setVisibility(View.VISIBLE);
			}else if( taskListVo.getTaskState() == TaskConstValue.TASK_STATE_CANCEL ){}
			else if( taskListVo.getTaskState() == TaskConstValue.TASK_STATE_SCHEDUEL_WAIT_VERIFY ){
			}
		}
		// Listeners are set on every bind so the click handler captures the task now shown, not
		// the one the recycled row held before.
		setListeners(groupPosition, childPosition, taskListVo, taskListHolder);

		// A tick means List.contains found the task in mHadFinishedTask, which compares by
		// TaskMainVo's equals.
		if(taskListHolder.mCheckBox.getVisibility() == View.VISIBLE){
			if(mHadFinishedTask != null && mHadFinishedTask.contains(taskListVo)){
				taskListHolder.mCheckBox.setChecked(true);
			}else {
				taskListHolder.mCheckBox.setChecked(false);
			}
		}
	}

	/**
	 * Opening a task passes both its id and the task object itself as extras to
	 * TaskDetailActivity.
	 */
	private void setListeners(final int groupPosition, final int childPosition, final TaskMainVo taskListVo, final TaskListHolder taskListHolder) {

		taskListHolder.mMainRelativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent( mContext, TaskDetailActivity.class );
				intent.putExtra("task_id", taskListVo.getTaskId());
				intent.putExtra("com.syrotro.community.function.task.activity.TaskDetailActivity.TASK", taskListVo);
				// Clearing isNew on the shared task object keeps the unread dot hidden on later
				// rebinds. The dot is also hidden at once, because the adapter is not notified of
				// the change.
				taskListVo.setIsNew(0);
				mContext.startActivity( intent );
				taskListHolder.mIvNoReadIcon.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return super.getChildType(groupPosition, childPosition);
	}

	private void setTaskListValue(TaskMainVo taskListVo, final TaskListHolder taskListHolder) {
		taskListHolder.mColorBlock.setVisibility(View.VISIBLE);
		if(taskListVo.getImportantLevel() == 2){
			taskListHolder.mColorBlock.setBackgroundColor(mContext.getResources().getColor(com.pm360.libmup.R.color.red));
		}else if(taskListVo.getImportantLevel() == 1){
			taskListHolder.mColorBlock.setBackgroundColor(mContext.getResources().getColor(com.pm360.register.R.color.yellow));

		}else { // 正常时不显示颜色块
			taskListHolder.mColorBlock.setVisibility(View.INVISIBLE);
		}
		
		String imagePath = this.imageUrl + taskListVo.getCreateUserId();
		PicassoImageLoader.load(mContext, imagePath, taskListHolder.mHeadIcon);
		taskListHolder.mCreatorName.setText(taskListVo.getCreateUserName());
		taskListHolder.mTaskName.setText(taskListVo.getTaskName());
		
		if(taskListVo.getIsNew() == 1){
			taskListHolder.mIvNoReadIcon.setVisibility(View.VISIBLE);
		}else {
			taskListHolder.mIvNoReadIcon.setVisibility(View.GONE);
		}


		setDateData(taskListHolder, taskListVo);

		if(taskListVo.getSubTaskCount() > 0){
			taskListHolder.mChildRela.setVisibility(View.VISIBLE);
			taskListHolder.mChildFinishNum.setText(String.valueOf(taskListVo.getSubTaskFinishCount()));
			taskListHolder.mChildTotalNum.setText(String.valueOf(taskListVo.getSubTaskCount()));
		}else{
			taskListHolder.mChildRela.setVisibility(View.GONE);
		}

		if(taskListVo.getHasComment() == 1){
			taskListHolder.mCommentIV.setVisibility(View.VISIBLE);
		}else {
			taskListHolder.mCommentIV.setVisibility(View.GONE);
		}

		if(taskListVo.getHasAttachs() == 1){
			taskListHolder.mAttachmentIV.setVisibility(View.VISIBLE);
		}else {
			taskListHolder.mAttachmentIV.setVisibility(View.GONE);
		}

		if(taskListVo.getHasUrge() == 1){
			taskListHolder.mUrgeIV.setVisibility(View.VISIBLE);
		}else {
			taskListHolder.mUrgeIV.setVisibility(View.GONE);
		}

		if(taskListVo.getIsTop() == 1){
			taskListHolder.mTopIV.setVisibility(View.VISIBLE);
		}else {
			taskListHolder.mTopIV.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same lookup as getChild: the group's map, then its list via the identical Group key, then
	 * the row. It expects a non-null list, which holds whenever getChildrenCount gave a positive
	 * size for that group.
	 */
	private TaskMainVo getTaskListVo(int groupPosition, int childPosition) {	
		Map<Group, List<TaskMainVo>> map = childData.get(groupPosition);
		Group group = groupData.get(groupPosition);
		List<TaskMainVo> list = map.get(group);
		return list.get(childPosition);
	}

	/**
	 * Looks up each child widget once per inflated row, so later binds skip findViewById.
	 */
	private void initTaskListWidget(TaskListHolder taskListHolder, View convertView) {
		taskListHolder.mColorBlock = convertView.findViewById(R.id.task_list_left_color_block);
		taskListHolder.mMainRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.task_list_rela);
		taskListHolder.mIvNoReadIcon = (ImageView) convertView.findViewById(R.id.task_list_item_no_read_count);
		taskListHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.checkbox_finish);
		taskListHolder.mHeadIcon = (RoundImageView) convertView.findViewById(R.id.task_list_head_icon);
		taskListHolder.mCreatorName = (TextView) convertView.findViewById(R.id.task_list_create_name);
		taskListHolder.mTaskName = (TextView) convertView.findViewById(R.id.task_name);
		taskListHolder.finshTimeTV = (TextView) convertView.findViewById(R.id.task_finish_time);
		taskListHolder.leftTimeTV = (TextView) convertView.findViewById(R.id.task_time_left);
		taskListHolder.overtimeTV = (TextView) convertView.findViewById(R.id.task_overtime);
		taskListHolder.mChildRela = (RelativeLayout) convertView.findViewById(R.id.task_subtask_rela);
		taskListHolder.mChildFinishNum = (TextView) convertView.findViewById(R.id.child_finish_num);
		taskListHolder.mChildTotalNum = (TextView) convertView.findViewById(R.id.child_total_num);
		taskListHolder.mCommentIV = (ImageView) convertView.findViewById(R.id.task_comment_iv);
		taskListHolder.mAttachmentIV = (ImageView) convertView.findViewById(R.id.task_attachment_iv);
		taskListHolder.mUrgeIV = (ImageView) convertView.findViewById(R.id.task_urge_icon);
		taskListHolder.mTopIV = (ImageView) convertView.findViewById(R.id.task_top_icon);
	}


	/**
	 * All three time views are hidden first, and at most one is shown again. Finished tasks and
	 * tasks without an end date show none. Otherwise the text from getDaysLeft goes into the
	 * overtime view when isOverDeadLine holds, else into the left-time view when isWarnDeadLine
	 * holds, else into the finish-time view. The over-deadline check runs first, so it wins when
	 * both hold.
	 */
	private void setDateData(TaskListHolder holder, TaskMainVo taskListVo) {
		holder.finshTimeTV.setVisibility(View.GONE);
		holder.overtimeTV.setVisibility(View.GONE);
		holder.leftTimeTV.setVisibility(View.GONE);
		if(taskListVo.getTaskState() != TaskConstValue.TASK_STATE_HAD_FINISH) {
			if( taskListVo.getEndDate() != null){
				// Any exception from the time helpers is only printed. The row then shows no time
				// text, because the views are made visible only after every check has returned.
				try {
					String taskState = CommonTimeHandler.getDaysLeft(taskListVo.getEndDate());
					TextView showView = null;
					if(CommonTimeHandler.isOverDeadLine(taskListVo.getEndDate())){
						showView = holder.overtimeTV;
					}else if(CommonTimeHandler.isWarnDeadLine(taskListVo.getEndDate())){
						showView = holder.leftTimeTV;
					}else {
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
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(groupData.get(groupPosition)).get(childPosition);
	}

	/**
	 * Returns 0 when the group's map, Group or child list is missing, as with a null unfinished
	 * list. Otherwise it returns the list size, so one finished task makes the second group report
	 * 1.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		if(childData == null || childData.size() == 0){
			return 0;
		}
		if(childData.get(groupPosition) == null || groupData.get(groupPosition) == null){
			return 0;
		}
		if(childData.get(groupPosition).get(groupData.get(groupPosition)) == null){
			return 0;
		}
		return childData.get(groupPosition).get(groupData.get(groupPosition)).size();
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
	 * Caches a row's widgets; one instance lives in the tag of each inflated child view.
	 */
	class TaskListHolder {
		private String mTaskId;
		private View mColorBlock;
		private ImageView mIvNoReadIcon;
		private CheckBox mCheckBox;
		private RoundImageView mHeadIcon;
		private TextView mCreatorName;
		private TextView mTaskName;
		private ImageView mCommentIV;
		private ImageView mUrgeIV;
		private ImageView mAttachmentIV;
		private ImageView mTopIV;
		private RelativeLayout mChildRela;
		private TextView mChildFinishNum;
		private TextView mChildTotalNum;
		private RelativeLayout mMainRelativeLayout;

		/**
		 * At most one of these three deadline views is visible at a time; setDateData picks it.
		 */
		private TextView finshTimeTV;
		private TextView leftTimeTV;
		private TextView overtimeTV;

		TaskListHolder(String taskId) {
			this.mTaskId = taskId;
		}
	}

	class TaskGroupHolder{
		private TextView taskNameTV;//工作组下面的任务显示单位名字
		private TextView taskAmountTV;//工作组下面的任务显示各个组的任务数量
		private ImageView taskArrowsIV;//工作组的伸缩
	}

	/**
	 * Header data for one group. It does not override equals or hashCode, so as a HashMap key it
	 * matches only itself.
	 */
	class Group{
		private String name;
		private long num;
		/**
		 * Defaults to shown; getGroupView turns false into View.GONE.
		 */
		private boolean isVisibility = true;

		private Group(String name,long num){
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

		public void setName(String name) {
			this.name = name;
		}


		public boolean isVisibility() {
			return isVisibility;
		}

		public void setVisibility(boolean visibility) {
			isVisibility = visibility;
		}

	}

	/**
	 * 刷新数据
	 */
	public void refreshData(ListTaskMainVo listTaskMainVo, List<TaskMainVo> hadFinshTask){
		// Reuses the existing Group objects as keys, so each map keeps a single entry and the
		// headers keep their positions. The unfinished count comes from getUnFinishTaskCount. The
		// finished count follows the new list size only when that list is non-null; otherwise the
		// old count remains. Only data changes here; the list redraws after notifyDataSetChanged
		// is called on this adapter.
		this.mListTaskMainVo = listTaskMainVo;
		this.mHadFinishedTask = hadFinshTask;
		childData.get(TASK_WAIT_NOT_FINISH).put(groupData.get(TASK_WAIT_NOT_FINISH), mListTaskMainVo.getUnFinishTasks());
		childData.get(TASK_WAIT_HAD_FINISHED).put(groupData.get(TASK_WAIT_HAD_FINISHED), mHadFinishedTask);
		groupData.get(TASK_WAIT_NOT_FINISH).setNum(mListTaskMainVo.getUnFinishTaskCount());
		if(mHadFinishedTask != null){
			groupData.get(TASK_WAIT_HAD_FINISHED).setNum(mHadFinishedTask.size());
		}
	}

}
