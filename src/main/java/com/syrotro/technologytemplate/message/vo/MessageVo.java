package com.syrotro.technologytemplate.message.vo;

import android.text.TextUtils;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.technologytemplate.message.utils.MsgInfoUtils;
import com.syrotro.tt.channels.vo.ChannelItemVo;
import com.syrotro.tt.contacts.vo.AttachsVo;
import com.syrotro.tt.contacts.vo.ConverContactsTopicVo;
import com.syrotro.tt.contacts.vo.ConverContactsVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.List;

// 会话列表VO
public class MessageVo implements Comparable<MessageVo> {
	/** 最后信息日期 */
	private long time;
	/** 未读数量 */
	private int msgCount;
	/** 会话ID和消息ID */
	private String id;
	/** 名称 */
	private String contactsName;
	/** 信息概要 */
	private String contactsInfo;
	/** 联系人Id 如果是单聊对话：对方的id 如果是群聊对话：群Id */
	private String contactsId;
	/** 用户类型 1：单聊对话 2：临时群聊 3：长期群聊 4：任务 */
	private int userType;
	/** 用户Id */
	private String userId;
	/** 对话类型 */
	private int topicType;
	/** 圈组图像ID */
	private String groupPicId;
	/** 是否@我 */
	private int isAtMessage;
	/** 发送人的名字 */
	private String sendUserName;
	/** 发送人的Id */
	private String sendUserId;
	/** 附件的名字 */
	private String attachsName;
	/**是否置顶**/
	private boolean isSticky=false;
	/**消息提醒**/
	private boolean isSound=true;
	
	private String buzzId;
	
	private String buzzType;
	
	public String getBuzzId() {
		return buzzId;
	}

	public String getBuzzType() {
		return buzzType;
	}

	public void setBuzzId(String buzzId) {
		this.buzzId = buzzId;
	}

	public void setBuzzType(String buzzType) {
		this.buzzType = buzzType;
	}
	
	// 系统消息：云管家
	public final static int TYPE_NOTICE_YGMAIL = 97;
	// 系统消息：任务
	public final static int TYPE_TASK_INFORMATION = 99;
	
	// 会话列表用户类型常量
	// 单聊对话
	public final static int TYPE_DOUBLE_SESSION = 1;
	// 临时群聊
	public final static int TYPE_TEMP_SESSION = 2;
	// 长期群聊
	public final static int TYPE_FIXED_GROUP = 3;
	// 聊天分类结束
	// 任务
	public final static int TYPE_TASK_SESSION = 4;
	// 讨论组会话
	public final static int TYPE_DISCUSS_SESSION = 5;
	// 机构
	public final static int TYPE_ORG_SESSION = 6;
	// 空间
	public final static int TYPE_SPACE_SESSION = 7;
	// 发动态等消息
	public final static int TYPE_INFORMATION = 8;
	// 签到
	public final static int TYPE_GRIS_INFORMATION = 9;
	
	/**
	 * Audit notifications fall outside isChatMsg's range of 1 to 7, like the other types from 8
	 * upward.
	 */
	public final static int TYPE_AUDIT_NOTIFICATION = 10;
		
	// 是否置顶常量
	public final static int STATE_NOT_TOP = 0;
	public final static int STATE_TOP = 1;
	 
	// 发送类型
	private int sendType;
	// 标记关注列表状态 0为默认状态,未关注 1为关注
	private int isFavoriteConver;

	// 草稿信息内容
	private String draftText;
	// 草稿信息时间
	private long draftTime;

	// 未被@我
	public final static int MESSAGE_NOT_AT_ME = 1;
	// 被@我
	public final static int MESSAGE_AT_ME = 2;
	// 是否关注对话
	public final static int STATE_IS_FAVOR = 1;
	// 不是关注对话
	public final static int STATE_NOT_FAVOR = 0;
	
	private boolean isCiciMsg;
	
	public MessageVo() {

	}
	
	//chicters 频道
	public MessageVo (ChannelItemVo channelItemVo) {
		this.id = channelItemVo.getGroupId();
		// Throws if the channel item has no create time. Channel items are shown as information
		// entries with one unread.
		this.time = channelItemVo.getCreateTime().getTime();
		this.contactsInfo = channelItemVo.getTitle();
		this.contactsId = channelItemVo.getGroupId();
		this.contactsName = channelItemVo.getGroupName();
		this.userType = TYPE_INFORMATION;
		this.msgCount = 1;
	}
	
