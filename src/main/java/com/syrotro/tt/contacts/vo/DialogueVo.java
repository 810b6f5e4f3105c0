/*
 * Models one message in a conversation, with dialogueType choosing among text, image, audio,
 * share, attachment and channel messages. Alongside it sit the sender, topic, attachments,
 * mentions, location, red pack and send state. Most members are plain getters and setters; the
 * behaviour lies in the defaults, the static getFisrtAttachVo helper and equality. equals and
 * hashCode look only at topicItemId, so two instances with the same item id count as the same
 * message in sets and maps whatever their other fields hold, and two with a null item id are equal
 * too.
 */
package com.syrotro.tt.contacts.vo;

import com.syrotro.tt.core.vo.ChannelItemCardVo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DialogueVo implements Serializable{
	/** 发送文本消息*/
	public static final int MESSAGE_TYPE_TEXT = 0;
	/**发送图片消息*/
	public static final int MESSAGE_TYPE_IMAGE = 1;
	/**发送语音消息*/
	public static final int MESSAGE_TYPE_AUDIO = 3;
	/**分享消息*/
	public static final int MESSAGE_TYPE_SHARE = 5;
	/**附件消息*/
	public static final int MESSAGE_TYPE_ATTACHMENT =6;
	/**频道消息*/
	public static final int MESSAGE_TYPE_CHANNEL =7;
	
	
	/** 消息没发出去*/
	public static final int SEND_MSG_FAILURE = 0;
	/** 消息已经发出去*/
	public static final int SEND_MSG_SUCCESS = 1;

	/**
	 * Identity of the message: equals and hashCode use this field alone.
	 */
	private String topicItemId;
	
	private String topicItemPid;
	
	private String dialogueInfo;
	
	private String topicId;
	
	private String userId;
	
	private String userName;
	
	private String userPicId;
	
	private String buzzId;
	
	private String buzzType;
	
	private int expressionType; //表情类型
	
	/**
	 * attachs holds plain strings while attachsVo holds AttachsVo objects; the two lists are set
	 * separately and not kept in step here.
	 */
	private List<String> attachs;
	
	private List<AttachsVo> attachsVo;
	
	/**
	 * Expected to hold one of the MESSAGE_TYPE constants (0, 1, 3, 5, 6 or 7), but any int is
	 * accepted; the default 0 equals MESSAGE_TYPE_TEXT.
	 */
	private int dialogueType;
	
	private Date createDate;
	
	private ConverContactsTopicVo converTopicVo;
	
	/**
	 * Starts true, so a new instance counts as server data until setServerData(false) is called.
	 */
	private boolean isServerData = true;
	
	/**
	 * Ids of the mentioned users; atMessage is a separate flag and is not derived from this list.
	 */
	private List<String> atUserId;
	
	/**
	 * The default 1 equals SEND_MSG_SUCCESS, so a new instance reads as sent until it is set to
	 * SEND_MSG_FAILURE.
	 */
	private int sendCode = 1; //0:未发送成功；1:已发送成功
	
	private boolean atMessage;
	
	private int sendType;
	
	private String expressionFolder;
	
	//频道消息
	private ChannelItemCardVo channelItemCardVo;
		
	private int sex;

	private String companyCode;
	//定位信息
	private GeographicLocation location;
	
	private String dialogueTypeDesc;
	
	private RedPackVo redPackVo;

	
	public GeographicLocation getLocation() {
		return location;
	}

	public void setLocation(GeographicLocation location) {
		this.location = location;
	}

	private int shareType;
	
	private boolean currentUserCanForward;
	
	private boolean isAnonymous;
	
	private MessageItemModel msgItem;
	
	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public List<AttachsVo> getAttachsVo() {
		return attachsVo;
	}
	
	/**
	 * Returns the first AttachsVo, or null when dialogueVo is null, its attachsVo list is null, or
	 * that list is empty. A list of size 2 gives element 0, and an empty list gives null rather
	 * than throwing. Being static, it can be called with a null message.
	 */
	public static AttachsVo getFisrtAttachVo(DialogueVo dialogueVo){
		if(dialogueVo == null || dialogueVo.getAttachsVo() == null || dialogueVo.getAttachsVo().size() <= 0){
			return null;
		}
		return dialogueVo.getAttachsVo().get(0);
	}

	public void setAttachsVo(List<AttachsVo> attachsVo) {
		this.attachsVo = attachsVo;
	}

	public ConverContactsTopicVo getConverTopicVo() {
		return converTopicVo;
	}

	public void setConverTopicVo(ConverContactsTopicVo converTopicVo) {
		this.converTopicVo = converTopicVo;
	}

	public List<String> getAttachs() {
		return attachs;
	}

	public void setAttachs(List<String> attachs) {
		this.attachs = attachs;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDialogueInfo() {
		return dialogueInfo;
	}
	
	public void setDialogueInfo(String dialogueInfo) {
		this.dialogueInfo = dialogueInfo;
	}
	
	public String getTopicItemId() {
		return topicItemId;
	}
	
	public void setTopicItemId(String topicItemId) {
		this.topicItemId = topicItemId;
	}
	
	public int getDialogueType() {
		return dialogueType;
	}
	
	public void setDialogueType(int dialogueType) {
		this.dialogueType = dialogueType;
	}
	
	public Date getCreateDate() {
		return createDate;
	}
	
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public boolean isServerData() {
		return isServerData;
	}

	public void setServerData(boolean isServerData) {
		this.isServerData = isServerData;
	}

	public List<String> getAtUserId() {
		return atUserId;
	}

	public void setAtUserId(List<String> atUserId) {
		this.atUserId = atUserId;
	}

	public int getSendCode() {
		return sendCode;
	}

	public void setSendCode(int sendCode) {
		this.sendCode = sendCode;
	}

	public boolean isAtMessage() {
		return atMessage;
	}

	public void setAtMessage(boolean atMessage) {
		this.atMessage = atMessage;
	}

	public int getSendType() {
		return sendType;
	}

	public void setSendType(int sendType) {
		this.sendType = sendType;
	}

	public int getExpressionType() {
		return expressionType;
	}

	public void setExpressionType(int expressionType) {
		this.expressionType = expressionType;
	}

	public String getExpressionFolder() {
		return expressionFolder;
	}

	public void setExpressionFolder(String expressionFolder) {
		this.expressionFolder = expressionFolder;
	}

	public ChannelItemCardVo getChannelItemCardVo() {
		return channelItemCardVo;
	}

	public void setChannelItemCardVo(ChannelItemCardVo channelItemCardVo) {
		this.channelItemCardVo = channelItemCardVo;
	}

	public String getTopicItemPid() {
		return topicItemPid;
	}

	public void setTopicItemPid(String topicItemPid) {
		this.topicItemPid = topicItemPid;
	}

	public boolean isCurrentUserCanForward() {
		return currentUserCanForward;
	}

	public void setCurrentUserCanForward(boolean currentUserCanForward) {
		this.currentUserCanForward = currentUserCanForward;
	}

	public MessageItemModel getMsgItem() {
		return msgItem;
	}

	public void setMsgItem(MessageItemModel msgItem) {
		this.msgItem = msgItem;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getDialogueTypeDesc() {
		return dialogueTypeDesc;
	}

	public void setDialogueTypeDesc(String dialogueTypeDesc) {
		this.dialogueTypeDesc = dialogueTypeDesc;
	}

	public RedPackVo getRedPackVo() {
		return redPackVo;
	}

	public void setRedPackVo(RedPackVo redPackVo) {
		this.redPackVo = redPackVo;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getUserPicId() {
		return userPicId;
	}

	public void setUserPicId(String userPicId) {
		this.userPicId = userPicId;
	}

	public boolean isAnonymous() {
		return isAnonymous;
	}

	public void setAnonymous(boolean anonymous) {
		isAnonymous = anonymous;
	}

	@Override
	public boolean equals(Object o) {
		// The same reference is equal at once. A null, or an instance of a different runtime class
		// including a subclass, is never equal, because getClass is compared rather than
		// instanceof.
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		DialogueVo that = (DialogueVo) o;

		// Null-safe comparison: two null ids count as equal, one null and one not as unequal, and
		// otherwise String.equals decides.
		if (topicItemId != null ? !topicItemId.equals(that.topicItemId) : that.topicItemId != null)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Hash of topicItemId, or 0 when it is null, matching equals so that equal messages get
		// equal hashes. Changing topicItemId after insertion into a HashSet or HashMap leaves the
		// entry under its old hash.
		int result = topicItemId != null ? topicItemId.hashCode() : 0;

		return result;
	}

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
}
