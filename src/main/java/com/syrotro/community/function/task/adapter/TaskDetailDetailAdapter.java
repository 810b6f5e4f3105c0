/*
 * Shows a task's detail in a two-group expandable list: group 0 lists the task's activity entries
 * and group 1 lists the discussion comments. The constructor sets up the attachment download
 * settings, builds the group titles, and starts an asynchronous request for the first page of
 * activity. The shared mHandler receives the result and stores it in childData. Comments come from
 * outside through setCommentList and showOneMoreComment. When the user may discuss, the comment
 * list starts with a blank header entry that getChildView draws as an add-comment row. Deleting a
 * comment goes through the same handler, which then fires a refresh command.
 */
package com.syrotro.community.function.task.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.community.CommandIds;
import com.syrotro.community.bc.DynamicBC;
import com.syrotro.community.bc.IDynamicBC;
import com.syrotro.community.function.task.activity.TaskCommentPublishActivity;
import com.syrotro.community.function.task.auth.UserRoleOfTaskModel;
import com.syrotro.community.function.task.model.AttachmentVo;
import com.syrotro.community.function.task.model.DynamicVo;
import com.syrotro.community.function.task.model.TaskCommentVo;
import com.syrotro.community.function.task.model.VerboseTaskVo;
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
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.attachment.presenter.AttachmentPresenter;
import com.syrotro.tt.attachment.view.AttachmentItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Child lists are found by group title: titleArray[i] is the key into childData for group i, so
 * titles and map keys must stay in step.
 */
public class TaskDetailDetailAdapter extends BaseExpandableListAdapter {
    private final String TAG = TaskDetailDetailAdapter.class.getSimpleName();
    /**
     * Both titleArray's size and the subList copied into groupData come from this constant, so it
     * fixes getGroupCount at two.
     */
    private final int GROUP_NUM = 2;
    /**
     * Used as msg.what for the activity request, so handleMessage can tell its reply apart from a
     * delete reply.
     */
    private final int GET_DYNAMIC_FINISH = 1001;
    private final int DELETE_COMMENT_SUCCESS = 1002;
    /**
     * These values equal group positions because getChildType returns the group position; they
     * double as child view types.
     */
    public static final int GROUP_TYPE_TASK_DYNAMIC = 0;
    public static final int GROUP_TYPE_TASK_DISCUSS = 1;
    private Context mContext;
    private LayoutInflater mInflater;

    private List<String> groupData = new ArrayList<String>(); //第一层group数据集合
    //第二层使用map与group的某一字符串一一对应
    private Map<String, List> childData = new HashMap<String, List>();
    String[] titleArray = new String[GROUP_NUM];
    private VerboseTaskVo mTaskVo;
    /**
     * Owned by the adapter and refilled in place; when discussion is allowed, index 0 is a blank
     * header, so real comments start at index 1.
     */
    private List<TaskCommentVo> mCommentList = new ArrayList<TaskCommentVo>();

    private UserRoleOfTaskModel mUserPower;
    public Handler mAttachHandler;
    /**
     * Stays null until the first successful activity reply.
     */
    private List<DynamicVo> mDynamicList;
    private Handler mHandler;
    private IDynamicBC mDynamicBC;
    private String mTaskId;

    // for attach
    private static String downloadPreffix;
    private static File mLocalFilePath;

    /**
     * Order matters: initBC and initHandler must run before getDynamicData, which uses both
     * mDynamicBC and mHandler to send the request and receive its reply.
     */
    public TaskDetailDetailAdapter(Context context, VerboseTaskVo taskVo, UserRoleOfTaskModel userPower, String taskId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mTaskVo = taskVo;
        this.mUserPower = userPower;
        mTaskId = taskId;
        initAttach();
        initGroupData();
        initBC();
        initHandler();
        getDynamicData();
    }

    private void initAttach() {
        initDownloadPreffix();
        initDownloadFolder();
    }

    /**
     * Builds the image download base from the configured image server URL plus a fixed REST path,
     * then hands it to AttachmentPresenter globally.
     */
    private void initDownloadPreffix() {
        String imageServerUrl = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl();
        downloadPreffix = imageServerUrl + "restful/userimage/getImage/";
        AttachmentPresenter.setDownloadPreffix(downloadPreffix);
    }