	public MessageVo (ConverContactsVo msg) {

		// A missing topic id becomes "-1" so that id is never null for this source.
		id = msg.getTopicId() != null ?msg.getTopicId() :"-1";

		userId = TTCoreUserInfo.getInstance().getUserId();

		if (msg.getConverDateTime() != null) {
			this.time = msg.getConverDateTime().getTime();
		}

		if (msg.getConverVo() != null) {
			this.contactsName = msg.getConverVo().getContactsName();
			this.contactsId = msg.getConverVo().getContactsId();
			this.userType = msg.getConverVo().getTopicType();
			if (msg.getConverVo().getTopicPicId() != null) {
				this.groupPicId = msg.getConverVo().getTopicPicId();
			}

		}

		// contactsInfo defaults to "" rather than null when no dialogue text exists.
		this.contactsInfo = "";
		if (msg.getDialogueVo() != null) {

			if (!TextUtils.isEmpty(msg.getDialogueVo().getDialogueInfo())) {
				this.contactsInfo = msg.getDialogueVo().getDialogueInfo();
			}

			this.topicType = msg.getDialogueVo().getDialogueType();

			this.isAtMessage = msg.isAtMe() ? MESSAGE_AT_ME : MESSAGE_NOT_AT_ME;

			// Only the first attachment's name is kept, and only when it is not null.
			if (ListUtils.isNotNull(msg.getDialogueVo().getAttachsVo())
					&& msg.getDialogueVo().getAttachsVo().get(0).getAttachsName() != null) {
				this.attachsName = msg.getDialogueVo().getAttachsVo().get(0).getAttachsName();
			}

			this.sendUserName= msg.getDialogueVo().getUserName();
			this.sendUserId = msg.getDialogueVo().getUserId();
		}

		this.isFavoriteConver = msg.getIsFavoriteConver();
		msgCount = msg.getNoReadNum();

		// Sign-in entries never show an unread badge, whatever the server count.
		if (userType == TYPE_GRIS_INFORMATION) {
			msgCount = 0;
		}
		
		// Pinned when the server flag equals STATE_TOP or when MsgInfoUtils treats this entry as a
		// CICI message. That check sees the fields set above, so it must stay last.
		isSticky = msg.getIsTop() == MessageVo.STATE_TOP ||  MsgInfoUtils.checkCiCiMsg(this);

	}

	/**
	 * A null dialogue leaves contactsInfo as "" and id, time and names unset. userId and msgCount
	 * are always set.
	 */
	public MessageVo(DialogueVo dialogueInfo, int msgCount) {
		this.contactsInfo = "";

		if (dialogueInfo != null) {
			this.id = dialogueInfo.getTopicId();

			if (!TextUtils.isEmpty(dialogueInfo.getDialogueInfo())) {
				this.contactsInfo = dialogueInfo.getDialogueInfo();
			}

			ConverContactsTopicVo converContactsTopicVo = dialogueInfo.getConverTopicVo();

			if (converContactsTopicVo != null) {
				this.contactsName = converContactsTopicVo.getContactsName();
				this.userType = converContactsTopicVo.getTopicType();
				this.groupPicId = converContactsTopicVo.getTopicPicId();
				this.contactsId = converContactsTopicVo.getContactsId();

				// 如果是本人的单聊
				if (converContactsTopicVo.getContactsId() != null && converContactsTopicVo.getContactsId().equals(TTCoreUserInfo.getInstance().getUserId())) {
					if (converContactsTopicVo.getReciverUserName() != null) {
						this.contactsName = converContactsTopicVo.getReciverUserName();
					}
					if (converContactsTopicVo.getReciverUserId() != null) {
						this.contactsId = converContactsTopicVo.getReciverUserId();
					}
					if (converContactsTopicVo.getReciverUserPicId() != null) {
						this.groupPicId = converContactsTopicVo.getReciverUserPicId();
					}
				}
			} else {
				this.contactsId = dialogueInfo.getUserId();
				this.contactsName = dialogueInfo.getUserName();
			}

			if (dialogueInfo.getCreateDate() != null) {
				this.time = dialogueInfo.getCreateDate().getTime();
			}
			this.topicType = dialogueInfo.getDialogueType();
			this.sendType = dialogueInfo.getSendType();
			this.isAtMessage = dialogueInfo.isAtMessage() ? MESSAGE_AT_ME : MESSAGE_NOT_AT_ME;
			List<String> atUserList = dialogueInfo.getAtUserId();
			// When the server does not flag an @, the message still counts as @me if the current
			// user's id is in the @ list.
			if (!dialogueInfo.isAtMessage()) {
				if (ListUtils.isNull(atUserList) == false && atUserList.contains(TTCoreUserInfo.getInstance().getUserId())) {
					this.isAtMessage = MESSAGE_AT_ME;
				} else {
					this.isAtMessage = MESSAGE_NOT_AT_ME;
				}
			}
			this.sendUserName= dialogueInfo.getUserName();
			this.sendUserId = dialogueInfo.getUserId();
		}

		this.userId = TTCoreUserInfo.getInstance().getUserId();
		this.msgCount = msgCount;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContactsName() {
		return this.contactsName;
	}

	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}

