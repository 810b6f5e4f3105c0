/*
 * Suffix constants for uploaded head images in small, middle, big and original forms, and for
 * general images in three sizes.
 */
package com.syrotro.technologytemplate.core.global;

public interface FileType {

    // 上传图像的小图
    public static final String HEAD_SMALL_TYPE = "_small_head";
    // 上传图像的中图
    public static final String HEAD_MIDDLE_TYPE = "_middle_head";
    // 上传图像的大图
    public static final String HEAD_BIG_TYPE = "_big_head";
    // 用户上传原始图像
    public static final String HEAD_ORIGINAL_TYPE = "_original_head";

    /**
     * Unlike the head image suffixes, the general image suffixes have no original variant.
     */
    public static final String IMAGE_SMALL_TYPE = "_small_image";
    public static final String IMAGE_MIDDLE_TYPE = "_middle_image";
    public static final String IMAGE_BIG_TYPE = "_big_image";

}
