// Stand-in for Xiaomi's push SDK Logger (com.xiaomi.mipush.sdk), which no registry serves: there is no push SDK to log, the logger is only kept.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

    private static LoggerInterface sLogger;

    public static void setLogger(Context context, LoggerInterface logger) {
        sLogger = logger;
    }
}