	public String getContactsInfo() {
		return this.contactsInfo;
	}

	public void setContactsInfo(String contactsInfo) {
		this.contactsInfo = contactsInfo;
	}

	public long getTime() {
		return this.time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getMsgCount() {
		return msgCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public int getTopicType() {
		return this.topicType;
	}

	public void setTopicType(int topicType) {
		this.topicType = topicType;
	}

	public String getContactsId() {
		return this.contactsId;
	}

	public void setContactsId(String contactsId) {
		this.contactsId = contactsId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return this.userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getGroupPicId() {
		return groupPicId;
	}

	public void setGroupPicId(String groupPicId) {
		this.groupPicId = groupPicId;
	}

	public int getAtMessage() {
		return isAtMessage;
	}

	public void setAtMessage(int isAtMessage) {
		this.isAtMessage = isAtMessage;
	}

	public String getSendUserName() {
		return sendUserName;
	}

	public void setSendUserName(String sendUserName) {
		this.sendUserName = sendUserName;
	}

	public String getSendUserId() {
		return sendUserId;
	}

	public void setSendUserId(String sendUserId) {
		this.sendUserId = sendUserId;
	}

	public String getAttachsName() {
		return attachsName;
	}

	public void setAttachsName(String attachsName) {
		this.attachsName = attachsName;
	}


	public boolean isSticky() {
		return isSticky;
	}

	public void setSticky(boolean isSticky) {
		this.isSticky = isSticky;
	}

	public boolean isSound() {
		return isSound;
	}

	public void setSound(boolean isSound) {
		this.isSound = isSound;
	}

	public int getIsFavoriteConver() {
		return isFavoriteConver;
	}

	public void setIsFavoriteConver(int isFavorite) {
		this.isFavoriteConver = isFavorite;
	}

	public String getDraftText() {
		return draftText;
	}

	public void setDraftText(String draftText) {
		this.draftText = draftText;
	}

	public long getDraftTime() {
		return draftTime;
	}

	public void setDraftTime(long draftTime) {
		this.draftTime = draftTime;
	}

	public boolean isFavoriteConver() {
		// This checks for the value 1, which is STATE_IS_FAVOR.
		return isFavoriteConver == 1;
	}

	/**
	 * Fixed groups always count as followed, whatever the flag says.
	 */
	public boolean isFavor() {
		return isFavoriteConver == 1 || userType == TYPE_FIXED_GROUP;
	}

	public boolean isChatMsg() {
		// Types 1 to 7 count here, including task, discussion, organisation and space.
		// isChatMessage only counts types 1 to 3.
		return userType >= TYPE_DOUBLE_SESSION && userType < TYPE_INFORMATION;
	}

	public boolean isTempGroup() {
		return userType == TYPE_TEMP_SESSION;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public boolean isCiciMsg() {
		return isCiciMsg;
	}

	public void setCiciMsg(boolean isCiciMsg) {
		this.isCiciMsg = isCiciMsg;
	}
	
	public boolean isChatMessage() {
		return (userType == TYPE_TEMP_SESSION || userType == TYPE_DOUBLE_SESSION || userType == TYPE_FIXED_GROUP);
	}

	@Override
	public int compareTo(MessageVo another) {
		// The CICI user id is dereferenced directly, so this throws if the config returns null.
		String ciciId = TTCoreConfigInfo.getInstance().getCICIUserId();

		if (ciciId.equals(getSendUserId()) && getUserType() == TYPE_DOUBLE_SESSION) {
			// A CICI single chat from the CICI user always sorts first; if both sides are such
			// chats, the left one wins, so the order is not symmetric.
			return -1;
		} else if (ciciId.equals(another.getSendUserId()) && another.getUserType() == TYPE_DOUBLE_SESSION) {
			return 1;
		} else if (isSticky() != another.isSticky()) {
			return isSticky() ? -1 : 1;
		} else {
			// Newer time sorts first. Equal times give -1 both ways, so this never returns 0 and
			// ties have no stable order.
			return another.getTime() - getTime() > 0 ? 1 : -1;
		}
	}
	
}
