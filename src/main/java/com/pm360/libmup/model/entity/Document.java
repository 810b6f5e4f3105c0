/*
 * Plain holder for one attachment record read from a JSON object. fromJson copies each of the
 * fifteen fields from the key of the same name, and the getters and setters expose them unchanged.
 * No field is derived from another, and toString prints them all.
 */
package com.pm360.libmup.model.entity;

import com.pm360.utility.network.common.JsonConvert;

import org.json.JSONObject;

/**
 * Implementing JsonConvert means an instance is filled by calling fromJson on an existing object
 * rather than through a constructor.
 */
public class Document implements JsonConvert
{
    private String attachsId;//附件id
    private String attachsName;//名称
    private String attachsType;//附件类型
    private int picType;//图片类型
    private String md5;//MD5表示
    private long uploadDate;//上传日期
    private long attachsLength;//文件大小
    private long picLong;//录音长度
    private long picWidth;//录音的封面宽度
    private int convertState;//形象进度转换的可预览的状态
    private int radioReadStatus;//录音是否已读 0：未读/1：已读
    private long radioLength;//录音的时长
    /**
     * Filled by fromJson like the server fields, so parsing a record again overwrites any local
     * download progress.
     */
    private long downProgress;//下载进度
    private int downStatus;//下载状态
    private int isSaveToCloud;//存储到个人云

    public String getAttachsId()
    {
        return attachsId;
    }

    public void setAttachsId(String attachsId)
    {
        this.attachsId = attachsId;
    }

    public String getAttachsName()
    {
        return attachsName;
    }

    public void setAttachsName(String attachsName)
    {
        this.attachsName = attachsName;
    }

    public String getAttachsType()
    {
        return attachsType;
    }

    public void setAttachsType(String attachsType)
    {
        this.attachsType = attachsType;
    }

    public int getPicType()
    {
        return picType;
    }

    public void setPicType(int picType)
    {
        this.picType = picType;
    }

    public String getMd5()
    {
        return md5;
    }

    public void setMd5(String md5)
    {
        this.md5 = md5;
    }

    public long getUploadDate()
    {
        return uploadDate;
    }

    public void setUploadDate(long uploadDate)
    {
        this.uploadDate = uploadDate;
    }

    public long getAttachsLength()
    {
        return attachsLength;
    }

    public void setAttachsLength(long attachsLength)
    {
        this.attachsLength = attachsLength;
    }

    public long getPicLong()
    {
        return picLong;
    }

    public void setPicLong(long picLong)
    {
        this.picLong = picLong;
    }

    public long getPicWidth()
    {
        return picWidth;
    }

    public void setPicWidth(long picWidth)
    {
        this.picWidth = picWidth;
    }

    public int getConvertState()
    {
        return convertState;
    }

    public void setConvertState(int convertState)
    {
        this.convertState = convertState;
    }

    public int getRadioReadStatus()
    {
        return radioReadStatus;
    }

    public void setRadioReadStatus(int radioReadStatus)
    {
        this.radioReadStatus = radioReadStatus;
    }

    public long getRadioLength()
    {
        return radioLength;
    }

    public void setRadioLength(long radioLength)
    {
        this.radioLength = radioLength;
    }

    public long getDownProgress()
    {
        return downProgress;
    }

    public void setDownProgress(long downProgress)
    {
        this.downProgress = downProgress;
    }

    public int getDownStatus()
    {
        return downStatus;
    }

    public void setDownStatus(int downStatus)
    {
        this.downStatus = downStatus;
    }

    public int getIsSaveToCloud()
    {
        return isSaveToCloud;
    }

    public void setIsSaveToCloud(int isSaveToCloud)
    {
        this.isSaveToCloud = isSaveToCloud;
    }

    /**
     * Lists every field, including md5 and the download state, in one line for logging.
     */
    @Override
    public String toString()
    {
        return "Document{" +
                "attachsId='" + attachsId + '\'' +
                ", attachsName='" + attachsName + '\'' +
                ", attachsType='" + attachsType + '\'' +
                ", picType=" + picType +
                ", md5='" + md5 + '\'' +
                ", uploadDate=" + uploadDate +
                ", attachsLength=" + attachsLength +
                ", picLong=" + picLong +
                ", picWidth=" + picWidth +
                ", convertState=" + convertState +
                ", radioReadStatus=" + radioReadStatus +
                ", radioLength=" + radioLength +
                ", downProgress=" + downProgress +
                ", downStatus=" + downStatus +
                ", isSaveToCloud=" + isSaveToCloud +
                '}';
    }

    /**
     * Keys match the field names exactly, so renaming a field needs the key here changed too.
     */
    @Override
    public void fromJson(JSONObject jsonObject)
    {
        // optString gives an empty string for a missing key, so these string fields are not null
        // after parsing when a key is absent.
        attachsId = jsonObject.optString("attachsId");
        attachsName = jsonObject.optString("attachsName");
        attachsType = jsonObject.optString("attachsType");
        // optInt and optLong give 0 when a key is missing or holds a non-numeric value, so an
        // absent status reads the same as an explicit 0. For example, radioReadStatus then reads
        // as unread. A numeric string such as "5" is coerced to 5.
        picType = jsonObject.optInt("picType");
        md5 = jsonObject.optString("md5");
        // Kept as the raw long from the JSON; no unit or time-zone conversion happens here.
        uploadDate = jsonObject.optLong("uploadDate");
        attachsLength = jsonObject.optLong("attachsLength");
        picLong = jsonObject.optLong("picLong");
        picWidth = jsonObject.optLong("picWidth");
        convertState = jsonObject.optInt("convertState");
        radioReadStatus = jsonObject.optInt("radioReadStatus");
        radioLength = jsonObject.optLong("radioLength");
        // A record parsed again takes downProgress and downStatus from the JSON, or 0 if they are
        // absent, replacing any value a setter stored earlier.
        downProgress = jsonObject.optLong("downProgress");
        downStatus = jsonObject.optInt("downStatus");
        isSaveToCloud = jsonObject.optInt("isSaveToCloud");

    }
}
