/*
 * Sets up the push SDK. init stores the context in a static field and marks push as enabled. It
 * registers only when running in the app's main process, then installs a logger that forwards SDK
 * output to Logcat, and can replace the handler that the push receiver dispatches to. shouldInit
 * reads the stored context, so sContext must be assigned before it runs.
 */
package com.pm360.xiaomiserv.main;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.pm360.xiaomiserv.helper.MessageHandler;
import com.pm360.xiaomiserv.receiver.MiPushMessageReceiver;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPushWrapper {
    public static final String TAG = "MiPushWrapper";
    /**
     * Set true by init even when registration is skipped because this is not the main process.
     */
    public static boolean sIsOpen = false;                          // 小米推送是否开启

    private static Context sContext;


    public static void init(Context context, String appId, String appKey) {
        init(context, appId, appKey, null);
    }


    /**
     * 小米推动初始化，AppId，AppKey 在小米平台创建并申请。
     * @param context
     * @param appId  小米推送正式APPID
     * @param appKey 小米推送正式AppKey
     * @param messageHandler 消息处理
     */
    public static void init(Context context, String appId, String appKey, MessageHandler messageHandler) {
        sContext = context;
        sIsOpen = true;

        // 仅在主进程中注册推送
        if (shouldInit()) {
            MiPushClient.registerPush(sContext, appId, appKey);
        }

        // 推送日志输出
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d(TAG, "content: " + content + " throwable" + t);
            }

            @Override
            public void log(String content) {
                Log.d(TAG, "content: " + content);
            }
        };
        Logger.setLogger(sContext, newLogger);

        // A null handler leaves the receiver's current handler in place, which is its default
        // instance unless it was set earlier.
        if (messageHandler != null) {
            MiPushMessageReceiver.setMessageHandler(messageHandler);
        }

    }


    /**
     * The main process is the one named after the package; returns true only when the listed
     * process with our pid has that name, and false otherwise.
     */
    private static boolean shouldInit() {
        ActivityManager am = ((ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = sContext.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }



}
