// Stand-in for Xiaomi's statistics SDK MiStatInterface (com.xiaomi.mistatistic.sdk), which no registry serves: nothing is recorded.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;

public class MiStatInterface {

    public static void recordPageStart(Context context, String pageName) {
    }

    public static void recordPageEnd() {
    }
}
