/*
 * Serializable record of one local file: an int id, a path, a display name and a size. The size is
 * kept as a String, so no unit or arithmetic is implied here.
 */
package com.syrotro.mup.attachment;

import java.io.Serializable;

public class LocalMultimeModel implements Serializable {

	private int fileId;
	private String filePath;
	private String fileName;
	private String fileSize;

	/**
	 * This is the only constructor, so every field must be supplied when an instance is created.
	 */
	public LocalMultimeModel(int fileId, String filePath, String fileName, String fileSize) {
		this.fileId = fileId;
		this.filePath = filePath;
		this.fileName = fileName;
		this.fileSize = fileSize;
	}

	public int getFileId() {
		return fileId;
	}

	public void setFileId(int fileId) {
		this.fileId = fileId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

}
