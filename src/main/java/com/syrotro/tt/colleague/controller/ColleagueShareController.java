package com.syrotro.tt.colleague.controller;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.syrotro.mup.utils.JsonUtils;
import com.syrotro.mup.utils.ListUtils;
import com.syrotro.tt.colleague.model.ColleagueCircleVo;
import com.syrotro.tt.colleague.model.ColleagueCommentDialogueVo;
import com.syrotro.tt.colleague.model.CommentVo;
import com.syrotro.tt.colleague.model.ShareHistoryVo;
import com.syrotro.tt.colleague.model.ShareNewVo;
import com.syrotro.tt.colleague.model.SpaceVo;
import com.syrotro.tt.colleague.model.UserVo;
import com.syrotro.tt.colleague.utils.ColleagueUtil;
import com.syrotro.tt.pushservice.PushMsgType;
import com.syrotro.tt.pushservice.vo.PushMsgVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 同事圈（个人同事圈与部门分享）数据的Controller；也记下未读的评论、点赞推送，供新消息提示和底部标签的未读数使用。
 */
public class ColleagueShareController extends ColleagueShareBaseController {

	private static ColleagueShareController mColleagueController = null;

	private ColleagueCircleVo mColleagueCircleVo;
	private ColleagueCircleVo mDepartmentShareVo;

	private List<SpaceVo> mSpaceVoList = new ArrayList<SpaceVo>();
	private SpaceVo mLeftSpaceVo;
	private int mSingleImageWidth;
	private int mSingleImageHeight;
	private UserVo mLastShareUser;

	private List<PushMsgVo> mCommentPushList = new ArrayList<PushMsgVo>();
	private List<PushMsgVo> mPraisePushList = new ArrayList<PushMsgVo>();
	private String mPushUserName;
	private String mPushUserPicId;
	private boolean mIsAnonymous;
	private TextView mFindUnreadCountTextView;

	public static ColleagueShareController getInstance() {
		if (mColleagueController == null) {
			mColleagueController = new ColleagueShareController();
		}
		return mColleagueController;
	}

	@Override
	public ColleagueCircleVo getCurrentColleagueCircleVo(boolean isColleagueShare) {
		return isColleagueShare ? mColleagueCircleVo : mDepartmentShareVo;
	}

	@Override
	public void setCurrentColleagueCircleVo(boolean isColleagueShare, ColleagueCircleVo colleagueCircleVo) {
		if (isColleagueShare) {
			mColleagueCircleVo = colleagueCircleVo;
		} else {
			mDepartmentShareVo = colleagueCircleVo;
		}
	}

	private List<ShareNewVo> getShareList(boolean isColleagueShare) {
		ColleagueCircleVo vo = getCurrentColleagueCircleVo(isColleagueShare);
		if (vo == null) {
			return new ArrayList<ShareNewVo>();
		}
		if (vo.getShareList() == null) {
			vo.setShareList(new ArrayList<ShareNewVo>());
		}
		return vo.getShareList();
	}

	/**
	 * 添加部门分享列表数据
	 */
	public void addDepartmentShareList(List<ShareNewVo> list) {
		if (list != null) {
			if (mDepartmentShareVo == null) {
				mDepartmentShareVo = new ColleagueCircleVo();
			}
			getShareList(false).addAll(list);
		}
	}

	public void updateCollectionShareId(boolean isCollection, boolean isColleagueShare) {
		updateCollectionShareId(isCollection, getShareList(isColleagueShare));
	}

	public void updatePraiseShareId(boolean isPraise, boolean isColleagueShare) {
		updatePraiseShareId(isPraise, getShareList(isColleagueShare));
	}

	public void addCommentVo(ColleagueCommentDialogueVo commentVo, boolean isColleagueShare, List<String> atUserNameList) {
		addCommentVo(commentVo, ColleagueUtil.getUserId(), ColleagueUtil.getUserName(), ColleagueUtil.getUserPicId(), atUserNameList, getShareList(isColleagueShare));
	}

	public void updateLocalComment(ShareNewVo item, boolean isColleagueShare) {
		updateLocalComment(item, getShareList(isColleagueShare));
	}

