/*
 * Holds the topic detail screen's single ColleagueCircleVo in a lazily created singleton. It
 * applies collection, praise, comment and delete changes by handing that vo's share list to
 * same-named overloads of ColleagueShareBaseController. Callers must set the vo through
 * setTopicShareVo or setCurrentColleagueCircleVo before the update methods run, because only
 * addCommentVo and updateLocalComment check it for null.
 */
package com.syrotro.tt.colleague.controller;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.tt.colleague.model.ColleagueCircleVo;
import com.syrotro.tt.colleague.model.ColleagueCommentDialogueVo;
import com.syrotro.tt.colleague.model.CommentVo;
import com.syrotro.tt.colleague.model.ShareNewVo;
import com.syrotro.tt.colleague.utils.ColleagueUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 话题详情的数据的Controller
 *
 */
public class ColleagueShareTopicController extends ColleagueShareBaseController{
	
	/**
	 * Created on the first getInstance call and reused afterwards, so every caller in the process
	 * shares the topic vo held in it.
	 */
	private static ColleagueShareTopicController mColleagueController = null;
	
	/**
	 * The topic whose share list every update and delete method here reads and modifies; both
	 * setter pairs write this one field.
	 */
	private ColleagueCircleVo mTopicShareVo;
	
	//得到当前话题的ColleagueCircleVo
	@Override
	public ColleagueCircleVo getCurrentColleagueCircleVo(boolean isColleagueShare) {
		return mTopicShareVo;
	}
	
	@Override
	public void setCurrentColleagueCircleVo(boolean isColleagueShare,ColleagueCircleVo colleagueCircleVo) {
		mTopicShareVo = colleagueCircleVo;
	}
	

	public static ColleagueShareTopicController getInstance(){
		if(mColleagueController == null){
			mColleagueController = new ColleagueShareTopicController();
		}
		return mColleagueController;
	}

	public ColleagueCircleVo getTopicShareVo() {
		return mTopicShareVo;
	}
	
	public void setTopicShareVo(ColleagueCircleVo colleagueShareVo) {
		mTopicShareVo = colleagueShareVo;
	}

	/**
	 * 更新当前话题share列表的收藏状态
	 * @param isCollection 是否收藏
	 * @param isColleagueShare 是否是同事圈的数据
	 */
	public void updateCollectionShareId(boolean isCollection,boolean isColleagueShare) {
		// Assumes mTopicShareVo has been set; a null vo throws here.
		List<ShareNewVo> shareVoList = mTopicShareVo.getShareList();
		updateCollectionShareId(isCollection,shareVoList);
	}
	

	/**
	 * 更新当前话题share列表的点赞状态
	 * @param isPraise 是否点赞
	 * @param isColleagueShare 是否是同事圈的数据
	 */
	public void updatePraiseShareId(boolean isPraise,boolean isColleagueShare ) {
		List<ShareNewVo> shareVoList = mTopicShareVo.getShareList();
		updatePraiseShareId(isPraise,shareVoList);
	}
	
	/**
	 * 添加本地的回复在话题的share列表里
	 * @param commentVo 本地回复
	 */
	public void addCommentVo(ColleagueCommentDialogueVo commentVo,boolean isColleagueShare,List<String> atUserNameList) {
		// Skipped when no topic vo is set, so a local reply added before the topic is loaded is
		// not kept. The reply's author id, name and picture id come from ColleagueUtil.
		if(mTopicShareVo != null){
			List<ShareNewVo> shareVoList = mTopicShareVo.getShareList();
			addCommentVo(commentVo, ColleagueUtil.getUserId(), ColleagueUtil.getUserName(), ColleagueUtil.getUserPicId(),atUserNameList, shareVoList);
		}
	}
	
	/**
	 * 更新本地的Comment
	 * @param item
	 * @param isColleagueShare
	 */
	public void updateLocalComment(ShareNewVo item,boolean isColleagueShare) {
		if(mTopicShareVo != null){
			List<ShareNewVo> shareVoList;
			// A null or empty share list is replaced by a fresh ArrayList so the overload always
			// gets a non-null list; that new list is not stored back on mTopicShareVo.
			if(ListUtils.isNull(mTopicShareVo.getShareList())){
				shareVoList = new ArrayList<ShareNewVo>();
			}else{
				shareVoList = mTopicShareVo.getShareList();
			}
			updateLocalComment(item, shareVoList);
		}
	}

	/**
	 * 根据当前分享id，获取commentVo
	 * @param shareId 当前分享id
	 * @param isColleagueShare 是否是同事圈的数据
	 * @return List<CommentVo>  commentVo集合
	 */
	public List<CommentVo> getCommentListByShareId(String shareId,boolean isColleagueShare) {
		// Linear scan that returns the comment list of the first share whose topic id equals
		// shareId, or null when none matches.
		for(ShareNewVo shareNewVo : mTopicShareVo.getShareList()){
			if(shareNewVo.getShareTopicid().equals(shareId)){
				return shareNewVo.getCommentVoList();
			}
		}
		return null;
	}

	//根据是否删除成功，删除对应的分享
	public void delShareByShareId(boolean isDelete,boolean isColleagueShare){
		if(isDelete){
			// result starts empty, is passed to the overload together with the current list, and
			// then replaces the topic's share list wholesale.
			List<ShareNewVo> result = new ArrayList<ShareNewVo>();
			List<ShareNewVo> shareVoList = mTopicShareVo.getShareList();
			delShareByShareId(result, shareVoList);
			mTopicShareVo.setShareList(result);
		}
	}
	
	//根据是否删除成功，删除对应的回复
	public void delCommentVo(boolean isDelete,boolean isColleagueShare) {
		// Read before the isDelete check, so getDeleteCommentVo() must be non-null even when the
		// deletion did not succeed.
		String shareId = this.getDeleteCommentVo().getTopicId();
		if(isDelete){
			List<ShareNewVo> shareVoList = mTopicShareVo.getShareList();
			delCommentVo(shareId, shareVoList);
		}
	}
	
}
