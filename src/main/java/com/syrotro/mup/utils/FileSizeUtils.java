/*
 * Formats a byte count as a short size string in bytes, KB or MB with one decimal, stepping by
 * 1024.
 */
package com.syrotro.mup.utils;

/**
 * 文件大小获取工具
 *
 */
public final class FileSizeUtils {

    private static final String B = "BYTE";

    private static final String K = "KB";

    private static final String M = "MB";

    private static final int UNIT = 1024;

    public static final String convert(long length) {
        // 如果小于等于0，则返回0个字节
        if (length <= 0) {
            return "0BYTE";
        }

        double byteLength = length;
        double keyLength = byteLength / (double) UNIT;
        double megaLength = keyLength / (double) UNIT;

        String fileSize;

        // 如果字节数，大于1M
        if (megaLength > 1) {
            fileSize = String.valueOf(Math.round(megaLength * 10) / 10.0);
            fileSize += M;
        } else if (keyLength > 1) {
            fileSize = String.valueOf(Math.round(keyLength * 10) / 10.0);
            fileSize += K;
        } else {
            fileSize = String.valueOf(Math.round(byteLength * 10) / 10.0);
            fileSize += B;
        }
        return fileSize;
    }
}