	public List<CommentVo> getCommentListByShareId(String shareId, boolean isColleagueShare) {
		for (ShareNewVo shareNewVo : getShareList(isColleagueShare)) {
			if (shareNewVo.getShareTopicid() != null && shareNewVo.getShareTopicid().equals(shareId)) {
				return shareNewVo.getCommentVoList();
			}
		}
		return null;
	}

	public void delShareByShareId(boolean isDelete, boolean isColleagueShare) {
		if (isDelete && getCurrentColleagueCircleVo(isColleagueShare) != null) {
			List<ShareNewVo> result = new ArrayList<ShareNewVo>();
			delShareByShareId(result, getShareList(isColleagueShare));
			getCurrentColleagueCircleVo(isColleagueShare).setShareList(result);
		}
	}

	public void delCommentVo(boolean isDelete, boolean isColleagueShare) {
		String shareId = getDeleteCommentVo().getTopicId();
		if (isDelete) {
			delCommentVo(shareId, getShareList(isColleagueShare));
		}
	}

	/**
	 * 记下一条同事圈的推送：praiseFlag 为点赞，其余为评论；extras 中的发送人用于新消息提示的头像。
	 */
	public void addPushMsg(PushMsgVo msg) {
		if (msg == null) {
			return;
		}
		if (PushMsgType.LISTEN_FLAG_PRAISE.equals(msg.getListenFlag())) {
			mPraisePushList.add(msg);
		} else {
			mCommentPushList.add(msg);
		}
		if (msg.getExtras() != null) {
			ShareHistoryVo sender = JsonUtils.getObjectVo(msg.getExtras().toString(), ShareHistoryVo.class);
			if (sender != null) {
				mPushUserName = sender.getUserName();
				mPushUserPicId = sender.getUserPicId();
				mIsAnonymous = sender.isAnonymous();
			}
		}
	}

	/**
	 * 把未读的评论、点赞推送数显示到底部标签上，没有时隐藏。
	 */
	public void updateLocalMsgCount(Context context) {
		if (mFindUnreadCountTextView == null) {
			return;
		}
		int count = mCommentPushList.size() + mPraisePushList.size();
		if (count > 0) {
			mFindUnreadCountTextView.setText(count > 99 ? "99+" : String.valueOf(count));
			mFindUnreadCountTextView.setVisibility(View.VISIBLE);
		} else {
			mFindUnreadCountTextView.setVisibility(View.GONE);
		}
	}

	public ColleagueCircleVo getColleagueCircleVo() {
		return mColleagueCircleVo;
	}

	public void setColleagueCircleVo(ColleagueCircleVo colleagueCircleVo) {
		mColleagueCircleVo = colleagueCircleVo;
	}

	public ColleagueCircleVo getDepartmentShareVo() {
		return mDepartmentShareVo;
	}

	public void setDepartmentShareVo(ColleagueCircleVo departmentShareVo) {
		mDepartmentShareVo = departmentShareVo;
	}

	public List<SpaceVo> getSpaceVoList() {
		return mSpaceVoList;
	}

	public void setSpaceVoList(List<SpaceVo> spaceVoList) {
		mSpaceVoList = spaceVoList;
	}

	public SpaceVo getLeftSpaceVo() {
		return mLeftSpaceVo;
	}

	public void setLeftSpaceVo(SpaceVo leftSpaceVo) {
		mLeftSpaceVo = leftSpaceVo;
	}

	public void setSingleImageWidth(int singleImageWidth) {
		mSingleImageWidth = singleImageWidth;
	}

	public void setSingleImageHeight(int singleImageHeight) {
		mSingleImageHeight = singleImageHeight;
	}

	public void setLastShareUser(UserVo lastShareUser) {
		mLastShareUser = lastShareUser;
	}

	public List<PushMsgVo> getCommentPushList() {
		return mCommentPushList;
	}

	public List<PushMsgVo> getPraisePushList() {
		return mPraisePushList;
	}

	public String getPushUserName() {
		return mPushUserName;
	}

	public String getPushUserPicId() {
		return mPushUserPicId;
	}

	public boolean isAnonymous() {
		return mIsAnonymous;
	}

	public void setFindUnreadCountTextView(TextView findUnreadCountTextView) {
		mFindUnreadCountTextView = findUnreadCountTextView;
	}
}
