/*
 * Mutable description of one download. cancelTask is volatile, so a value written by setCancelTask
 * on one thread is seen by isCancelTask reads on another. The other fields carry no such guarantee
 * and need to be set before the object is shared between threads.
 */
package com.syrotro.mup.download;

import java.io.File;

/**
 * 一个下载任务：下载地址、会话（Cookie）、保存目录和文件名、回调及取消标记
 */
public class DownloadTaskVo {

	/** 下载地址 */
	private String url;

	/** 会话id，下载时作为Cookie发送 */
	private String sessionId;

	/** 保存目录 */
	private File localFilePath;

	/** 保存的文件名 */
	private String fileName;

	/** 是否已取消 */
	private volatile boolean cancelTask;

	/** 下载过程回调 */
	private DownloadTaskCallback downloadTaskCallback;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public File getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(File localFilePath) {
		this.localFilePath = localFilePath;
	}

	/**
	 * The String overload wraps the path in a File and maps null to null, so both overloads leave
	 * the same state.
	 */
	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath == null ? null : new File(localFilePath);
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isCancelTask() {
		return cancelTask;
	}

	public void setCancelTask(boolean cancelTask) {
		this.cancelTask = cancelTask;
	}

	public DownloadTaskCallback getDownloadTaskCallback() {
		return downloadTaskCallback;
	}

	public void setDownloadTaskCallback(DownloadTaskCallback downloadTaskCallback) {
		this.downloadTaskCallback = downloadTaskCallback;
	}
}
