/*
 * Gets one file into the local disk cache and reports it through an IProgress listener. run() asks
 * the FileDiskCache for the target File and reports it at once if it already exists. Otherwise it
 * picks a source URL and calls downFile. downFile streams the response into a ".tmp" sibling and
 * renames it onto the cache path only after a full copy. Start, progress, cancel checks, errors
 * and completion all go through the one listener, which falls back to a BaseProgress when none is
 * given. Static helpers build user-avatar URLs and local download paths sorted into Image,
 * Multimedia or Document folders.
 */
package com.syrotro.technologytemplate.core.message.file;

import android.content.Context;
import android.text.TextUtils;

import com.syrotro.mup.imageloader.utils.IoUtils;
import com.syrotro.mup.imageloader.utils.IoUtils.CopyListener;
import com.syrotro.technologytemplate.core.global.TTCoreConfigInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;

import javax.net.ssl.HttpsURLConnection;

/**
 * @description: 文件下载Runnable
 */
public class DownloadTask implements Runnable {
    /**
     * Suffixes are matched with their leading dot and case-sensitively, so ".JPG" or "png" do not
     * count as images here.
     */
    private static final String[] fileImageSuffix = { ".jpg", ".png", ".bmp", ".jpeg" };
    /**
     * ".gif" is listed here and not among the images, so a GIF is filed under Multimedia.
     */
    private static final String[] fileMultimediaSuffix = { ".mp3", ".mp4", ".wav", ".wma", ".wmv", ".avi", ".gif" };
    private static final String[] fileDocSuffix = { "doc", "docx", "dos", "pdf", "php", "ppt", "pptx", "rar", "txt",
            "xls", "xlsx", "xml", "xsl", "zip", "apk", "bin", "html", "iso", "java" };
    private static HashSet<String> downloading;
    /**
     * Per-task monitor handed out by getDownLock for callers to synchronize on.
     */
    private Object downLock = new Object();
    /**
     * Captured once at construction and passed with every progress update.
     */
    private String spId;
    /**
     * Never null after construction, so run and downFile call it without checks.
     */
    private IProgress pListeners;

    private boolean isRunDown = false;
    private Object runDown = new Object();
    private FileInfo mFileInfo = null;
    private FileDiskCache mCache;

    /**
     * Instantiates a new download task.
     * 
     * @param fileInfo
     *            the file info
     * @param iProgress
     *            the progress listener
     * @param fileCache
     *            the file cache
     */
    public DownloadTask(FileInfo fileInfo, IProgress iProgress, FileDiskCache fileCache) {
        this.mFileInfo = fileInfo;
        if (iProgress != null) {
            pListeners = iProgress;
        } else {
            pListeners = new BaseProgress();
        }
        this.mCache = fileCache;
        // Reading the context id here requires fileInfo to be non-null, and later changes to that
        // FileInfo's context id do not reach progress updates.
        spId = mFileInfo.getContextId();
    }

    @Override
    public void run() {
        String fileId = mFileInfo.getFileId();
        String fileName = mFileInfo.getFileName();
        // The cache derives the location from id and name. A null or non-existent File means a
        // download is needed.
        File f = mCache.getFile(fileId, fileName);
        if (f != null && f.exists()) { // if file exists, return file
            // A new FileInfo is reported rather than mFileInfo, carrying only name, id, context id
            // and the absolute path.
            FileInfo fInfo = new FileInfo();
            fInfo.setFileName(fileName);
            fInfo.setFileId(fileId);
            fInfo.setContextId(mFileInfo.getContextId());
            fInfo.setPath(f.getAbsolutePath());
            pListeners.finished(fileId, fInfo);
        } else { // else down file
            // By default the source is a URL that LoadImageUtils derives from the file id. A
            // non-empty path on the FileInfo overrides it.
            String downPath = LoadImageUtils.getImageUrl(fileId, "");
            if (!TextUtils.isEmpty(mFileInfo.getPath())) {
                downPath = mFileInfo.getPath();
            }

            // downFile needs a non-null File, since it calls getAbsolutePath. If it returns false
            // without an exception, as after a cancel or a failed rename, neither finished nor
            // error is called.
            if (downFile(fileId, mCache.getFile(fileId, fileName), downPath)) {
                FileInfo fInfo = new FileInfo();
                fInfo.setFileName(fileName);
                fInfo.setFileId(fileId);
                fInfo.setContextId(mFileInfo.getContextId());
                // If the cache returns null here, finished still fires, but the FileInfo has no
                // path.
                File file = mCache.getFile(fileId, fileName);
                if (file != null) {
                    fInfo.setPath(file.getAbsolutePath());
                }
                pListeners.finished(fileId, fInfo);
            }
        }
    }

    /**
     * Maps original to picType 3, big to 0 and small to 2. Anything else, including
     * HEAD_MIDDLE_TYPE and null, maps to 1. Example: user id 42 with HEAD_SMALL_TYPE gives the
     * image server URL followed by "restful/userimage/42?picType=2".
     */
    public static String getUserHeadPicUrl(String userId, String type) {
        String res = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl() + "restful/userimage/"
                + userId;
        if (FileInfo.HEAD_ORIGINAL_TYPE.equals(type)) {
            res += "?picType=" + 3;
        } else if (FileInfo.HEAD_BIG_TYPE.equals(type)) {
            res += "?picType=" + 0;
        } else if (FileInfo.HEAD_SMALL_TYPE.equals(type)) {
            res += "?picType=" + 2;
        } else {
            res += "?picType=" + 1;
        }
        return res;
    }

