/*
 * Serializable data holder for one attachment: its name, length, type, upload date, ids, checksum,
 * picture fields, conversion state and uploader. It also carries upload and download progress and
 * status. Every accessor only reads or writes its field, with no validation or derived values, so
 * any range for the numeric fields is left to the code that fills them. No serialVersionUID is
 * declared, so Java computes one from the class shape, and changing the fields changes it for
 * objects serialized earlier.
 */
package com.syrotro.community.function.task.model;

import java.io.Serializable;
import java.util.Date;

public class AttachmentVo implements Serializable {
	private String attachsName;
	/**
	 * A long, so values beyond the int range fit; it is 0 until set.
	 */
	private long attachsLength;
	private String attachsType;
	private Date uploadDate;
	private String attachsId;
	private String topicItemId;
	private String md5;
	private int picType;
	private int picLong;
	private int picWidth;
	private String pdfViewUrl;
	private int convertState;
	private String userId;
	private String userName;
	private int radioReadStatus;
	private long radioLength;
	
	//下载标志
	private boolean isDownload = true;
	
	
	/**
	 * These transfer fields are not transient, so they are serialized along with the metadata; all
	 * start at 0.
	 */
	private int downProgress;
	private int downStatus;
	private int upStatus;
	private int upProgress;
	private int size;
	
	public String getAttachsName() {
		return attachsName;
	}
	public void setAttachsName(String attachsName) {
		this.attachsName = attachsName;
	}
	/**
	 * Returns the stored Date itself, so mutating the result changes this object.
	 */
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
	 * Follows the boolean bean naming for a property "download"; the field starts true, so a new
	 * instance reports true until setDownload(false) is called.
	 */
	public boolean isDownload() {
		return isDownload;
	}
	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}
	public int getSize() {
		return size;
	}
	public void setSize(int size) {
		this.size = size;
	}
	
}
