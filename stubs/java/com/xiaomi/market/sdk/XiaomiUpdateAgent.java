// Stand-in for Xiaomi's market update SDK XiaomiUpdateAgent (com.xiaomi.market.sdk), which no registry serves: there is no market to ask, so every check finds no update.
package com.xiaomi.market.sdk;

import android.content.Context;

public class XiaomiUpdateAgent {

    private static XiaomiUpdateListener sListener;

    public static void setCheckUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(XiaomiUpdateListener listener) {
        sListener = listener;
    }

    public static void update(Context context) {
        update(context, false);
    }

    /** Tells the listener, if any, that there is no update. */
    public static void update(Context context, boolean isSandbox) {
        if (sListener != null) {
            sListener.onUpdateReturned(UpdateStatus.STATUS_NO_UPDATE, null);
        }
    }
}
