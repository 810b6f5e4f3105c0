/*
 * Builds local paths for task attachments. The task folder is the app folder from LocalFileUtils
 * plus a task subfolder, and each attachment copy is named by joining the context id and the file
 * name inside that folder.
 */
package com.syrotro.community.function.task.util;

import com.syrotro.mup.utils.LocalFileUtils;
import com.syrotro.technologytemplate.core.message.file.FileInfo;

import java.io.File;

/**
 * 任务附件的本地文件：附件下载目录与任务附件副本（任务目录 + 任务 id + 附件名）。
 */
public class TaskFileUtil {

    private static final String TASK_DIR = "task";

    /**
     * Only static helpers are offered, so the class is never instantiated.
     */
    private TaskFileUtil() {
    }

    /**
     * 应用在 SD 卡上的目录，末尾带分隔符。
     */
    public static String getIsmartPath() {
        return LocalFileUtils.getIsmartPath();
    }

    /**
     * 任务附件副本所在目录，末尾带分隔符。
     */
    public static String getISmartTaskPath() {
        return getIsmartPath() + TASK_DIR + File.separator;
    }

    /**
     * 删除本地文件；文件不存在时什么也不做。
     */
    public static boolean removeNativeFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * 该文件是否已是这个任务（info 的 contextId）的附件，即任务目录中已有同名副本。
     */
    public static boolean isTaskAttachFileExist(FileInfo info) {
        // No separator is put between the id and the name: contextId "t1" with file "a.pdf" checks
        // for "<app path>task/t1a.pdf".
        return new File(getISmartTaskPath() + info.getContextId() + info.getFileName()).exists();
    }
}
