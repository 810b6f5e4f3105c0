package com.syrotro.mup.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 缓存工具类
 *
 */
public class CacheUtils {

    /**
     * 获取内部储存空间的缓存文件所在根目录
     *
     * @param context 应用上线文
     * @return 内部储存空间的缓存文件所在根目录
     */
    public static File getInternalStorageCacheDir(Context context) {
        //data/data/应用包名/cache
        return context.getCacheDir(); //根路径下cache文件夹
    }

    /**
     * 获取外部存储空间的缓存文件所在根目录
     *
     * @param context 应用上线文
     * @return 外部存储空间的缓存文件所在根目录
     */
    public static File getExternalStorageCacheDir(Context context) {
        //sdcard/Android/data/应用包名/cache/
        return context.getExternalCacheDir();
    }

    /**
     * 获取应用程序内部缓存文件的大小
     *
     * @param context 应用程序上线文
     * @return 内部缓存文件的大小
     */
    public static long getInternalStorageCacheSize(Context context) {
        return getFileDirSize(getInternalStorageCacheDir(context));
    }

    /**
     * 计算文件夹的大小
     *
     * @param file 文件夹
     * @return 该文件夹的大小
     */
    private static long getFileDirSize(File file) {
        // Sums file lengths recursively. A null listing, such as a missing dir, throws inside the
        // try and yields the partial total accumulated so far.
        long resSize = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    resSize = resSize + getFileDirSize(fileList[i]);
                } else {
                    resSize = resSize + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resSize;
    }

    /**
     * 获取应用程序外部缓存文件的大小
     *
     * @param context 应用程序上线文
     * @return 外部缓存文件的大小
     */
    public static long getExternalStorageCacheSize(Context context) {
        String state = Environment.getExternalStorageState();
        // Read-only media still counts here, unlike cleanExternalStorageCache, which requires
        // writable media.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return getFileDirSize(getExternalStorageCacheDir(context));
        } else {
            return 0;
        }
    }

    /**
     * 获取内部和外部存储缓存文件总大小
     *
     * @param context 应用上下文
     * @return 返回内部和外部存储缓存文件总大小
     */
    public static String getTotalCacheSize(Context context) {
        // Total of internal and external sizes in bytes before formatting.
        long totalCacheSize = getInternalStorageCacheSize(context)
                + getExternalStorageCacheSize(context);
        return UnitUtils.byteToUnitString(totalCacheSize);
    }

    /**
     * 清空内部和外部存储缓存文件
     *
     * @param context 应用上下文
     */
    public static void cleanAppCaches(Context context) {
        // 清除内部缓存
        cleanInternalStorageCache(context);

        // 清除外部缓存
        cleanExternalStorageCache(context);
    }

    public static void cleanInternalStorageCache(Context context) {
        deleteFiles(getInternalStorageCacheDir(context));
    }

    public static void cleanExternalStorageCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFiles(getExternalStorageCacheDir(context));
        }
    }

    /**
     * 删除文件夹下的文件
     *
     * @param filePathOrDir 所删除的文件夹
     */
    private static void deleteFiles(File filePathOrDir) {
        // Deletes files only; subdirectories are emptied but left in place, and the root dir
        // itself is kept.
        if (filePathOrDir == null || !filePathOrDir.exists() || !filePathOrDir.isDirectory()) {
            return;
        }
        // listFiles can return null on an I/O error, which would throw here.
        for (File file : filePathOrDir.listFiles()) {
            if (file.isFile()) {
                file.delete();
                continue;
            }
            deleteFiles(file);
        }
    }

    /**
     * 获取应用的缓存路径<br />外部存储已挂载或可移除时获取外部存储的缓存路径，否则获取内部存储路径
     *
     * @param context        应用上下文
     * @param uniquePathName 唯一文件夹名（可为空）
     * @return 获取应用的缓存路径
     */
    public static File getCacheDir(Context context, String uniquePathName) {
        String fileCachePath = "";
        // Removable storage chooses the external path even when not mounted, unless
        // getExternalCacheDir is null, in which case the internal path is used.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || Environment.isExternalStorageRemovable())
                && getExternalStorageCacheDir(context) != null) {
            // 得到外部存储器根路径
            fileCachePath = getExternalStorageCacheDir(context).getPath(); //根路径下cache文件夹
        } else {
            fileCachePath = getInternalStorageCacheDir(context).getPath(); //根路径下cache文件夹
        }
        if (!TextUtils.isEmpty(uniquePathName)) {
            // An empty or null name leaves the cache root path unchanged.
            fileCachePath += File.separator + uniquePathName;
        }
        return new File(fileCachePath);
    }

    /**
     * 获取应用的缓存路径
     *
     * @param context 应用上下文
     * @return 返回应用的缓存路径
     */
    public static File getCacheDir(Context context) {
        return getCacheDir(context, "");
    }

    /**
     * 创建应用的缓存路径
     *
     * @param context 应用上下文
     * @return 返回应用的缓存路径
     */
    public static String createCacheDir(Context context) {
        return createCacheDir(context, "");
    }

    /**
     * 创建应用的缓存路径
     *
     * @param context        应用上下文
     * @param uniquePathName 唯一文件夹（如果文件夹不存在，则会创建并返回此路径，否则直接返回此路径）
     * @return 返回应用的缓存路径
     */
    public static String createCacheDir(Context context, String uniquePathName) {
        File cacheFile = getCacheDir(context, uniquePathName);
        if (cacheFile != null) {
            if (!cacheFile.exists() || !cacheFile.isDirectory()) {
                // mkdirs result is ignored; the path is returned whether or not creation
                // succeeded.
                cacheFile.mkdirs();
            }
            return cacheFile.getAbsolutePath();
        }
        return "";
    }

}
