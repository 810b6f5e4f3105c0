/*
 * Writes log lines under one tag at four levels, each gated by the public, mutable sIsDebug flag,
 * so clearing it silences all of them at once.
 */
package com.pm360.utility.utils;

import android.util.Log;

/**
 * 日志工具，统一使用一个TAG输出
 */
public class LogUtil {

    public static final String TAG = "pm360";

    /** 是否输出日志 */
    public static boolean sIsDebug = true;

    public static void d(String msg) {
        if (sIsDebug) {
            // String.valueOf turns a null message into the text "null" before it reaches Log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (sIsDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (sIsDebug) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (sIsDebug) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
