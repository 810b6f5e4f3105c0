// Part of the stand-in for the AMap search SDK (com.amap.api.services), which no registry serves: answers reach the listeners later on the main thread, as the real SDK's do.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {

    /** The code the real SDK gives for a successful search. */
    public static final int CODE_SUCCESS = 1000;

    private static Handler sHandler;

    public static synchronized void post(Runnable answer) {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        sHandler.post(answer);
    }
}
