/*
 * Static helpers for conversation-list data. They copy fields between the cached database record
 * (MessageInfo) and the in-memory MessageVo, convert dialogue objects into chat message values,
 * test for special conversations by user type, and build search-highlight HTML. The converters
 * keep no shared state; the sticky and favourite flags change form between boolean and 0/1 ints on
 * the way into the database. matchName depends on createPinyinMark to turn matcher positions into
 * a per-character mark array.
 */
package com.syrotro.technologytemplate.message.utils;

import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.message.dao.msg.MessageInfo;
import com.syrotro.technologytemplate.message.vo.ChatMsgAttachsVo;
import com.syrotro.technologytemplate.message.vo.ChatMsgVo;
import com.syrotro.technologytemplate.message.vo.MessageVo;
import com.syrotro.technologytemplate.message.vo.UserNoteVo;
import com.syrotro.technologytemplate.message.vo.XChatMsgVo;
import com.syrotro.technologytemplate.model.conversation.ExtendedDialogueVo;
import com.syrotro.technologytemplate.smartmatcher.PinyinSmartDialMap;
import com.syrotro.technologytemplate.smartmatcher.SmartDialMatchPosition;
import com.syrotro.technologytemplate.smartmatcher.SmartDialNameMatcher;
import com.syrotro.technologytemplate.utils.HanziToPinyin;
import com.syrotro.technologytemplate.utils.PinyinHelper;
import com.syrotro.tt.contacts.vo.AttachsVo;
import com.syrotro.tt.contacts.vo.ConverContactsVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.ArrayList;
import java.util.List;

public class MsgInfoUtils {
	
	/**
	 * cacheMsg must be non-null; each listed field is copied across unchanged except sticky.
	 */
	public static MessageVo convertToModelMessageInfo(MessageInfo cacheMsg) {
		MessageVo msgInfo = new MessageVo();
		msgInfo.setId(cacheMsg.getId());
		msgInfo.setContactsName(cacheMsg.getContactsName());
		msgInfo.setContactsInfo(cacheMsg.getContactsInfo());
		msgInfo.setTime(cacheMsg.getTime());
		msgInfo.setMsgCount(cacheMsg.getMsgCount());
		msgInfo.setTopicType(cacheMsg.getTopicType());
		msgInfo.setContactsId(cacheMsg.getContactsId());
		msgInfo.setUserId(cacheMsg.getUserId());
		msgInfo.setAtMessage(cacheMsg.getAtMessage());
		msgInfo.setSendUserId(cacheMsg.getSendUserId());
		msgInfo.setIsFavoriteConver(cacheMsg.isCollected());
		msgInfo.setSendUserName(cacheMsg.getSendUserName());
		msgInfo.setAttachsName(cacheMsg.getAttachsName());
		msgInfo.setUserType(cacheMsg.getUserType());
		msgInfo.setGroupPicId(cacheMsg.getGroupPicId());
		msgInfo.setDraftText(cacheMsg.getDraftText());
		msgInfo.setDraftTime(cacheMsg.getDraftTime());
		// A conversation whose sender is the configured CICI user is shown sticky even when its
		// cached sticky flag is off.
		msgInfo.setSticky(cacheMsg.isSticky() || TTCoreConfigInfo.getInstance().getCICIUserId().equals(cacheMsg.getSendUserId()));
		msgInfo.setBuzzId(cacheMsg.getBuzzId());
		msgInfo.setBuzzType(cacheMsg.getBuzzType());
		return msgInfo;
	}

	/**
	 * list must be non-null; each ConverContactsVo becomes one MessageVo in the same order, and an
	 * empty input gives an empty list.
	 */
	public static List<MessageVo> converContactsVos2MessageInfos(List<ConverContactsVo> list) {
		List<MessageVo> messageVoList = new ArrayList<>(0);
		for(ConverContactsVo msg : list){
			messageVoList.add(new MessageVo(msg));
		}
		return messageVoList;
	}
	/**
	 * Reverse of convertToModelMessageInfo, plus the classify tag that only the cached record
	 * stores.
	 */
	public static MessageInfo convertToDBMessageInfo(MessageVo msg, String msgInfoClassify) {
		MessageInfo msgInfoCache = new MessageInfo();
		msgInfoCache.setId(msg.getId());
		msgInfoCache.setContactsName(msg.getContactsName());
		msgInfoCache.setContactsInfo(msg.getContactsInfo());
		msgInfoCache.setTime(msg.getTime());
		msgInfoCache.setMsgCount(msg.getMsgCount());
		msgInfoCache.setTopicType(msg.getTopicType());
		msgInfoCache.setContactsId(msg.getContactsId());
		msgInfoCache.setUserId(msg.getUserId());
		msgInfoCache.setAtMessage(msg.getAtMessage());
		// Writes the MessageVo's own sticky flag, so the CICI-sender rule applied when reading is
		// not what gets persisted.
		msgInfoCache.setSticky(msg.isSticky() ? 1 : 0);
		msgInfoCache.setCollected(msg.isFavoriteConver() ? 1 : 0);
		msgInfoCache.setSendUserName(msg.getSendUserName());
		msgInfoCache.setSendUserId(msg.getSendUserId());
		msgInfoCache.setAttachsName(msg.getAttachsName());
		msgInfoCache.setUserType(msg.getUserType());
		msgInfoCache.setGroupPicId(msg.getGroupPicId());
		msgInfoCache.setDraftText(msg.getDraftText());
		msgInfoCache.setDraftTime(msg.getDraftTime());
		msgInfoCache.setMsgInfoClassify(msgInfoClassify);
		msgInfoCache.setBuzzId(msg.getBuzzId());
		msgInfoCache.setBuzzType(msg.getBuzzType());
		return msgInfoCache;
	}

