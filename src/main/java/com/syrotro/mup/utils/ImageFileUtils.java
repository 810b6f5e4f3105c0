package com.syrotro.mup.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 图片临时文件工具类
 */
public class ImageFileUtils {

	/**
	 * 获取一个临时图片文件的Uri（拍照、裁剪的输出位置）
	 * @param context 上下文
	 * @param fileName 文件名，为空时按当前时间生成
	 */
	public static Uri getImageTempFileUri(Context context, String fileName) {
		if (fileName == null || fileName.length() == 0) {
			fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
		}
		File file = new File(CacheFileUtils.getTmpPath(context), fileName);
		return Uri.fromFile(file);
	}
}
