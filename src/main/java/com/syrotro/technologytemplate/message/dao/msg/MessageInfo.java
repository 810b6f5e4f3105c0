/*
 * Holds one entry of the local message list: a conversation or mail thread as seen by one user,
 * with its latest text, time, unread count, sender and flag fields. It is built from a
 * ConverContactsVo, from a DialogueVo plus an unread count, or empty and then filled through
 * setters as InfoUtil does. Flags are ints using the constants declared here; the at-me flag uses
 * 1 and 2, so 0 means it was never set. Times are epoch milliseconds taken from Date.getTime().
 */
package com.syrotro.technologytemplate.message.dao.msg;

import android.text.TextUtils;

import com.syrotro.mup.utils.ListUtils;
import com.syrotro.tt.contacts.vo.ConverContactsVo;
import com.syrotro.tt.contacts.vo.DialogueVo;

import java.util.List;

/**
 * 聊天记录，包括会话和企邮
 */
public class MessageInfo {

    /**
     * Values for isSticky; the boolean isSticky() treats only STATE_STICKY as pinned.
     */
    public static final int STATE_NOT_STICKY = 0;
    public static final int STATE_STICKY = 1;

    public static final int STATE_NOT_COLLECTED = 0;
    public static final int STATE_COLLECTED = 1;

    /**
     * At-me uses 1 and 2 rather than 0 and 1; an object from the no-argument constructor keeps 0
     * until setAtMessage is called.
     */
    public static final int MESSAGE_NOT_AT_ME = 1;
    public static final int MESSAGE_AT_ME = 2;

    //未收藏状态
    public static final int STATE_NOT_FAVOR = 0;
    //收藏状态 
    public static final int STATE_IS_FAVOR = 1;

    /**
     * Conversation type codes; the DialogueVo constructor treats topic type 1 as a one-to-one chat
     * when it picks the display name.
     */
    public static final int TYPE_DOUBLE_SESSION = 1;//一对一好友
    public static final int TYPE_TEMP_SESSION = 2;//临时会话
    public static final int TYPE_FIXED_GROUP = 3;//固定群组
    public static final int TYPE_TASK_SESSION = 4;//任务会话
    public static final int TYPE_DISCUSS_SESSION = 5;//讨论组
    public static final int TYPE_ORG_SESSION = 6;//部门会话
    public static final int TYPE_SPACE_SESSION = 7;//空间会话
    public static final int TYPE_INFORMATION=8;//资讯

    //会话或企邮
    public static final int CONVER_DOUBLE_SESSION = 1;

    public static final int TYPE_NOTICE_YGMAIL = 97;
    public static final int TYPE_GRIS_INFORMATION=9;//集团资讯
    public static final int TYPE_TASK_INFORMATION=99;//任务消息
    private String id;
    //发送者ID
    private String contactsId;
    //发送者名称
    private String contactsName;
    //发送对象类型
    private int topicType;
    //发送者头像
    private String groupPicId;

    /**
     * Latest message text; both converting constructors set it to an empty string, never null,
     * when the source has none.
     */
    private String contactsInfo;
    /**
     * Epoch milliseconds of the latest message; stays 0 when the source has no date.
     */
    private long time;
    //未读消息数
    private int msgCount;
    //当前用户id
    private String userId;
    /**
     * Conversation topic type from the topic object, kept apart from topicType, which holds the
     * dialogue type.
     */
    private int userType;
    //是否@当前用户
    private int isAtMessage;
    // 是否置顶
    private int isSticky;
    // 是否收藏
    private int isCollected;
    //发送放用户名称
    private String sendUserName;
    //发送者ID
    private String sendUserId;
    //附件名称
    private String attachsName;
    //草稿
    private String draftText;
    //草稿时间
    private long draftTime;
    //是否静音
    private boolean isSound;
    //是否属于会话或企邮
    private String msgInfoClassify;
    //通信录企业code
    private String currentCompanyCode;
    //业务标识
    private String buzzId;
    private String buzzType;

    /**
     * Missing parts of the source leave fields at their defaults: without a topic object the
     * names, ids and picture stay null, and without a dialogue the at-me flag stays 0.
     */
    public MessageInfo(ConverContactsVo converContactsVo, String userId){
        this.id = converContactsVo.getTopicId();
        this.contactsInfo = "";
        if(converContactsVo.getConverVo()!=null){
            this.contactsName = converContactsVo.getConverVo().getContactsName();
            this.contactsId = converContactsVo.getConverVo().getContactsId();
            this.userType = converContactsVo.getConverVo().getTopicType();
            if(converContactsVo.getConverVo().getTopicPicId()!=null){
                this.groupPicId = converContactsVo.getConverVo().getTopicPicId();
            }
        }

        if(converContactsVo.getDialogueVo()!=null){
            if(!TextUtils.isEmpty(converContactsVo.getDialogueVo().getDialogueInfo())){
                this.contactsInfo = converContactsVo.getDialogueVo().getDialogueInfo().toString();
            }
            this.topicType = converContactsVo.getDialogueVo().getDialogueType();
            List<String> atList = converContactsVo.getDialogueVo().getAtUserId();
            // At-me depends on whether userId is in the dialogue's @ list. Example: list ["a","b"]
            // with userId "b" gives MESSAGE_AT_ME (2); a null or empty list, or userId "c", gives
            // MESSAGE_NOT_AT_ME (1).
            this.isAtMessage = (ListUtils.isNull(atList) || !atList.contains(userId))? MESSAGE_NOT_AT_ME:MESSAGE_AT_ME;
            if (ListUtils.isNotNull(converContactsVo.getDialogueVo().getAttachsVo()) && converContactsVo.getDialogueVo().getAttachsVo().get(0).getAttachsName() != null) {
                this.setAttachsName(converContactsVo.getDialogueVo().getAttachsVo().get(0).getAttachsName());
            }
            this.setSendUserName(converContactsVo.getDialogueVo().getUserName());
            this.setSendUserId(converContactsVo.getDialogueVo().getUserId());
        }
        this.userId = userId;
        if(converContactsVo.getConverDateTime()!=null){
            this.time = converContactsVo.getConverDateTime().getTime();
        }
        // The unread count is copied unchanged from the conversation.
        this.msgCount = converContactsVo.getNoReadNum();
    }

