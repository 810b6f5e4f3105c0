package com.syrotro.mup.utils;

import android.os.Environment;

import java.io.File;

/**
 * 本地（SD卡）保存目录工具类
 */
public class LocalFileUtils {

	/** SD卡上的应用目录名 */
	public static final String ISMART_DIR = "ismart";

	/** 相机拍照目录名 */
	public static final String CAMERA_DIR = "camera";

	/**
	 * 应用在SD卡上的保存目录，末尾带分隔符，如 /sdcard/ismart/
	 */
	public static String getIsmartPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ISMART_DIR + File.separator;
	}

	/**
	 * 相机拍照保存目录（相对SD卡根路径），如 /ismart/camera/
	 */
	public static String getCameraPhotoPath() {
		return File.separator + ISMART_DIR + File.separator + CAMERA_DIR + File.separator;
	}
}
