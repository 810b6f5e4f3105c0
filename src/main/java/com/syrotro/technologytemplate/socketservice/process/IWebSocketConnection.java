/*
 * Contract for a managed websocket connection: connecting to an address while holding a wake lock,
 * sending text for an int result, disconnecting, heartbeat, screen and network tuning, and
 * attaching a processor for incoming data.
 */
package com.syrotro.technologytemplate.socketservice.process;

import android.os.PowerManager;

public interface IWebSocketConnection {

    void setWebSocketDataProcessor(WebSocketDataProcessor processor);

    WebSocketDataProcessor getWebSocketDataProcessor();

    void resetHeartBeatTestInterval(int interval, boolean forced);

    void detectOnceHeartBeat(boolean hbtForced, boolean isReconnectForced);

    boolean isConnected();

    void changeNetworkState(int type);

    boolean connect(PowerManager.WakeLock wakeLock, String address);

    int getHeartBeatTestInterval();

    void setScreenOn(boolean on);

    void disconnect();

    int sendTextMessage(String message);

    int getNetworkType();

}
