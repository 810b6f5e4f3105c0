/*
 * Looks up a MIME type for a file extension through Android's MimeTypeMap.
 */
package com.pm360.utility.utils;

import android.webkit.MimeTypeMap;

/**
 * 由扩展名得到MIME类型
 */
public class MimeUtils {

    /**
     * 扩展名不区分大小写，未知时为null
     */
    public static String guessMimeTypeFromExtension(String extension) {
        // Null and empty input return null without consulting the map.
        if (extension == null || extension.isEmpty()) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }
}
