/*
 * Holds one chat message as a plain serializable bean. It carries sender details, the conversation
 * and contact-link ids it belongs to, its text, attachments, mentions and send state, plus
 * optional embedded cards such as a location, a red pack or a channel item. Each accessor only
 * reads or writes its own field, with no validation and no link between fields. Callers must
 * therefore keep related values consistent themselves. Two fields start with non-zero defaults:
 * isServerData is true and sendCode is 1. Every other field starts null, zero or false.
 */
package com.syrotro.technologytemplate.message.vo;

import com.syrotro.tt.contacts.vo.ConverContactsTopicVo;
import com.syrotro.tt.contacts.vo.GeographicLocation;
import com.syrotro.tt.contacts.vo.MessageItemModel;
import com.syrotro.tt.contacts.vo.RedPackVo;
import com.syrotro.tt.core.vo.ChannelItemCardVo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and instances serialized before the change can no longer be read
 * back. Serializing also fails with NotSerializableException if any non-null object field,
 * including list elements, holds a type that is not Serializable.
 */
public class ChatMsgVo implements Serializable {

    private String userId;
    
    /**
     * Stored as a raw int with no range check.
     */
    private int sex;
    
    private String userPicId;
    
    /**
     * Its accessors are isAnonymous() and setAnonymous(boolean), not a getIsAnonymous pair.
     */
    private boolean isAnonymous;
    
    /**
     * 用户名称
     */

    private String userName;

    /**
     * 会话id
     */

    private String topicId;

    /**
     * 对话信息
     */

    private String dialogueInfo;

    /**
     * 通讯录关联id
     */
    private String topicItemId;
    
    private String topicItemPid;
    
    /**
     * 附件信息
     */
    private List<ChatMsgAttachsVo> attachsVo;

    /**
     * No code values are defined or checked here; any int is stored.
     */
    private int dialogueType;
    
    /**
     * @desc 是否为服务器数据
     */
    private boolean isServerData = true;
    
    private ConverContactsTopicVo converTopicVo;

    /**
     * 分享类型
     */
    private int shareType;

    /**
     * Kept separately from attachsVo; setting one list does not update the other.
     */
    private List<String> attachs;

    /**
     * The Date object is stored and returned by reference, so changing it through a caller's
     * reference changes this message's time.
     */
    private Date createDate;

    /**
     * Filling this list does not set atMessage, and atMessage can be true while this list is null.
     */
    private List<String> atUserId;
    
    /**
     * Starts at 1 rather than 0, so a message never given a send code reports 1.
     */
    private int sendCode = 1;
    
    private boolean atMessage;
    
    private int sendType;
    
    /**
     * expressionType and expressionFolder are separate fields; nothing here checks that a folder
     * is set when a type is.
     */
    private int expressionType;
    
    private String expressionFolder;
    
    private ChannelItemCardVo channelItemCardVo;
    
    /**
     * Defaults to false, so forwarding stays off for a message until a caller sets it to true.
     */
    private boolean currentUserCanForward;
    
    private MessageItemModel msgItem;
    
    private String companyCode;
    
    /**
     * Set independently of dialogueType; changing one does not recompute the other.
     */
    private String dialogueTypeDesc;
    
    private RedPackVo redPackVo;

    /**
     * 地理位置信息
     */
    private GeographicLocation location;

    /**
     * @param location the location to set
     */
    public void setLocation(GeographicLocation location) {
        this.location = location;
    }

    /**
     * @return the location
     */
    public GeographicLocation getLocation() {
        return location;
    }

    /**
     * @return the topicId
     */
    public String getTopicId() {
        return topicId;
    }

    /**
     * @param topicId
     *            the topicId to set
     */
    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return userName;
    }

    /**
     * @return the attachsVo
     */
    public List<ChatMsgAttachsVo> getAttachsVo() {
        // Returns the stored list itself, not a copy, so adding or removing attachments through
        // the result changes this message. It is null until set.
        return attachsVo;
    }

    /**
     * @param attachsVo
     *            the attachsVo to set
     */
    public void setAttachsVo(List<ChatMsgAttachsVo> attachsVo) {
        // The list is kept by reference, so later changes the caller makes to it show up here.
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

    /**
     * @param userName
     *            the userName to set
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * @return the dialogueInfo
     */
    public String getDialogueInfo() {
        return dialogueInfo;
    }

    /**
     * @param dialogueInfo
     *            the dialogueInfo to set
     */
    public void setDialogueInfo(String dialogueInfo) {
        this.dialogueInfo = dialogueInfo;
    }

    /**
     * @return the topicItemId
     */
    public String getTopicItemId() {
        return topicItemId;
    }

    /**
     * @param topicItemId
     *            the topicItemId to set
     */
    public void setTopicItemId(String topicItemId) {
        this.topicItemId = topicItemId;
    }

    /**
     * @return the dialogueType
     */
    public int getDialogueType() {
        return dialogueType;
    }

    /**
     * @param dialogueType
     *            the dialogueType to set
     */
    public void setDialogueType(int dialogueType) {
        this.dialogueType = dialogueType;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    /**
     * Returns true for a freshly built message until setServerData(false) is called.
     */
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

    /**
     * @return the atMessage
     */
    public boolean isAtMessage() {
        return atMessage;
    }

    /**
     * @param atMessage the atMessage to set
     */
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

    /**
     * @return the topicItemPid
     */
    public String getTopicItemPid() {
        return topicItemPid;
    }

    /**
     * @param topicItemPid the topicItemPid to set
     */
    public void setTopicItemPid(String topicItemPid) {
        this.topicItemPid = topicItemPid;
    }

    /**
     * @return the currentUserCanForward
     */
    public boolean isCurrentUserCanForward() {
        return currentUserCanForward;
    }

    /**
     * @param currentUserCanForward the currentUserCanForward to set
     */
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

    /**
     * @return the redPackVo
     */
    public RedPackVo getRedPackVo() {
        return redPackVo;
    }

    /**
     * @param redPackVo the redPackVo to set
     */
    public void setRedPackVo(RedPackVo redPackVo) {
        this.redPackVo = redPackVo;
    }

    /**
     * @return the shareType
     */
    public int getShareType() {
        return shareType;
    }

    /**
     * @param shareType the shareType to set
     */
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
        // The parameter is named anonymous, so the assignment reaches the field without a this
        // prefix.
        isAnonymous = anonymous;
    }
}