    /**
     * Creates the local attachment folder if it does not exist, then registers it with
     * AttachmentPresenter for downloads.
     */
    private void initDownloadFolder() {
        String path = TaskFileUtil.getIsmartPath();
        mLocalFilePath = new File(path);
        if (!mLocalFilePath.exists()) {
            mLocalFilePath.mkdirs();
        }
        AttachmentPresenter.setDownloadFolder(mLocalFilePath);
    }

    /**
     * Slot 0 takes its text from a string resource and slot 1 from a literal; both become group
     * labels and childData keys.
     */
    private void initGroupData() {
        titleArray[0] = mContext.getString(R.string.task_task_dynamic);
        titleArray[1] = "反馈";
        groupData.addAll(Arrays.asList(titleArray).subList(0, GROUP_NUM));
    }

    /**
     * Asks for page 1 with 20 items, so at most that many activity entries are shown; the reply
     * arrives on mHandler tagged GET_DYNAMIC_FINISH.
     */
    private void getDynamicData() {
        mDynamicBC.getDynamicListByTaskId(mTaskVo.getTaskId(), 1, 20, mHandler, GET_DYNAMIC_FINISH);
    }

    /**
     * One handler serves both requests. Each reply is a map whose "requestStatusCode" marks
     * success with 0 and whose "resultValue" holds either the payload or an error text.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                // Only on success does msg.what decide the action; a failed reply of any kind
                // falls to the error branch below.
                if (result != null && (Integer) result.get("requestStatusCode") == 0) {
                    switch (msg.what) {
                        case GET_DYNAMIC_FINISH:
                            mDynamicList = (List<DynamicVo>) result.get("resultValue");
                            handleGetDynamicBack();
                            break;
                        case DELETE_COMMENT_SUCCESS:
                            // A successful delete does not change mCommentList here; the refresh
                            // command is expected to reload comments through setCommentList.
                            MupCommandsCenter.execute(CommandIds.REFRESH_TASK_COMMENT_DATA);
                            break;
                        default:
                            break;
                    }
                } else {
                    // On failure, "resultValue" is read as a message and shown as a toast only if
                    // it is non-empty, so a null result or blank error shows nothing.
                    String errorInfo = null;
                    if (result != null) {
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
     * An empty or null list leaves childData without an entry for group 0, so the group keeps zero
     * children and shows "(0)".
     */
    private void handleGetDynamicBack() {
        if (ListUtils.isNotNull(mDynamicList)) {
            childData.put(titleArray[0], mDynamicList);
            notifyDataSetChanged();
        }
    }

    /**
     * The business object is reached through AccessServerProxy's proxy rather than called
     * directly.
     */
    private void initBC() {
        AccessServerProxy proxy = new AccessServerProxy();
        mDynamicBC = (IDynamicBC) proxy.getProxyInstance(new DynamicBC());
    }

    /**
     * The header placeholder goes in before the passed comments, so with discussion allowed and 3
     * comments the list holds 4 entries. It does not call notifyDataSetChanged, so the caller must
     * refresh the list.
     */
    public void setCommentList(List<TaskCommentVo> commentList) {
        mCommentList.clear();
        if (mUserPower.getDiscussion()) {// 如果可以评论，那么需要手动添加headerview
            mCommentList.add(new TaskCommentVo());
        }
        mCommentList.addAll(commentList);
        childData.put(titleArray[1], mCommentList);
    }

    /**
     * Returns the live internal list, header included, not a copy.
     */
    public List<TaskCommentVo> getCommentList() {
        return mCommentList;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.task_detail_group_list, parent, false);
            groupHolder = new GroupHolder();
            groupHolder.nameTV = (TextView) convertView.findViewById(R.id.task_group_name_tv);
            groupHolder.taskArrowsIV = (ImageView) convertView.findViewById(R.id.task_group_arrows);
            groupHolder.mTVAmount = (TextView) convertView.findViewById(R.id.task_task_amount_tv);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // The title, count and arrow are set on every call because convertView may be a recycled
        // group row.
        groupHolder.nameTV.setText(titleArray[groupPosition]);
        if (groupPosition == 0) {
            groupHolder.mTVAmount.setText(ListUtils.isNull(mDynamicList) ? "(0)" : String.format(" (%d)", mDynamicList.size()));
        } else if (groupPosition == 1) {
        	// One is taken off for the header row; with the header and 3 comments, size 4 gives "
        	// (3)". A size of 1 or less shows "(0)".
        	groupHolder.mTVAmount.setText(mCommentList.size() -1 <= 0 ? "(0)" : String.format(" (%d)", mCommentList.size() -1));
        }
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

