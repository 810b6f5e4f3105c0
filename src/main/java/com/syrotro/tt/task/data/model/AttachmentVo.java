/*
 * Holds the data of one attachment as a serializable value object: identity, owner, file metadata,
 * image size, conversion state, and the progress of uploads, downloads and audio playback. Every
 * member is a plain getter or setter over its own field. There is no shared logic, no validation
 * and no required call order, so whatever sets a field must keep its value within the ranges noted
 * beside it.
 */
package com.syrotro.tt.task.data.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Implements Serializable, so every field travels with the object whenever it is serialized,
 * including the transfer progress and status values.
 */
public class AttachmentVo implements Serializable{
    //附件名称
    private String attachsName;
    //附件大小
    private long attachsLength;
    //附件后缀类型jpg，excel等
    private String attachsType;
    //附件id
    private String attachsId;
    //所属帖子id
    private String topicItemId;
    //上传时间
    private Date uploadDate;
    //MD5
    private String md5;
    //图片类型
    private int picType;
    //图片长
    private int picLong;
    //图片宽
    private int picWidth;
    //PDFViewURL
    private String pdfViewUrl;
    //PDF转换状态 0:队列状态 1:成功 -1:失败
    private int convertState;
    //用户id
    private String userId;
    //用户名
    private String userName;
    //语音读取状态 0=未读 1=已读
    private int radioReadStatus;
    //语音时长
    private long radioLength;
    //下载进度
    private int downProgress;
    //下载状态 默认为0 正在下载这个状态变为1
    private int  downStatus;
    //上传状态 -1:失败 0：START 1：上传中 2：FINISH
    private int upStatus;
    //上传进度
    private int upProgress;
    //用于标记下载过的图片 正常的图片都是已下载过的，但是有可能有原图没下载下来 所以要拿一个isDownload来辨别一下
    private boolean isDownload = true;
    //文件大小
    private int size;

    public String getAttachsName() {
        return attachsName;
    }

    public void setAttachsName(String attachsName) {
        this.attachsName = attachsName;
    }

    /**
     * Returns the stored Date reference itself, so changing the returned object also changes this
     * attachment's upload time.
     */
    public Date getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(Date uploadDate) {
        this.uploadDate = uploadDate;
    }

    /**
     * Kept as a long, separate from the int returned by getSize; neither setter updates the other,
     * so the two can disagree.
     */
    public long getAttachsLength() {
        return attachsLength;
    }

    public void setAttachsLength(long attachsLength) {
        this.attachsLength = attachsLength;
    }

    public String getAttachsType() {
        return attachsType;
    }

    public void setAttachsType(String attachsType) {
        this.attachsType = attachsType;
    }

    public String getAttachsId() {
        return attachsId;
    }

    public void setAttachsId(String attachsId) {
        this.attachsId = attachsId;
    }

    public String getTopicItemId() {
        return topicItemId;
    }

    public void setTopicItemId(String topicItemId) {
        this.topicItemId = topicItemId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public int getPicLong() {
        return picLong;
    }

    public void setPicLong(int picLong) {
        this.picLong = picLong;
    }

    public int getPicWidth() {
        return picWidth;
    }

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
        return convertState;
    }

    /**
     * Stores any int as given; the queue, success and failure codes are a convention of the
     * callers and are not checked here.
     */
    public void setConvertState(int convertState) {
        this.convertState = convertState;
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

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getRadioReadStatus() {
        return radioReadStatus;
    }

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

    /**
     * No bounds are applied to the progress value; whatever the caller passes, such as -5 or 150,
     * is returned unchanged by getDownProgress.
     */
    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getUpStatus() {
        return upStatus;
    }

    /**
     * Accepts any int; only -1, 0, 1 and 2 carry the meanings in the field comment, and nothing
     * rejects other values.
     */
    public void setUpStatus(int upStatus) {
        this.upStatus = upStatus;
    }

    public int getUpProgress() {
        return upProgress;
    }

    public void setUpProgress(int upProgress) {
        this.upProgress = upProgress;
    }

    /**
     * Returns true for a freshly created attachment because the field starts as true; it turns
     * false only after setDownload(false).
     */
    public boolean isDownload() {
        return isDownload;
    }

    /**
     * Assigns without this. because the parameter name download differs from the field name
     * isDownload.
     */
    public void setDownload(boolean download) {
        isDownload = download;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
