/*
 * Returns the meta-data bundle declared for the calling app's own package, or null when the
 * package lookup fails.
 */
package com.pm360.utility.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppInfoUtil {

    public static Bundle getMetaData(Context context) {
        Bundle mData = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            mData = appInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only printed, and mData stays null.
            e.printStackTrace();
        }
        return mData;
    }
}
