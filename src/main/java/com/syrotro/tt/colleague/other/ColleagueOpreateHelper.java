/*
 * Turns a user's collect, praise, comment, reply and delete actions in a colleague-share list into
 * UI changes and backend calls. Each action first records the target share or comment on one of
 * two singleton controllers, chosen by isTopicList. It then calls IColleagueBC with the caller's
 * Handler and request code, so the result arrives as a message on that handler. The comment
 * actions only prepare the input area (hide the add button, show the input, set the hint, focus
 * it, show the keyboard). They return a CommentIdClass naming what is being commented on. The two
 * constructor flags pick the scope code sent with collect and praise requests.
 */
package com.syrotro.tt.colleague.other;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syrotro.mup.utils.SoftKeyboardUtils;
import com.syrotro.mup.widgets.CustomInputAtView;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.bc.IColleagueBC;
import com.syrotro.tt.colleague.controller.ColleagueShareController;
import com.syrotro.tt.colleague.controller.ColleagueShareTopicController;
import com.syrotro.tt.colleague.model.CommentVo;

/**
 * 同事圈操作处理类
 */
public class ColleagueOpreateHelper {

    /**
     * Every field is set once in the constructor. mInputEdit, mInputAtView and mContext are
     * dereferenced without checks, so they must be non-null. mFbtnAddShare and mCommentInputLayout
     * are null-checked and may be null.
     */
    private final IColleagueBC mColleagueBC;
    private final View mFbtnAddShare;//创建内容按钮
    private final CustomInputAtView mInputAtView;
    private final ViewGroup mCommentInputLayout;//评论
    private final EditText mInputEdit;
    private final Context mContext;
    private final boolean isColleagueShare;//是否是同事分享列表
    private final boolean isDepartmentColleagueShare;//是否是部门分享列表

    public ColleagueOpreateHelper(Context context, boolean isColleagueShare, boolean isDepartmentColleagueShare, IColleagueBC colleagueBC, CustomInputAtView inputAtView, ViewGroup commentInputLayout, EditText inputEdit, View fbtnAddShare) {
        this.isColleagueShare = isColleagueShare;
        this.isDepartmentColleagueShare = isDepartmentColleagueShare;
        mColleagueBC = colleagueBC;
        mFbtnAddShare = fbtnAddShare;

        mInputAtView = inputAtView;
        mCommentInputLayout = commentInputLayout;
        mInputEdit = inputEdit;
        mContext = context;
    }

    /**
     * 共事圈操作收藏回调
     *
     * @param id
     * @param handler
     * @param collectionCode
     */
    public void collectionCallBack(String id, Handler handler, int collectionCode, boolean isTopicList) {
        // The chosen controller remembers the share id, and the request code lets the caller match
        // the reply on its handler.
        if (isTopicList) {
            ColleagueShareTopicController.getInstance().setCollectionShareId(id);
        } else {
            ColleagueShareController.getInstance().setCollectionShareId(id);
        }
        // Scope code 1 is sent when either colleague or department share list is active, and 2
        // otherwise. The same rule is used in praiseCallBack.
        if (isColleagueShare || isDepartmentColleagueShare) {
            mColleagueBC.setShareCollectionNew(id, 1, handler, collectionCode);
        } else {
            mColleagueBC.setShareCollectionNew(id, 2, handler, collectionCode);
        }
    }

