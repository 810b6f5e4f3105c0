/*
 * Default handler for Mi Push callbacks. Each method only logs the message under the MiPush tag
 * and ignores the context. A subclass overrides the callbacks it needs, and the ones it leaves
 * alone keep logging.
 */
package com.pm360.xiaomiserv.helper;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * 小米推送消息的默认处理：记录日志。需要自定义业务时继承并复写对应方法
 */
public class MessageHandler {

    /**
     * Log tag shared by all five callbacks; it is public, so other classes can filter on it.
     */
    public static final String TAG = "MiPush";

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        Log.d(TAG, "notification arrived: " + message);
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Log.d(TAG, "notification clicked: " + message);
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.d(TAG, "pass through message: " + message);
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "register result: " + message);
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
        Log.d(TAG, "command result: " + message);
    }
}
