/*
 * Sends commands to a push data service by starting it with an Intent whose _cmd extra names the
 * action: startup, heartbeat setup or reset, network change or socket disconnect. startService
 * records the service class in a static field that the heartbeat and disconnect helpers reuse, so
 * those helpers must follow startService or stopService. networkChange takes the class as an
 * argument instead.
 */
package com.syrotro.tt.pushservice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class PushServiceHelper {

    /**
     * Set by startService and stopService; every call that reads it does nothing while it stays null.
     */
    private static Class<? extends Service> dataServiceClazz = null;

    public static void setupHeartDetectTest(Context context, boolean isResetInterval) {
        if (dataServiceClazz != null) {
            Intent it = new Intent(context, dataServiceClazz);
            // _force carries isResetInterval to the receiving service alongside the setuphbt
            // command.
            it.putExtra("_cmd", "setuphbt");
            it.putExtra("_force", isResetInterval);
            context.startService(it);    
        }
    }
    
    /**
     * 手动控制心跳检测间隔时间
     * 
     * @param context
     */
    public static void resetHeartBeatTestInterval(Context context, int interval, boolean isResetInterval) {
        if (dataServiceClazz != null) {
            Intent it = new Intent(context, dataServiceClazz);
            it.putExtra("_cmd", "resethbt");
            // The new interval travels in the _flag extra, together with resethbt and _force.
            it.putExtra("_flag", interval);
            it.putExtra("_force", isResetInterval);
            context.startService(it);    
        }
    }

    public static void networkChange(Context context, Class<? extends Service> msgDataServiceClazz) {
        // Uses the given class rather than the stored one, so it works even before startService
        // has recorded a class.
        if (msgDataServiceClazz != null) {
            Intent it = new Intent(context, msgDataServiceClazz);
            it.putExtra("_cmd", "nwchg");
            context.startService(it); 
        }
    }

    public static void disconnectSocket(Context context) {
        if (dataServiceClazz != null) {
            Intent it = new Intent(context, dataServiceClazz);
            it.putExtra("_cmd", "dissocket");
            context.startService(it);
        }
    }

    public static void startService(Context context, Class<? extends Service> serviceClazz) {
        if (serviceClazz != null) {
            // Recorded before the start so that later helper calls target this same service class.
            dataServiceClazz = serviceClazz;
            Intent intent = new Intent(context, serviceClazz);
            intent.putExtra("_cmd", "startup");
            context.startService(intent);
        }
    }

    /**
     * The socket disconnect is sent first, after dataServiceClazz is set to serviceClazz. The service
     * stop that follows uses serviceClazz.
     */
    public static void stopService(Context context, Class<? extends Service> serviceClazz) {
        if (serviceClazz != null) {
            dataServiceClazz = serviceClazz;
            disconnectSocket(context);
            Intent intent = new Intent(context, serviceClazz);
            intent.putExtra("_cmd", "stop");
            context.stopService(intent);
        }
    }
}
