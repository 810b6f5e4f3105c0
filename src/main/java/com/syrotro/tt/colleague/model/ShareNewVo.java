/*
 * A LitePal-persistable, serializable data holder for one colleague-circle share. It carries the
 * share's identity, space and category, author, texts, timestamps, outside-share link data and
 * reaction counters. It also holds the attached lists of attachments, praises, comments and
 * hashtags, plus an optional embedded forwarded share. Apart from getHotShareSum, which adds three
 * counters, and a shallow clone, every member is a plain getter or setter, so callers fill and
 * read it in any order.
 */
package com.syrotro.tt.colleague.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Extending LitePal's DataSupport lets instances be saved and queried through that library.
 * Serializable and Cloneable allow whole objects to be passed between components and copied with
 * clone().
 */
public class ShareNewVo extends DataSupport implements Serializable, Cloneable {
    private String shareTopicid;//分享id
    private String spaceId;//空间ID
    private String spaceName;//空间名称
    private String categoryId;//分类ID
    private String categoryName;//分类名称
    private String shareTitle;//分享标题
    private int shareType;//分享类型
    private int sex;//用户性别
    private String shareInfo;//分享内容
    private int showStatus;//分享状态
    private String createUserId;//创建人userId
    private String createUserName;//创建人姓名
    private String createUserPicId;//创建人头像
    private Date createTime;//创建时间
    private Date operationDate;//操作时间
    private String shareUrl;//分享转发的地址
    private String outShareUrl;//外部分享转发地址
    private String outShareTitle;//外部分享标题
    private String outSharePicId;//外部分享图片
    /**
     * collectionSum, repliesSum and praisSum are the three counters summed by getHotShareSum.
     */
    private int collectionSum;//分享收藏总数
    private int repliesSum;//分享评论数量
    private int praisSum;//分享点赞总数
    private String contextId;//回复所属主题分享id
    private boolean collectionMark;//分享是否被收藏
    private List<String> replieUserIds;//回复别人分享时存储人员ID
    private int collectionType;//收藏类型
    /**
     * topicBlob and attachs are separate lists of the same element type. Setting one does not
     * change the other.
     */
    private List<ColleagueAttachsVo> topicBlob;//分享附件
    private List<ColleagueAttachsVo> attachs;//分享图片显示
    private List<PraiseVo> praiseVoList;//点赞列表
    private List<CommentVo> commentVoList;//评论列表
    private List<HashTagVo> hashTagVos;//标签列表
    /**
     * A forward embeds a complete ShareNewVo of the same class, so forwards can nest.
     * forwardParentId holds the forwarded id as a string independently of this object.
     */
    private ShareNewVo forwardShare;//转发的内容
    private String forwardParentId;//转发的shareId
    private boolean anonymous;

    /**
     * Popularity score as the plain sum of replies, praises and collections. For example, 4
     * replies, 7 praises and 2 collections give 13. All three are ints, so the sum is ordinary int
     * arithmetic with no clamping.
     */
    public int getHotShareSum() {
        return repliesSum + praisSum + collectionSum;
    }

    public List<ColleagueAttachsVo> getTopicBlob() {
        return topicBlob;
    }

    public void setCollectionMark(boolean collectionMark) {
        this.collectionMark = collectionMark;
    }

    public boolean isCollectionMark() {
        return collectionMark;
    }

    public void setTopicBlob(List<ColleagueAttachsVo> topicBlob) {
        this.topicBlob = topicBlob;
    }

    public List<String> getReplieUserIds() {
        return replieUserIds;
    }

    public void setReplieUserIds(List<String> replieUserIds) {
        this.replieUserIds = replieUserIds;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public boolean isPraiseMark() {
        return praiseMark;
    }

    /**
     * Declared among the methods but an ordinary instance field like the others. isPraiseMark and
     * setPraiseMark read and write it.
     */
    private boolean praiseMark;//分享是否点赞

    public String getShareTopicid() {
        return shareTopicid;
    }

    public void setPraiseMark(boolean praiseMark) {
        this.praiseMark = praiseMark;
    }

    public void setShareTopicid(String shareTopicid) {
        this.shareTopicid = shareTopicid;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public List<ColleagueAttachsVo> getAttachs() {
        return attachs;
    }

    public void setAttachs(List<ColleagueAttachsVo> attachs) {
        this.attachs = attachs;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getCollectionSum() {
        return collectionSum;
    }

    public void setCollectionSum(int collectionSum) {
        this.collectionSum = collectionSum;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public int getRepliesSum() {
        return repliesSum;
    }

    public void setRepliesSum(int repliesSum) {
        this.repliesSum = repliesSum;
    }

    public int getPraisSum() {
        return praisSum;
    }

    public void setPraisSum(int praisSum) {
        this.praisSum = praisSum;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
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

    public List<PraiseVo> getPraiseVoList() {
        return praiseVoList;
    }

    public void setPraiseVoList(List<PraiseVo> praiseVoList) {
        this.praiseVoList = praiseVoList;
    }

    public List<CommentVo> getCommentVoList() {
        return commentVoList;
    }

    public void setCommentVoList(List<CommentVo> commentVoList) {
        this.commentVoList = commentVoList;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    @Override
    public Object clone() {
        // super.clone() gives a field-by-field copy. The lists, Date objects and forwardShare stay
        // shared between the original and the copy, so changing a list through one is visible
        // through the other. Replace those references on the copy before editing them
        // independently. If CloneNotSupportedException is caught, only the stack trace is printed
        // and null is returned.
        ShareNewVo shareNewVo = null;
        try {
            shareNewVo = (ShareNewVo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return shareNewVo;
    }

    public Date getOperationDate() {
        return operationDate;
    }

    public void setOperationDate(Date operationDate) {
        this.operationDate = operationDate;
    }

    public int getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(int collectionType) {
        this.collectionType = collectionType;
    }

    public String getCreateUserPicId() {
        return createUserPicId;
    }

    public void setCreateUserPicId(String createUserPicId) {
        this.createUserPicId = createUserPicId;
    }

    public String getOutShareUrl() {
        return outShareUrl;
    }

    public void setOutShareUrl(String outShareUrl) {
        this.outShareUrl = outShareUrl;
    }

    public String getOutShareTitle() {
        return outShareTitle;
    }

    public void setOutShareTitle(String outShareTitle) {
        this.outShareTitle = outShareTitle;
    }

    public String getOutSharePicId() {
        return outSharePicId;
    }

    public void setOutSharePicId(String outSharePicId) {
        this.outSharePicId = outSharePicId;
    }

    public List<HashTagVo> getHashTagVos() {
        return hashTagVos;
    }

    public void setHashTagVos(List<HashTagVo> hashTagVos) {
        this.hashTagVos = hashTagVos;
    }

    public ShareNewVo getForwardShare() {
        return forwardShare;
    }

    public void setForwardShare(ShareNewVo forwardShare) {
        this.forwardShare = forwardShare;
    }

    public String getForwardParentId() {
        return forwardParentId;
    }

    public void setForwardParentId(String forwardParentId) {
        this.forwardParentId = forwardParentId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }
}
