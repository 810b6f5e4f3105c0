/*
 * Configures and starts the app-update check. Every init overload first runs appUpdateInit to set
 * the Wi-Fi restriction and listener and then calls update, so those settings are in place before
 * the check. The four-argument form also passes the sandbox flag to update.
 */
package com.pm360.xiaomiserv.main;

import android.content.Context;

import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

public class MiUpdateWrapper {
    public static boolean sIsOpen = false;                          // 小米应用更新是否开启

    /**
     * 小米应用更新，首次调用手动检查是否需要更新。
     * @param context
     */
    public static void init(Context context) {
        init(context, false, null);
    }


    /**
     * 小米应用更新
     * @param context
     * @param onlyWifiUpdate 仅仅在wifi环境下更新
     * @param updateListener 更新回调
     */
    public static void init(Context context, boolean onlyWifiUpdate, XiaomiUpdateListener updateListener) {
        appUpdateInit(context, onlyWifiUpdate, updateListener);
        XiaomiUpdateAgent.update(context);
    }


    /**
     * 小米应用更新
     * @param context
     * @param onlyWifiUpdate 仅仅在wifi环境下更新
     * @param updateListener 更新回调
     * @param isSandBoxUpdate 沙盒环境更新
     */
    public static void init(Context context, boolean onlyWifiUpdate, XiaomiUpdateListener updateListener, boolean isSandBoxUpdate) {
        appUpdateInit(context, onlyWifiUpdate, updateListener);
        XiaomiUpdateAgent.update(context, isSandBoxUpdate);
    }


    /**
     * Public, so it can configure without starting a check. A listener turns off the automatic
     * popup so that only the listener reacts to the result. A null listener leaves the earlier
     * popup and listener settings untouched.
     */
    public static void appUpdateInit(Context context, boolean onlyWifiUpdate, XiaomiUpdateListener updateListener) {
        sIsOpen = true;

        // 仅在wifi环境下提示更新
        XiaomiUpdateAgent.setCheckUpdateOnlyWifi(onlyWifiUpdate);
        if (updateListener != null) {
            // 更新自动提示关闭
            XiaomiUpdateAgent.setUpdateAutoPopup(false);
            XiaomiUpdateAgent.setUpdateListener(updateListener);
        }

    }

}
