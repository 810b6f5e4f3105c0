package com.syrotro.mup.utils;

import android.content.Context;

import java.io.File;

/**
 * 缓存文件目录工具类
 */
public class CacheFileUtils {

	/**
	 * 临时文件目录，末尾带分隔符，不存在时创建
	 */
	public static String getTmpPath(Context context) {
		String path = CacheUtils.createCacheDir(context) + File.separator + "tmp" + File.separator;
		FileUtils.createDir(path);
		return path;
	}
}
