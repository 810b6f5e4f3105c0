/*
 * Carries one message of a topic dialogue: who sent it, its text and type, attachments,
 * @-mentioned users, expression settings and sharing details. Besides server fields it holds
 * client-side state: isServerData separates server-loaded messages from ones added locally, and
 * sendCode records whether sending worked. converTopicVo nests the conversation's contact data, so
 * that class must also be Serializable for this one to serialize. hashCode depends only on
 * topicItemId, while equals stays the identity check inherited from Object.
 */
package com.syrotro.tt.colleague.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ColleagueCommentDialogueVo implements Serializable {
    /**
     * This is the only success value. Any other sendCode counts as a failed send.
     */
    public static final int SEND_MSG_SUCCESS = 1;
    private String topicId;
    private String userId;
    private String userName;
    private String topicItemId;
    private String topicItemPid;
    private String dialogueInfo;
    private int dialogueType;
    private Date createDate;
    /**
     * Defaults to true, so only code that adds a message locally has to clear it.
     */
    private boolean isServerData=true;   //用于区分私讯数据是从服务器读取的还是本地直接添加的
    private List<String> atUserId;
    /**
     * The list is typed as strings, so each attachment is held as a string rather than as an
     * attachment record.
     */
    private List<String> attachs;//附件，图片或语音实体对象

    /**
     * Starts at success, so server-loaded messages need no explicit value.
     */
    private int sendCode = SEND_MSG_SUCCESS;      //用于标识当前消息是否发送成功 1发送成功，其他值表示发送失败
    private ColleagueConverContactsTopicVo converTopicVo; //私信实体对象
    private boolean atMessage;      //用于标识是否属于@消息
    private int sendType;

    private int expressionType;     //表情类型：0（gif）、1
    /**
     * Nothing in this class checks that the folder is set when expressionType is 1.
     */
    private String expressionFolder;    //表情文件所在的目录，expressionType = 1时为必填项

    private boolean currentUserCanForward;
    private String companyCode;
    private String dialogueTypeDesc;
    private int shareType;
    private int sex;
    private String userPicId;
    private boolean isAnonymous;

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

    public ColleagueConverContactsTopicVo getConverTopicVo() {
        return converTopicVo;
    }

    public void setConverTopicVo(ColleagueConverContactsTopicVo converTopicVo) {
        this.converTopicVo = converTopicVo;
    }

    /**
     * Returns the stored list itself, not a copy, so changes by the caller show up in this object.
     */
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
    public int hashCode() {
        return topicItemId!=null?topicItemId.hashCode():0;
    }
}