    /**
     * 评论分享回调
     *
     * @param id
     */
    public CommentIdClass commentCallBack(String id, Handler handler, boolean isTopicList) {
        if (mFbtnAddShare != null && mFbtnAddShare.getVisibility() == View.VISIBLE) {
            mFbtnAddShare.setVisibility(View.GONE);
        }

        if (mCommentInputLayout != null) {
            mCommentInputLayout.setVisibility(View.VISIBLE);
        }

        // A fresh top-level comment starts empty. Both the text and the CustomInputAtView's data
        // are cleared, unlike onCommentCallBack, which keeps whatever was typed.
        mInputEdit.setText("");
        mInputAtView.clearData();
        mInputEdit.setHint(mContext.getResources().getString(R.string.colleague_share_comment_edittext_hint));
        mInputEdit.requestFocus();
        // Showing the keyboard is posted 100 ms later through the caller's handler rather than run
        // immediately after requestFocus.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardUtils.showKeyboard(mInputEdit, 200);
            }
        }, 100);
        if (mFbtnAddShare != null) {
            mFbtnAddShare.setVisibility(View.GONE);
        }
        if (isTopicList) {
            ColleagueShareTopicController.getInstance().setCommentShareId(id);
        } else {
            ColleagueShareController.getInstance().setCommentShareId(id);
        }
        // A null second id marks a comment on the share itself rather than a reply to another
        // comment.
        return new CommentIdClass(id, null);
    }

    /**
     * 评论的评论回调
     *
     * @param commentVo
     */
    public CommentIdClass onCommentCallBack(CommentVo commentVo, Handler handler, boolean isTopicList) {
        if (mFbtnAddShare != null && mFbtnAddShare.getVisibility() == View.VISIBLE) {
            mFbtnAddShare.setVisibility(View.GONE);
        }
        // The replied-to CommentVo is stored as the EditText's tag, so code that later sends the
        // text can read which comment it answers.
        mInputEdit.setTag(commentVo);
        if (mCommentInputLayout != null) {
            mCommentInputLayout.setVisibility(View.VISIBLE);
        }
        // The reply hint is formatted with the target commenter's name.
        mInputEdit.setHint(mContext.getResources().getString(R.string.colleague_share_reply_comment_edittext_hint, commentVo.getCommentUserName()));
        mInputEdit.requestFocus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardUtils.showKeyboard(mInputEdit, 200);
            }
        }, 100);
        if (isTopicList) {
            // A reply is still recorded against the share (getTopicId), and the comment being
            // answered is returned separately as getTopicItemId.
            ColleagueShareTopicController.getInstance().setCommentShareId(commentVo.getTopicId());
        } else {
            ColleagueShareController.getInstance().setCommentShareId(commentVo.getTopicId());
        }
        return new CommentIdClass(commentVo.getTopicId(), commentVo.getTopicItemId());
    }

    /**
     * 对分享点赞回调
     *
     * @param id
     * @param handler
     * @param portionCode
     */
    public void praiseCallBack(String id, Handler handler, int portionCode, boolean isTopicList) {
        if (isTopicList) {
            ColleagueShareTopicController.getInstance().setPraiseShareId(id);
        } else {
            ColleagueShareController.getInstance().setPraiseShareId(id);
        }
        if (isColleagueShare || isDepartmentColleagueShare) {
            mColleagueBC.setSharePraiseNew(id, 1, handler, portionCode);
        } else {
            mColleagueBC.setSharePraiseNew(id, 2, handler, portionCode);
        }

    }

    /**
     * 删除分享回调
     *
     * @param shareId
     */
    public void deleteCallBack(String shareId, Handler handler, int code, boolean isTopicList) {
        if (isTopicList) {
            ColleagueShareTopicController.getInstance().setDeleteShareId(shareId);
        } else {
            ColleagueShareController.getInstance().setDeleteShareId(shareId);
        }
        mColleagueBC.deleteShare(shareId, handler, code);
    }

    /**
     * 删除评论回调
     *
     * @param commentVo
     */
    public void onDeleteCommentCallBack(CommentVo commentVo, Handler handler, int code, boolean isTopicList) {
        if (isTopicList) {
            ColleagueShareTopicController.getInstance().setDeleteCommentVo(commentVo);
        } else {
            ColleagueShareController.getInstance().setDeleteCommentVo(commentVo);
        }
        // The comment is deleted by its topicItemId. The whole CommentVo stays on the controller,
        // presumably for local removal after the reply.
        mColleagueBC.deleteShareComment(commentVo.getTopicItemId(), handler, code);
    }

    /**
     * Pairs the share id being commented on with the optional id of the comment being answered.
     * The latter is null for a direct comment on the share.
     */
    public static class CommentIdClass {
        private String commentShareId;
        private String commentToCommentId;

        public CommentIdClass(String commentShareId, String commentToCommentId) {
            this.commentShareId = commentShareId;
            this.commentToCommentId = commentToCommentId;
        }

        public String getCommentShareId() {
            return commentShareId;
        }

        public void setCommentShareId(String commentShareId) {
            this.commentShareId = commentShareId;
        }

        public String getCommentToCommentId() {
            return commentToCommentId;
        }

        public void setCommentToCommentId(String commentToCommentId) {
            this.commentToCommentId = commentToCommentId;
        }
    }

}
