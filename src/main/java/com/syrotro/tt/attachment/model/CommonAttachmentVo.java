/*
 * Data object for one attachment row. It holds id, name, owner and task fields, separate upload
 * and download status codes, a progress value, and the server path. It also holds the local file
 * and listener references used while uploading. AttachmentAdapter.addUploadItem sets info,
 * serverPath and callback before the item is listed.
 */
package com.syrotro.tt.attachment.model;

import com.syrotro.technologytemplate.core.message.file.FileInfo;
import com.syrotro.tt.attachment.biz.upload.UploadTaskCallback;
import java.io.Serializable;

/**
 * An attachment shown by an AttachmentItemView, with its upload or download state (status 1 waiting, 2 running, 3 done or failed, 4 cancelled).
 */
public class CommonAttachmentVo implements Serializable {

    /**
     * Fixed so that serialized instances stay readable while the field set remains compatible.
     */
    private static final long serialVersionUID = 1L;

    private String attachId;
    private String attachName;
    /**
     * Boxed, so unlike size it may be null, and unboxing a null value throws NullPointerException.
     */
    private Long attachSize;
    private String attachType;
    private String taskId;
    private String userId;
    private String userName;
    private boolean download;
    /**
     * Uses the codes listed in the class comment, as does upStatus; both are 0 until set.
     */
    private int downStatus;
    private int upStatus;
    /**
     * A primitive int, unlike attachSize, so it is never null and defaults to 0.
     */
    private int size;
    private int progress;
    private String serverPath;
    /**
     * Transient, so it is null after serialization, for example through an Intent extra, and must
     * be set again.
     */
    private transient FileInfo info;
    /**
     * Transient like info. It holds the finish listener that addUploadItem sets for this item.
     */
    private transient UploadTaskCallback.UploadFinishListener callback;
    /**
     * The cancel and progress listeners are also transient and are reset to null by serialization.
     */
    private transient UploadTaskCallback.UploadCancelListener cancelCallback;
    private transient UploadTaskCallback.UploadProcessListener processCallback;

    public String getAttachId() {
        return attachId;
    }

    public void setAttachId(String attachId) {
        this.attachId = attachId;
    }

    public String getAttachName() {
        return attachName;
    }

    public void setAttachName(String attachName) {
        this.attachName = attachName;
    }

    public Long getAttachSize() {
        return attachSize;
    }

    public void setAttachSize(Long attachSize) {
        this.attachSize = attachSize;
    }

    public String getAttachType() {
        return attachType;
    }

    public void setAttachType(String attachType) {
        this.attachType = attachType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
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

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public FileInfo getInfo() {
        return info;
    }

    public void setInfo(FileInfo info) {
        this.info = info;
    }

    public UploadTaskCallback.UploadFinishListener getCallback() {
        return callback;
    }

    public void setCallback(UploadTaskCallback.UploadFinishListener callback) {
        this.callback = callback;
    }

    public UploadTaskCallback.UploadCancelListener getCancelCallback() {
        return cancelCallback;
    }

    public void setCancelCallback(UploadTaskCallback.UploadCancelListener cancelCallback) {
        this.cancelCallback = cancelCallback;
    }

    public UploadTaskCallback.UploadProcessListener getProcessCallback() {
        return processCallback;
    }

    public void setProcessCallback(UploadTaskCallback.UploadProcessListener processCallback) {
        this.processCallback = processCallback;
    }
}
