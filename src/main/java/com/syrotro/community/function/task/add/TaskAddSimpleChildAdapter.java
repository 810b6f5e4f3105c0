/*
 * Adapter for an expandable list with one group, whose children are the subtasks followed by one
 * input row for adding another. initData turns a placeholder NewTaskVo into SubTask entries
 * through TaskUtil, and the last entry stands for the input row. getChildView draws the last
 * position as that row and keeps its EditText. addChildItemShow reads that text, inserts a SubTask
 * just before the last entry and refreshes the list.
 */
package com.syrotro.community.function.task.add;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrotro.community.function.task.model.NewTaskVo;
import com.syrotro.community.function.task.model.SubTask;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.smartwork.gcb.R;

import java.util.ArrayList;
import java.util.List;

public class TaskAddSimpleChildAdapter extends BaseExpandableListAdapter{

	private final String TAG = TaskAddSimpleChildAdapter.class.getSimpleName();
	/**
	 * Put into the placeholder's importance level field by initData.
	 */
	private final int ADD_STATUS = 1001;//添加新的view
	/**
	 * Number of groups; each one gets the same child-task title.
	 */
	private final int GROUP_NUM = 1;//组Item个数
	private List<String> groupData = new ArrayList<String>();//组
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Begins as the EditText given to the constructor and is replaced by the input row's EditText
	 * whenever getChildView binds that row.
	 */
	private EditText mInputEditText;
	private List<NewTaskVo> subNewTaskVos;
	private List<SubTask> subTaskList;
	
	public TaskAddSimpleChildAdapter(Context context,EditText mEditText){
		this.mContext = context;
		inflater = LayoutInflater.from(context);
		this.mInputEditText = mEditText;
		initData();
	}

	private void initData() {
		for (int i = 0; i < GROUP_NUM; i++) {
			groupData.add(mContext.getResources().getString(R.string.task_child_task));
		}
		subNewTaskVos = new ArrayList<NewTaskVo>();
		NewTaskVo newTaskVo = new NewTaskVo();
		newTaskVo.setImportantLevel(ADD_STATUS);
		subNewTaskVos.add(newTaskVo);
		
		subTaskList = new ArrayList<SubTask>();
		// The converted placeholder makes up the tail of subTaskList, and addChildItemShow keeps
		// it last by inserting before it.
		subTaskList.addAll(TaskUtil.newTaskVo2Subtask(subNewTaskVos));
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		// Holder pattern: views are looked up only when a row is first inflated, then read back
		// from the tag when the row is recycled.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.task_detail_group_list, null);
			groupHolder = new GroupHolder();
			groupHolder.nameTV = (TextView) convertView.findViewById(R.id.task_group_name_tv);
			groupHolder.taskArrowsIV = (ImageView) convertView
					.findViewById(R.id.task_group_arrows);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		groupHolder.nameTV.setText(groupData.get(groupPosition));
		// Arrow points down when the group is expanded and right when it is collapsed.
		if (isExpanded){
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
	public int getChildTypeCount() {
		return 1;
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		SubTaskHolder subTaskHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.task_subtask_list_item, null);
			subTaskHolder = new SubTaskHolder();
			subTaskHolder.mSubTaskRela = (RelativeLayout)convertView.findViewById(R.id.subtask_item_rela);
			subTaskHolder.mCkFinish = (CheckBox)convertView.findViewById(R.id.checkbox_finish);
			subTaskHolder.mTvTaskName = (TextView) convertView.findViewById(R.id.task_name);
			subTaskHolder.mTvCreator = (TextView) convertView.findViewById(R.id.task_creator_name);
			subTaskHolder.mTvCreateTime = (TextView) convertView.findViewById(R.id.task_create_time);
			subTaskHolder.mAddRela = (RelativeLayout)convertView.findViewById(R.id.subtask_add_linear);
			subTaskHolder.mEditText =(EditText) convertView.findViewById(R.id.subtask_input_edittext); 
			convertView.setTag(subTaskHolder);
		} else {
			subTaskHolder = (SubTaskHolder) convertView.getTag();
		}
		// The last position is the input row; for example, with three entries, positions 0 and 1
		// show subtasks and position 2 shows the input.
		if(childPosition == subTaskList.size() - 1){//添加子任务
			subTaskHolder.mSubTaskRela.setVisibility(View.GONE);
			subTaskHolder.mAddRela.setVisibility(View.VISIBLE);
			// Kept so that addChildItemShow and getNowEditText read the field that is on screen.
			mInputEditText = subTaskHolder.mEditText;
		}else{
			subTaskHolder.mSubTaskRela.setVisibility(View.VISIBLE);
			subTaskHolder.mAddRela.setVisibility(View.GONE);
			// Only the name is shown here; setSubtaskValue also fills the creator and time fields.
			SubTask subTask = subTaskList.get(childPosition);
			subTaskHolder.mTvTaskName.setText(subTask.getTaskName());
			Log.i(TAG, "mTvTaskName:" + subTask.getTaskName());
		}
		return convertView;
	}
	
	/**
	 * Does nothing for a null subtask.
	 */
	private void setSubtaskValue(SubTaskHolder subTaskHolder,SubTask subTask){
		if(subTask != null){
			subTaskHolder.mTvTaskName.setText(subTask.getTaskName());
			subTaskHolder.mTvCreator.setText(subTask.getTaskExecuteText());
			subTaskHolder.mTvCreateTime.setText(subTask.getCreateTime());
		}
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// With the single group this returns 0, which stays within the one type declared by
		// getChildTypeCount.
		return groupPosition;
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The group position is ignored, because all children belong to the one group.
		return subTaskList.get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count includes the input row, so it is one more than the number of subtasks shown.
		return subTaskList.size();
	}
	
	class GroupHolder {
		private TextView nameTV;//任务组的名字
		private ImageView taskArrowsIV;//任务组的伸缩类型
	}
	
	class SubTaskHolder {
		private RelativeLayout mSubTaskRela;//子任务
		private CheckBox mCkFinish;//是否完成
		private TextView mTvTaskName;// 任务名
		private TextView mTvCreator;// 创建人
		private TextView mTvCreateTime;// 创建时间
		private RelativeLayout mAddRela;//添加子任务布局
		private EditText mEditText;//添加子任务的input框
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
	 * Overwrites the given task's name with the input text, then inserts a SubTask with that name
	 * at size minus one. For example, [placeholder] becomes [new, placeholder]. The text is not
	 * checked for emptiness, and the input field is not cleared.
	 */
	public void addChildItemShow(NewTaskVo mCreatedTaskVo) {
		mCreatedTaskVo.setTaskName(mInputEditText.getText().toString());
		SubTask subTask = new SubTask();
		subTask.setTaskName(mCreatedTaskVo.getTaskName());
		subTaskList.add(subTaskList.size()-1,subTask);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the EditText bound most recently, or the constructor's EditText if the input row has
	 * not been drawn yet.
	 */
	public EditText getNowEditText() {
		return mInputEditText;
	}
}
