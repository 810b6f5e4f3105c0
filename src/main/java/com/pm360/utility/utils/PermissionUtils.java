/*
 * Runtime permission helpers: a grant check, a request whose results go to the activity's callback
 * under requestCode, and a check of those results.
 */
package com.pm360.utility.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限工具
 */
public class PermissionUtils {

    public static boolean checkHasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * 所有权限都已授予时为true
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array, as comes back when the request is interrupted, counts as not
        // granted.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            // One denial is enough to fail the whole set.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
