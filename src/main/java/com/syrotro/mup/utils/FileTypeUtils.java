/*
 * Sorts files into document, image or multimedia groups by the suffix after the last dot, using
 * three fixed suffix arrays. getType returns a group label for a file name, and getTypeInteger
 * returns a numeric code for a suffix. Both rely on isFileType for exact matching.
 */
package com.syrotro.mup.utils;

import android.text.TextUtils;

/**
 * 根据文件后缀名判断文件类别。
 */
public class FileTypeUtils {

    public final static String[] IMAGE_ARRAY = { ".bmp", ".jpeg", ".jpg", ".png",
            ".gif"};

    public final static String[] DOCUMENT_ARRAY = { ".h", ".htm", ".html",
            ".conf", ".cpp", ".c", ".rc", ".xml", ".xml", ".prop", ".sh",
            ".java", ".txt", ".log", ".xls", ".xlsx", ".et", ".js", ".docx",
            ".doc", ".wps", ".wpsx", ".ppt", ".pptx", ".pps", ".pdf"};

    /**
     * Archive suffixes such as .zip and .tar are grouped with the media types here.
     */
    public final static String[] MULTI_MEDIA_ARRAY = { ".mpeg", ".mpg",
            ".mpg4", ".asf", ".avi", ".3gp", ".mp4", ".mov", ".m4v", ".m4u",
            ".wav", ".wma", ".rmvb", ".wmv", ".mpe", ".m3u", ".m4a", ".m4b",
            ".m4p", ".mp2", ".mp3", ".mpga", ".ogg", ".rar", ".gtar", ".gz",
            ".tar", ".tgz", ".zip", ".z" };

    /**
     * 指定文件类型是否包含在当前文件类型数组中。
     *
     * @param format
     * @param fileType
     * @return
     */
    public static boolean isFileType(String[] format, String fileType) {
        boolean isTrue = false;
        // Matching is exact and case-sensitive, so callers must pass a lowercase suffix with its
        // leading dot, such as ".png".
        for (String f : format) {
            if (f.equals(fileType)) {
                isTrue = true;
                break;
            }
        }
        return isTrue;
    }

    /**
     * 根据文件名称判断文件类型。
     *
     * @param fileName
     * @return
     */
    public static String getType(String fileName) {
        String end = "";
        if (!TextUtils.isEmpty(fileName)) {
            int samp = fileName.lastIndexOf(".");//最后一个点的索引位置，文件名后缀
            if (samp >= 0) {
                // The suffix keeps its dot and is lowercased, so "A.JPG" gives ".jpg".
                end = fileName.substring(samp, fileName.length()).toLowerCase();
            }
            if (!TextUtils.isEmpty(fileName)) {
                // Documents are checked first. An unmatched suffix is returned as is, so
                // "notes.md" gives ".md", and a name without a dot gives "".
                if (isFileType(FileTypeUtils.DOCUMENT_ARRAY, end)) {
                    end = "DOC";
                } else if (isFileType(FileTypeUtils.IMAGE_ARRAY, end)) {
                    end = "IMAGE";
                } else if (isFileType(FileTypeUtils.MULTI_MEDIA_ARRAY, end)) {
                    end = "MULTI";
                }
            }
        }
        return end;
    }

    public static final int getTypeInteger(String type) {
        int res = 0;
        // The codes are 2 for document, 1 for image, 3 for multimedia and 0 for anything else.
        // type must be a suffix such as ".pdf", not the label returned by getType.
        if (FileTypeUtils.isFileType(FileTypeUtils.DOCUMENT_ARRAY, type)) {
            res = 2;
        } else if (FileTypeUtils.isFileType(FileTypeUtils.IMAGE_ARRAY, type)) {
            res = 1;
        } else if (FileTypeUtils.isFileType(FileTypeUtils.MULTI_MEDIA_ARRAY,
                type)) {
            res = 3;
        }
        return res;
    }

}
