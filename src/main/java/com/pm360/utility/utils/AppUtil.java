/*
 * Reads the app's version name from the package manager.
 */
package com.pm360.utility.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty string when the package can't be looked up, so callers get text instead of an
            // exception.
            return "";
        }
    }
}
