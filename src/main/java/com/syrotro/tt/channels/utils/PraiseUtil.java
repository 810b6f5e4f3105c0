/*
 * Toggles the current user's praise on a channel item model and keeps three things in step: the
 * praise flag, the list of praising users and the praise count. It then refreshes any TextViews it
 * is given. A toggle sets the flag, builds a PraiseVo from TTCoreUserInfo and adds or removes that
 * user by id, creating the list lazily. It then changes the count by one and renders the views.
 * ChannelItemVo gets a count text with a ": " suffix plus a name list. ChannelItemSimpleVo gets
 * only a count text ending in "赞".
 */
package com.syrotro.tt.channels.utils;

import android.widget.TextView;

import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.tt.channels.vo.ChannelItemSimpleVo;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.channels.vo.PraiseState;
import com.syrotro.tt.channels.vo.PraiseVo;

import java.util.ArrayList;
import java.util.List;

public class PraiseUtil
{
	
	/**
	 * These style codes pick the suffix that showPraiseCountText appends after the number.
	 * PRAISE_SHOW_USER_NUM caps how many names are shown before "...".
	 */
	private static final int STYLE_SHOW_NUM_NAME=0;
	private static final int STYLE_SHOW_NUM=1;
	private static final int STYLE_SHOW_NUM_TXT=2;
	private static final int PRAISE_SHOW_USER_NUM=3;

	
	/**
	 * The flag is set before rendering, because the count view's selected state is read from it.
	 * The count rises by one on every call, whether or not the user was already in the list.
	 */
	public static void setPraised(ChannelItemVo vo,TextView praiseNumText,TextView praiseNameText){
		vo.setPraiseFlag(PraiseState.HAVE_PRAISED.getStateCode());
		PraiseVo userPraiseVo=getUserPraiseVo();
		addPraiseVoIfNotExist(vo, userPraiseVo);
		int praiseCount=vo.getPraiseCount();
		praiseCount++;
		vo.setPraiseCount(praiseCount);
		showPraiseText(vo, praiseNumText, praiseNameText);
	}
	
	/**
	 * Passing null views updates only the model, because both render paths skip a null TextView.
	 */
	public static void setPraised(ChannelItemVo vo){
		setPraised(vo,null,null);
	}
	
	/**
	 * For example, a count of 4 becomes 5 and is shown as "5赞".
	 */
	public static void setPraised(ChannelItemSimpleVo vo,TextView praiseNumText){
		vo.setPraiseFlag(PraiseState.HAVE_PRAISED.getStateCode());
		PraiseVo userPraiseVo=getUserPraiseVo();
		addPraiseVoIfNotExist(vo, userPraiseVo);
		int praiseCount=vo.getPraiseCount();
		praiseCount++;
		vo.setPraiseCount(praiseCount);
		showPraiseCountText(praiseNumText,vo,STYLE_SHOW_NUM_TXT);
	}
	
	/**
	 * No lower bound is applied to the count. With a count of 0 it becomes -1, and the text shows
	 * "-1: ".
	 */
	public static void setNotPraised(ChannelItemVo vo,TextView praiseNumText,TextView praiseNameText){
		vo.setPraiseFlag(PraiseState.NOT_PRAISED.getStateCode());
		PraiseVo userPraiseVo=getUserPraiseVo();
		removePraiseVoIfExist(vo, userPraiseVo);
		int praiseCount=vo.getPraiseCount();
		praiseCount--;
		vo.setPraiseCount(praiseCount);
		showPraiseText(vo,praiseNumText,praiseNameText);
	}
	
	public static void setNotPraised(ChannelItemVo vo){
		setNotPraised(vo,null,null);
	}
	
	public static void setNotPraised(ChannelItemSimpleVo vo,TextView praiseNumText){
		vo.setPraiseFlag(PraiseState.NOT_PRAISED.getStateCode());
		PraiseVo userPraiseVo=getUserPraiseVo();
		removePraiseVoIfExist(vo, userPraiseVo);
		int praiseCount=vo.getPraiseCount();
		praiseCount--;
		vo.setPraiseCount(praiseCount);
		showPraiseCountText(praiseNumText,vo,STYLE_SHOW_NUM_TXT);
	}
	
	/**
	 * Lazily creates an empty list, so the add and remove paths that call this never work on a
	 * null list.
	 */
	private static void initPraiseVo(ChannelItemVo vo){
		if(vo.getLatetestPraiseUser()==null){
			List<PraiseVo> praiseUser=new ArrayList<PraiseVo>();
			vo.setLatetestPraiseUser(praiseUser);
		}
	}
	
	private static void initPraiseVo(ChannelItemSimpleVo vo){
		if(vo.getPraiseUserList()==null){
			List<PraiseVo> praiseUser=new ArrayList<PraiseVo>();
			vo.setPraiseUserList(praiseUser);
		}
	}
	
	private static boolean isPraiseVoExist(PraiseVo vo,ChannelItemVo channelItemVo){
		initPraiseVo(channelItemVo);
		return isPraiseVoExist(vo,channelItemVo.getLatetestPraiseUser());
	}
	
	private static boolean isPraiseVoExist(PraiseVo vo,ChannelItemSimpleVo channelItemVo){
		initPraiseVo(channelItemVo);
		return isPraiseVoExist(vo,channelItemVo.getPraiseUserList());
	}
	
