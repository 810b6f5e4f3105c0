/*
 * File helpers. An instance gives the app's files directory from a Context. Static methods split
 * names and extensions from paths or URLs, tell local paths from web ones, format byte counts,
 * append text and delete files.
 */
package com.pm360.utility.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtil {

    /** 外部存储根目录 */
    public static final String SDPATH = Environment.getExternalStorageDirectory().getPath() + "/";

    private Context mContext;

    public FileUtil(Context context) {
        mContext = context;
    }

    /**
     * 应用的外部文件目录，下载的文件放在这里；没有外部存储时用内部文件目录
     */
    public String getExternalFilePath() {
        // Passing null asks for the root of the app's external files directory rather than a typed
        // subfolder.
        File dir = mContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = mContext.getFilesDir();
        }
        return dir.getPath();
    }

    /**
     * 路径或网址最后一个 "/" 之后的文件名
     */
    public static String getFileFullName(String path) {
        if (path == null) {
            return "";
        }
        // lastIndexOf gives -1 when there is no slash, so adding 1 keeps the whole string; e.g.
        // "a/b/c.PDF" gives "c.PDF".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 文件扩展名（不含点，小写），没有时为空串
     */
    public static String getFileExt(String path) {
        String name = getFileFullName(path);
        // Searches only the file name, so a dot in a folder name is ignored; e.g. "dir.v2/readme"
        // gives "".
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return "";
        }
        // A trailing dot gives an empty extension; e.g. "c.PDF" gives "pdf".
        return name.substring(dot + 1).toLowerCase();
    }

    /**
     * 不以 http(s):// 开头的是本地路径
     */
    public static boolean isLocalFilePath(String path) {
        return path != null && !path.startsWith("http://") && !path.startsWith("https://");
    }

    /**
     * 本地文件的大小文字
     */
    public static String getFileSize(String path) {
        // File.length returns 0 for a missing file, so this reports "0B" in that case.
        return getFileSize(new File(path).length());
    }

    /**
     * 字节数转成 B、KB、MB、GB 文字
     */
    public static String getFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Raw count below 1024; e.g. 1536 takes the KB branch as "1.50KB" and 5242880 the MB
        // branch as "5.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 追加写入文本，目录不存在时先建
     */
    public static void write(String path, String content) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // true opens in append mode, so repeated calls add to the end instead of replacing the
        // file.
        FileWriter writer = new FileWriter(file, true);
        try {
            writer.write(content);
        } finally {
            // Closed in finally so the file handle is released even when write throws.
            writer.close();
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // False both when the file is absent and when deletion fails.
        return file.exists() && file.delete();
    }
}
