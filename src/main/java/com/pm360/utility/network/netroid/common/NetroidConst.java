/*
 * Shared settings for the Netroid network layer: the text encoding, the User-Agent value, and the
 * names and sizes of the caches.
 */
package com.pm360.utility.network.netroid.common;

/**
 *  網絡請求常量值
 *
 */
public class NetroidConst {

    public static final String UTF_8 = "UTF-8";
    public static final String USER_AGENT = "netroid.cn";
    public static final String HTTP_DISK_CACHE_DIR_NAME = "netroid";
    public static final int HTTP_DISK_CACHE_SIZE = 50 << 20; // 50Mb
    public static final int HTTP_MEMORY_CACHE_SIZE = 2 << 20; // 2Mb
}