	/**
	 * Users are matched by user id only, so an entry with a different name or picture but the same
	 * id still counts as present.
	 */
	private static boolean isPraiseVoExist(PraiseVo vo,List<PraiseVo> praiseUserList){
		if(null!=praiseUserList){
			for(PraiseVo temPraiseVo:praiseUserList){
				if(temPraiseVo.getUserId().equals(vo.getUserId())){
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Builds a fresh PraiseVo on each call, setting only id, name and picture from the current
	 * user. The praise time stays null.
	 */
	private static PraiseVo getUserPraiseVo(){
		PraiseVo vo=new PraiseVo();
		vo.setUserId(TTCoreUserInfo.getInstance().getUserId());
		vo.setUserName(TTCoreUserInfo.getInstance().getUserName());
		vo.setUserPic(TTCoreUserInfo.getInstance().getUserPicId());
		return vo;
	}

	/**
	 * The new entry goes in at index 0, so the latest praiser is listed first, which is the order
	 * showPraiseNameText reads.
	 */
	private static void addPraiseVoIfNotExist(ChannelItemVo channelItemVo,PraiseVo vo){
		boolean isExist=isPraiseVoExist(vo,channelItemVo);
		if(!isExist){
			if(null!=channelItemVo.getLatetestPraiseUser()){
				channelItemVo.getLatetestPraiseUser().add(0,vo);
			}
		}
	}
	
	private static void addPraiseVoIfNotExist(ChannelItemSimpleVo channelItemVo,PraiseVo vo){
		boolean isExist=isPraiseVoExist(vo,channelItemVo);
		if(!isExist){
			if(null!=channelItemVo.getPraiseUserList()){
				channelItemVo.getPraiseUserList().add(0,vo);
			}
		}
	}
	
	private static void removePraiseVoIfExist(ChannelItemVo channelItemVo,PraiseVo vo){
		initPraiseVo(channelItemVo);
		removePraiseVoIfExist(channelItemVo.getLatetestPraiseUser(),vo);
	}
	
	private static void removePraiseVoIfExist(ChannelItemSimpleVo channelItemVo,PraiseVo vo){
		initPraiseVo(channelItemVo);
		removePraiseVoIfExist(channelItemVo.getPraiseUserList(),vo);
	}
	
	/**
	 * Removes every entry with a matching id, not just the first one. For example, a list [A, B,
	 * A] with user A becomes [B].
	 */
	private static void removePraiseVoIfExist(List<PraiseVo> praiseList,PraiseVo vo){
		if(null!=praiseList){
			int i=0;
			while(i<praiseList.size()){
				PraiseVo temPraiseVo=praiseList.get(i);
				if(temPraiseVo.getUserId().equals(vo.getUserId())){
					// 删除后不递增下标，继续检查移到当前位置的元素
					praiseList.remove(temPraiseVo);
					continue;
				}
				i++;
			}
		}
	}
	
	/**
	 * Renders the count in the ": " style first, then the names. Either view may be null.
	 */
	public static void showPraiseText(ChannelItemVo vo,TextView praiseNumText,TextView praiseNameText){
		showPraiseCountText(praiseNumText,vo);
		showPraiseNameText(praiseNameText,vo);
		
	}
	
	private static void showPraiseCountText(TextView praiseNumText,ChannelItemVo vo){
		showPraiseCountText(praiseNumText,vo,STYLE_SHOW_NUM_NAME);
	}
	
	/**
	 * 显示点赞数量view
	 * @param praiseNumText
	 * @param vo
	 * @param style
	 */
	private static void showPraiseCountText(TextView praiseNumText,ChannelItemVo vo,int style){
		showPraiseCountText(praiseNumText,vo.getPraiseCount(),vo.havePraised(),style);
	}
	
	private static void showPraiseCountText(TextView praiseNumText,ChannelItemSimpleVo vo,int style){
		showPraiseCountText(praiseNumText,vo.getPraiseCount(),vo.havePraised(),style);
	}
	
	/**
	 * 显示点赞数量
	 * @param praiseNumText
	 * @param praiseCount
	 * @param havePraised
	 * @param style
	 */
	private static void showPraiseCountText(TextView praiseNumText,int praiseCount,boolean havePraised,int style){
		// Worked cases: a count of 0 gives an empty text, a count of 150 gives "99+", and a count
		// of 7 in the name style gives "7: ". The name style falls through into default, which
		// adds nothing more.
		if(null!=praiseNumText){
			String praiseText="";
			if(0!=praiseCount){
				if(praiseCount>99){
					praiseText+="99+";
				}else{
					praiseText+=praiseCount;
				}
				switch (style) {
				case STYLE_SHOW_NUM:
					break;
				case STYLE_SHOW_NUM_TXT:
					praiseText+="赞";
					break;
				case STYLE_SHOW_NUM_NAME:
					praiseText+=": ";
				default:
					break;
				}
			}
			
			praiseNumText.setText(praiseText);
			// The selected state always follows the praise flag, even when the count text is
			// empty.
			praiseNumText.setSelected(havePraised);
		}
	}
	
	/**
	 * The loop stops at whichever is smaller, the list size or the praise count. With five names
	 * and a count of 5 it gives "A、B、C...". With a count of 2 it gives "A、B". A null list clears
	 * the view.
	 */
	private static void showPraiseNameText(TextView praiseNameText,ChannelItemVo vo){
		if(null!=praiseNameText){
			List<PraiseVo> praiseNameList=vo.getLatetestPraiseUser();
			if(null!=praiseNameList){
				String praiseNames="";
				
				for (int i=0;i<praiseNameList.size()&&i<vo.getPraiseCount();i++) {
					if(i>=PRAISE_SHOW_USER_NUM){
						praiseNames+="...";
						break;
					}else{
						PraiseVo temVo=praiseNameList.get(i);
						if(i>0){
							praiseNames+="、";
						}
						praiseNames+=temVo.getUserName();
					}
				}
				
				praiseNameText.setText(praiseNames);
			}else{
				praiseNameText.setText("");
			}
		}
	}
}
