/*
 * Searches a directory tree for files whose names contain a keyword and whose extension belongs to
 * one of three fixed suffix groups, and reports the total byte size of a file or directory as a
 * readable string. searchFile lowercases the keyword and passes it to the recursive collect.
 * collect gets the suffix group from suffixesOf and tests each file's extension from suffixOf
 * against it. getAutoFileOrFilesSize adds up sizes recursively through sizeOf and hands the total
 * to formatFileSize. All methods are static and the class keeps no mutable state.
 */
package com.syrotro.community.function.knowledge.controller;

import com.syrotro.mup.utils.LocalFileUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 本地文件：在应用目录下按关键字与类别（1 图片，2 文档，3 音视频与压缩包）查找文件，并给出文件大小。
 */
public class LocalFileController {

    /**
     * The suffixes are lowercase, and suffixOf lowercases each extension before it is looked up,
     * so a file named "PHOTO.JPG" still matches this group.
     */
    private static final List<String> IMAGE_SUFFIXES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp");
    private static final List<String> DOCUMENT_SUFFIXES = Arrays.asList("doc", "docx", "wps", "wpsx", "ppt", "pptx",
            "pdf", "xls", "xlsx", "txt");
    private static final List<String> MEDIA_SUFFIXES = Arrays.asList("mp4", "3gp", "avi", "rmvb", "mkv", "mov", "mp3",
            "amr", "wav", "rar", "zip", "gz", "tar", "tgz", "gtar");

    private LocalFileController() {
    }

    /**
     * 应用在 SD 卡上的目录，末尾带分隔符。
     */
    public static String getIsmartPath() {
        return LocalFileUtils.getIsmartPath();
    }

    /**
     * 在 rootPath 下（含子目录）找名称含 keyword（不分大小写，空关键字即全部）且属于该类别的文件。
     */
    public static List<File> searchFile(String keyword, String rootPath, int fileType) {
        List<File> result = new ArrayList<File>();
        // A null keyword becomes "", and every name contains "", so the search then returns every
        // file in the chosen group.
        collect(new File(rootPath), keyword == null ? "" : keyword.toLowerCase(Locale.getDefault()), fileType, result);
        return result;
    }

    private static void collect(File dir, String keyword, int fileType, List<File> result) {
        // listFiles returns null when the path is not a readable directory, so a missing rootPath
        // gives an empty result instead of an exception.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Directories are searched at any depth but are never added to the result themselves.
            if (file.isDirectory()) {
                collect(file, keyword, fileType, result);
            } else if (file.getName().toLowerCase(Locale.getDefault()).contains(keyword)
                    && suffixesOf(fileType).contains(suffixOf(file.getName()))) {
                result.add(file);
            }
        }
    }

    private static List<String> suffixesOf(int fileType) {
        switch (fileType) {
            case 1:
                return IMAGE_SUFFIXES;
            case 2:
                return DOCUMENT_SUFFIXES;
            case 3:
                return MEDIA_SUFFIXES;
            // Any fileType other than 1, 2 or 3 gets an empty list, which no extension matches, so
            // the search returns nothing.
            default:
                return new ArrayList<String>(0);
        }
    }

    private static String suffixOf(String name) {
        // The extension is the text after the last dot, so "a.tar.gz" yields "gz". A name with no
        // dot yields "", which no group contains.
        int index = name.lastIndexOf('.');
        return index < 0 ? "" : name.substring(index + 1).toLowerCase(Locale.getDefault());
    }

    /**
     * 文件或目录（含其下全部文件）的大小，按 B、KB、MB、GB 取合适的单位，如 "1.50MB"。
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        return formatFileSize(sizeOf(new File(filePath)));
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            // A plain file contributes its length. A path that does not exist reports length 0 and
            // is formatted as "0B".
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static String formatFileSize(long size) {
        // The "#.00" pattern always prints two decimals, for example 1536 bytes / 1024 = 1.5,
        // which prints as "1.50KB".
        DecimalFormat df = new DecimalFormat("#.00");
        if (size == 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            return df.format((double) size / 1048576) + "MB";
        } else {
            return df.format((double) size / 1073741824) + "GB";
        }
    }
}
