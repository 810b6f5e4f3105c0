package com.syrotro.mup.imageloader.cache.disc.naming;

/**
 * 按图片地址的MD5命名磁盘缓存文件，即universal-image-loader的Md5FileNameGenerator
 */
public class Md5FileNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator {
}
