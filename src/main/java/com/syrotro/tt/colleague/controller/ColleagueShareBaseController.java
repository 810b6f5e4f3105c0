/*
 * Keeps a feed of shared posts in memory and mirrors changes to them into ColleagueDBUtils.
 * Subclasses supply the current circle object through the two abstract methods, with true for the
 * personal circle and false for the other one. This class inserts new shares into that object's
 * share list. The protected update methods match shares by topic id against a target id stored on
 * this controller, so callers must set that id (praise, collection, comment, delete share id, or
 * the delete comment) before calling the matching method. The stored attachment name and size act
 * as fallbacks when a new topic is submitted without them.
 */
package com.syrotro.tt.colleague.controller;

import android.content.Context;
import android.text.TextUtils;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.mup.utils.StringUtils;
import com.syrotro.tt.colleague.R;
import com.syrotro.tt.colleague.dao.ColleagueDBUtils;
import com.syrotro.tt.colleague.model.ColleagueAttachsVo;
import com.syrotro.tt.colleague.model.ColleagueCircleVo;
import com.syrotro.tt.colleague.model.ColleagueCommentDialogueVo;
import com.syrotro.tt.colleague.model.CommentVo;
import com.syrotro.tt.colleague.model.NewTopicVo;
import com.syrotro.tt.colleague.model.PraiseVo;
import com.syrotro.tt.colleague.model.ShareNewVo;
import com.syrotro.tt.colleague.topic.ShareTopicUtil;
import com.syrotro.tt.colleague.utils.ColleagueUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ColleagueShareBaseController {
	
	/**
	 * Target share ids, each read by exactly one update method: collection, comment, praise and
	 * delete, in that order.
	 */
	private String mCollectionShareId;
	private String mCommentShareId;
	private String mPraiseShareId;
	private String mDeleteShareId;
	private CommentVo mDeleteCommentVo;
	/**
	 * Fallback attachment size and name, used by addNewTopicVo when it is given a size of 0 or an
	 * empty file name.
	 */
	private long mAttachFileSize;
	private String mAttachFileName;

	
	/**
	 * 获取当前同事圈信息
	 * @param isColleagueShare 是否是个人同事圈
	 */
	public abstract ColleagueCircleVo getCurrentColleagueCircleVo(boolean isColleagueShare);
	/**
	 * 更新当前同事圈信息
	 * @param isColleagueShare 是否是个人同事圈
	 */
	public abstract void setCurrentColleagueCircleVo(boolean isColleagueShare, ColleagueCircleVo colleagueCircleVo);
	
	/**
	 * 提交新列表数据
	 */
	public void addNewTopicVo(Context context, NewTopicVo newTopicVo,boolean isColleagueShare, String fileName, long fileSize, boolean clickAnonymousButton){
		// Builds the local share from the submitted topic, with the current user as author, so it
		// can be shown before any reload.
		ShareNewVo item = new ShareNewVo();
		item.setShareTopicid(newTopicVo.getContextId());
		item.setCreateUserId(ColleagueUtil.getUserId());
		// An anonymous post keeps the real user id but appends the localized anonymous label,
		// giving a name of the form "name(label)".
		if(clickAnonymousButton){
			item.setCreateUserName(ColleagueUtil.getUserName()+ "("+context.getString(R.string.colleague_anonymous)+")");
		}else{
			item.setCreateUserName(ColleagueUtil.getUserName());
		}
		item.setCreateUserPicId(ColleagueUtil.getUserPicId());
		item.setShareType(newTopicVo.getSubType());
		item.setShareInfo(newTopicVo.getTopicInfo());
		List<String> blobList = newTopicVo.getTopicBlob();
		List<ColleagueAttachsVo> topicBlob= new ArrayList<ColleagueAttachsVo>();
		// topicBlob is only set when the topic has blob ids; otherwise the item keeps its default.
		if(ListUtils.isNotNull(blobList)){
			for(String str : blobList){
				ColleagueAttachsVo attachVo = new ColleagueAttachsVo();
				// indexOf finds the first element equal to str, so the id stored is always equal
				// to str itself.
				attachVo.setAttachsId(blobList.get(blobList.indexOf(str)));
				topicBlob.add(attachVo);
			}
			item.setTopicBlob(topicBlob);
		}
		// Only the first attachment id is kept. With fileSize 0 and a stored size of 2048, the
		// attachment gets 2048; an empty fileName falls back to the stored name in the same way.
		if(ListUtils.isNotNull(newTopicVo.getAttachs())){
			List<ColleagueAttachsVo> attachResult = new ArrayList<ColleagueAttachsVo>();
			ColleagueAttachsVo attachvo = new ColleagueAttachsVo();
			attachvo.setAttachsId(newTopicVo.getAttachs().get(0));
			attachvo.setAttachsName(TextUtils.isEmpty(fileName)?getAttachFileName():fileName);
			attachvo.setAttachsLength(fileSize==0?getAttachFileSize():fileSize);
			attachResult.add(attachvo);
			item.setAttachs(attachResult);
		}
		if(ListUtils.isNotNull(newTopicVo.getHashTagVos())){
			item.setHashTagVos(ShareTopicUtil.submitHashTag2HashTag(newTopicVo.getHashTagVos()));
		}
		item.setCreateTime(newTopicVo.getShareTime());
		// The new item goes to index 0 so it is listed first; the circle getter is called again at
		// every step, so the change only sticks if the subclass returns the same instance each
		// time.
		if(isColleagueShare){
			if(getCurrentColleagueCircleVo(true) != null && ListUtils.isNotNull(getCurrentColleagueCircleVo(true).getShareList())){
				getCurrentColleagueCircleVo(true).getShareList().add(0, item);
			} else {
				List<ShareNewVo> shareNewVoList = new ArrayList<ShareNewVo>();
				shareNewVoList.add(item);
				// When there is no current circle, the item is not kept in memory; in the personal
				// branch it is still written to the database below.
				if(getCurrentColleagueCircleVo(true) != null)
					getCurrentColleagueCircleVo(true).setShareList(shareNewVoList);
			}
			// Only the personal branch writes to the database, and it writes just the new item;
			// the other branch changes memory only.
			List<ShareNewVo> list = new ArrayList<ShareNewVo>();
			list.add(item);
			ColleagueDBUtils.getInstance().addShareNewVoList(list);
		} else {
			if(getCurrentColleagueCircleVo(false) !=null && ListUtils.isNotNull(getCurrentColleagueCircleVo(false).getShareList())){
				getCurrentColleagueCircleVo(false).getShareList().add(0, item);
			} else {
				List<ShareNewVo> shareNewVoList = new ArrayList<ShareNewVo>();
				shareNewVoList.add(item);
				if(getCurrentColleagueCircleVo(false) != null)
					getCurrentColleagueCircleVo(false).setShareList(shareNewVoList);
			}
		}
	}
	
	/**
	 * 添加同事圈分享文档
	 * @param shareNewVo
	 */
	public void addShareNewVo(ShareNewVo shareNewVo){
		// Only shares with collectionType 1 are handled; any other value leaves both memory and
		// database unchanged.
		if(shareNewVo.getCollectionType() == 1){
			if(getCurrentColleagueCircleVo(true) == null){
				ColleagueCircleVo colleagueCircleVo = new ColleagueCircleVo();
				List<ShareNewVo> list = new ArrayList<ShareNewVo>();
				list.add(shareNewVo);
				colleagueCircleVo.setShareList(list);
				setCurrentColleagueCircleVo(true, colleagueCircleVo);
				ColleagueDBUtils.getInstance().addShareNewVoList(list);
			} else {
				boolean hasCurrentShare = false;
				if(ListUtils.isNull(getCurrentColleagueCircleVo(true).getShareList())){
					List<ShareNewVo> list = new ArrayList<ShareNewVo>();
					list.add(shareNewVo);
					getCurrentColleagueCircleVo(true).setShareList(list);
					ColleagueDBUtils.getInstance().addShareNewVoList(list);
				}else{
					// Duplicate check by topic id; if any existing share has the same id, the new
					// one is skipped entirely.
					for(ShareNewVo item : getCurrentColleagueCircleVo(true).getShareList()){
						if(item.getShareTopicid().equals(shareNewVo.getShareTopicid())){
							hasCurrentShare = true;
						}
					}
					if(!hasCurrentShare){
						// Unlike addNewTopicVo, the share is appended at the end, and then the
						// whole list, not just the new item, is written to the database.
						getCurrentColleagueCircleVo(true).getShareList().add(shareNewVo);
						List<ShareNewVo> list = new ArrayList<ShareNewVo>();
						list.addAll(getCurrentColleagueCircleVo(true).getShareList());
						ColleagueDBUtils.getInstance().addShareNewVoList(list);
					}
				}
			}
		}
	}
	
	
	/**
	 * 添加同事圈列表数据
	 * @param list
	 */
	public void addColleagueShareList(List<ShareNewVo> list) {
		// A null list is ignored. An empty list still creates the circle or its share list if
		// either is missing.
		if (list != null) {
			if(getCurrentColleagueCircleVo(true) == null){
				ColleagueCircleVo colleagueCircleVo = new ColleagueCircleVo();
				colleagueCircleVo.setShareList(new ArrayList<ShareNewVo>());
				setCurrentColleagueCircleVo(true, colleagueCircleVo);
			} else if(getCurrentColleagueCircleVo(true).getShareList() == null) {
				getCurrentColleagueCircleVo(true).setShareList(new ArrayList<ShareNewVo>());
			}
			// Appends without a duplicate check and writes only the incoming items to the
			// database.
			getCurrentColleagueCircleVo(true).getShareList().addAll(list);
			ColleagueDBUtils.getInstance().addShareNewVoList(list);
		}
	}
	
	/**
	 * 收藏
	 * @param shareNewVoList
	 */
	protected void updateCollectionShareId(boolean isCollection,List<ShareNewVo> shareNewVoList){
		// Stops at the first share whose id matches the collection target; if none match, nothing
		// is changed or written.
		for(ShareNewVo item : shareNewVoList){
			if(item.getShareTopicid().equals(getCollectionShareId())) {
				item.setCollectionMark(isCollection);
				ColleagueDBUtils.getInstance().updateShareNewVo(item);
				return;
			}
		}
	}
	
	/**
	 * 点赞
	 * @param shareNewVoList
	 */
	protected void updatePraiseShareId(boolean isPraise,List<ShareNewVo> shareNewVoList){
		for(ShareNewVo item : shareNewVoList){
			if(item.getShareTopicid().equals(getPraiseShareId())){
				item.setPraiseMark(isPraise);
				// Praising puts the current user at the front of the praise list, creating the
				// list if it is null or empty.
				if(isPraise){
					PraiseVo praise = new PraiseVo();
					praise.setUserId(ColleagueUtil.getUserId());
					praise.setUserName(ColleagueUtil.getUserName());
					if(ListUtils.isNull(item.getPraiseVoList())){
						List<PraiseVo> praiseVoList = new ArrayList<PraiseVo>();
						praiseVoList.add(praise);
						item.setPraiseVoList(praiseVoList);
					} else {
						item.getPraiseVoList().add(0, praise);
					}
				} else {
					// Unpraising removes every entry with the current user's id, e.g. [A, me, B]
					// becomes [A, B]; clear and addAll keep the same list instance that the share
					// holds.
					List<PraiseVo> resultList = new ArrayList<PraiseVo>();
					for(PraiseVo praise : item.getPraiseVoList()){
						if(!ColleagueUtil.getUserId().equals(praise.getUserId())){
							resultList.add(praise);
						}
					}
					item.getPraiseVoList().clear();
					item.getPraiseVoList().addAll(resultList);
				}
				// A clone of the updated share is what gets written to the database.
				ShareNewVo result = (ShareNewVo) item.clone();
				ColleagueDBUtils.getInstance().updateShareNewVo(result);
				return;
			}
		}
	}
	
	/**
	 * 添加评论
	 */
	protected void addCommentVo(ColleagueCommentDialogueVo colleagueCommentDialogueVo, String mUserId, String mUserName, String mUserPicId, List<String> atNameList, List<ShareNewVo> shareNewVoList) {
		// The author fields come from the parameters; the time, topic ids and text come from the
		// dialogue object.
		CommentVo item = new CommentVo();
		item.setCommentTime(colleagueCommentDialogueVo.getCreateDate());
		item.setCommentUserId(mUserId);
		item.setCommentUserName(mUserName);
		item.setCommentUserPicId(mUserPicId);
		item.setTopicId(colleagueCommentDialogueVo.getTopicId());
		item.setCommentContent(colleagueCommentDialogueVo.getDialogueInfo());
		item.setAtUserList(atNameList);
		item.setTopicItemId(colleagueCommentDialogueVo.getTopicItemId());
		// A reply target is set only when the referenced topic exists, and each of its id and name
		// is set only if it is not blank after trimming.
		if(colleagueCommentDialogueVo.getConverTopicVo() != null){
			if(!StringUtils.isEmptyWithTrim(colleagueCommentDialogueVo.getConverTopicVo().getContactsId()))
				item.setReplyUserId(colleagueCommentDialogueVo.getConverTopicVo().getContactsId());
			if(!StringUtils.isEmptyWithTrim(colleagueCommentDialogueVo.getConverTopicVo().getContactsName()))
				item.setReplyUserName(colleagueCommentDialogueVo.getConverTopicVo().getContactsName());
		}
		// There is no early return, so every share matching the comment target gets the comment at
		// index 0 and its own database update.
		for(ShareNewVo shareNewVo : shareNewVoList){
			if(shareNewVo.getShareTopicid().equals(getCommentShareId())){
				if(ListUtils.isNull(shareNewVo.getCommentVoList())){
					List<CommentVo> result = new ArrayList<CommentVo>();
					result.add(item);
					shareNewVo.setCommentVoList(result);
				} else {
					shareNewVo.getCommentVoList().add(0, item);
				}
				ColleagueDBUtils.getInstance().updateShareNewVo(shareNewVo);
			}
		}
	}
	
	/**
	 * 更新本地评论
	 * @param item
	 */
	protected void updateLocalComment(ShareNewVo item , List<ShareNewVo> shareNewVoList){
		// Replaces the comment list wholesale with the list from item, so both shares end up
		// holding the same list, and writes each matching share.
		for(ShareNewVo shareNewVo : shareNewVoList){
			if(shareNewVo.getShareTopicid().equals(item.getShareTopicid())){
				shareNewVo.setCommentVoList(item.getCommentVoList());
				ColleagueDBUtils.getInstance().updateShareNewVo(shareNewVo);
			}
		}
	}
	
	/**
	 * 删除分享文档
	 * @param finalList
	 */
	protected void delShareByShareId(List<ShareNewVo> finalList, List<ShareNewVo> shareNewVoList){
		// Appends every share except the delete target to finalList. It does not clear finalList
		// first and touches neither the input list nor the database.
		for(ShareNewVo shareNewVo : shareNewVoList){
			if(!shareNewVo.getShareTopicid().equals(getDeleteShareId())){
				finalList.add(shareNewVo);
			}
		}
	}
	
	/**
	 * 删除评论
	 */
	protected void delCommentVo(String shareTopicId, List<ShareNewVo> shareNewVoList){
		// Only the first share with this topic id is changed. It keeps the comments whose
		// topicItemId differs from the stored delete comment, then deletes that comment from the
		// database by item id. setDeleteCommentVo must have been called first.
		for(ShareNewVo shareNewVo : shareNewVoList){
			if(shareNewVo.getShareTopicid().equals(shareTopicId)){
				List<CommentVo> resultList = new ArrayList<CommentVo>();
				List<CommentVo> commentList = shareNewVo.getCommentVoList();
				for(CommentVo item : commentList){
					if(!item.getTopicItemId().equals(getDeleteCommentVo().getTopicItemId())){
						resultList.add(item);
					}
				}
				shareNewVo.setCommentVoList(resultList);
				ColleagueDBUtils.getInstance().deleteCommentVo(getDeleteCommentVo().getTopicItemId());
				return;
			}
		}
	}
	
	
	/**
	 * Read by updateCollectionShareId.
	 */
	public String getCollectionShareId() {
		return mCollectionShareId;
	}
	public void setCollectionShareId(String mCollectionShareId) {
		this.mCollectionShareId = mCollectionShareId;
	}

	/**
	 * Read by addCommentVo; every share with this id receives the new comment.
	 */
	public String getCommentShareId() {
		return mCommentShareId;
	}

	public void setCommentShareId(String mCommentShareId) {
		this.mCommentShareId = mCommentShareId;
	}
	
	/**
	 * Read by updatePraiseShareId.
	 */
	public String getPraiseShareId() {
		return mPraiseShareId;
	}
	
	public void setPraiseShareId(String mPraiseShareId) {
		this.mPraiseShareId = mPraiseShareId;
	}

	/**
	 * Read by delShareByShareId.
	 */
	public String getDeleteShareId() {
		return mDeleteShareId;
	}

	public void setDeleteShareId(String mDeleteShareId) {
		this.mDeleteShareId = mDeleteShareId;
	}
	
	/**
	 * Supplies the topicItemId that delCommentVo removes from memory and the database.
	 */
	public CommentVo getDeleteCommentVo() {
		return mDeleteCommentVo;
	}

	public void setDeleteCommentVo(CommentVo mDeleteCommentVo) {
		this.mDeleteCommentVo = mDeleteCommentVo;
	}
	/**
	 * Used by addNewTopicVo only when its fileSize argument is 0.
	 */
	public long getAttachFileSize() {
		return mAttachFileSize;
	}

	public void setAttachFileSize(long mAttachFileSize) {
		this.mAttachFileSize = mAttachFileSize;
	}

	/**
	 * Used by addNewTopicVo only when its fileName argument is empty.
	 */
	public String getAttachFileName() {
		return mAttachFileName;
	}

	public void setAttachFileName(String mAttachFileName) {
		this.mAttachFileName = mAttachFileName;
	}

}
