/*
 * Lists a task's comments in a RecyclerView that does not scroll on its own. A button opens the
 * comment screen, a row click opens it for that comment, and a long press deletes the row.
 * doRequest stores the task id and asks the proxied business object for comments; the answer comes
 * back through mHandler, which shows a toast on failure and hands a non-empty list to
 * setCommentList. mDatas and the adapter's list are one object, so addComment and deletion edit
 * mDatas and then notify the adapter. Permission checks read the role model given through
 * setUserRoleOfTaskModel.
 */
package com.syrotro.tt.task.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrotro.mup.dialog.CommonConfirmDialog;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.LocalFileUtils;
import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.utils.TimeUtils;
import com.syrotro.mup.utils.ToastUtils;
import com.syrotro.mup.widgets.RoundImageView;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.remote.AccessServerProxy;
import com.syrotro.tt.attachment.model.CommonAttachmentVo;
import com.syrotro.tt.attachment.presenter.AttachmentPresenter;
import com.syrotro.tt.attachment.view.AttachmentItemView;
import com.syrotro.tt.task.R;
import com.syrotro.tt.task.data.bc.ITaskBC;
import com.syrotro.tt.task.data.bc.TaskBC;
import com.syrotro.tt.task.data.model.AttachmentVo;
import com.syrotro.tt.task.data.model.TaskCommentVo;
import com.syrotro.tt.task.data.model.UserRoleOfTaskModel;
import com.syrotro.tt.task.utils.TaskNetAccess;
import com.syrotro.tt.task.utils.TaskUserRoleOfTaskUtils;
import com.syrotro.tt.task.utils.TaskUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 任务评论列表item
 */
public class TaskCommentItem extends LinearLayout {
    private Context mContext;
    private ITaskBC mTaskBC;
    private Handler mHandler;
    /**
     * Codes for handler messages; the switch acts only on HANDLER_GET_COMMENTS, so a successful
     * DELETE_COMMENT_SUCCESS reply does nothing.
     */
    private final int HANDLER_GET_COMMENTS = 2003;
    private final int DELETE_COMMENT_SUCCESS = 2004;
    /**
     * Shared with the adapter as the same list object; removing or inserting here changes what the
     * adapter shows.
     */
    private List<TaskCommentVo> mDatas = new ArrayList<>();
    private TaskCommentAdapter mTaskCommentAdapter;
    private String mTaskId;//任务id
    /**
     * An empty model until setUserRoleOfTaskModel replaces it.
     */
    private UserRoleOfTaskModel mUserRoleOfTaskModel = new UserRoleOfTaskModel();//用户在任务中的角色

    private View.OnClickListener mListener;
    public TaskCommentItem(Context context) {
        super(context);
        init(context);
    }

