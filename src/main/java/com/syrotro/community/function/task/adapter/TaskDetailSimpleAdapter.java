/*
 * Backs a two-group expandable list on a task detail screen: group 0 holds subtasks and group 1
 * holds feedback comments, each child list keyed in childData by its group title. Each list can
 * start with one blank entry that stands for an "add" row, so child positions and counts are
 * shifted by one when the user has the matching permission. The constructor fills the titles, sets
 * the shared attachment download prefix and folder, and seeds the lists. setTaskVo,
 * addChildItemShow, setComments and showOneMoreComment then change the lists. Deleting a comment
 * goes over the network, and the reply comes back through mHandler, which asks for a comment
 * refresh.
 */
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.community.CommandIds;
import com.syrotro.community.function.task.TaskConstValue;
import com.syrotro.community.function.task.activity.TaskCommentPublishActivity;
import com.syrotro.community.function.task.auth.UserRoleOfTaskModel;
import com.syrotro.community.function.task.model.AttachmentVo;
import com.syrotro.community.function.task.model.CreatedTaskVo;
import com.syrotro.community.function.task.model.SubTask;
import com.syrotro.community.function.task.model.TaskCommentVo;
import com.syrotro.community.function.task.model.VerboseTaskVo;
import com.syrotro.community.function.task.util.CommonTimeHandler;
import com.syrotro.community.function.task.util.TaskFileUtil;
import com.syrotro.community.function.task.util.TaskNetAccess;
import com.syrotro.community.function.task.util.TaskUtil;
import com.syrotro.community.widget.CollapsibleTextView;
import com.syrotro.mup.commands.MupCommandsCenter;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.RoundImageView;
import com.syrotro.smartwork.gcb.R;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.tt.attachment.presenter.AttachmentPresenter;
import com.syrotro.tt.attachment.view.AttachmentItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskDetailSimpleAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Always two groups; titleArray, groupData and the loop in setTaskVo are all sized by this.
	 */
	private final int GROUP_NUM = 2;
	/**
	 * Also used as the child view type for subtask rows, because getChildType returns the group
	 * position.
	 */
	public static final int GROUP_TYPE_TASK_SUBTASK = 0;//子任务
	public static final int GROUP_TYPE_TASK_DISCUSS = 1;//反馈
	
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Group titles in display order; getGroup and getGroupCount read from it.
	 */
	private List<String> groupData = new ArrayList<String>();
	/**
	 * Maps a group title from titleArray to that group's child list. A group whose permission is
	 * missing may have no entry, which getChildrenCount treats as zero children.
	 */
	private Map<String,List> childData = new HashMap<String, List>();
	/**
	 * The message "what" passed to deleteTaskComment, so the handler can tell that the reply is
	 * for a comment delete.
	 */
	private final int DELETE_COMMENT_SUCCESS = 2001;
	private UserRoleOfTaskModel mUserPower;
	private String mTaskId;//任务ID
	private Handler mHandler ;
	/**
	 * Title per group index. Its strings are also the keys of childData, so it must be filled
	 * before initData runs.
	 */
	String[] titleArray = new String[GROUP_NUM];
	/**
	 * Captured from the add row while it is being bound, so getEditText and clearEditText only
	 * have a target after that row has been shown.
	 */
	private EditText mInputEditText;//添加子任务输入框
	/**
	 * When discussion is allowed, index 0 is a blank placeholder for the "add feedback" row and
	 * real comments start at index 1.
	 */
	private List<TaskCommentVo> mCommentList = new ArrayList<TaskCommentVo>();
	/**
	 * When creating child tasks is allowed, a blank SubTask sits at the end of the list. It only
	 * adds one to the row count for the add row drawn at position 0.
	 */
	private List<SubTask> subTaskShowList = new ArrayList<SubTask>();
	private VerboseTaskVo mVerboseTaskVo;//任务详情信息
	
	/**
	 * Static, so every new adapter overwrites the folder that AttachmentPresenter also keeps
	 * statically.
	 */
	private static File mLocalFilePath;
	private static String downloadPreffix;
	public TaskDetailSimpleAdapter(Context context ,
			UserRoleOfTaskModel userPower , String taskId,List<TaskCommentVo> commentList) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		mUserPower = userPower;
		mTaskId = taskId;
		titleArray[GROUP_TYPE_TASK_SUBTASK] = mContext.getString(R.string.task_child_task);
		titleArray[GROUP_TYPE_TASK_DISCUSS] = "反馈";
		
		// Order matters: the attachment setup is static and independent, initData needs titleArray
		// filled above, and mHandler must exist before any comment row can start a delete.
		initAttach();
		initData(commentList);
		initHandler();
	}
	
	private void initAttach(){
		initDownloadPreffix();
		initDownloadFolder();
	}
	
	private void initDownloadPreffix(){
		// Comment attachments are fetched from the configured image server under this fixed REST
		// path, and the prefix is handed to AttachmentPresenter for all attachment views.
		downloadPreffix = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl()+"restful/userimage/getImage/";
		AttachmentPresenter.setDownloadPreffix(downloadPreffix);
	}
	
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.obj is expected to be a Map from TaskNetAccess, where requestStatusCode 0
				// means success and resultValue carries the error text.
				Map<String, Object> result = (Map<String, Object>) msg.obj;
				if (result != null
						&& (Integer) result.get("requestStatusCode") == 0) {
					switch (msg.what) {
					case DELETE_COMMENT_SUCCESS:
						// After a successful delete, the list is not edited here; a refresh
						// command is sent so the comment data is loaded again.
						MupCommandsCenter.execute(CommandIds.REFRESH_TASK_COMMENT_DATA);
						break;
					default:
						break;
					}
				} else {
					// On failure, or when no result map arrived, a toast is shown only if the
					// server sent a non-empty message.
					String errorInfo = null;
					if(result != null) {
						errorInfo = (String) result.get("resultValue");
					}
					if (!TextUtils.isEmpty(errorInfo)) {
						ToastUtils.showToast(mContext, errorInfo);
					}
				}
			}
		};	
	}
	
	/**
	 * Appends to the existing comment list, keeping any placeholder at index 0, and re-registers
	 * it under the feedback title.
	 */
	public void setComments(List<TaskCommentVo> commentList){
		mCommentList.addAll(commentList);
		childData.put(titleArray[GROUP_TYPE_TASK_DISCUSS], mCommentList);
	}
	
	private void initData(List<TaskCommentVo> commentList){
		// subList(0, GROUP_NUM) covers the whole array, so both group titles are always present
		// even if a group has no child list.
		groupData.addAll(Arrays.asList(titleArray).subList(0, GROUP_NUM));
		// With child-task permission, the list starts as a single blank SubTask, which shows up as
		// the add row at child position 0.
		if (mUserPower.getChild_task()) {
			subTaskShowList.add(new SubTask());
			childData.put(titleArray[GROUP_TYPE_TASK_SUBTASK], subTaskShowList);
		}
		
		if (mUserPower.getDiscussion()) {
			// The blank comment at index 0 is skipped when drawing, because position 0 is drawn as
			// the "add feedback" row and real comments are read at their own index.
			mCommentList.add(new TaskCommentVo());
			mCommentList.addAll(commentList);
			childData.put(titleArray[GROUP_TYPE_TASK_DISCUSS], mCommentList);
		}
	}
	
	/**
	 * Fills the subtask group from the task details. Real subtasks are inserted at the front so
	 * that any trailing placeholder stays last. Example: with permission and two subtasks, the
	 * list becomes [s1, s2, blank] and shows as add row, s1, s2.
	 */
	public void setTaskVo(VerboseTaskVo taskVo) {
		this.mVerboseTaskVo = taskVo;
		if (mVerboseTaskVo != null) {
			// 为组赋值
			for (int i = 0; i < GROUP_NUM; ++i) {
				if (i == GROUP_TYPE_TASK_SUBTASK) {
					// 有子任务才赋值
					if (mVerboseTaskVo.getSubTaskVo() != null
							&& mVerboseTaskVo.getSubTaskVo().size() >= 1) {
						// 赋值
						subTaskShowList.addAll(0, TaskUtil.verboseTaskVo2Subtask(mVerboseTaskVo.getSubTaskVo()));
						childData.put(titleArray[i], subTaskShowList);
					}
					
				} else if(i == GROUP_TYPE_TASK_DISCUSS){
					// The feedback list is registered even without discussion permission, so its
					// group then shows every comment.
					childData.put(titleArray[i], mCommentList);
				}
			}
		}
		
	}

	/**
	 * Binds a group header, reusing the GroupHolder kept in the view's tag when the list recycles
	 * a view.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.task_detail_group_list,
					parent, false);
			groupHolder = new GroupHolder();
			groupHolder.nameTV = (TextView) convertView
					.findViewById(R.id.task_group_name_tv);
			groupHolder.mTVAmount = (TextView) convertView
					.findViewById(R.id.task_task_amount_tv);
			groupHolder.taskArrowsIV = (ImageView) convertView
					.findViewById(R.id.task_group_arrows);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}
		
		groupHolder.nameTV.setText(titleArray[groupPosition]);
		if (groupPosition == GROUP_TYPE_TASK_SUBTASK) {
			//子任务
			if(mUserPower.getChild_task()){//能创建子任务
				// With permission, the trailing blank entry is left out of the count. Example:
				// [s1, s2, blank] gives size 3 and shows " (2)".
				int subTaskCount = 0;
				if (subTaskShowList != null && subTaskShowList.size() > 0) {
					subTaskCount = subTaskShowList.size()-1;
				}
				// Zero is shown as "(0)" without the leading space that other counts get.
				String subTaskName = subTaskCount ==  0 ? "(0)" : String.format(" (%d)", subTaskCount);
				groupHolder.mTVAmount.setText(subTaskName);
			}else { //不能创建子任务
				String subTaskName = String.format(" (%d)", subTaskShowList.size());
				groupHolder.mTVAmount.setText(subTaskName);
			}
		} else if(groupPosition == GROUP_TYPE_TASK_DISCUSS){
			//反馈
			String subTaskName = mCommentList.size()-1 <= 0 ? "(0)" : String.format(" (%d)", mCommentList.size()-1);
			groupHolder.mTVAmount.setText(subTaskName);
		}
		
		// The arrow icon follows the expanded state, so a recycled header never keeps the previous
		// group's arrow.
		if (isExpanded) {
			groupHolder.taskArrowsIV.setImageResource(R.drawable.task_arrows_down);
		} else {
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
		// Two layouts, subtask row and comment row. Together with getChildType this makes the list
		// recycle convertView only within the same group.
		return 2;
	}
	@Override
	public int getGroupCount() {
		return groupData.size();
	}
	
	
	/**
	 * Written by getChildView just before setSubTaskValue reads it. Both run on one call path, so
	 * the value is only meaningful right after it is set.
	 */
	private int realChildTaskPos;//转化后的子任务索引--去除添加项的结果
	 
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (getChildType(groupPosition, childPosition) == GROUP_TYPE_TASK_SUBTASK) {//子任务
	        SubTaskHolder subTaskHolder ;
	        if (convertView == null) {
	        	convertView = inflater.inflate(R.layout.task_subtask_list_item, parent,false);
	        	subTaskHolder = new SubTaskHolder();
	        	subTaskHolder.mSubTaskRela = (RelativeLayout) convertView.findViewById(R.id.subtask_item_rela);
	            subTaskHolder.mTvTaskName = (TextView) convertView.findViewById(R.id.task_name);
	            subTaskHolder.mTvCreator = (TextView) convertView.findViewById(R.id.task_creator_name);
	            subTaskHolder.mTvTimeLeft = (TextView) convertView.findViewById(R.id.task_time_left);
	            subTaskHolder.mTvTimeFinish = (TextView) convertView.findViewById(R.id.task_finish_time);
	            subTaskHolder.mTvTimeOverdue = (TextView) convertView.findViewById(R.id.task_overtime);
	            subTaskHolder.mAddRela = (RelativeLayout) convertView.findViewById(R.id.subtask_add_linear);
	            subTaskHolder.mEditText = (EditText) convertView.findViewById(R.id.subtask_input_edittext);
	            convertView.setTag(subTaskHolder);
	        } else {
	            subTaskHolder = (SubTaskHolder) convertView.getTag();
	        }
			
            // Position 0 is the add row when creation is allowed, so real subtask i is at child
            // position i+1. Example: position 2 reads subTaskShowList.get(1).
            realChildTaskPos = mUserPower.getChild_task() ? childPosition - 1 : childPosition;
            
            //获取第一个子任务： 有子任务列表--增添第一行，没有子任务--列表只有增添按钮
            if (mUserPower.getChild_task() && childPosition == 0) {//添加子任务
				subTaskHolder.mSubTaskRela.setVisibility(View.GONE);
				subTaskHolder.mAddRela.setVisibility(View.VISIBLE);
				// Keeps a reference to the input field so the screen can read and clear the new
				// subtask name through getEditText and clearEditText.
				subTaskHolder.mEditText.requestFocus();
				mInputEditText = subTaskHolder.mEditText;
            } else {					
				//赋值
            	setSubTaskValue(subTaskHolder);
            }
			
		} else if(getChildType(groupPosition, childPosition) == GROUP_TYPE_TASK_DISCUSS) {//反馈
			CommentHolder holder;
			 if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_comment,parent, false);
				holder = new CommentHolder();
				convertView.setTag(holder);
				holder.mViewDivider = convertView.findViewById(R.id.view_divider);
				holder.mRLAddComment = (RelativeLayout) convertView.findViewById(com.syrotro.tt.task.R.id.rl_add_comment);
				holder.mBtnAddComment = (TextView) convertView.findViewById(com.syrotro.tt.task.R.id.tv_add_comment);
				holder.mLLComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
				holder.mCivUserAvatar = (RoundImageView) convertView.findViewById(R.id.civ_user_avatar);
				holder.mTvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
				holder.mTvCommentDate = (TextView) convertView.findViewById(R.id.tv_comment_date);
				holder.mCtvCommentContent = (CollapsibleTextView) convertView.findViewById(R.id.ctv_comment_content);
				holder.mItemView = (AttachmentItemView) convertView.findViewById(R.id.attach_linear);
			} else {
				holder = (CommentHolder) convertView.getTag();
			}
			 
			// Position 0 of the feedback group is always the add row, whatever the permission.
			// Permission is checked only on click.
			if (childPosition == 0) {//添加反馈
				holder.mRLAddComment.setVisibility(View.VISIBLE);
				holder.mLLComment.setVisibility(View.GONE);
				holder.mViewDivider.setVisibility(View.GONE);
				holder.mBtnAddComment.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (mUserPower.getDiscussion()) {
							//反馈权限
							showCommentPublishActivity();
						} else {//无权限
							Toast.makeText(mContext, mContext.getResources().getString(R.string.task_have_no_authority_to_change), Toast.LENGTH_SHORT).show();
						}
					}
				});
			} else {//显示反馈
				holder.mRLAddComment.setVisibility(View.GONE);
				holder.mLLComment.setVisibility(View.VISIBLE);
				holder.mViewDivider.setVisibility(View.VISIBLE);
				// Read at childPosition without an offset, which lines up with the blank entry at
				// index 0.
				final TaskCommentVo comment = mCommentList.get(childPosition);
				holder.mTvUserName.setText(comment.getCommentUserName());
				holder.mTvCommentDate.setText(TimeUtils.dayConverTime(comment.getCommentDate().getTime()));
				holder.mCtvCommentContent.setDesc(comment.getContent(), null);
				TaskUtil.setUseIconDefaultCharacter(mContext, comment.getCommentUserName(), comment.getCommentUserPicId(), holder.mCivUserAvatar);
				
				// Listeners are set again on every bind, so a recycled row acts on the comment it
				// now shows.
				holder.mLLComment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//回复评论
						if(!mUserPower.getDiscussion()){
							Toast.makeText(mContext, mContext.getResources().getString(R.string.task_have_no_authority_to_change), Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent(mContext,TaskCommentPublishActivity.class);
							intent.putExtra("taskId", comment.getTaskId());
							// currentState 1 together with replyUserName and replyCommentId opens
							// the publish screen in reply mode. The add row sends only taskId.
							intent.putExtra("currentState", 1);
							intent.putExtra("replyUserName", comment.getCommentUserName());
							intent.putExtra("replyCommentId", comment.getCommentId());
							mContext.startActivity(intent);
						}
					}
				});
				
				holder.mLLComment.setOnLongClickListener(new View.OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						//删除评论
						CommonConfirmDialog dialog = new CommonConfirmDialog(mContext, mContext.getString(R.string.task_comment_delete_text), null, null, new CommonConfirmDialog.OnClickButtonListener(){

							@Override
							public void onClickConfirm() {
								// The delete runs over the network, and its result arrives in
								// mHandler tagged DELETE_COMMENT_SUCCESS.
								TaskNetAccess.getNetAccess().deleteTaskComment(comment.getCommentId(), mHandler, DELETE_COMMENT_SUCCESS);
								
							}

							@Override
							public void onClickCancel() {
							}
							
						});
						dialog.show();
						// Returning true consumes the long press, so the click listener does not
						// also open the reply screen.
						return true;
					}
				});
				
				// Hidden first so a recycled row does not keep an attachment from another comment.
				// Only the first attachment of a comment is shown.
				holder.mItemView.setVisibility(View.GONE);
				 if (ListUtils.isNotNull(comment.getAttachsVos())) {
					 setAttach(holder.mItemView ,comment.getAttachsVos().get(0), childPosition);
				 }
			}
		}
		return convertView;
	}
	
	
	 private void setAttach(AttachmentItemView itemView, AttachmentVo attachsVo , int childPosition) {
	    	if (attachsVo != null) {
	    		itemView.setVisibility(View.VISIBLE);
	    		itemView.setData(TaskUtil.parseTaskToCommonAttachment(attachsVo));
			}
	}
	
	 /**
		 * 创建文件夹
		 */
	private void initDownloadFolder(){
			// Creates the local download folder if needed, and AttachmentPresenter saves
			// downloaded attachments there.
			mLocalFilePath = new File(TaskFileUtil.getIsmartPath());
			if(!mLocalFilePath.exists()){
				mLocalFilePath.mkdirs();
			}
			AttachmentPresenter.setDownloadFolder(mLocalFilePath);
	}
	 
	public EditText getEditText() {
		return mInputEditText;
	}

	private void setSubTaskValue(SubTaskHolder subTaskHolder){
		subTaskHolder.mSubTaskRela.setVisibility(View.VISIBLE);
		subTaskHolder.mAddRela.setVisibility(View.GONE);
		// Relies on realChildTaskPos having been set by the getChildView call that is binding this
		// row.
		SubTask subTask = subTaskShowList.get(realChildTaskPos);
		setSubtaskValue(subTaskHolder, subTask);
	}
	
	private void setSubtaskValue(SubTaskHolder subTaskHolder, SubTask subTask) {
		if (subTask != null) {
			if (subTask.getTaskState() == TaskConstValue.TASK_STATE_USEING || subTask.getTaskState() == TaskConstValue.TASK_STATE_PAUSE){
			} else if (subTask.getTaskState() == TaskConstValue.TASK_STATE_HAD_FINISH || subTask.getTaskState() == TaskConstValue.TASK_STATE_CANCEL) {
			} else if (subTask.getTaskState() == TaskConstValue.TASK_STATE_SCHEDUEL_WAIT_VERIFY){
			}
			// Binds the name, the executor text from getTaskExecuteText and the date line. A null
			// subtask leaves the recycled views as they were.
			subTaskHolder.mTvTaskName.setText(subTask.getTaskName());
			subTaskHolder.mTvCreator.setText(subTask.getTaskExecuteText());
			setDateData(subTaskHolder,subTask);
		}
	}

    private void setDateData(SubTaskHolder holder,SubTask taskListVo){
    	// All three date labels are hidden first, and at most one is shown again, so recycled rows
    	// never show two labels.
    	holder.mTvTimeFinish.setVisibility(View.GONE);
    	holder.mTvTimeOverdue.setVisibility(View.GONE);
    	holder.mTvTimeLeft.setVisibility(View.GONE);
		// Finished tasks and tasks without an end date show no date label.
		if (taskListVo.getTaskState() != TaskConstValue.TASK_STATE_HAD_FINISH && taskListVo.getEndDate() != null) {
			try {
				String taskState = CommonTimeHandler.getDaysLeft(taskListVo.getEndDate());
				String showStr ;
				TextView showView ;
				// Both the overdue and the warning cases use the overdue label. Otherwise the
				// days-left text goes into the finish label, and mTvTimeLeft stays hidden.
				if(CommonTimeHandler.isOverDeadLine(taskListVo.getEndDate())){
		  			showStr = "mTvTimeOverdue";
		  			showView = holder.mTvTimeOverdue;
		  		}else if(CommonTimeHandler.isWarnDeadLine(taskListVo.getEndDate())){
		  			showStr = "mTvTimeOverdue";
		  			showView = holder.mTvTimeOverdue;
		  		}else {
		  			showStr = "mTvTimeFinish";
		  			showView = holder.mTvTimeFinish;
		  		}
				Log.i("doof", showStr);
				showView.setVisibility(View.VISIBLE);
				showView.setText(taskState);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

    
	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the raw entry, so position 0 can be the blank placeholder object rather than a
		// real item.
		return childData.get(titleArray[groupPosition]).get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childData.get(titleArray[groupPosition]) ==null ? 0 : childData.get(titleArray[groupPosition]).size();
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change when items are inserted at the front.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Shows a newly created subtask at once, without a reload. Its state is set to 0 and its date
	 * is built from the creation date.
	 */
	public void addChildItemShow(CreatedTaskVo mCreatedTaskVo) {
		SubTask subTask = new SubTask(mCreatedTaskVo.getTaskId(), mCreatedTaskVo.getTaskName(), 
				TaskUtil.getTaskUserNames(mCreatedTaskVo.getMembers()), TimeUtils.dayConverTime(mCreatedTaskVo.getCreateDate().getTime()), 
				0, mCreatedTaskVo.getEndDate());
		// Inserting before the last element keeps the blank add-row entry at the end. Example:
		// [s1, blank] becomes [s1, new, blank].
		subTaskShowList.add(subTaskShowList.size()-1, subTask);
		notifyDataSetChanged();
	}
	
	public void clearEditText(){
		// Requires the add row to have been bound, because mInputEditText is only set then.
		mInputEditText.setText("");
	}
	
	/**
	 * Inserts a newly published comment at the top. With permission it goes after the placeholder
	 * at index 1, otherwise at index 0.
	 */
	public void showOneMoreComment(TaskCommentVo taskCommentVo) {
		if(mUserPower.getDiscussion()){
			mCommentList.add(1, taskCommentVo);
		}else{
			mCommentList.add(0, taskCommentVo);
		}
		notifyDataSetChanged();

	}

	/**
	 * Opens the publish screen for a new top-level comment on this adapter's task, with no reply
	 * target.
	 */
	private void showCommentPublishActivity() {
		Intent it = new Intent(mContext, TaskCommentPublishActivity.class);
		it.putExtra("taskId", mTaskId); // 把taskid传过去
		mContext.startActivity(it);
	}
	
	/**
	 * Holds views for one subtask row. One layout serves both the add row and a subtask row by
	 * switching visibility.
	 */
	class SubTaskHolder {
		private RelativeLayout mSubTaskRela;
        private TextView mTvTaskName;
        private TextView mTvCreator;
        private TextView mTvTimeLeft;
        private TextView mTvTimeFinish;
        private TextView mTvTimeOverdue;
        private RelativeLayout mAddRela;
        private EditText mEditText;
    }
	
	/**
	 * Holds views for one feedback row. The same layout serves the "add feedback" row and a
	 * comment row.
	 */
	class CommentHolder {
		private View mViewDivider;
		private RelativeLayout mRLAddComment;
		private TextView mBtnAddComment;
		private LinearLayout mLLComment;
		private RoundImageView mCivUserAvatar;
		private TextView mTvUserName;
		private TextView mTvCommentDate;
		private CollapsibleTextView mCtvCommentContent;
		private AttachmentItemView mItemView;
    }
	
	/**
	 * Holds the title, count and arrow views of a group header.
	 */
	class GroupHolder {
		private TextView nameTV;
		private TextView mTVAmount;
		private ImageView taskArrowsIV;
    }
	
}
