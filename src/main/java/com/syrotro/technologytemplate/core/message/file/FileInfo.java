/*
 * Mutable holder for one file in upload or download. It holds the server file id, the owning
 * context id and type, the local path, name, size, progress count and status, and an optional weak
 * link to the ImageView that shows it. The integer constants double as Handler message codes and
 * fileStatus values. For example, FileService.downFile writes DOWNLOAD_PROGRESS into both
 * Message.what and fileStatus. The string constants label size or purpose variants that
 * DownloadTask.getUserHeadPicUrl turns into picType values. Name and suffix are worked out from
 * path on demand when they were not set explicitly.
 */
package com.syrotro.technologytemplate.core.message.file;

import android.text.TextUtils;
import android.widget.ImageView;

import com.syrotro.mup.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class FileInfo {
    /**
     * These codes share one integer range with UPLOAD_ERROR, DOWNLOAD_PROGRESS and DOWNLOAD_ERROR
     * below, so a new code must avoid 1 through 6.
     */
    public static final int UPLOAD = 1;
    public static final int DOWNLOAD = 2;
    public static final int UPLOAD_PROGRESS = 3;
    public static final String UPLOAD_TYPE_CREATE_ANNOUNCEMENT = "fileUploadReturn";
    /**
     * Variant strings are compared with equals, so their exact text matters. IMAGE_ORIGINAL_TYPE
     * starts with '-' where the others start with '_'.
     */
    public static final String HEAD_ORIGINAL_TYPE = "_original_head";
    public static final String HEAD_BIG_TYPE = "_big_head";
    public static final String HEAD_MIDDLE_TYPE = "_middle_head";
    public static final String HEAD_SMALL_TYPE = "_small_head";
    public static final String IMAGE_ORIGINAL_TYPE = "-original_image";
    public static final String IMAGE_BIG_TYPE = "_big_image";
    public static final String IMAGE_MIDDLE_TYPE = "_middle_image";
    public static final String IMAGE_SMALL_TYPE = "_small_image";
    public static final String ORIGINAL_FILE_TYPE = "_original_file";
    public static final String IMAGE_INVOICE_AUTO_TYPE = "_invoice_auto_image";
    public static final String IMAGE_INVOICE_PICTURE_TYPE = "_invoice_picture_image";
    public static final String IMAGE_CHANNEL_TYPE = "_channel_image";
    public static final String GROUP_HEAD = "group_head";
    public static final String ATTACH_TELEPHONE_CONFERENCE_UPLOAD_TYPE = "_telephone_conference_upload";

    public static final int UPLOAD_ERROR = 5;
    public static final int DOWNLOAD_PROGRESS = 4;
    public static final int DOWNLOAD_ERROR = 6;

    /***背景图片区分services***/
    public static final String COLLEAGUE_SHARE_BG="colleague";  //同事分享的背景图片
    public static final String COLLEAGUE_PERSONAL_CENTER_BG="personal";  //个人中心的背景图片
    /**
     * Public and also set through setPath. getFileName caches a name taken from it, so changing
     * path after that call leaves the old name in place.
     */
    public String path;

    /**
     * Held weakly, so get() can return null once the view has been collected.
     */
    WeakReference<ImageView> imageViewReference;

    String broadcastAction;
    int drawableResId;
    String fileId;
    String fileName;
    String contextId;
    String suffix;
    String contextType;
    String createTime;
    /**
     * Defaults: isStart true, isOpen false, compressionWidth -1, and fileStatus -1, which matches
     * none of the status codes 1 to 6.
     */
    boolean isStart = true;
    boolean isOpen = false;
    int compressionWidth = -1;
    /**
     * The status constructor sets this from File.length, which is 0 for a missing file.
     * FileService.downFile sets it from Content-Length, which is -1 when unknown.
     */
    long fileSize;
    /**
     * Running total of bytes written during a download, updated before each progress message.
     */
    long count;
    boolean isCicle = false;
    int fileStatus = -1;

    String uploadUserId;
    String uploadUserName;

    public FileInfo() {

    }

    public FileInfo(String fileId) {
        super();
        this.fileId = fileId;
    }

    /**
     * imageView must be non-null and must have a resource id, because setTag(int, Object) rejects
     * keys that are not resource ids. The view is tagged with fileId under its own id.
     */
    public FileInfo(String fileId, String contextType, String path,
                    ImageView imageView) {
        super();
        this.fileId = fileId;
        this.contextType = contextType;
        this.path = path;
        imageView.setTag(imageView.getId(), fileId);
        imageViewReference = new WeakReference<ImageView>(imageView);
    }

    /**
     * The file size is read from disk here, so path must be non-null. A missing file yields size
     * 0.
     */
    public FileInfo(String contextId, String contextType, String path,
                    int fileStatus) {
        super();
        this.contextId = contextId;
        this.contextType = contextType;
        this.path = path;
        File mFile = new File(path);
        fileSize = mFile.length();
        this.fileStatus = fileStatus;
    }

    public FileInfo(String contextId, String fileId, String contextType,
                    String path) {
        super();
        this.contextId = contextId;
        this.fileId = fileId;
        this.contextType = contextType;
        this.path = path;
    }

    /**
     * An explicit non-empty suffix wins. Otherwise FileUtils.getFileType(path) supplies it, so the
     * result follows whatever path is at call time.
     */
    public String getSuffix() {
        if (!TextUtils.isEmpty(suffix)) {
            return suffix;
        } else {
            return getFileType();
        }
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public boolean isStart() {
        return isStart;
    }

    public boolean isOpen() {
        return isOpen;
    }


    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public void setStart(boolean isStart) {
        this.isStart = isStart;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getBroadcastAction() {
        return broadcastAction;
    }

    public void setBroadcastAction(String broadcastAction) {
        this.broadcastAction = broadcastAction;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContextId() {
        return contextId;
    }

    /**
     * When no name is set, the name taken from path is cached on the first call. If FileUtils
     * returns null, the result stays null or empty.
     */
    public String getFileName() {
        if (TextUtils.isEmpty(fileName)) {
            File fileObject = FileUtils.getFileObject(path);
            if (fileObject != null) {
                fileName = fileObject.getName();
            }
        }
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return FileUtils.getFileType(path);
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getContextType() {
        return contextType;
    }

    /**
     * Only middle, big and small count as head types. HEAD_ORIGINAL_TYPE and GROUP_HEAD return
     * false.
     */
    public static boolean isHeadType(String contextType) {
        if (HEAD_MIDDLE_TYPE.equals(contextType)
                || HEAD_BIG_TYPE.equals(contextType)
                || HEAD_SMALL_TYPE.equals(contextType)) {
            return true;
        }
        return false;
    }

    public void setContextType(String contextType) {
        this.contextType = contextType;
    }

    public String getPath() {
        return path;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public WeakReference<ImageView> getImageViewReference() {
        return imageViewReference;
    }

    public void setImageViewReference(
            WeakReference<ImageView> imageViewReference) {
        this.imageViewReference = imageViewReference;
    }

    public int getCompressionWidth() {
        return compressionWidth;
    }

    public void setCompressionWidth(int compressionWidth) {
        this.compressionWidth = compressionWidth;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public boolean isCicle() {
        return isCicle;
    }

    public void setCicle(boolean isCicle) {
        this.isCicle = isCicle;
    }

    public String getUploadUserName() {
        return uploadUserName;
    }

    public void setUploadUserName(String uploadUserName) {
        this.uploadUserName = uploadUserName;
    }

    public String getUploadUserId() {
        return uploadUserId;
    }

    public void setUploadUserId(String uploadUserId) {
        this.uploadUserId = uploadUserId;
    }
}
