package com.syrotro.technologytemplate.message.util;

/**
 * Description:图片相关配置
 */
public class ImageSize {
    /**
     * 相册中图片压缩最小值
     */
    public static final int COMPRESS_SIZE_MIX = 100 * 1024 ; //100k

    /**
     * 相册中图片压缩最大值
     */
    public static final int COMPRESS_SIZE_MAX = 200 * 1024 ; //200k

}
