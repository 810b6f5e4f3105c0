/*
 * Starts or notifies the push message service when a broadcast arrives, but only while the user is
 * signed in and not force-logged-out. A connectivity-change broadcast sets a static flag and
 * reports a network change; any other action starts the service.
 */
package com.syrotro.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.syrotro.community.function.pushmsg.MessageService;
import com.syrotro.mup.utils.SharedPreferencesUtils;
import com.syrotro.technologytemplate.core.global.TTCoreUserInfo;
import com.syrotro.tt.pushservice.PushServiceHelper;

public class BootBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = BootBroadcastReceiver.class
            .getSimpleName();

    /**
     * Set to true when a connectivity broadcast passes the logout and login checks; nothing in
     * this class resets it.
     */
    public static boolean isConnectivtyReceived = false;

    public BootBroadcastReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "##onReceive from BootBroadcastReceiver");
        // A null intent skips the logout and login checks below and starts the service straight
        // away.
        if (intent == null) {
            PushServiceHelper.startService(context, MessageService.class);
            return;
        }
        // 若在管控组中强制注销，则不进行开启服务
		if (SharedPreferencesUtils.getSharedPreferencesUtils().getBoolean("more_devices_force_loginout", false)) {
            return ;
        }
        // 当前登录是否存在
        TTCoreUserInfo userInfo = TTCoreUserInfo.getInstance();
        if (userInfo == null ||userInfo.isAuthenticated()==false) {
            return;
        }

        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            isConnectivtyReceived = true;
            PushServiceHelper.networkChange(context, MessageService.class);
        } else {
            PushServiceHelper.startService(context, MessageService.class);
        }
    }
}