	/**
	 * 验证消息是否为CICI助手消息
	 */
	public static boolean checkCiCiMsg(MessageVo msgInfo) {
		boolean isCiciMsg = false;
		// True only for a non-null message whose contact id equals the configured CICI user id and
		// whose user type is 1; getCICIUserId must not return null here, since equals is called on
		// it.
		if(msgInfo != null && TTCoreConfigInfo.getInstance().getCICIUserId().equals(msgInfo.getContactsId()) && msgInfo.getUserType() == 1){
			isCiciMsg = true;
		}
		return isCiciMsg;
	}

	/**
	 * 校验是否为订阅号消息
	 */
	public static boolean checkChannelsMsg(MessageVo msgInfo) {
		boolean isChannelsMsg = false;
		// Null input yields false rather than throwing; any user type other than 8 is also false.
		if(msgInfo != null && msgInfo.getUserType() == 8){
			isChannelsMsg = true;
		}
		return isChannelsMsg;
	}

	//region ChatMsgVo < -- > DialogueVo
	public static ChatMsgVo convert(DialogueVo src){
		// Returns null for null input. Otherwise the attachment list stays null unless the source
		// has at least one attachment, so readers of attachsVo must handle null.
		ChatMsgVo des = null;
		if(src != null){
			des = new ChatMsgVo();
			List<ChatMsgAttachsVo> desAttachs = null;
			if(src.getAttachsVo() != null && src.getAttachsVo().size() > 0){
				desAttachs = new ArrayList<>(0);
				ChatMsgAttachsVo desAttach;
				// Each source attachment is copied field by field into a new ChatMsgAttachsVo,
				// keeping the source order.
				for(AttachsVo srcAttach : src.getAttachsVo()){
					desAttach = new ChatMsgAttachsVo();
					desAttach.setAttachsId(srcAttach.getAttachsId());
					desAttach.setUserId(srcAttach.getUserId());
					desAttach.setUploadDate(srcAttach.getUploadDate());
					desAttach.setTopicItemId(srcAttach.getTopicItemId());
					desAttach.setRadioReadStatus(srcAttach.getRadioReadStatus());
					desAttach.setRadioLength(srcAttach.getRadioLength());
					desAttach.setPicWidth(srcAttach.getPicWidth());
					desAttach.setPicType(srcAttach.getPicType());
					desAttach.setPicLong(srcAttach.getPicLong());
					desAttach.setPdfViewUrl(srcAttach.getPdfViewUrl());
					desAttach.setMd5(srcAttach.getMd5());
					desAttach.setDownStatus(srcAttach.getDownStatus());
					desAttach.setConvertState(srcAttach.getConvertState());
					desAttach.setDownProgress(srcAttach.getDownProgress());
					desAttach.setAttachsType(srcAttach.getAttachsType());
					desAttach.setAttachsName(srcAttach.getAttachsName());
					desAttach.setAttachsLength(srcAttach.getAttachsLength());
					desAttachs.add(desAttach);
				}
			}
			des.setAttachsVo(desAttachs);
			// Besides the converted list, the raw attachs value and all remaining fields are
			// handed to the setters without conversion.
			des.setAttachs(src.getAttachs());
			des.setSendType(src.getSendType());
			des.setAnonymous(src.isAnonymous());
			des.setAtMessage(src.isAtMessage());
			des.setAtUserId(src.getAtUserId());
			des.setChannelItemCardVo(src.getChannelItemCardVo());
			des.setCompanyCode(src.getCompanyCode());
			des.setConverTopicVo(src.getConverTopicVo());
			des.setCreateDate(src.getCreateDate());
			des.setCurrentUserCanForward(src.isCurrentUserCanForward());
			des.setDialogueInfo(src.getDialogueInfo());
			des.setDialogueType(src.getDialogueType());
			des.setDialogueTypeDesc(src.getDialogueTypeDesc());
			des.setUserPicId(src.getUserPicId());
			des.setUserName(src.getUserName());
			des.setUserId(src.getUserId());
			des.setTopicItemPid(src.getTopicItemPid());
			des.setTopicItemId(src.getTopicItemId());
			des.setTopicId(src.getTopicId());
			des.setShareType(src.getShareType());
			des.setSex(src.getSex());
			des.setServerData(src.isServerData());
			des.setSendCode(src.getSendCode());
			des.setRedPackVo(src.getRedPackVo());
			des.setMsgItem(src.getMsgItem());
			des.setExpressionType(src.getExpressionType());
			des.setExpressionFolder(src.getExpressionFolder());
			des.setLocation(src.getLocation());
		}
		return des;
	}
	//endregion