    /**
     * Matches getChildType's two values, so activity rows and comment rows are recycled only into
     * views of their own layout.
     */
    @Override
    public int getChildTypeCount() {
        return 2;
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Because getChildType returns the group position, a convertView offered here always came
        // from the same group's layout, which makes the holder cast below hold.
        if (getChildType(groupPosition, childPosition) == GROUP_TYPE_TASK_DYNAMIC) {
            DynamicHolder dynamicHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.task_dynamic_list_item, parent, false);
                dynamicHolder = new DynamicHolder();
                dynamicHolder.mCivUserIcon = (RoundImageView) convertView.findViewById(R.id.task_list_head_icon);
                dynamicHolder.mTvUserName = (TextView) convertView.findViewById(R.id.task_dynamic_username);
                dynamicHolder.mTvDate = (TextView) convertView.findViewById(R.id.task_dynamic_date);
                dynamicHolder.mTvContent = (TextView) convertView.findViewById(R.id.task_dynamic_content);
                convertView.setTag(dynamicHolder);
            } else {
                dynamicHolder = (DynamicHolder) convertView.getTag();
            }
            // Group 0's children come from childData, which holds this same list, so childPosition
            // stays within mDynamicList.
            DynamicVo dynamicVo = mDynamicList.get(childPosition);
            TaskUtil.setUseIconDefaultCharacter(mContext, dynamicVo.getUserName(), dynamicVo.getUserPicId(), dynamicHolder.mCivUserIcon);
            dynamicHolder.mTvUserName.setText(dynamicVo.getUserName());
            dynamicHolder.mTvDate.setText(dynamicVo.getCreateDate());
            dynamicHolder.mTvContent.setText(dynamicVo.getDynamicInfo());
        } else if (getChildType(groupPosition, childPosition) == GROUP_TYPE_TASK_DISCUSS) {
            CommentHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_comment, parent, false);
                holder = new CommentHolder();
                convertView.setTag(holder);

                holder.mViewDivider = convertView.findViewById(R.id.view_divider);
                holder.mRLAddComment = (RelativeLayout) convertView.findViewById(com.syrotro.tt.task.R.id.rl_add_comment);
                holder.mBtnAddComment = (TextView) convertView.findViewById(com.syrotro.tt.task.R.id.tv_add_comment);
                holder.mLLComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
                // ITEM
                holder.mCivUserAvatar = (RoundImageView) convertView.findViewById(R.id.civ_user_avatar);
                holder.mTvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.mTvCommentDate = (TextView) convertView.findViewById(R.id.tv_comment_date);
                holder.mCtvCommentContent = (CollapsibleTextView) convertView.findViewById(R.id.ctv_comment_content);
                holder.mItemView = (AttachmentItemView) convertView.findViewById(R.id.attach_linear);

            } else {
                holder = (CommentHolder) convertView.getTag();
            }
            // Position 0 in the discussion group is drawn as the add-comment row only when
            // setCommentList inserted the blank header; otherwise it shows the first real
            // comment.
            if (childPosition == 0 && mUserPower.getDiscussion()) {
                holder.mRLAddComment.setVisibility(View.VISIBLE);
                holder.mLLComment.setVisibility(View.GONE);
                holder.mViewDivider.setVisibility(View.GONE);

                holder.mBtnAddComment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mUserPower.getDiscussion()) {
                            showCommentPublishActivity();
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.task_have_no_authority_to_change), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else {

                holder.mRLAddComment.setVisibility(View.GONE);
                holder.mLLComment.setVisibility(View.VISIBLE);
                holder.mViewDivider.setVisibility(View.VISIBLE);

                // childPosition indexes mCommentList directly, header included, so with discussion
                // allowed position 1 is the first real comment.
                final TaskCommentVo comment = mCommentList.get(childPosition);
                TaskUtil.setUseIconDefaultCharacter(mContext,
                        comment.getCommentUserName(),
                        comment.getCommentUserPicId(),
                        holder.mCivUserAvatar);

                holder.mTvUserName.setText(comment.getCommentUserName());
                // getCommentDate() must not be null here, since getTime() is called on it
                // directly.
                holder.mTvCommentDate.setText(TimeUtils.dayConverTime(comment.getCommentDate().getTime()));
                holder.mCtvCommentContent.setDesc(comment.getContent(), null);

                // A tap opens the publish screen set up as a reply, passing the task, the
                // commenter's name and the comment id.
                holder.mLLComment.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!mUserPower.getDiscussion()) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.task_have_no_authority_to_change), Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(mContext, TaskCommentPublishActivity.class);
                            intent.putExtra("taskId", comment.getTaskId());
                            intent.putExtra("currentState", 1);
                            intent.putExtra("replyUserName", comment.getCommentUserName());
                            intent.putExtra("replyCommentId", comment.getCommentId());

                            mContext.startActivity(intent);
                        }
                    }
                });

                // A long press asks for confirmation; only on confirm is the delete request sent,
                // and its reply comes back to mHandler as DELETE_COMMENT_SUCCESS.
                holder.mLLComment.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        new CommonConfirmDialog(mContext, mContext.getString(R.string.task_comment_delete_text), null, null, new CommonConfirmDialog.OnClickButtonListener() {

                            @Override
                            public void onClickConfirm() {
                                TaskNetAccess.getNetAccess().deleteTaskComment(comment.getCommentId(), mHandler, DELETE_COMMENT_SUCCESS);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        }).show();
                        // Returning true consumes the long press, so the tap listener does not
                        // also fire.
                        return true;
                    }
                });

                // Hidden first because recycled rows may still show an earlier comment's
                // attachment; it is shown again only when this comment has one.
                holder.mItemView.setVisibility(View.GONE);
                if (ListUtils.isNotNull(comment.getAttachsVos())) {
                    // Only the first attachment of a comment is displayed.
                    setAttach(holder.mItemView, comment.getAttachsVos().get(0), childPosition);
                }
            }
        }
        return convertView;
    }

    /**
     * Opens the publish screen for a new top-level comment, passing only the task id and no reply
     * fields.
     */
    private void showCommentPublishActivity() {
        Intent it = new Intent(mContext, TaskCommentPublishActivity.class);
        it.putExtra("taskId", mTaskId);
        mContext.startActivity(it);
    }

    /**
     * A null attachment leaves the view hidden as getChildView set it; childPosition is not used.
     */
    private void setAttach(AttachmentItemView itemView, AttachmentVo attachsVo, int childPosition) {
        if (attachsVo != null) {
            itemView.setVisibility(View.VISIBLE);
            itemView.setData(TaskUtil.parseTaskToCommonAttachment(attachsVo));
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
        // Looks up the group's list by its title; the header placeholder counts as a child in
        // group 1.
        return childData.get(titleArray[groupPosition]).get(childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose data has not arrived yet reports zero children, which keeps the list from
        // asking for child views.
        return childData.get(titleArray[groupPosition]) == null ? 0 : childData.get(titleArray[groupPosition]).size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupHolder {
        private TextView mTVAmount;
        private TextView nameTV;
        private ImageView taskArrowsIV;
    }

    class DynamicHolder {
        private RoundImageView mCivUserIcon;
        private TextView mTvUserName;
        private TextView mTvDate;
        private TextView mTvContent;
    }

    class CommentHolder {
        // HEADER
        private RelativeLayout mRLAddComment;
        private TextView mBtnAddComment;
        private View mViewDivider;

        // ITEM
        private LinearLayout mLLComment;
        private RoundImageView mCivUserAvatar;
        private TextView mTvUserName;
        private TextView mTvCommentDate;
        private CollapsibleTextView mCtvCommentContent;

        private AttachmentItemView mItemView;
    }

	/**
	 * Inserts a new comment at the top of the discussion, just after the header when it exists;
	 * with a header and 2 comments it goes to index 1 and the list grows to 4 entries. It then
	 * refreshes the list at once.
	 */
	public void showOneMoreComment(TaskCommentVo taskCommentVo) {
		if(mUserPower.getDiscussion()){
        	mCommentList.add(1, taskCommentVo);//headerView is the 1st
        }else{
        	mCommentList.add(0, taskCommentVo);
        }
	    	
		notifyDataSetChanged();;
	}
}