    public TaskCommentItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TaskCommentItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_task_comment, this);
        TextView commentBtn = (TextView) findViewById(R.id.task_comment_btn);
        RecyclerView taskCommentItemRecycler = (RecyclerView) findViewById(R.id.task_comment_item_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        taskCommentItemRecycler.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the enclosing scrolling parent moves the whole list.
        taskCommentItemRecycler.setNestedScrollingEnabled(false);
        mTaskCommentAdapter = new TaskCommentAdapter(mContext, mDatas);
        taskCommentItemRecycler.setAdapter(mTaskCommentAdapter);

        commentBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null){
                    mListener.onClick(v);
                }
                // The caller's listener runs first, whether or not the user has permission. The
                // TASK_DISCUSSION permission is checked again for each row click.
                if(TaskUserRoleOfTaskUtils.isHadPermission(mContext,mUserRoleOfTaskModel,TaskUserRoleOfTaskUtils.TASK_DISCUSSION,true)){
                    // Passes false and empty strings where the row click passes true, the
                    // commenter's name and the comment id.
                    TaskUtils.gotoTaskComment(mContext, mTaskId, false,"","");
                }
            }
        });
        // mTaskBC and mHandler must exist before doRequest is called, and both are set up only
        // here.
        initBC();
        initHandler();
        initDownloadPreffix();
        initDownloadFolder();
    }

    private void initBC(){
        AccessServerProxy vd = new AccessServerProxy();
        // Calls reach TaskBC through the proxy and the ITaskBC interface, not directly.
        mTaskBC = (ITaskBC) vd.getProxyInstance(new TaskBC());
    }

    private void initDownloadPreffix() {
        // The prefix is the image server URL with a fixed path appended. The presenter setting is
        // static, so each instance writes the same value.
        String downloadPreffix = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl()+ "restful/userimage/getImage/";
        AttachmentPresenter.setDownloadPreffix(downloadPreffix);
    }

    private void initDownloadFolder(){
        File folder=new File(LocalFileUtils.getIsmartPath());
        // Creates the local download folder if it is absent before handing it to the presenter.
        if(!folder.exists()){
            folder.mkdirs();
        }
        AttachmentPresenter.setDownloadFolder(folder);
    }

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                @SuppressWarnings("unchecked")
                Map<String, Object> result = (Map<String, Object>) msg.obj;
                // A null result or a nonzero requestStatusCode counts as failure: the toast shows
                // resultValue as the message, or null when there is no result, and no message code
                // is handled.
                if (result == null || (Integer) result.get("requestStatusCode") != 0) {
                    String str = null;
                    if (result != null) {
                        str = (String) result.get("resultValue");
                    }
                    ToastUtils.showToast(getContext(), str);
                    return;
                }
                switch (msg.what) {
                    case HANDLER_GET_COMMENTS:
                        handleComments(result);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
    * @Description 获取评论列表时，更新评论列表
    */
    private void handleComments(Map<String, Object> map) {
        List<TaskCommentVo> taskCommentVos = (List<TaskCommentVo>) map.get("resultValue");
        // A null or empty list leaves the current rows in place, so a reload that returns nothing
        // keeps the old comments.
        if(taskCommentVos != null && taskCommentVos.size() > 0){
            setCommentList(taskCommentVos);
        }
    }

    /**
    * @Description 刷新请求评论
    * @param taskId
    */
    public void doRequest(String taskId){
        mTaskId = taskId;
        // mTaskId is stored before the request, because the comment button reads it.
        mTaskBC.getCommentList(mTaskId, null, 20, mHandler, HANDLER_GET_COMMENTS);
    }

    public void setCommentList(List<TaskCommentVo> dataList){
        // Replaces the reference rather than copying it; the adapter gets the same list, so mDatas
        // and the adapter stay aliased.
        mDatas = dataList;
        if (mTaskCommentAdapter != null) {
            mTaskCommentAdapter.setDataList(mDatas);
        }
    }

    /**
    * @Description 在评论列表第一行加入新的评论
    * @param object 新的评论
    */
    public void addComment(Object object) {
        // The object must be a String holding a TaskCommentVo as JSON; null or empty input is
        // ignored. The context must be an Activity for the keyboard cast.
        String result = (String) object;
        if(!TextUtils.isEmpty(result)) {
            TaskCommentVo taskCommentVo = JSON.parseObject(result, TaskCommentVo.class);
            // Index 0 puts the new comment at the top of the list.
            mDatas.add(0, taskCommentVo);
            mTaskCommentAdapter.notifyDataSetChanged();
            SoftKeyboardUtils.hideKeyboard((Activity) getContext());
        }
    }

    public void setUserRoleOfTaskModel(Object userRoleOfTaskModel){
        mUserRoleOfTaskModel = (UserRoleOfTaskModel) userRoleOfTaskModel;
    }

    public List<TaskCommentVo> getAttachmentList() {
        // Returns the live comment list, so changes by the caller show up in the adapter.
        return mDatas;
    }

    public void setCommentClickListener(OnClickListener listener){
        mListener = listener;
    }

    /**
     * 任务评论附件转为CommonAttachMentVo
     */
    public static CommonAttachmentVo parseTaskToCommonAttachment(AttachmentVo taskAttachmentVo) {
        CommonAttachmentVo commonVo=new CommonAttachmentVo();
        commonVo.setAttachId(taskAttachmentVo.getAttachsId());
        commonVo.setAttachName(taskAttachmentVo.getAttachsName());
        // The attachment's length becomes the common size field; the other fields map one to one.
        commonVo.setAttachSize(taskAttachmentVo.getAttachsLength());
        commonVo.setAttachType(taskAttachmentVo.getAttachsType());
        commonVo.setDownload(taskAttachmentVo.isDownload());
        commonVo.setUserName(taskAttachmentVo.getUserName());
        commonVo.setUserId(taskAttachmentVo.getUserId());
        return commonVo;
    }

    private class TaskCommentAdapter extends RecyclerView.Adapter {
        private List<TaskCommentVo> mDataList = new ArrayList<>();
        private Context mContext;
        TaskCommentAdapter(Context context, List<TaskCommentVo> list) {
            mContext = context;
            // The empty list above is replaced at once by the list passed in, which is mDatas.
            mDataList = list;
        }

        public List<TaskCommentVo> getDataList(){
            return mDataList;
        }

        void setDataList(List<TaskCommentVo> dataList) {
            mDataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_taks_comment_item,parent,false);
            return new TaskCommentHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TaskCommentHolder taskCommentHolder = (TaskCommentHolder) holder;
            // position indexes mDataList; RecyclerView passes values below getItemCount.
            taskCommentHolder.onBindViewHolder(mDataList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

    }

    private class TaskCommentHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlComment;
        private RoundImageView mCivUserAvatar;
        private TextView mTvUserName;
        private TextView mTvCommentDate;
        private TaskCollapsibleTextView mCtvCommentContent;
        private AttachmentItemView mAttachLinear;
        private View mViewDivider;

        TaskCommentHolder(View itemView) {
            super(itemView);
            mLlComment = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            mCivUserAvatar = (RoundImageView) itemView.findViewById(R.id.civ_user_avatar);
            mTvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            mTvCommentDate = (TextView) itemView.findViewById(R.id.tv_comment_date);
            mCtvCommentContent = (TaskCollapsibleTextView) itemView.findViewById(R.id.ctv_comment_content);
            mAttachLinear = (AttachmentItemView) itemView.findViewById(R.id.attach_linear);
            mViewDivider = itemView.findViewById(R.id.view_divider);
        }

        void onBindViewHolder(final TaskCommentVo comment, final int position) {
            mLlComment.setVisibility(VISIBLE);
            mViewDivider.setVisibility(VISIBLE);
            mTvUserName.setText(comment.getCommentUserName());
            // getCommentDate must be non-null; its millisecond value is formatted by TimeUtils.
            mTvCommentDate.setText(TimeUtils.dayConverTime(comment.getCommentDate().getTime()));
            mCtvCommentContent.setDesc(comment.getContent(), null);
            TaskUtils.setUseIconDefaultCharacter(mContext,comment.getCommentUserName(),
                    comment.getCommentUserPicId(),mCivUserAvatar);
            // New listeners are made on each bind so that they capture this row's comment.
            mLlComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TaskUserRoleOfTaskUtils.isHadPermission(mContext,mUserRoleOfTaskModel,TaskUserRoleOfTaskUtils.TASK_DISCUSSION,true)){
                        TaskUtils.gotoTaskComment (mContext, comment.getTaskId(), true, comment.getCommentUserName(), comment.getCommentId());
                    }
                }
            });

            mLlComment.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CommonConfirmDialog dialog = new CommonConfirmDialog(mContext, mContext.getString(R.string.task_comment_delete_tip_text),
                            null, null, new CommonConfirmDialog.OnClickButtonListener() {
                        @Override
                        public void onClickConfirm() {
                            // Removes the row at the position captured when this row was bound and
                            // refreshes the list before the delete request is sent, so the row
                            // disappears without waiting for the server.
                            mDatas.remove(position);
                            mTaskCommentAdapter.notifyDataSetChanged();
                            TaskNetAccess.getNetAccess().deleteTaskComment(comment.getCommentId(), mHandler, DELETE_COMMENT_SUCCESS);
                        }
                        @Override
                        public void onClickCancel() {
                        }
                    });
                    dialog.show();
                    return true;
                }
            });

            // Hidden first because holders are reused; only the first attachment of a comment is
            // ever shown.
            mAttachLinear.setVisibility(GONE);
            if(ListUtils.isNotNull(comment.getAttachsVos())){
                setAttach(mAttachLinear,comment.getAttachsVos().get(0));
            }
        }

        private void setAttach(AttachmentItemView itemView, AttachmentVo attachsVo) {
            // A null first attachment leaves the view hidden.
            if (attachsVo != null) {
                itemView.setVisibility(VISIBLE);
                itemView.setData(parseTaskToCommonAttachment(attachsVo));
            }
        }
    }
}