	//region XChatMsgVo < -- > ExtendedDialogueVo
	public static XChatMsgVo convert(ExtendedDialogueVo src){
		XChatMsgVo des = null;
		if(src != null){
			des = new XChatMsgVo();
			des.setIds(src.getIds());
			des.setReceiverType(src.getReceiverType());
			// Reuses the DialogueVo overload for the nested dialogue, so a null inner dialogue
			// gives a null dialogue on the result.
			des.setDialogueVo(convert(src.getDialogueVo()));
		}
		return des;
	}
	//endregion

	/**
	 * 完成搜索时的高亮提示
	 */
	public static String matchName(String query, String data) {
		// Returns data as HTML text, with matched parts wrapped in red font tags.
		SmartDialNameMatcher smartDialNameMatcher = new SmartDialNameMatcher(query, PinyinSmartDialMap.getMap());
		String pinyinName = PinyinHelper.getPinYin(data);
		String displayName = "";
		// Pinyin matching is used only when the pinyin differs from the lower-cased name and the
		// name does not contain the query literally. Otherwise the else branch wraps the literal
		// query.
		if((!pinyinName.equals(data.toLowerCase()) && !data.contains(query))){
			smartDialNameMatcher.setMatchMode(SmartDialNameMatcher.MATCH_MODE_SEQUENCE);
			// If the sequence matcher finds no match, data is returned unchanged with no
			// highlighting.
			if(smartDialNameMatcher.matches(pinyinName)){
				ArrayList<SmartDialMatchPosition> nameMatches = new ArrayList<SmartDialMatchPosition>(smartDialNameMatcher.getMatchPositions());
				int[] markArray = createPinyinMark(nameMatches, pinyinName);
				ArrayList<HanziToPinyin.Token> pinYinTokens = PinyinHelper.getPinYinToken(data);
				ArrayList<HanziToPinyin.Token> tokens = new ArrayList<HanziToPinyin.Token>(pinYinTokens);
				for(HanziToPinyin.Token token : tokens){
					try{
						// Each token is found by the first occurrence of its pinyin in the full
						// pinyin string, and the mark at that start position decides whether the
						// whole source token is red. A token that is not found gives -1, which
						// throws into the catch and is appended plain. For example, if pinyinName
						// is "zhangsan" and the match covers 5 to 8, the token with target "san"
						// starts at 5 and is highlighted, while "zhang" at 0 is not.
						int matchIndex = pinyinName.indexOf(token.target.toLowerCase());
						if(markArray[matchIndex] == 1){
							displayName += "<font color=#FF0000>" + token.source + "</font>";
						}else{
							displayName += token.source;
						}
					}catch(Exception e){
						displayName += token.source;
					}

				}
				data = displayName;
			}
		}else{
			// String.replace wraps every occurrence of the query, and the match is case-sensitive.
			data = data.replace(query, "<font color=#FF0000>" + query + "</font>");
		}
		return data;
	}

	/**
	 * Positions are treated as half-open [start, end); an end past the pinyin length throws
	 * ArrayIndexOutOfBoundsException. For example, a pinyin of length 8 with one match from 5 to 8
	 * gives 0,0,0,0,0,1,1,1.
	 */
	public static int[] createPinyinMark(ArrayList<SmartDialMatchPosition> nameMatches, String pinyin) {
		int markArray[] = new int[pinyin.length()];
		for(SmartDialMatchPosition nameMatch:nameMatches){
			for(int i = nameMatch.start; i < nameMatch.end; i ++){
				markArray[i] = 1;
			}
		}
		return markArray;
	}

	public static  String getDownloadAttachmentsUrl(String attachId){
		// No separator is inserted, so any trailing slash must come from the configured server
		// URL; attachId is appended as given, without encoding.
		return TTCoreConfigInfo.getInstance().getDefaultNetConfig().getServerUrl() + "restful/fileUploadController/downFile?fileId=" + attachId;
	}

	/**
	 * 将审核通知转换为消息列表项
	 */
	public static MessageVo convert4Audit(UserNoteVo userNoteVo){
		MessageVo resVo = new MessageVo();
		// The note id becomes the list item id, and noteDate must be non-null because getTime is
		// called on it.
		resVo.setId(userNoteVo.getNoteId());
		resVo.setTime(userNoteVo.getNoteDate().getTime());
		resVo.setContactsInfo(userNoteVo.getNoteInfo());
		resVo.setContactsId(userNoteVo.getFromUserId());
		resVo.setContactsName(userNoteVo.getFromUserName());
		// Every audit note gets user type 10 and message count 1; the other MessageVo fields keep
		// their defaults.
		resVo.setUserType(10);
		resVo.setMsgCount(1);
		return resVo;
	}

}
