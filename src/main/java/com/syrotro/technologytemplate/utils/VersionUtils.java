/*
 * Decides from stored preferences whether a newer or a forced app version exists, and shows the
 * update dialog. Both checks compare the installed version with integers saved under preference
 * keys. The default for each key is the installed version, so a missing key means no update. When
 * the global config holds a version info JSON URL, the installed version comes from the version
 * name parsed by parseVersionStringToIntCode instead of the version code, so the stored values
 * must use the same scheme. The dialog appears only when the stored name, download URL and apk
 * name are all non-empty.
 */
package com.syrotro.technologytemplate.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syrotro.mup.utils.AppUtils;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.dialog.CustomVersionUpdateDialog;
import com.syrotro.technologytemplate.global.GlobalConfigInfo;

/**
 * 
 * @Description 更新版本
 * 
 */
public class VersionUtils {

    /**
     * 检查版本更新
     *
     * @param context
     * @return TRUE 代表有新的版本
     */
    public static boolean isAppVersionUpdate(Context context) {
        int currAppVersion = AppUtils.getAppVersionCode(context);
        // With a JSON version source, a name of "1.2.3" becomes 1002003 and replaces the build's
        // version code in the comparison.
        if (!TextUtils.isEmpty(GlobalConfigInfo.getInstance().getVersionInfoDownloadUrlJson())) {
            String currAppVersionName = AppUtils.getAppVersionName(context);
            currAppVersion = parseVersionStringToIntCode(currAppVersionName);
        }
        // Because the default is the current value, the method returns false when no newest
        // version has been saved.
        int newestAppVersion = SharedPreferencesUtils.getSharedPreferencesUtils().getInt("version_code", currAppVersion);
        return currAppVersion < newestAppVersion;
    }

    /**
     * 检查是否有强制版本更新
     *
     * @param context
     * @return TRUE 代表有强制版本更新
     */
    public static boolean isForceUpdate(Context context) {
        int nativeAppVersion = AppUtils.getAppVersionCode(context);
        if (!TextUtils.isEmpty(GlobalConfigInfo.getInstance().getVersionInfoDownloadUrlJson())) {
            String currAppVersionName = AppUtils.getAppVersionName(context);
            nativeAppVersion = parseVersionStringToIntCode(currAppVersionName);
        }
        // This uses the same scheme as isAppVersionUpdate: a saved value of 2000000 forces an
        // update on "1.9.9", whose code is 1009009.
        int forceUpdateVersionCode = SharedPreferencesUtils.getSharedPreferencesUtils().getInt("last_force_update_code", nativeAppVersion);
        return nativeAppVersion < forceUpdateVersionCode;
    }

    /**
     * 开始版本更新
     *
     * @param context
     */
    public static void startAppVersionUpdate(Context context) {
        // 检出版本更新参数
        String newestAppVersionName = SharedPreferencesUtils.getSharedPreferencesUtils().getString("version_name", "");
        String newestAppVersionUpdateInfo = SharedPreferencesUtils.getSharedPreferencesUtils().getString("version_update_desc", "");
        String apkDownloadUrl = SharedPreferencesUtils.getSharedPreferencesUtils().getString("app_download_url", "");
        String apkName = SharedPreferencesUtils.getSharedPreferencesUtils().getString("app_install_name", "");
        // If the name, the URL or the apk name is empty, the dialog is skipped without notice; the
        // description may be empty.
        if (!TextUtils.isEmpty(newestAppVersionName) && !TextUtils.isEmpty(apkDownloadUrl) && !TextUtils.isEmpty(apkName)) {
            // 调用版本更新对话框从而完成软件更新功能
            new CustomVersionUpdateDialog(context, "软件版本" + newestAppVersionName, newestAppVersionUpdateInfo,
                    apkDownloadUrl, apkName, new CustomVersionUpdateDialog.OnClickButtonListener() {
                        // Both button callbacks are empty, so the caller adds no action of its own
                        // on confirm or cancel.
                        @Override
                        public void onClickConfirm() {
                            // 版本更新确认操作
                        }

                        @Override
                        public void onClickCancel() {
                            // 版本更新取消操作
                        }
                    }, false).show();
        }
    }

    /**
     * 开始版本更新
     *
     * @param context           Context
     * @param isForceUpdate     是否强制更新
     */
    public static void startAppVersionUpdate(Context context, boolean isForceUpdate) {
        // 检出版本更新参数
        String newestAppVersionName = SharedPreferencesUtils.getSharedPreferencesUtils().getString("version_name", "");
        String newestAppVersionUpdateInfo = SharedPreferencesUtils.getSharedPreferencesUtils().getString("version_update_desc", "");
        String apkDownloadUrl = SharedPreferencesUtils.getSharedPreferencesUtils().getString("app_download_url", "");
        String apkName = SharedPreferencesUtils.getSharedPreferencesUtils().getString("app_install_name", "");
        // This matches the single-argument version, except that isForceUpdate is passed on to the
        // dialog; the other version always passes false.
        if (!TextUtils.isEmpty(newestAppVersionName) && !TextUtils.isEmpty(apkDownloadUrl) && !TextUtils.isEmpty(apkName)) {
            // 调用版本更新对话框从而完成软件更新功能
            new CustomVersionUpdateDialog(context, "软件版本" + newestAppVersionName, newestAppVersionUpdateInfo,
                    apkDownloadUrl, apkName, new CustomVersionUpdateDialog.OnClickButtonListener() {
                        @Override
                        public void onClickConfirm() {
                            // 版本更新确认操作
                        }

                        @Override
                        public void onClickCancel() {
                            // 版本更新取消操作
                        }
                    }, isForceUpdate).show();
        }
    }

    /**
     * 是否启动应用时候检测
     */
    public static boolean isStartupCheckVersionUpdate() {
        // 启动时检查更新
        return SharedPreferencesUtils.getSharedPreferencesUtils().getBoolean("启动时检查更新", true);
    }

    /**
     * 把字符串类型的版本code转为int类型的。
     * （例如"1.0.1"转为int类型的数1000001。）
     * @param version
     */
    public static int parseVersionStringToIntCode(String version){
        int i = 0;
        if(!TextUtils.isEmpty(version)){
            String[] nums = version.split("\\.");
            if(nums.length >= 3){
                // The first three parts are weighted by 1000 each, so "1.0.1" gives 1000001,
                // "1.10.0" gives 1010000 and "2.0.0" gives 2000000.
                // A non-numeric part throws NumberFormatException; fewer than three parts gives 0.
                i = (Integer.parseInt(nums[0]) * 1000 + Integer.parseInt(nums[1])) * 1000 + Integer.parseInt(nums[2]);
            }
        }
        // Null or empty input returns 0. A second or third part of 1000 or more spills into the
        // next place, so "1.1000.0" equals "2.0.0".
        return i;
    }
}