    public MessageInfo( DialogueVo dialogueVo,int noreadCount,String userId) {
        // dialogueVo must be non-null, because getTopicId is read here.
        this.id=dialogueVo.getTopicId();
        this.contactsInfo="";
        if(dialogueVo!=null){
            if(!TextUtils.isEmpty(dialogueVo.getDialogueInfo())){
                this.contactsInfo=dialogueVo.getDialogueInfo().toString();
            }
            // For topic type 1 the entry shows the sender's user name, and for other types the
            // conversation's contactsName; getConverTopicVo must be non-null here.
            this.contactsName=dialogueVo.getConverTopicVo().getTopicType()==1?dialogueVo.getUserName():dialogueVo.getConverTopicVo().getContactsName();
            this.userType=dialogueVo.getConverTopicVo().getTopicType();
            this.groupPicId=dialogueVo.getConverTopicVo().getTopicPicId();
            if(dialogueVo.getCreateDate()!=null){
                this.time=dialogueVo.getCreateDate().getTime();
            }
            this.topicType=dialogueVo.getDialogueType();
            // Here contactsId is the sender's user id, while the ConverContactsVo constructor
            // takes the conversation's contactsId; this constructor leaves sendUserId unset.
            this.contactsId=dialogueVo.getUserId();
            this.isAtMessage=dialogueVo.isAtMessage()?MESSAGE_AT_ME:MESSAGE_NOT_AT_ME;
            List<String> atList = dialogueVo.getAtUserId();
            // As in the other constructor, the at-me flag follows whether userId is in the @ list.
            this.isAtMessage = (ListUtils.isNull(atList) || !atList.contains(userId))? MESSAGE_NOT_AT_ME:MESSAGE_AT_ME;
            this.setSendUserName(dialogueVo.getUserName());
        }
        // The unread count comes from the caller, not from the DialogueVo.
        this.msgCount=noreadCount;
        this.buzzId = dialogueVo.getBuzzId();
        this.buzzType = dialogueVo.getBuzzType();
    }

    public MessageInfo() {

    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the contactsName
     */
    public String getContactsName() {
        return contactsName;
    }

    /**
     * @param contactsName the contactsName to set
     */
    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    /**
     * @return the contactsInfo
     */
    public String getContactsInfo() {
        return contactsInfo;
    }

    /**
     * @param contactsInfo the contactsInfo to set
     */
    public void setContactsInfo(String contactsInfo) {
        this.contactsInfo = contactsInfo;
    }

    /**
     * @return the time
     */
    public long getTime() {
        return time;
    }

    /**
     * @param time the time to set
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * @return the msgCount
     */
    public int getMsgCount() {
        return msgCount;
    }

    /**
     * @param msgCount the msgCount to set
     */
    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    /**
     * @return the topicType
     */
    public int getTopicType() {
        return topicType;
    }

    /**
     * @param topicType the topicType to set
     */
    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    /**
     * @return the contactsId
     */
    public String getContactsId() {
        return contactsId;
    }

    /**
     * @param contactsId the contactsId to set
     */
    public void setContactsId(String contactsId) {
        this.contactsId = contactsId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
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

    /**
     * Returns the raw at-me code, which is 1, 2, or 0 if never set; InfoUtil maps only 2 to true.
     */
    public int getAtMessage() {
        return isAtMessage;
    }

    public void setAtMessage(int atMessage) {
        isAtMessage = atMessage;
    }

    public int getSticky() {
        return isSticky;
    }

    public void setSticky(int isSticky) {
        this.isSticky = isSticky;
    }

    /**
     * Boolean view of the sticky flag: true only for 1, and any other stored value counts as not
     * pinned.
     */
    public boolean isSticky() {
        return isSticky == STATE_STICKY;
    }

    /**
     * Returns the raw int flag (STATE_NOT_COLLECTED or STATE_COLLECTED), not a boolean.
     */
    public int isCollected() {
        return isCollected;
    }

    public void setCollected(int collect) {
        this.isCollected = collect;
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

    public boolean isSound() {
        return isSound;
    }

    public void setSound(boolean sound) {
        isSound = sound;
    }

    public String getMsgInfoClassify() {
        return msgInfoClassify;
    }

    public void setMsgInfoClassify(String msgInfoClassify) {
        this.msgInfoClassify = msgInfoClassify;
    }

    public String getCurrentCompanyCode() {
        return currentCompanyCode;
    }

    public void setCurrentCompanyCode(String currentCompanyCode) {
        this.currentCompanyCode = currentCompanyCode;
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
