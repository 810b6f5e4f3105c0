/*
 * Mutable record of one attachment download: the total size reported at start, the bytes received
 * so far, and the task driving it. Download callbacks update it in place through its setters.
 */
package com.syrotro.tt.attachment.biz.download;

import com.syrotro.mup.download.DownloadTaskVo;

public class DownloadData {
	int fileSize;//要下载文件的大小
	int downloadedSize;//当前已经下载下来的文件大小
	DownloadTaskVo task;//下载任务不能为空

	/**
	 * Leaves both sizes at zero and the task null, so a caller using this constructor must set the
	 * task afterwards.
	 */
	public DownloadData() {
		super();
	}
	/**
	 * 构造函数
	 * 
	 * @param fileSize 要下载文件的大小
	 * @param downloadedSize 当前已经下载下来的文件大小
	 * @param task 下载任务不能为空
	 */
	public DownloadData(int fileSize, int downloadedSize,
			DownloadTaskVo task) {
		super();
		this.fileSize = fileSize;
		this.downloadedSize = downloadedSize;
		this.task = task;
	}

	/**
	 * 设置文件大小
	 */
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}
	/**
	 * 获取文件大小
	 */
	public int getFileSize() {
		return fileSize;
	}
	/**
	 * 设置文件下载大小
	 */
	public void setDownloadedSize(int downloadedSize) {
		this.downloadedSize = downloadedSize;
	}
	/**
	 * 获取文件下载大小
	 */
	public int getDownloadedSize() {
		return downloadedSize;
	}
	/**
	 * 设置下载任务
	 */
	public void setDownloadTask(DownloadTaskVo task) {
		this.task = task;
	}
	/**
	 * 获取下载任务
	 */
	public DownloadTaskVo getDownloadTask() {
		return task;
	}
}
