/*
 * Holds one attachment's metadata: name, upload date, size, audio length, type, ids, a PDF view
 * URL, MD5, picture size, conversion state and audio read and download status. Extending LitePal's
 * DataSupport lets instances be saved to and loaded from the local database. Serializable lets
 * them be passed whole between components. clone() gives a shallow copy for callers that need an
 * independent record. No serialVersionUID is declared, so Java derives one from the class shape,
 * and adding or removing fields makes older serialized copies unreadable.
 */
package com.syrotro.tt.colleague.model;

import java.io.Serializable;
import java.util.Date;

import org.litepal.crud.DataSupport;

/**
 * The int status fields default to 0, which their inline comments list as the "not started" or "no
 * audio" state, so a new record starts there until set.
 */
public class ColleagueAttachsVo extends DataSupport implements Serializable, Cloneable {
    private String attachsName;
    private Date uploadDate;
    private long attachsLength;
    private long radioLength;
    private String attachsType;
    private String attachsId;
    private String topicItemId;
    private String pdfViewUrl;
    private String md5;
    private int picType;
    private int picLong;        //单位：像素
    private int picWidth;       //单位：像素
    private int convertState;   //0：未开始，1：下载中，2：转化失败，3：转化成功
    private String userId;
    private int radioReadStatus;  // 0:没有音频 1:音频未读 2:音频已读
    private int downProgress;
    private int downStatus;     // 0:没有音频 1:音频未下载 2:音频正在下载 3:音频下载失败 4:音频下载成功

    /**
     * LitePal creates instances by reflection when it reads rows, which needs a public no-argument
     * constructor.
     */
    public ColleagueAttachsVo() {

    }

    public String getAttachsName() {
        return attachsName;
    }

    public void setAttachsName(String attachsName) {
        this.attachsName = attachsName;
    }

    public Date getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(Date uploadDate) {
        this.uploadDate = uploadDate;
    }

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

    public void setConvertState(int convertState) {
        this.convertState = convertState;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    @Override
    public Object clone() {
        ColleagueAttachsVo attachsVo = null;
        try {
            attachsVo = (ColleagueAttachsVo) super.clone();
        } catch (CloneNotSupportedException e) {
            // If cloning fails, the stack trace is printed and null is returned, so callers
            // receive null rather than an exception.
            e.printStackTrace();
        }
        return attachsVo;
    }
}
