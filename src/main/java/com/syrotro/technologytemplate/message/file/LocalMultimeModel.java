/*
 * Immutable holder for one local media list entry: a numeric id, a path, a display name and a size
 * already formatted as text, all fixed by the constructor and read through getters.
 */
package com.syrotro.technologytemplate.message.file;

/**
 * 本地多媒体文件（音频、视频、已下载文件）列表中的一项
 */
public class LocalMultimeModel {

    private int fileId;
    private String filePath;
    private String fileName;
    private String fileSize;

    public LocalMultimeModel(int fileId, String filePath, String fileName, String fileSize) {
        this.fileId = fileId;
        this.filePath = filePath;
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }
}
