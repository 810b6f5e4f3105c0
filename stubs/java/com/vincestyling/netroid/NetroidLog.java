// Stand-in for Netroid's NetroidLog (com.vincestyling.netroid), which no registry serves.
package com.vincestyling.netroid;

import android.util.Log;

public class NetroidLog {

    public static final String TAG = "Netroid";

    public static void wtf(String format, Object... args) {
        Log.wtf(TAG, String.format(format, args));
    }
}