    /**
     * Uses the same picType mapping as the two-argument overload, then adds userpicId as a second
     * query parameter. String concatenation turns a null userPicId into the text "null".
     */
    public static String getUserHeadPicUrl(String userId, String userPicId, String type) {
        String res = TTCoreConfigInfo.getInstance().getDefaultNetConfig().getImageServerUrl() + "restful/userimage/"
                + userId;
        if (FileInfo.HEAD_ORIGINAL_TYPE.equals(type)) {
            res += "?picType=" + 3;
        } else if (FileInfo.HEAD_BIG_TYPE.equals(type)) {
            res += "?picType=" + 0;
        } else if (FileInfo.HEAD_SMALL_TYPE.equals(type)) {
            res += "?picType=" + 2;
        } else {
            res += "?picType=" + 1;
        }
        res += "&userpicId=" + userPicId;
        return res;
    }

    /**
     * Returns true only when the whole stream was copied and the temp file was renamed onto f. The
     * connection is opened before the cancel check, and start is reported only after that check
     * passes.
     */
    private boolean downFile(final String fileId, File f, String downUrl) {
        try {
            URLConnection con;
            // The scheme test is case-sensitive. https URLs get a bare connection, without the
            // session cookie and Accept-Encoding header that FileService.getConnection adds for
            // other URLs.
            if (downUrl.startsWith("https")) {
                con = getHttpsConnection(downUrl);
            } else {
                con = FileService.getConnection(downUrl);
            }
            if (this.pListeners.isCanceled(fileId)) { // 判断此时线程是否终止
                return false;
            }
            this.pListeners.start(fileId);
            InputStream is = con.getInputStream();

            // A partial download never sits at the cache path, where run's exists() check would
            // treat it as a finished file.
            File tmpFile = new File(f.getAbsolutePath() + ".tmp");
            boolean loaded = false;
            try {
                OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), 1024);
                try {
                    // Returning false from the listener is how a cancel stops the copy. The
                    // expected total comes from Content-Length, which URLConnection reports as -1
                    // when the server sends none.
                    loaded = IoUtils.copyStream(is, os, new CopyListener() {
                        @Override
                        public boolean onBytesCopied(double current, double total) {
                            if (pListeners.isCanceled(fileId)) {
                                return false;
                            }
                            // Example: 256 bytes of 1024 gives 25.0, sent as 25. The int cast
                            // truncates, so 99.9 is reported as 99.
                            double readPercent = current * 100 / total;
                            pListeners.transferred(fileId, (int) readPercent, spId);
                            return true;
                        }
                    }, 1024, con.getContentLength());
                } finally {
                    // Closing the buffered stream flushes its last bytes before the outer finally
                    // renames the temp file.
                    IoUtils.closeSilently(os);
                }
            } finally {
                IoUtils.closeSilently(is);

                // move the temporary file into place, drop it if that fails
                if (loaded && !tmpFile.renameTo(f)) {
                    loaded = false;
                }
                // A cancel, a short copy, an exception or a failed rename all leave loaded false,
                // so the temp file is removed.
                if (!loaded) {
                    tmpFile.delete();
                }
            }
            return loaded;
        } catch (Exception e) {
            e.printStackTrace();
            this.pListeners.error(fileId);
        }
        return false;
    }

    /**
     * The returned connection has not connected yet. getInputStream in downFile connects it using
     * the platform's default TLS settings.
     */
    private HttpsURLConnection getHttpsConnection(String urlStr) throws MalformedURLException, IOException,
            NoSuchAlgorithmException, KeyManagementException {
        URL url = new URL(urlStr);
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        return conn;
    }

    /**
     * Gets the file path.
     * 
     * @param fileId
     *            the file id
     * @param suffix
     *            the suffix
     * @return the file path
     */
    public static String getFilePath(String fileId, String suffix, String type) {
        // Adds a leading dot unless the suffix is empty or already contains a dot. "png" becomes
        // ".png", while "a.png" stays as it is and so is classed as Document. Example: fileId
        // "abc" with "png" gives the down path, then "Image", a separator and "abc.png".
        if (TextUtils.isEmpty(suffix)) {
            suffix = "";
        } else if (suffix.indexOf(".") < 0) {
            suffix = "." + suffix;
        }
        return CacheDirUtil.getDownPath() + getfileType(suffix)
                + File.separator + fileId + suffix;
    }

    public String getUserHeadFilePath(String userId, Context mContext) {
        // The user id is appended with no separator added between it and the head path.
        return CacheDirUtil.getHeadPath(mContext) + userId;
    }

    /**
     * Gets the down lock.
     * 
     * @return the down lock
     */
    public Object getDownLock() {
        return downLock;
    }

    /**
     * Gets the filetype.
     * 
     * @param filetype
     *            the filetype
     * @return the filetype
     */
    private static String getfileType(String filetype) {
        // Anything not matched as image or multimedia, including an empty suffix, falls into
        // Document.
        String fileType = "";
        if (isImageType(filetype)) {
            fileType = "Image";
        } else if (isMulType(filetype)) {
            fileType = "Multimedia";
        } else {
            fileType = "Document";
        }
        return fileType;
    }

    /**
     * Checks if is image type.
     * 
     * @param fileType
     *            the file type
     * @return true, if is image type
     */
    private static boolean isImageType(String fileType) {
        boolean isImageType = false;
        // Linear scan with exact equality. A null argument matches nothing and gives false, as in
        // isMulType.
        for (String imageType : fileImageSuffix) {
            if (imageType.equals(fileType)) {
                isImageType = true;
                break;
            }
        }
        return isImageType;
    }

    /**
     * Checks if is mul type.
     * 
     * @param fileType
     *            the file type
     * @return true, if is mul type
     */
    private static boolean isMulType(String fileType) {
        boolean isMulType = false;
        for (String mulType : fileMultimediaSuffix) {
            if (mulType.equals(fileType)) {
                isMulType = true;
                break;
            }
        }
        return isMulType;
    }
}
