package com.syrotro.mup.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 图片Uri工具类
 */
public class ImageUriUtils {

	/**
	 * 获取Uri对应的本地文件路径，无法得到时返回null
	 */
	public static String getPath(Context context, Uri uri) {
		File file = FileUtils.getPathByUri(context, uri);
		return file == null ? null : file.getAbsolutePath();
	}
}
