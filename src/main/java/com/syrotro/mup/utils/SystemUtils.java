/*
 * Answers device queries: whether an su binary exists, the running API level, and whether a
 * package is installed. The V constants map OS releases to API levels for comparison with
 * getSystemVersion.
 */
package com.syrotro.mup.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.File;
import java.util.List;

/**
 * 系统相关方法
 */
public class SystemUtils {
	/**
	 * 操作系统版本**_号（API级别）
	 * 2.2_8
	 * 4.0_14
	 * 4.4_19
	 */
	public static final int V2_2 = 8;
	public static final int V4_0 = 14;
	public static final int V4_4 = 19;
	/**
	 * 通过检查su文件是否存在判断是否已Root
	 */
	public static boolean isRoot() {
		boolean res = false;
		try {
			// Only these two fixed paths are checked; an su binary anywhere else returns false.
			if (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) {
				res = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * 获得操作系统的API级别
	 * @return int    
	 */
	public static int getSystemVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}
	
	/**
	 * 判断本机是否安装了某个APP
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isInstalledApp(Context context, String packageName) {
		boolean isInstalled = false;
 		// Flag 0 requests basic package info; the list is scanned linearly for an exact name
 		// match, so a null name returns false.
 		List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
 		for(PackageInfo packageInfo:packageList){
 			if(packageInfo.packageName.equals(packageName)){
 				isInstalled = true;
 				break;
 			}
 		}
 		return isInstalled;
	}
}
