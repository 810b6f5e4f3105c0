/*
 * Holds one attachment's metadata (id, name, type, length, upload date, md5 string, image and
 * conversion fields, owner) along with download and audio-read state. It extends LitePal's
 * DataSupport, so instances can be saved to and loaded from the local database. clone makes a
 * shallow copy field by field.
 */
package com.syrotro.tt.contacts.vo;

import java.io.Serializable;
import java.util.Date;

import org.litepal.crud.DataSupport;

public class AttachsVo extends DataSupport implements Serializable, Cloneable
{
    private String attachsId;
    private String attachsName;
    private String attachsType;
    private long attachsLength;
    private Date uploadDate ;
    private String topicItemId;//附件所属的topicItemId
    private String md5;

    private int picType;
    private int picLong;
    private int picWidth;

    private String pdfViewUrl;

    /**
     * The setters check no ranges or allowed values. Status, progress and length fields hold
     * whatever callers write.
     */
    private int convertState;
    private String  userId;
    private int radioReadStatus;
    private long radioLength;
    private int downStatus;

    private int downProgress;

    public String getAttachsName()
    {
        return attachsName;
    }

    public void setAttachsName(String attachsName)
    {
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
        AttachsVo st = null;
        try {
            st=(AttachsVo) super.clone();

        } catch (CloneNotSupportedException e) {//这里不可能出现的
            e.printStackTrace();
        }
        // Returns null only if the catch above ran.
        return st;
    }
}
