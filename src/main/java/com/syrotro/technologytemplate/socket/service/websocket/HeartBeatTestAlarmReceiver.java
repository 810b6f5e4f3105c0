/*
 * On every broadcast it receives, calls SocketService.setupHeartDetectTest with the receiving
 * context and true, keeping no state of its own.
 */
package com.syrotro.technologytemplate.socket.service.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrotro.technologytemplate.socketservice.process.SocketService;

public class HeartBeatTestAlarmReceiver extends BroadcastReceiver {
    public HeartBeatTestAlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SocketService.setupHeartDetectTest(context, true);
    }
}
