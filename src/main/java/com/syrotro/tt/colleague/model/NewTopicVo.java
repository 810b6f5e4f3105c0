/*
 * Builds the request body for creating a shared topic: title and text, target space or group,
 * attachment ids, visibility and follower ids, category, share type and time, outbound link info,
 * hashtags, blob strings, extra data and an anonymous flag. It only carries values; nothing here
 * checks that the fields match one another. Unlike the dialogue and attachment classes it is not
 * Serializable, so it cannot be passed as a Serializable extra.
 */
package com.syrotro.tt.colleague.model;

import java.util.Date;
import java.util.List;

public class NewTopicVo {
    /**
     * These are the allowed values for shareType. The codes jump from 9 to 12, so no constants
     * exist for 10 and 11.
     */
    public static final int SHARE_TYPE_TEXT = 1;//文本
    public static final int SHARE_TYPE_LINK = 2;//链接
    public static final int SHARE_TYPE_IMAGE = 3;//图片
    public static final int SHARE_TYPE_VIDEO = 4;//视频
    public static final int SHARE_TYPE_MIDEA = 5;//音频
    public static final int SHARE_TYPE_IMAGE_TEXT = 6;//图文
    public static final int SHARE_TYPE_ATTACHMENT = 7;//附件
    public static final int SHARE_TYPE_ATTACHMENT_TEXT = 8;//附件文字
    public static final int SHARE_TYPE_OUT_LINK_TEXT = 9;//链接文本
    public static final int SHARE_TYPE_VOTE = 12;//投票
    private String contextId; //用于标识分享动态或问一问的编码
    private String topicTitle; //分享动态标题
    private String spaceId; //空间编码
    private String groupId;
    private String topicInfo; //分享动态描述大文本
    /**
     * subType and shareType are separate ints, and nothing in this class links them.
     */
    private int subType; //类型
    private List<String> attachs;//附件编码list，包括图片编码和其他附件编码
    private boolean visible; //是否所有人可见
    /**
     * This class does not tie visible to followerUserIds. Callers must keep the pair consistent
     * themselves.
     */
    private List<String> followerUserIds;//所有人的话，将该属性设置为空；只组内人可见，和选择的人可见，就把人员加在followerUserIds
    private String categoryId; //问一问分类Id
    private String categoryName; //问一问分类名称
    /**
     * This is meant to hold one of the SHARE_TYPE constants above, but any int is accepted and it
     * starts at 0, which matches none of them.
     */
    private int shareType;
    private Date shareTime;
    /**
     * This nests an OutShareInfoVo with a URL, title and picture id, and stays null unless set.
     */
    private OutShareInfoVo msgItem;
    private List<SubmitHashTag> hashTagVos;
    private List<String> topicBlob;
    //网页分享和H5多文件统一的附加字段
    private String additionalInfo;
    private boolean anonymous;

    public List<String> getTopicBlob() {
        return topicBlob;
    }

    public void setTopicBlob(List<String> topicBlob) {
        this.topicBlob = topicBlob;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(String topicInfo) {
        this.topicInfo = topicInfo;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public List<String> getAttachs() {
        return attachs;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setAttachs(List<String> attachs) {
        this.attachs = attachs;
    }

    /**
     * This is a boolean getter with a get prefix rather than is. Bean tools accept either form for
     * a boolean.
     */
    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public List<String> getFollowerUserIds() {
        return followerUserIds;
    }

    public void setFollowerUserIds(List<String> followerUserIds) {
        this.followerUserIds = followerUserIds;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public Date getShareTime() {
        return shareTime;
    }

    public void setShareTime(Date shareTime) {
        this.shareTime = shareTime;
    }

    public OutShareInfoVo getMsgItem() {
        return msgItem;
    }

    public void setMsgItem(OutShareInfoVo msgItem) {
        this.msgItem = msgItem;
    }

    public List<SubmitHashTag> getHashTagVos() {
        return hashTagVos;
    }

    public void setHashTagVos(List<SubmitHashTag> hashTagVos) {
        this.hashTagVos = hashTagVos;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }
}
