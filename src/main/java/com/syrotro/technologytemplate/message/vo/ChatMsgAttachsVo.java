package com.syrotro.technologytemplate.message.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * Attachment of a chat message. It declares no serialVersionUID, so the JVM derives one from the
 * class shape, and adding or removing fields changes it.
 */
public class ChatMsgAttachsVo implements Serializable {
    /**
     * 附件id
     */
    private String attachsId;
    
    /**
     * 通讯录id
     */
    private String topicItemId;
    
    /**
     * 上传日期
     */
    private Date uploadDate;

    /**
     * 附件长度
     */
    private long attachsLength;

    private String attachsName;
    
    /**
     * Plain int code with no mapping shown, so callers must agree on its values.
     */
    private int picType;

    /**
     * 高
     */
    private int picLong;

    /**
     * 宽
     */
    private int picWidth;

    private String pdfViewUrl;
    
    /**
     * Conversion state, kept as a raw int.
     */
    private int convertState;

    private String md5;
    
    private String attachsType;

    private String userId;
    
    //语音阅读状态 1已读，0未读
    private int radioReadStatus;
    //语音长度
    private long radioLength;
    
    /**
     * Download progress and status are plain fields with no range checks.
     */
    private int downProgress;

    private int downStatus;
    
    /**
     * @return the attachsName
     */
    public String getAttachsName() {
        return attachsName;
    }

    /**
     * @param attachsName
     *            the attachsName to set
     */
    public void setAttachsName(String attachsName) {
        this.attachsName = attachsName;
    }

    /**
     * @return the uploadDate
     */
    public Date getUploadDate() {
        return uploadDate;
    }

    /**
     * @param uploadDate
     *            the uploadDate to set
     */
    public void setUploadDate(Date uploadDate) {
        this.uploadDate = uploadDate;
    }

    /**
     * @return the attachsLength
     */
    public long getAttachsLength() {
        return attachsLength;
    }

    /**
     * @param attachsLength
     *            the attachsLength to set
     */
    public void setAttachsLength(long attachsLength) {
        this.attachsLength = attachsLength;
    }

    /**
     * @return the attachsType
     */
    public String getAttachsType() {
        return attachsType;
    }

    /**
     * @param attachsType
     *            the attachsType to set
     */
    public void setAttachsType(String attachsType) {
        this.attachsType = attachsType;
    }

    /**
     * @return the attachsId
     */
    public String getAttachsId() {
        return attachsId;
    }

    /**
     * @param attachsId
     *            the attachsId to set
     */
    public void setAttachsId(String attachsId) {
        this.attachsId = attachsId;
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

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * @return the picType
     */
    public int getPicType() {
        return picType;
    }

    /**
     * @param picType
     *            the picType to set
     */
    public void setPicType(int picType) {
        this.picType = picType;
    }

    /**
     * @return the picLong
     */
    public int getPicLong() {
        return picLong;
    }

    /**
     * @param picLong
     *            the picLong to set
     */
    public void setPicLong(int picLong) {
        this.picLong = picLong;
    }

    /**
     * @return the picWidth
     */
    public int getPicWidth() {
        return picWidth;
    }

    /**
     * @param picWidth
     *            the picWidth to set
     */
    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public String getPdfViewUrl() {
        return pdfViewUrl;
    }

    public void setPdfViewUrl(String pdfViewUrl) {
        this.pdfViewUrl = pdfViewUrl;
    }

    public int getConvertState() {
        return this.convertState;
    }

    public void setConvertState(int convertState) {
        this.convertState = convertState;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取语音听取状态 1已读，0未读
     */
    public int getRadioReadStatus() {
        return radioReadStatus;
    }

    /**
     * 设置语音听取状态 1已读，0未读
     */
    public void setRadioReadStatus(int radioReadStatus) {
        this.radioReadStatus = radioReadStatus;
    }
    
    public long getRadioLength() {
        return radioLength;
    }

    public void setRadioLength(long radioLength) {
        this.radioLength = radioLength;
    }

    public int getDownProgress() {
        return downProgress;
    }

    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }
    
}
