/*
 * Refreshes the installed flag of one app entry. For type "1" it sets the flag from whether the
 * app's package is installed on the device. Other types pass through unchanged, null input returns
 * null, and otherwise the same object is returned.
 */
package com.syrotro.technologytemplate.applicationcenter.utils;

import android.content.Context;

import com.syrotro.mup.utils.SystemUtils;
import com.syrotro.technologytemplate.applicationcenter.CommonAppIntroductionPageData;

/**
 * 应用中心工具
 */
public class AppCenterUtils {

    /**
     * 按应用类型刷新应用状态：本地安装类应用（类型 "1"）重新判断是否已安装
     */
    public static CommonAppIntroductionPageData checkAppType(Context context, CommonAppIntroductionPageData appData) {
        if (appData == null) {
            return null;
        }
        if ("1".equals(appData.getAppType())) {
            appData.setAppInstalled(SystemUtils.isInstalledApp(context, appData.getAppPackageName()));
        }
        return appData;
    }
}
