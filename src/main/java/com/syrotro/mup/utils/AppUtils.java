/*
 * Static helpers that ask the Android framework about the running app: whether it is in the
 * foreground or background, its package name, version name and code, and its signing signature. It
 * also has loaders that turn a raw resource into a typed config object, either through fastjson or
 * through java.util.Properties and reflection. Every method takes a Context and keeps no state of
 * its own. getShortAppVersionName and getAppInfoForServer build on getAppVersionName, and
 * getAppInfoForServer also pulls device strings from DeviceUtils.
 */
package com.syrotro.mup.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Properties;

/**
 * <p>
 * Title: MUP-UTILS
 * </p>
 */
public final class AppUtils {


    /**
     * 前台进程显示
     *
     * @param context
     * @return
     */
    public static boolean isForegroundDisplay(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {  // 判断是否是android5.0以上，如果是，则使用新的API
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            // Any foreground process whose pkgList contains this package counts, so the match here
            // is by package, not by process name as in isBackgroundApp.
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(packageName)) {
                            return true;
                        }
                    }
                }
            }
        } else {
            // On API 20 and below only the topmost task is fetched, and the result is true just
            // when its top activity belongs to this package.
            List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
            if (tasksInfo.size() > 0) {
                if (packageName.equals(tasksInfo.get(0).topActivity.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否后台进程
     *
     * @param context
     * @return
     */
    public static boolean isBackgroundApp(Context context) {
        boolean isBackground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
        // Only the process whose name equals the package name is checked, and the loop stops at
        // that first match; if no such process is listed, the method returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            if (appProcess.processName.equals(context.getPackageName())) {
                int importance = appProcess.importance;
                // VISIBLE and FOREGROUND count as not background; any other importance level makes
                // the result true.
                if (importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        && importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isBackground = true;
                }
                break;
            }
        }
        return isBackground;
    }

    /**
     * 获取应用配置
     *
     * @param context context
     * @param resId   resId
     * @param clazz   clazz
     * @param <T>     T
     * @return T
     */
    public static <T> T getAppConfigInfo(Context context, int resId, Class<T> clazz) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        T t = null;
        try {
            // The raw resource is read as UTF-8 text and bound to clazz by fastjson; on an
            // IOException the error is dropped and null is returned.
            String json = FileUtils.readFile(inputStream, "UTF-8");
            t = JSON.parseObject(json, clazz);
        } catch (IOException e) {
        }

        return t;
    }

    /**
     * 获取应用配置
     *
     * @param context context
     * @param resId   resId
     * @param clazz   clazz
     * @param <T>     T
     * @return List<T>
     */
    public static <T> List<T> getAppConfigInfoList(Context context, int resId, Class<T> clazz) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        List<T> list = null;
        try {
            String json = FileUtils.readFile(inputStream, "UTF-8");
            // Works like getAppConfigInfo, except the JSON must be an array and each element is
            // bound to clazz.
            list = JSON.parseArray(json, clazz);
        } catch (IOException e) {
        }
        return list;
    }

    public static <T> T getAppConfigInfoOfProperties(Context context, int resId, Class<T> clazz) {
        InputStream in = context.getResources().openRawResource(resId);
        Properties props = new Properties();
        try {
            props.load(in);
            // Only fields declared directly on clazz are filled, not inherited ones, and each
            // field's name is used as its property key.
            Field[] fields = clazz.getDeclaredFields();
            if (fields == null || fields.length <= 0) {
                return null;
            }
            // Needs a no-argument constructor the caller can reach; a failure here is caught below
            // and turns into null.
            T t = clazz.newInstance();
            for (Field field : fields) {
                field.setAccessible(true);
                String propertyVal = props.getProperty(field.getName());
                if (null != propertyVal) {
                    // Values are set as raw Strings, so a field of another type makes field.set
                    // throw IllegalArgumentException, which the catch turns into null. Keys absent
                    // from the file leave the field at its default.
                    field.set(t, propertyVal);
                }
            }
            return t;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including the early null return.
            try {
                in.close();
            } catch (IOException e) {
                //Ignore
            }
        }
    }

    /**
     * 获取应用版本名称
     *
     * @param context context
     * @return String
     */
    public static String getAppVersionName(Context context) {
        context = context.getApplicationContext();
        PackageManager pm = context.getPackageManager();
        String versionName = "";
        try {
            // Falls back to the empty string if the package lookup fails.
            versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * 获取应用程序短版本名称, 例如:"1.1.1"
     *
     * @param context context
     * @return: String
     */
    public static String getShortAppVersionName(Context context) {
        String res = AppUtils.getAppVersionName(context);
        try {
            // Cuts at the last dot and drops the final segment: "1.2.3" becomes "1.2", and a name
            // with no dot is returned unchanged. A null version name makes lastIndexOf throw,
            // which is caught and yields "".
            int posisition = res.lastIndexOf(".");
            if (posisition != -1) {
                res = res.substring(0, posisition);
            }
        } catch (Exception e) {
            res = "";
        }

        return res;
    }

    /**
     * 获取应用包名
     *
     * @param context context
     * @return String
     */
    public static String getAppPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    /**
     * 获取应用版本号
     *
     * @param context context
     * @return int
     */
    public static int getAppVersionCode(Context context) {
        context = context.getApplicationContext();
        PackageManager pm = context.getPackageManager();
        int versionCode = -1;
        try {
            // Stays -1 when the package is not found, so callers can tell a failed lookup from a
            // real code.
            versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    public static String getAppInfoForServer(Context context) {
        // Builds a user-agent style string. For package a.b, version 1.0, brand X, manufacturer M
        // and product P on Android 10, it yields "a.b/1.0 (X M(P);Android 10)".
        return String.format("%s/%s (%s %s;Android %s)",
                getAppPackageName(context),
                getAppVersionName(context),
                DeviceUtils.getPhoneBrand(),
                DeviceUtils.getPhoneModel(),
                DeviceUtils.getAndroidVersion());
    }

    /**
     * @param context context
     * 功能描述：返回桌面
     */
    public static void gotoHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // NEW_TASK lets a non-Activity context, such as the application context, start the home
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        context.startActivity(intent);
    }

    /**
     * 获取当前程序签名 包名
     *
     * @param context
     * @param packageName
     * @return
     */
    public static String getAppSignature(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        String signature = "";
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Uses only the first signature, rendered as its hex character string; if the package
            // is not found, the trace is printed and "" is returned.
            signature = packageInfo.signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return signature;
    }

}
