/*
 * Builds directory paths for temporary, recording, avatar and log files under the app cache
 * directory, plus a download path taken from LocalFileUtils, and creates some of those directories
 * at startup. Each path built on the cache directory ends with a separator, so callers can append
 * a file name directly.
 */
package com.syrotro.technologytemplate.core.message.file;

import android.content.Context;

import com.syrotro.mup.utils.CacheUtils;
import com.syrotro.mup.utils.FileUtils;
import com.syrotro.mup.utils.LocalFileUtils;

import java.io.File;

/**
 *
 * 路径工具类
 * 
 * 
 */
public final class CacheDirUtil {
    /**
     * The private constructor means the class is used only through its static methods.
     */
    private CacheDirUtil() {
    }

    /**
     * 临时文件目录
     * 
     * @return
     */
    public static String getTmpPath(Context context) {
        // The path is cacheDir + separator + "tmp" + separator; for a cache directory "/c" this
        // gives "/c/tmp/".
        return getCacheDir(context) + File.separator + "tmp" + File.separator;
    }

    /**
     * 获取缓存目录
     *
     * @return
     */
    private static String getCacheDir(Context context) {
        // Each getter calls CacheUtils.createCacheDir again, so each path is rebuilt from that
        // call every time.
        return CacheUtils.createCacheDir(context);
    }

    /**
     * 下载文件目录
     *
     * @return
     */
    public static String getDownPath() {
        // Unlike the other getters, this path does not depend on the cache directory and needs no
        // Context.
        return LocalFileUtils.getIsmartPath();
    }

    /**
     * 录音文件
     * 
     * @return
     */
    public static String getRecordDownPath(Context context) {
        // Recordings go under a "down" folder inside the cache directory, which is separate from
        // getDownPath.
        return getCacheDir(context) + File.separator + "down" + File.separator;
    }

    /**
     * 头像文件目录
     * 
     * @return
     */
    public static String getHeadPath(Context context) {
        return getCacheDir(context) + File.separator + "head" + File.separator;
    }

    /**
     * LOG目录
     * @param context
     * @return
     */
    public static String getLogPath(Context context) {
        return getCacheDir(context) + File.separator + "log" + File.separator;
    }

    /**
     * 初使化目录
     * 
     * @param context
     */
    public static void initDir(Context context) {
        // Only the tmp, download and head directories are created here. The record and log paths
        // are not created by this method.
        FileUtils.createDir(getTmpPath(context));
        FileUtils.createDir(getDownPath());
        FileUtils.createDir(getHeadPath(context));
    }

}
