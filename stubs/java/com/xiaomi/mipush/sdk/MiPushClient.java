// Stand-in for Xiaomi's push SDK MiPushClient (com.xiaomi.mipush.sdk), which no registry serves: push is not available, registering does nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
