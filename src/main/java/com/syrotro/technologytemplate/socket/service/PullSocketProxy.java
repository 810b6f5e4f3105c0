/*
 * Wraps another IWebSocketConnection and forwards every interface call to it unchanged. The
 * wrapped connection is fixed in the constructor and may be null. When it is null, void calls do
 * nothing and queries return fixed defaults: false for isConnected and connect, 0 for network type
 * and heartbeat interval, null for the processor and -1 for sendTextMessage.
 */
package com.syrotro.technologytemplate.socket.service;

import android.os.PowerManager;

import com.syrotro.technologytemplate.socketservice.process.IWebSocketConnection;
import com.syrotro.technologytemplate.socketservice.process.WebSocketDataProcessor;

public class PullSocketProxy implements IWebSocketConnection {

    /**
     * pullSocketCon is not checked, so passing null gives a proxy whose calls all take the
     * fallback branch.
     */
    public PullSocketProxy(IWebSocketConnection pullSocketCon) {
        pullSocket = pullSocketCon;
    }

    private IWebSocketConnection pullSocket = null;

    @Override
    public void disconnect() {
        if (pullSocket != null)
            pullSocket.disconnect();
    }

    @Override
    public boolean isConnected() {

        return pullSocket == null ? false : pullSocket.isConnected();
    }

    @Override
    public boolean connect(PowerManager.WakeLock wakeLock, String wsUrl) {
        return pullSocket == null ? false : pullSocket.connect(wakeLock, wsUrl);
    }

    @Override
    public void detectOnceHeartBeat(boolean hbtForced, boolean isReconnectForced) {
        if (pullSocket != null)
            pullSocket.detectOnceHeartBeat(hbtForced, isReconnectForced);
    }

    @Override
    public void resetHeartBeatTestInterval(int interval, boolean forced) {
        if (pullSocket != null)
            pullSocket.resetHeartBeatTestInterval(interval, forced);
    }

    @Override
    public void setScreenOn(boolean value) {
        if (pullSocket != null)
            pullSocket.setScreenOn(value);
    }

    @Override
    public void changeNetworkState(int nwType) {
        if (pullSocket != null)
            pullSocket.changeNetworkState(nwType);
    }

    @Override
    public int getNetworkType() {

        // The fallback here is 0, while PullMsgWebSocket returns -2 when its own connection is
        // missing, so callers can see either value.
        return pullSocket == null ? 0 : pullSocket.getNetworkType();
    }

    @Override
    public int getHeartBeatTestInterval() {
        return pullSocket == null ? 0 : pullSocket.getHeartBeatTestInterval();
    }

    @Override
    public void setWebSocketDataProcessor(WebSocketDataProcessor dataProcessor) {
        // With a PullMsgWebSocket inside, the processor's connector becomes that object rather
        // than this proxy.
        if (pullSocket != null)
            pullSocket.setWebSocketDataProcessor(dataProcessor);
    }

    @Override
    public WebSocketDataProcessor getWebSocketDataProcessor() {
        return pullSocket == null ? null : pullSocket.getWebSocketDataProcessor();
    }

    @Override
    public int sendTextMessage(String message) {
        return pullSocket == null ? -1 : pullSocket.sendTextMessage(message);
    }

}
